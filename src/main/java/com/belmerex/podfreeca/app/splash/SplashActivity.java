/*
 * Shows the splash screen and asks the server whether the service has ended before sending the
 * user anywhere. onCreate makes that request. If the service has not ended, or the request fails,
 * scheduleNavigation waits and then opens either the intro or the main screen. If it has ended, a
 * dialog that cannot be cancelled points the user to the successor app, or to its store page when
 * that app is not installed. The push extras "title" and "scheme" are read from this activity's
 * intent, so they must be read before isSuccessorInstalled replaces that intent.
 */
package com.belmerex.podfreeca.app.splash;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.app.intro.IntroActivity;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.component.server.response.podfreecaEnd;
import com.belmerex.podfreeca.util.AsyncUtilKt;

import app.BaseActivity;
import app.config.api.ApiClient;
import app.migration.dialog.ConfirmDialog;
import app.prefs.AppPrefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SplashActivity extends BaseActivity {
    /**
     * Sets the launch intent of the successor app as this activity's intent
     * @return true if that app is installed
     */
    public final boolean isSuccessorInstalled() {
        // getLaunchIntentForPackage returns null when the package has no launch entry, so the
        // intent becomes null and the method returns false. This overwrites the intent that held
        // the push extras.
        setIntent(getPackageManager().getLaunchIntentForPackage("me.podty.android"));
        return getIntent() != null;
    }

    /**
     * duration 만큼 wait 하고 flag에 따른 페이지로 이동한다
     */
    public final void scheduleNavigation() {
        // Both extras are captured now, outside the delayed block, so later changes to the intent
        // do not affect the navigation decision.
        final String title = getIntent().getStringExtra("title");
        final String scheme = getIntent().getStringExtra("scheme");

        Log.wtf(getTAG(), "fcm title: " + title + ", scheme: " + scheme);

        // The body runs on the main thread, with 1000 passed as the delay. Both branches start a
        // screen and then finish this one.
        AsyncUtilKt.postMainDelay(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (AppPrefs.instance.isFirstRun()) {
                    startActivity(new Intent(SplashActivity.this, IntroActivity.class));
                    finish();
                    // The flag is cleared only after the intro has been launched, so every run
                    // until the first completed one takes the intro path.
                    AppPrefs.instance.setFirstRun(false);
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    // The scheme wins over the title. The literal text "null" is rejected as well
                    // as a real null. For example, a scheme containing "live" becomes the VIEW
                    // data of the main intent, while an empty scheme with title "Notice" only sets
                    // the push flag. With neither, the main screen opens plainly.
                    if (scheme != null && !"null".equals(scheme) && scheme.length() > 0 && scheme.contains("live")) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(scheme));
                    } else if (title != null && !"null".equals(title) && title.length() > 0) {
                        intent.putExtra("MainActivity.KEY_FROM_FCM_PUSH", true);
                    }
                    startActivity(intent);
                    finish();
                }
                // Applies the short fade to whichever screen was started.
                overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
                return Unit.INSTANCE;
            }
        }, 1000L, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A one-element array lets the anonymous callback write the result, because captured
        // locals must be effectively final.
        final boolean[] status = {false};
        ApiClient.INSTANCE.getPodtyApi().getPodfreecaEnd().enqueue(new Callback<podfreecaEnd>() {
            @Override
            public void onResponse(Call<podfreecaEnd> call, Response<podfreecaEnd> response) {
                if (response.isSuccessful()) {
                    podfreecaEnd body = response.body();
                    Boolean result = body != null ? body.getResult() : null;
                    // A successful response with no body or no result counts as not ended.
                    if (result == null) {
                        result = false;
                    }
                    // Only an explicit true from the server leads to the ended dialog.
                    status[0] = result;
                    if (!status[0]) {
                        SplashActivity.this.scheduleNavigation();
                    } else {
                        // The service has ended: send the user to the successor app
                        ConfirmDialog dialog = new ConfirmDialog();
                        dialog.setMessage(
                                "\ud31f\ud504\ub9ac\uce74 \uc11c\ube44\uc2a4\uac00 \uc885\ub8cc \ub418\uc5c8\uc2b5\ub2c8\ub2e4.\n\uc790\uc138\ud55c \ub0b4\uc6a9\uc740 \ud31f\ud2f0(PODTY) \uacf5\uc9c0\uc0ac\ud56d\uc744\n\ucc38\uace0\ud574\uc8fc\uc138\uc694.");

                        dialog.setGravity(Gravity.CENTER);
                        // The dialog cannot be cancelled, so the only way forward is its button
                        // callback.
                        dialog.setCancelable(false);

                        FragmentManager fm = SplashActivity.this.getSupportFragmentManager();
                        dialog.show(fm, new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean isConfirmed) {
                                // When the callback reports false, nothing is started and this
                                // activity stays open.
                                if (isConfirmed) {
                                    if (SplashActivity.this.isSuccessorInstalled()) {
                                        // The launch intent found by isSuccessorInstalled is
                                        // replaced by an explicit MAIN/LAUNCHER intent for the
                                        // successor's launcher activity, and that explicit intent
                                        // is what gets started.
                                        SplashActivity.this.setIntent(new Intent(Intent.ACTION_MAIN));
                                        SplashActivity.this.getIntent().addCategory(Intent.CATEGORY_LAUNCHER);
                                        SplashActivity.this.getIntent().setComponent(new ComponentName(
                                                "me.podty.android",
                                                "me.podty.android.activity.LauncherActivity"
                                        ));
                                        Activity activity = SplashActivity.this;
                                        activity.startActivity(activity.getIntent());
                                        SplashActivity.this.finish();
                                    } else {
                                        // This opens the successor's page through a market: URI
                                        // when the app is not installed.
                                        SplashActivity.this.startActivity(
                                                new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse("market://details?id=me.podty.android")
                                                )
                                        );
                                        SplashActivity.this.finish();
                                    }
                                }
                                return Unit.INSTANCE;
                            }
                        });
                    }
                } else {
                    // An unsuccessful HTTP response is handled like a false result, so server
                    // errors do not block the app.
                    SplashActivity.this.scheduleNavigation();
                }
            }

            @Override
            public void onFailure(Call<podfreecaEnd> call, Throwable t) {
                // A network failure also falls back to normal navigation.
                SplashActivity.this.scheduleNavigation();
            }
        });
    }
}
