/*
 * Response-side interceptor of the watching client. It proceeds first, so it runs after
 * UserAgentInterceptor has added its headers, and it returns the server's response unchanged for
 * every status. For a 401 it also reads the path of the request that received it.
 */
package app.config.api;

import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;
import java.net.URL;

final class UserAgentSignOutInterceptor implements Interceptor {
    public static final UserAgentSignOutInterceptor INSTANCE = new UserAgentSignOutInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        if (originalResponse.code() == 401) {
            URL url = originalResponse.request().url().url();
            String originalPath = url.getPath();
            // checks the request path against "signout"; the result is not used
            StringsKt.contains((CharSequence) originalPath, (CharSequence) "signout", false);
        }
        return originalResponse;
    }
}
