/*
 * Adds JSON Content-Type, a user-agent string and the stored auth token to each main-API request.
 * The user-agent is a fixed prefix followed by the device's Android release, SDK level and model.
 * The token is read from AuthPreferences on each request, so a newly saved token applies to the
 * next call without rebuilding the client.
 */
package app.config.api;

import android.os.Build;

import com.belmerex.podfreeca.model.auth.AuthPreferences;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

final class TokenInterceptor implements Interceptor {
    public static final TokenInterceptor INSTANCE = new TokenInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        String userAgent = "Podfreeca/1.9.9/43 Android/" + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT + " " + Build.MODEL;
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("X-PODFREECA-USERAGENT", userAgent);
        builder.addHeader("X-PODFREECA-TOKEN", AuthPreferences.INSTANCE.getAuthToken());
        return chain.proceed(builder.build());
    }
}
