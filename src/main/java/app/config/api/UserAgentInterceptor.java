/*
 * Adds JSON Content-Type and the same user-agent header as TokenInterceptor to each request on the
 * watching client, but no auth token. The user-agent string is rebuilt on every request from
 * Build.VERSION.RELEASE, SDK_INT and Build.MODEL after a fixed prefix.
 */
package app.config.api;

import android.os.Build;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

final class UserAgentInterceptor implements Interceptor {
    public static final UserAgentInterceptor INSTANCE = new UserAgentInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        String userAgent = "Podfreeca/1.9.9/43 Android/" + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT + " " + Build.MODEL;
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("X-PODFREECA-USERAGENT", userAgent);
        return chain.proceed(builder.build());
    }
}
