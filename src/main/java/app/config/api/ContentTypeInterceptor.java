/*
 * Adds a JSON Content-Type header to each request on the podty client and passes the rebuilt
 * request on. addHeader appends rather than replaces, so a request that already has one ends up
 * with two.
 */
package app.config.api;

import android.os.Build;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

final class ContentTypeInterceptor implements Interceptor {
    public static final ContentTypeInterceptor INSTANCE = new ContentTypeInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        String userAgent = "Podfreeca/1.9.9/43 Android/" + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT + " " + Build.MODEL;
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("Content-Type", "application/json");
        return chain.proceed(builder.build());
    }
}
