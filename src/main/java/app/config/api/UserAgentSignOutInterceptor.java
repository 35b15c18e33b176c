package app.config.api;

import com.belmerex.podfreeca.model.auth.AuthPreferences;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;
import java.net.URL;

/**
 * Every response passes back unchanged, a 401 included. Only a 401 leads to the path check below,
 * and the request is never retried.
 */
final class UserAgentSignOutInterceptor implements Interceptor {
    public static final UserAgentSignOutInterceptor INSTANCE = new UserAgentSignOutInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        if (originalResponse.code() == 401) {
            // The path is taken from java.net.URL, so the host and query string are left out of
            // the check.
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
