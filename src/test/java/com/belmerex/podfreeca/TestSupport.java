package com.belmerex.podfreeca;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.config.api.ApiClient;
import app.events.RxBus;
import app.prefs.AppPrefs;
import kotlin.Unit;

import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.component.timer.TimerService;
import com.belmerex.podfreeca.model.auth.AuthPreferences;

import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the API server replacement once per JVM, points the app at it, and waits on the app's threads. */
public final class TestSupport {
    private TestSupport() {
    }

    private static ApiServer server;

    /** The running API server replacement, to read what the app posted to it (such as clicks). */
    public static ApiServer server() {
        return server;
    }

    /** Call before each test: the server once per JVM, reset to its seed per test; the manifest's providers and bound services per app. */
    public static void start() {
        // Robolectric never destroys the screens of earlier tests: drop their bus subscriptions, as their onDestroy does
        for (Object owner : new ArrayList<>(ReflectionHelpers.<Map<Object, ?>>getStaticField(RxBus.class, "disposables").keySet())) {
            RxBus.dispose(owner);
        }
        if (server != null) {
            // and their requests still on the way answer now, so that no late answer lands in this test (one can sign it out)
            okhttp3.Dispatcher calls = ReflectionHelpers.<okhttp3.OkHttpClient>getStaticField(ApiClient.class, "httpClient").dispatcher();
            waitFor(() -> calls.runningCallsCount() == 0);
        }
        installProviders();
        bindTimerService();
        // each test starts as a fresh install: its preferences are new, so no login is held either
        AuthPreferences.INSTANCE.logout(false);
        try {
            // every test sees the seeded store, whatever earlier tests wrote to it
            if (server != null) {
                server.reset();
                return;
            }
            server = ApiServer.start(0);
            System.setProperty("podfreeca.api.url", server.baseUrl());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Lets bindService reach the playback service, which Robolectric leaves unbound by itself. */
    private static void bindTimerService() {
        Application app = RuntimeEnvironment.getApplication();
        TimerService service = Robolectric.buildService(TimerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TimerService.class), service.onBind(new Intent()));
        timerService = service;
    }

    private static TimerService timerService;

    /** Hands the intents the app sent with startService to the playback service, as Android does; returns the service. */
    public static TimerService runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Robolectric lists bindService's intents here too; Android starts only those the app started, which carry a command.
            if (new ComponentName(RuntimeEnvironment.getApplication(), TimerService.class).equals(intent.getComponent())
                    && intent.hasExtra("TimerService.KEY_COMMAND")) {
                timerService.onStartCommand(intent, 0, 1);
            }
        }
        return timerService;
    }

    /** Creates the content providers that the manifest declares, as Android does at start (Facebook's SDK starts from one). */
    private static void installProviders() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in as the seed user with this code through the app's own calls, as the login page does. */
    public static void login(String code) {
        AtomicReference<String> token = new AtomicReference<>();
        ApiClient.loginWithCode(code, t -> {
            token.set(t);
            return Unit.INSTANCE;
        });
        waitFor(() -> token.get() != null);
        AuthPreferences.INSTANCE.login(token.get());
        AtomicBoolean fetched = new AtomicBoolean();
        ApiClient.fetchUser(user -> {
            fetched.set(true);
            return Unit.INSTANCE;
        });
        waitFor(fetched::get);
    }

    /** Opens the main screen as the launcher does after the first run, and lets its first loads arrive. */
    public static MainActivity startMain() {
        AppPrefs.instance.setFirstRun(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> true);
        return main;
    }

    /** Runs the main looper until the condition holds; HTTP and background work run on their own threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.shadowMainLooper().idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.shadowMainLooper().idle();
    }

    static boolean onMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs work on a thread of its own, as the app does with Room, and waits for it. */
    public static void inBackground(Runnable work) {
        Thread thread = new Thread(work);
        Throwable[] failure = new Throwable[1];
        thread.setUncaughtExceptionHandler((t, e) -> failure[0] = e);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /** Taps a view as a user does: apart from the last tap (the app drops taps within 300 ms), then lets the tap's work run. */
    public static void tap(View view) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        waitFor(() -> true);
    }

    /** The texts a user sees under this view, in layout order (no-break spaces read as spaces). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\u00A0', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The shown view that displays this text, or null. */
    public static TextView find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString().replace('\u00A0', ' '))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
