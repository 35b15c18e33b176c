package app.config.api;

import com.belmerex.podfreeca.model.auth.AuthPreferences;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;
import java.net.URL;

/**
 * The response passes back unchanged for every status. A 401 only triggers the path check below;
 * there is no retry.
 */
final class SessionSignOutInterceptor implements Interceptor {
    public static final SessionSignOutInterceptor INSTANCE = new SessionSignOutInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        if (originalResponse.code() == 401) {
            // getPath() leaves out the host and query string, so only the path is checked.
            URL url = originalResponse.request().url().url();
            String originalPath = url.getPath();
            // Outside the sign-out call itself, a 401 means the session expired: the local login
            // is cleared.
            if (!originalPath.contains("signout")) {
                AuthPreferences.INSTANCE.logout(false);
            }
        }
        return originalResponse;
    }
}
