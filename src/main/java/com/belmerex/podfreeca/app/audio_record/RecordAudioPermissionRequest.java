/*
 * Wraps the record-audio permission prompt so the activity can show its rationale first, then call
 * proceed to ask the system or cancel to do nothing.
 */
package com.belmerex.podfreeca.app.audio_record;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;

import java.lang.ref.WeakReference;

final class RecordAudioPermissionRequest implements PermissionRequest {
    /**
     * A weak reference does not keep the activity alive while the rationale is shown.
     */
    private final WeakReference<AudioRecordActivity> activityRef;

    public RecordAudioPermissionRequest(AudioRecordActivity target) {
        this.activityRef = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
        final AudioRecordActivity weakTarget = activityRef.get();
        // If the activity has been collected, there is nothing to attach the prompt to.
        if (weakTarget == null) {
            return;
        }

        ActivityCompat.requestPermissions(weakTarget, RecordAudioPermissions.getPermissions(), RecordAudioPermissions.getRequestCode());
    }

    @Override
    public void cancel() {
        // Nothing to do when the request is cancelled.
    }

}
