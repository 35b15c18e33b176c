package app.config;

import kotlin.jvm.internal.Intrinsics;

public final class ApiConfig {
    public static final ApiConfig instance = new ApiConfig();

    private ApiConfig() {
    }

    public static String getBaseUrl() {
		// The two constant strings never match, so the production URL (or its override) is returned.
		if (Intrinsics.areEqual("prod", "dev")) {
            return "http://dev.audio-service.example/";
        }
        return hostOr("https://api.audio-service.example/");
    }

    /**
     * The Java system property podfreeca.api.url (e.g. "http://127.0.0.1:8080/"), when set,
     * replaces every API host, so all three clients reach one local server.
     */
    public static String hostOr(String url) {
        return System.getProperty("podfreeca.api.url", url);
    }
}
