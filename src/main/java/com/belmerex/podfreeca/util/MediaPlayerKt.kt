/*
 * Sets a MediaPlayer's stream type on both old and new API levels.
 */
@file:JvmName("MediaPlayerKt")

package com.belmerex.podfreeca.util

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build

@SuppressLint("NewApi")
fun MediaPlayer.setStreamTypeCompat(streamType: Int) {
    // From API 26 the type goes as the legacy stream type inside media-usage, music-content
    // attributes.
    if (Build.VERSION.SDK_INT >= 26) {
        setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).setLegacyStreamType(streamType).build())
    } else {
        setAudioStreamType(streamType)
    }
}
