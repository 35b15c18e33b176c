/*
 * Sends the request first, then inspects the response on its way back through the main API
 * client's chain. For a 401 it reads the request path, and every response is returned unchanged.
 * It sits after TokenInterceptor, so it sees the request with its token headers.
 */
package app.config.api;

import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;
import java.net.URL;

final class SessionSignOutInterceptor implements Interceptor {
    public static final SessionSignOutInterceptor INSTANCE = new SessionSignOutInterceptor();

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
