/*
 * Builds three Retrofit services once, when the class loads, and keeps them in static fields.
 * Helper methods then issue calls on api through RetrofitModuleKt.on and adapt the results to the
 * caller's Kotlin callbacks with the small Function classes in this package. Each create method
 * derives its client from one shared base OkHttpClient via newBuilder, adds two interceptors, sets
 * a base URL and caches the Retrofit.
 */
package app.config.api;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.component.server.response.User;
import com.belmerex.podfreeca.util.AppLog;

import app.config.ApiConfig;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API Client
 * <p>
 * Used to create Retrofit API instances. The members are static, so Kotlin reads ApiClient.api
 * and Java may also call them through INSTANCE.
 */
public final class ApiClient {

    public static final ApiClient INSTANCE;

    public static final ApiClient instance;

    private static Retrofit podfreecaRetrofit;

    private static Retrofit watchingRetrofit;

    private static Retrofit podtyRetrofit;

    private static final String baseUrl;

    /**
     * Shared base client. Every derived client inherits its logging interceptor, the debug-only
     * Stetho interceptor and the 20-second connect timeout, and shares its connection pool.
     */
    private static final OkHttpClient httpClient;

    /**
     * Final and set only in the static block, so clearRetrofits leaves these services bound to the
     * Retrofits built at class load.
     */
    public static final PodfreecaApi api;

    public static final PodfreecaApi podtyApi;

    public static final ClickApi watchingApi;

    static {
        // Assigned first because the steps below reach the private create methods through
        // INSTANCE.
        INSTANCE = new ApiClient();
        instance = INSTANCE;

        baseUrl = ApiConfig.getBaseUrl();

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Added before the interceptors each create method appends, so it runs first and logs each
        // request before those headers are attached.
        clientBuilder.addInterceptor(ApiClient.INSTANCE.createLoggingInterceptor());
        if (AppLog.isDebug()) {
            // As a network interceptor it runs after all application interceptors, so it sees the
            // final request headers.
            clientBuilder.addNetworkInterceptor(new StethoInterceptor());
        }
        clientBuilder.connectTimeout(20L, TimeUnit.SECONDS);

        httpClient = clientBuilder.build();

        // httpClient and baseUrl must already be set here, since the create methods call
        // httpClient.newBuilder() and read baseUrl. A null at any step throws, and class
        // initialization fails.
        Retrofit podfreecaRetrofit = ApiClient.INSTANCE.createPodfreecaRetrofit();
        if (podfreecaRetrofit != null) {
            api = (PodfreecaApi) podfreecaRetrofit.create(PodfreecaApi.class);
            Retrofit podtyretrofit = ApiClient.INSTANCE.createPodtyRetrofit();
            if (podtyretrofit != null) {
                podtyApi = (PodfreecaApi) podtyretrofit.create(PodfreecaApi.class);
                Retrofit watchingRetrofit = ApiClient.INSTANCE.createWatchingRetrofit();
                if (watchingRetrofit != null) {
                    watchingApi = (ClickApi) watchingRetrofit.create(ClickApi.class);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    private ApiClient() {
    }

    private Retrofit createPodtyRetrofit() {
        if (podtyRetrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // newBuilder copies the base client's settings, so the interceptors added here run
            // after the logging one. ContentTypeInterceptor sets the header before
            // SignOutInterceptor sends the request.
            OkHttpClient.Builder clientBuilder = ApiClient.httpClient.newBuilder();
            clientBuilder.addInterceptor(ContentTypeInterceptor.INSTANCE);
            clientBuilder.addInterceptor(SignOutInterceptor.INSTANCE);

            retrofitBuilder.client(clientBuilder.build());
            retrofitBuilder.baseUrl(ApiConfig.hostOr("https://api.podty.me/"));
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());

            Retrofit retrofit = retrofitBuilder.build();
            if (retrofit != null) {
                podtyRetrofit = retrofit;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }

        return podtyRetrofit;
    }

    private Retrofit createPodfreecaRetrofit() {
        if (podfreecaRetrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

            // TokenInterceptor adds the token headers before SessionSignOutInterceptor proceeds,
            // so the request that interceptor sends and inspects already carries them.
            OkHttpClient.Builder clientBuilder = ApiClient.httpClient.newBuilder();
            clientBuilder.addInterceptor(TokenInterceptor.INSTANCE);
            clientBuilder.addInterceptor(SessionSignOutInterceptor.INSTANCE);

            retrofitBuilder.client(clientBuilder.build());
            retrofitBuilder.baseUrl(baseUrl);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            Retrofit retrofit = retrofitBuilder.build();
            if (retrofit != null) {
                podfreecaRetrofit = retrofit;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        return podfreecaRetrofit;
    }

    private Retrofit createWatchingRetrofit() {
        if (watchingRetrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

            // No token interceptor here, so watchingApi requests carry user-agent headers only.
            OkHttpClient.Builder clientBuilder = ApiClient.httpClient.newBuilder();
            clientBuilder.addInterceptor(UserAgentInterceptor.INSTANCE);
            clientBuilder.addInterceptor(UserAgentSignOutInterceptor.INSTANCE);

            retrofitBuilder.client(clientBuilder.build());
            retrofitBuilder.baseUrl(ApiConfig.hostOr("http://watching.example/"));
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());

            Retrofit retrofit = retrofitBuilder.build();
            if (retrofit != null) {
                watchingRetrofit = retrofit;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }

        return watchingRetrofit;
    }

    private HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        // BODY logs full request and response bodies in debug builds. NONE keeps the interceptor
        // in the chain but logs nothing.
        if (AppLog.isDebug()) {
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        return interceptor;
    }

    /**
     * PODFRECA main API
     */
    public static PodfreecaApi getApi() {
        return api;
    }

    /**
     * PODTY API
     */
    public static PodfreecaApi getPodtyApi() {
        return podtyApi;
    }

    /**
     * Watching API
     */
    public static ClickApi getWatchingApi() {
        return watchingApi;
    }

    /**
     * Only drops the cached Retrofit objects. The final api, podtyApi and watchingApi fields keep
     * the services already built.
     */
    public static void clearRetrofits() {
        podfreecaRetrofit = null;
        watchingRetrofit = null;
        podtyRetrofit = null;
    }

    /**
     * UserIdentity passes the User through. TokenCallback hands callback its token, and
     * LoginErrorCallback hands it an empty string, so an empty string marks failure.
     */
    public static void loginWithCode(String code, Function1<? super String, Unit> callback) {
        RetrofitModuleKt.on(api.loginWithCode(code), UserIdentity.INSTANCE, new TokenCallback(callback),
                new LoginErrorCallback(callback), null, 8, null);
    }

    /**
     * EpisodeStationConsumer ignores the result, and null sits where the other helpers pass an
     * error handler, so only the request is made.
     */
    public static void fetchEpisodeStation(long epsId) {
        RetrofitModuleKt.on(api.downloadEpisode(epsId), EpisodeStationIdentity.INSTANCE, EpisodeStationConsumer.INSTANCE,
                null, null, 12, null);
    }

    /**
     * LoginSuccessHandler stores the user's ids before calling back with the User.
     * LoginErrorLogger calls back with null, so callback must handle null.
     */
    public static void fetchUser(Function1<? super User, Unit> callback) {
        RetrofitModuleKt.on(api.getMe(), UserPassThrough.INSTANCE,
                new LoginSuccessHandler(callback), new LoginErrorLogger(callback), null, 8, null);
    }

    /**
     * The callback runs whether or not the server logout succeeds, so the local logout always follows.
     */
    public static void logout(Function0<Unit> callback) {
        // UserConsumer turns the response into Unit, the type CallbackInvoker casts to. The error
        // lambda ignores both of its arguments.
        RetrofitModuleKt.on(api.logout(), UserConsumer.INSTANCE, new CallbackInvoker(callback), (res, e) -> callback.invoke(), null, 12, null);
    }

    /**
     * Same shape as fetchEpisodeStation but for playEpisode, discarding the result through
     * EpisodeStationSink.
     */
    public static void fetchStation(long epsId) {
        RetrofitModuleKt.on(api.playEpisode(epsId), EpisodeStationPassThrough.INSTANCE, EpisodeStationSink.INSTANCE,
                null, null, 12, null);
    }

}
