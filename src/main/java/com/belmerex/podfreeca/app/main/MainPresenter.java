/*
 * Runs MainActivity actions that belong to no single tab: flipping the timer service between
 * running and paused, re-fetching the last played episode, sending the Firebase push token to the
 * server, and opening the store page. toggleTimer reads and writes the isStop, isPlaying and
 * runningAdvertisement flags of the activity's view model. favoriteCurrentEpisode reads and
 * updates the shared PlaybackState. timerServiceHelper must be set through setTimerServiceHelper
 * before toggleTimer reaches a timer branch, or Kotlin's uninitialized-property exception is
 * thrown.
 */
package com.belmerex.podfreeca.app.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.config.api.ApiClient;
import app.config.api.PodfreecaApi;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.component.server.response.Episode;
import com.belmerex.podfreeca.component.timer.TimerServiceConnection;
import com.belmerex.podfreeca.model.PlaybackState;
import com.google.firebase.iid.FirebaseInstanceId;

import kotlin.jvm.internal.Intrinsics;

public final class MainPresenter {
    /**
     * The activity acted on: its view model holds the flags toggleTimer uses, and its TAG labels
     * the log line in uploadPushToken.
     */
    private final MainActivity view;
    public TimerServiceConnection timerServiceHelper;
    public final void setTimerServiceHelper(TimerServiceConnection helper) {
        Intrinsics.checkParameterIsNotNull(helper, "<set-?>");
        this.timerServiceHelper = helper;
    }

    public final void toggleTimer() {
        MainActivity.ViewModel viewModel = view.getViewModel();
        boolean stopped = viewModel.isStop();
        boolean playing = false;
        // When stopped, only the flags change (playing true, stop false) and the timer is not
        // called. While an advertisement runs, nothing changes at all.
        if (stopped) {
            viewModel.setPlaying(true);
            viewModel.setStop(false);
        } else if (!viewModel.getRunningAdvertisement()) {
            // The new playing flag is the opposite of the old one. For example, isPlaying true
            // calls restartTimer and then setPlaying(false), while isPlaying false calls
            // pauseTimer and then setPlaying(true).
            if (viewModel.isPlaying()) {
                TimerServiceConnection helper = this.timerServiceHelper;
                if (helper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("timerServiceHelper");
                }

                helper.restartTimer();
            } else {
                TimerServiceConnection helper = this.timerServiceHelper;
                if (helper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("timerServiceHelper");
                }

                helper.pauseTimer();
                playing = true;
            }

            viewModel.setPlaying(playing);
        }

    }

    public final void favoriteCurrentEpisode() {
        // With no stored last episode, the method returns without a request.
        if (PlaybackState.instance.getLastEpisode() != null) {
            PodfreecaApi api = ApiClient.INSTANCE.getApi();
            Episode episode = PlaybackState.instance.getLastEpisode();
            if (episode == null) {
                Intrinsics.throwNpe();
            }

            // Fetches the episode by id. IdentityStationMapper passes the response on unchanged,
            // and StationSaveAction stores it as PlaybackState's last episode. Null is passed for
            // the last two arguments of on.
            RetrofitModuleKt.on(api.getEpisode(episode.getId()), IdentityStationMapper.INSTANCE, StationSaveAction.INSTANCE, null, null);
        }

    }

    public final void uploadPushToken() {
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instanceId, "FirebaseInstanceId.getInstance()");
        String token = instanceId.getToken();
        // With a null token, nothing is logged and no request is made.
        if (token != null) {
            Intrinsics.checkExpressionValueIsNotNull(token, "FirebaseInstanceId.getInstance().token ?: return");
            Log.wtf(this.view.getTAG(), "token received");
            // The response goes through UserNoopCallback, which turns the User into Unit, and then
            // through UnitNoopCallback; neither acts on it, so only sending the token has an
            // effect.
            RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().updateUserPushToken(token), UserNoopCallback.INSTANCE, UnitNoopCallback.INSTANCE, null, null);
        }

    }

    public final void openMarketPage() {
        try {
            // A VIEW intent on a market: URI naming this app's package id.
            this.view.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.belmerex.podfreeca")));
        } catch (ActivityNotFoundException e) {
            // No store app is installed; nothing to open.
        }

    }

    public MainPresenter(MainActivity view) {
        // A null view is rejected at construction, so later calls can use it without checks.
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
    }
}
