/*
 * On the podty client, proceeds with the request and returns the response untouched. A 401
 * additionally reads the path of the request that produced it. Because it is added after
 * ContentTypeInterceptor, it receives the request with Content-Type already set.
 */
package app.config.api;

import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;
import java.net.URL;

final class SignOutInterceptor implements Interceptor {
    public static final SignOutInterceptor INSTANCE = new SignOutInterceptor();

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
