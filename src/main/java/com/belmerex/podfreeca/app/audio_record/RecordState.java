/*
 * Record screen steps; toggleRecording moves READY, ING, END, PLAYING, then back to END.
 */
package com.belmerex.podfreeca.app.audio_record;

public enum RecordState {
    READY, ING, END, PLAYING
}
