package app.config;

import f.z.d.Intrinsics;

public final class ApiConfig {
    public static final ApiConfig instance = new ApiConfig();

    private ApiConfig() {
    }

    public final String getBaseUrl() {
		// The two constant strings never match, so the https URL is always returned.
		if (Intrinsics.areEqual("prod", "dev")) {
            return "http://dev.audio-service.example/";
        }
        return "https://api.audio-service.example/";
    }
}
