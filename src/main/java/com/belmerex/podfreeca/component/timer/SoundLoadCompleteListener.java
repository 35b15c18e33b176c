/*
 * Plays a loaded SoundPool sample at a captured rate; TimerService uses it to change speed below
 * API 23.
 */
package com.belmerex.podfreeca.component.timer;

import android.media.SoundPool;

import app.audio.AudioPlayer;

final class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    final SoundPool pool;
    final int soundId;
    final float speed;

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Plays the stored id once (loop 0) at equal volume on both sides, ignoring sampleId and
        // status.
        this.pool.play(this.soundId, AudioPlayer.getVolume(3), AudioPlayer.getVolume(3), 1, 0, this.speed);
    }

    SoundLoadCompleteListener(SoundPool pool, int soundId, float speed) {
        this.pool = pool;
        this.soundId = soundId;
        this.speed = speed;
    }
}
