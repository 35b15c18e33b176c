/*
 * Keeps two lazily created MediaPlayer slots and a cached AudioManager in a process-wide
 * singleton, as mutable fields with no synchronization. play() frees one slot and builds a new
 * player in it. It then sets stream type, looping, wake lock and speed, and prepares
 * asynchronously, so playback starts and seeks only in the prepared callback. The Builder gathers
 * options and calls play() with a slot flag. The get, stop and release helpers let other code
 * drive either slot directly.
 */
package app.audio

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Build
import android.os.PowerManager
import com.crashlytics.android.Crashlytics
import com.belmerex.podfreeca.app._Application
import com.belmerex.podfreeca.util.AppLog
import com.belmerex.podfreeca.util.setStreamTypeCompat

/**
 * Holds two shared MediaPlayer instances and the AudioManager used for volume queries.
 */
object AudioPlayer {
    /**
     * Each field stays null until first requested, and the release methods set it back to null so
     * the next getter builds a fresh instance.
     */
    private var audioManager: AudioManager? = null
    private var primaryPlayer: MediaPlayer? = null
    private var secondaryPlayer: MediaPlayer? = null

    private object NoopCompletionListener : MediaPlayer.OnCompletionListener {
        override fun onCompletion(mediaPlayer: MediaPlayer?) {}
    }

    /**
     * Fetched from the application context on first use and cached for all later volume queries.
     */
    private fun getAudioManager(): AudioManager{
        if(audioManager == null){
            audioManager = _Application.contextHolder.appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        return audioManager!!
    }

    /**
     * Creates the player on demand, so calling this after releasePrimaryPlayer returns a new, idle
     * player rather than null.
     */
    @JvmStatic
    fun getPrimaryPlayer(): MediaPlayer {
        if (primaryPlayer == null) {
            primaryPlayer = MediaPlayer()
        }
        return primaryPlayer!!
    }

    @JvmStatic
    fun getSecondaryPlayer(): MediaPlayer {
        if (secondaryPlayer == null) {
            secondaryPlayer = MediaPlayer()
        }
        return secondaryPlayer!!
    }

    /**
     * Goes through getPrimaryPlayer, so on an empty slot it creates a new player whose isPlaying
     * is false, and nothing is paused.
     */
    @JvmStatic
    fun pause2() {
        if (getPrimaryPlayer().isPlaying) {
            getPrimaryPlayer().pause()
        }
    }


    /**
     * Clearing the field after release keeps the getters from handing out a released player.
     */
    @JvmStatic
    fun releasePrimaryPlayer() {
        if (primaryPlayer != null) {
            primaryPlayer!!.release()
            primaryPlayer = null
        }
    }

    @JvmStatic
    fun releaseSecondaryPlayer() {
        if (secondaryPlayer != null) {
            secondaryPlayer!!.release()
            secondaryPlayer = null
        }
    }

    /**
     * Unlike the getter, this never creates a player; an empty slot is left empty.
     */
    @JvmStatic
    fun startPrimaryPlayer() {
        if (primaryPlayer != null) {
            primaryPlayer!!.start()
        }
    }

    /**
     * The isPlaying guard means a paused player is not stopped, only one that is currently
     * playing.
     */
    @JvmStatic
    fun stopPrimaryPlayer() {
        if (primaryPlayer != null && primaryPlayer!!.isPlaying) {
            primaryPlayer!!.stop()
        }
    }

    @JvmStatic
    fun stopSecondaryPlayer() {
        if (secondaryPlayer != null && secondaryPlayer!!.isPlaying) {
            secondaryPlayer!!.stop()
        }
    }

    /**
     * The slot that is stopped and released is the same one fetched again right after. For
     * isPrimary true, the secondary slot gets a brand-new MediaPlayer; for false, the primary slot
     * does. The other slot is left untouched.
     */
    fun play(isPrimary: Boolean, sourceUrl: String, position: Int, streamType: Int, loop: Boolean, speed: Float, useWakeLock: Boolean) {
        if (isPrimary) {
            stopSecondaryPlayer()
            releaseSecondaryPlayer()
        } else {
            stopPrimaryPlayer()
            releasePrimaryPlayer()
        }
        var player = if (isPrimary) getSecondaryPlayer() else getPrimaryPlayer()
        // reset returns the player to the idle state, where setDataSource is allowed.
        player!!.reset()
        player.setStreamTypeCompat(streamType)
        // On failure, both logs are written and the method returns before listeners are set or
        // prepareAsync is called, so the new player sits unprepared in its slot.
        try {
            if(sourceUrl.contains("https")){
                player.setDataSource(sourceUrl)
            } else {
                player.setDataSource(sourceUrl)
            }
        } catch (e1: Exception) {
            Crashlytics.log(1, "TAG.MediaUtil", "mediaPlayer setDataSource err : ${e1.message}")
            AppLog.log("mediaPlayer setDataSource err : ${e1.message}")
            return
        }
        player.isLooping = loop
        if (useWakeLock) {
            player.setWakeMode(_Application.contextHolder.appContext, PowerManager.PARTIAL_WAKE_LOCK)
        }
        // A speed of exactly 1.0 skips this block. On API 23 and above, the current playback
        // params are copied with only the speed changed.
        if (speed != 1.0f) {
            if (Build.VERSION.SDK_INT >= 23) {
                player.setPlaybackParams(
                        player.playbackParams.setSpeed(speed)
                )
            } else {
                // Pre-M fallback: a SoundPool is created with a load listener, but nothing is loaded into it
                val sp = SoundPool(4, AudioManager.STREAM_MUSIC, 100)
                sp.setOnLoadCompleteListener(
                        fun(soundPool: SoundPool?, sampleId: Int, status: Int) {
                            sp.play(0, getVolume(streamType).toFloat(), getVolume(streamType).toFloat(), 1, 0, speed)
                        })
            }
        }
        // The completion listener does nothing; repeating relies only on isLooping.
        player.setOnCompletionListener(NoopCompletionListener)
        // Start runs before the seek. With position 0 there is no seek; with 30000 playback starts
        // and then jumps 30 seconds in.
        player.setOnPreparedListener {
            player.start()
            if (position != 0) {
                player.seekTo(position)
            }
        }

        // The branch mirrors the one at entry, so it stops and releases the very player that
        // failed. Returning true marks the error as handled, so the completion listener is not
        // called.
        player.setOnErrorListener { _, what, extra ->
            Crashlytics.log(1, "TAG.MediaUtil", "mediaPlayer err : what - $what extra - $extra")
            AppLog.log("mediaPlayer err : what - $what extra - $extra")
            if (isPrimary) {
                stopSecondaryPlayer()
                releaseSecondaryPlayer()
            } else {
                stopPrimaryPlayer()
                releasePrimaryPlayer()
            }
            true
        }
        // Returns at once; everything after preparation happens in the listener above.
        player.prepareAsync()
    }

    /**
     * Both volume lookups take a stream constant such as STREAM_MUSIC and pass it to the cached
     * AudioManager.
     */
    @JvmStatic
    fun getMaxVolume(type: Int): Int {
        return getAudioManager().getStreamMaxVolume(type)
    }

    @JvmStatic
    fun getVolume(type: Int): Int {
        return getAudioManager().getStreamVolume(type)
    }

    /**
     * Defaults are an empty URL, position 0, STREAM_MUSIC, no loop, speed 1.0 and no wake lock.
     * Only URL, position and speed have setters, so stream type, loop and wake lock always reach
     * play() at these defaults.
     */
    class Builder {
        private var sourceUrl = ""
        private var startFrom = 0
        private var streamType = AudioManager.STREAM_MUSIC
        private var loop = false
        private var speed = 1.0f
        private var shouldHoldWakeLock = false

        fun setSourceUrl(url: String): Builder {
            sourceUrl = url
            return this
        }

        fun setPosition(startFrom: Int): Builder {
            this.startFrom = startFrom
            return this
        }

        fun setSpeed2(speed: Float): Builder {
            this.speed = speed
            return this
        }

        /**
         * Passes true, so it uses the secondary slot, while prepare() passes false and uses the
         * primary slot. Both start playback once preparation finishes.
         */
        fun play() {
            AudioPlayer.play(true, sourceUrl, startFrom, streamType, loop,  speed, shouldHoldWakeLock)
        }

        fun prepare() {
            AudioPlayer.play(false, sourceUrl, startFrom, streamType, loop,  speed, shouldHoldWakeLock)
        }


    }
}
