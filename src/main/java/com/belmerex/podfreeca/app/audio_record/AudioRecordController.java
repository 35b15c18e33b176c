/*
 * Drives a record-then-play screen for a short audio reply: toggleRecording steps the view model's
 * RecordState through READY, ING, END and PLAYING, starting or stopping a MediaRecorder or
 * MediaPlayer that share one cache file, while CountDownTimers push elapsed seconds to the view
 * model. uploadAudio sends that file through one of two API calls chosen by the view model's
 * donation type. The nested success and failure handlers then report to a static result callback
 * and the activity after a one-second delay on the main thread. release frees whichever media
 * object is still held.
 */
package com.belmerex.podfreeca.app.audio_record;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;
import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.StationType;
import com.belmerex.podfreeca.util.AsyncUtilKt;

import app.config.api.ApiClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.io.IOException;

public final class AudioRecordController {

    /**
     * Supplies the view model, the context for toasts, the cache directory and the loading dialog.
     */
    private final AudioRecordActivity view;

    /**
     * Non-null only while in use; stopRecording and stopPlayback release and null these, so each
     * start builds a fresh object.
     */
    private MediaRecorder recorder;
    private MediaPlayer player;

    /**
     * One fixed file: each recording overwrites it, and playback and upload both read it.
     */
    private String outputPath;

    private CountDownTimer recordingTimer;
    private CountDownTimer playbackTimer;


    public AudioRecordController(AudioRecordActivity view) {
        this.view = view;
        // Built once, so every recording, playback and upload in this controller's life uses the
        // same file.
        outputPath = this.view.getExternalCacheDir().getAbsolutePath() + "/audio.m4a";

    }

    private void startRecordingTimer() {
        // 15000 ms total with 1000 ms ticks caps a recording at 15 seconds.
        recordingTimer = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Elapsed seconds are 15 minus the whole seconds left, truncated by integer
                // division; e.g. 11800 ms left gives 15 - 11 = 4, and the first tick, near 15000
                // ms, shows 0.
                view.getViewModel().setRecordingTimeSecond((int) ((15 - (millisUntilFinished / 1000))));
            }

            @Override
            public void onFinish() {
                Toast.makeText(view, "녹음이 완료되었습니다", Toast.LENGTH_SHORT).show();
                view.getViewModel().setType(RecordState.END);
                view.getViewModel().setRecordingTimeSecond(15);
                stopRecording();

            }
        }.start();
    }

    private void startRecording() {
        // MediaRecorder needs source, format, encoder and output file set in this order before
        // prepare().
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(outputPath);

        try {
            recorder.prepare();
        } catch (IOException e) {
            Log.e("Tag.AudioRecordController", "prepare() failed");
            recorder.release();
            recorder = null;
            return;
        }


        recorder.start();
    }

    private void startPlayback() {

        view.getViewModel().setRecordPlayingTimeSecond(0);
        // Uses the same 15 seconds as the recording limit, so it normally outlasts the clip; if it
        // finishes first, playback is stopped.
        playbackTimer = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
                view.getViewModel().setRecordPlayingTimeSecond((int) ((15 - (millisUntilFinished / 1000))));
            }

            @Override
            public void onFinish() {
                view.getViewModel().setRecordPlayingTimeSecond(15);
                stopPlayback();
            }
        }.start();


        player = new MediaPlayer();
        try {
            player.setDataSource(outputPath);
            // prepare() is synchronous and reads the file at outputPath; a missing or unreadable
            // file lands in the catch below.
            player.prepare();
            player.start();
            // On natural end this cancels the timer and zeroes the counter, but the state stays
            // PLAYING and the player stays held until the next toggle calls stopPlayback.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (playbackTimer != null) {
                        playbackTimer.cancel();
                    }

                    view.getViewModel().setRecordPlayingTimeSecond(0);
                }
            });
        } catch (IOException e) {
            Log.e("Tag.AudioRecordController", "prepare() failed");
            // Returning the state to END lets the next toggle try playback again.
            view.getViewModel().setType(RecordState.END);
            stopPlayback();
        }

    }

    private void stopRecording() {
        if (recordingTimer != null) {
            recordingTimer.cancel();
        }

        // stop() throws a RuntimeException when no valid audio was captured, e.g. when stopped
        // right after start; catching it lets release still run.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Log.e("Tag.AudioRecordController", "stop() failed");
            }
        }

        if (recorder != null) {
            recorder.release();
        }
        recorder = null;

    }

    private void stopPlayback() {
        // Each step checks for null, so this also works when nothing is playing, as after a failed
        // prepare.
        view.getViewModel().setRecordPlayingTimeSecond(0);

        if (playbackTimer != null) {
            playbackTimer.cancel();
        }

        if (player != null) {
            player.release();
        }
        player = null;
    }


    public final AudioRecordActivity getView() {
        return view;
    }


    /**
     * Releases without calling stop() first, and unlike stopRecording and stopPlayback it touches
     * neither the timers nor the view model.
     */
    public final void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        if (player != null) {
            player.release();
            player = null;
        }
    }


    /**
     * Each call advances one step: READY starts the timer then the recorder, ING stops recording,
     * END starts playback, PLAYING stops it. The else-if chain runs at most one branch per call.
     */
    public final void toggleRecording() {
        if (view.getViewModel().getType() == RecordState.READY) {
            Toast.makeText(view, "녹음을 시작합니다", Toast.LENGTH_SHORT).show();
            view.getViewModel().setType(RecordState.ING);
            view.getViewModel().setRecordingTimeSecond(0);

            //카운트 다운 타이머 시작하기
            startRecordingTimer();
            //녹음 시작하기
            startRecording();


        } else if (view.getViewModel().getType() == RecordState.ING) {
            Toast.makeText(view, "녹음이 완료되었습니다", Toast.LENGTH_SHORT).show();
            view.getViewModel().setType(RecordState.END);


            //녹음 종료하기
            stopRecording();


        } else if (view.getViewModel().getType() == RecordState.END) {
            view.getViewModel().setType(RecordState.PLAYING);


            //재생 시작
            startPlayback();

        } else if (view.getViewModel().getType() == RecordState.PLAYING) {
            view.getViewModel().setType(RecordState.END);

            stopPlayback();

        }

    }

    /**
     * Cancels both timers but leaves any recorder or player as it is; the loading dialog shown
     * here is dismissed only by the delayed success or failure actions.
     */
    public final void uploadAudio(long targetId) {
        view.showLoadingDialog();

        if (recordingTimer != null) {
            recordingTimer.cancel();
        }
        if (playbackTimer != null) {
            playbackTimer.cancel();
        }

        File video = new File(outputPath);
        RequestBody audioFileReq = RequestBody.create(MediaType.parse("audio/*"), video);

        // EPISODE goes to the comment endpoint and every other donation type to the sponsor
        // endpoint; each call gets a pass-through mapper plus its own success and failure
        // handlers.
        if (view.getViewModel().getDonationType() == StationType.EPISODE) {
            RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().replyCommentWithAudio(targetId, audioFileReq), IdentityEpisode.INSTANCE, new CommentSuccess(), new CommentFailure(), null);
        } else {
            RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().replySponsorWithAudio(targetId, audioFileReq), IdentityUser.INSTANCE, new SponsorSuccess(), new SponsorFailure(), null);
        }
    }


    /**
     * A Kotlin Lambda of arity 1 handling a successful comment upload.
     */
    private class CommentSuccess extends Lambda implements Function1 {

        CommentSuccess() {
            super(1);
        }

        public final void onSuccess(Comment_Episode_User_Aj it) {
            // Static callback held on the activity's companion; it may be unset.
            Function1<String, Unit> callback = (AudioRecordActivity.Companion.getResultCallback());
            if (callback != null) {
                String audio = it.getAudio();
                // A null audio field throws here, so neither the callback nor the delayed close
                // below runs.
                if (audio == null) {
                    Intrinsics.throwNpe();
                }
                callback.invoke(audio);
            }
            // The delayed toast and close run whether or not a callback is registered
            AsyncUtilKt.postMainDelay((new Function0() {
                public Object invoke() {
                    this.showToast();
                    return Unit.INSTANCE;
                }

                public final void showToast() {
                    Toast.makeText(view, "AJ리플 녹음이 완료되었습니다", Toast.LENGTH_SHORT).show();
                    view.dismissLoadingDialog();
                    view.onBackPressed();
                }

            }), 1000L, null);
        }

        /**
         * Casts the untyped argument; any other response type throws ClassCastException.
         */
        public Object invoke(Object response) {
            onSuccess((Comment_Episode_User_Aj) response);
            return Unit.INSTANCE;
        }
    }

    /**
     * Arity 2 for the error body and throwable, both ignored; after one second it shows a toast
     * and dismisses the dialog, leaving the screen open.
     */
    private class CommentFailure extends Lambda implements Function2 {

        CommentFailure() {
            super(2);
        }

        public final void onError(ErrorRes error, Throwable throwable) {
            AsyncUtilKt.postMainDelay(new CommentFailureAction(), 1000L, null);
        }

        public Object invoke(Object error, Object throwable) {
            onError((ErrorRes) error, (Throwable) throwable);
            return Unit.INSTANCE;
        }

        private class CommentFailureAction extends Lambda implements Function0 {

            CommentFailureAction() {
                super(0);
            }

            public Object invoke() {
                showToast();
                return Unit.INSTANCE;
            }

            public final void showToast() {
                Toast.makeText(view, "서버 에러가 발생했습니다", Toast.LENGTH_SHORT).show();
                view.dismissLoadingDialog();
            }

        }
    }

    /**
     * Same steps as CommentSuccess, used for the sponsor endpoint.
     */
    private class SponsorSuccess extends Lambda implements Function1 {

        SponsorSuccess() {
            super(1);
        }

        public final void onSuccess(Comment_Episode_User_Aj it) {
            Function1<String, Unit> callback = (AudioRecordActivity.Companion.getResultCallback());
            if (callback != null) {
                String audio = it.getAudio();
                if (audio == null) {
                    Intrinsics.throwNpe();
                }
                callback.invoke(audio);
            }
            // The delayed toast and close run whether or not a callback is registered
            AsyncUtilKt.postMainDelay((new Function0() {
                public Object invoke() {
                    this.showToast();
                    return Unit.INSTANCE;
                }

                public final void showToast() {
                    Toast.makeText(view, "AJ리플 녹음이 완료되었습니다", Toast.LENGTH_SHORT).show();
                    view.dismissLoadingDialog();
                    view.onBackPressed();
                }

            }), 1000L, null);
        }

        public Object invoke(Object response) {
            onSuccess((Comment_Episode_User_Aj) response);
            return Unit.INSTANCE;
        }
    }


    /**
     * Same steps as CommentFailure, used for the sponsor endpoint.
     */
    private class SponsorFailure extends Lambda implements Function2 {

        SponsorFailure() {
            super(2);
        }

        public final void onError(ErrorRes error, Throwable throwable) {
            AsyncUtilKt.postMainDelay(new SponsorFailureAction(), 1000L, null);
        }

        public Object invoke(Object error, Object throwable) {
            onError((ErrorRes) error, (Throwable) throwable);
            return Unit.INSTANCE;
        }

        private class SponsorFailureAction extends Lambda implements Function0 {

            SponsorFailureAction() {
                super(0);
            }

            public Object invoke() {
                showToast();
                return Unit.INSTANCE;
            }

            public final void showToast() {
                Toast.makeText(view, "서버 에러가 발생했습니다", Toast.LENGTH_SHORT).show();
                view.dismissLoadingDialog();
            }

        }
    }
}
