/*
 * Persists a timer's state, and the episode it belongs to, as key-value entries through PrefStore
 * under the store name given to the superclass. One shared instance is created lazily by the
 * nested provider and reached through the public provider field. Each setter writes one entry, and
 * the matching getter reads it back with a fixed default. A value that was never set reads as 0,
 * an empty string, 1.0 for speed, -1 for the episode order id, or READY for the timer state.
 * Episode fields use keys prefixed with "timer_pref.", while the millisecond fields use bare
 * literal keys.
 */
package com.belmerex.podfreeca.component.timer;

import android.annotation.SuppressLint;

import app.prefs.PrefStore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TimerPreference extends PrefStore {

    @SuppressLint("StaticFieldLeak")
    private static TimerPreference instance;
    /**
     * Each key field holds "timer_pref." followed by a constant name, built once in the
     * constructor; for example speedKey becomes "timer_pref.KEY_SPEED".
     */
    private final String audioUrlKey;
    private final String episodeNameKey;
    private final String adAudioUrlKey;
    private final String durationKey;
    private final String speedKey;
    private final String currentPositionKey;
    private final String episodeDbOrderIdKey;
    private final String thumbUrlKey;
    private final String broadcastNameKey;
    /**
     * Entry point for callers: provider.getInstance() returns the shared object and creates it on
     * first use.
     */
    public static final TimerPreferenceProvider provider = new TimerPreferenceProvider(null);

    /**
     * Private so that instances are made only through the provider, by way of the marker
     * constructor.
     */
    private TimerPreference() {
        super("timer_state_preference");
        String str = "KEY_EPISODE_DB_ORDER_ID";
        this.episodeDbOrderIdKey = "timer_pref." + str;
        str = "KEY_THUMB_URL";
        this.thumbUrlKey = "timer_pref." + str;
        str = "KEY_EPISODE_NAME";
        this.episodeNameKey = "timer_pref." + str;
        str = "KEY_BROADCAST_NAME";
        this.broadcastNameKey = "timer_pref." + str;
        str = "KEY_AD_AUDIO_URL";
        this.adAudioUrlKey = "timer_pref." + str;
        str = "KEY_AUDIO_URL";
        this.audioUrlKey = "timer_pref." + str;
        str = "KEY_DURATION";
        this.durationKey = "timer_pref." + str;
        str = "KEY_SPEED";
        this.speedKey = "timer_pref." + str;
        str = "KEY_CURRENT_POSITION";
        this.currentPositionKey = "timer_pref." + str;
    }

    public final void setAdAudioUrl(String adAudioUrl) {
        // Kotlin's Intrinsics check throws when the argument is null, so a null URL is rejected
        // before anything is written; the other string setters do the same.
        Intrinsics.checkParameterIsNotNull(adAudioUrl, "adAudioUrl");

        this.putString2(this.adAudioUrlKey, adAudioUrl);
    }

    public final void setAudioUrl(String audioUrl) {
        Intrinsics.checkParameterIsNotNull(audioUrl, "audioUrl");

        this.putString2(this.audioUrlKey, audioUrl);
    }

    public final void setBroadcastName(String broadcastName) {
        Intrinsics.checkParameterIsNotNull(broadcastName, "broadcastName");

        this.putString2(this.broadcastNameKey, broadcastName);
    }

    public final void setEpisodeDbOrderId(long id) {
        this.putLong2(this.episodeDbOrderIdKey, id);
    }

    public final void setEpisodeName(String episodeName) {
        Intrinsics.checkParameterIsNotNull(episodeName, "episodeName");

        this.putString2(this.episodeNameKey, episodeName);
    }

    public final void setCurrentPosition(int position) {
        this.putInt2(this.currentPositionKey, position);
    }

    public final void setDuration(int duration) {
        this.putInt2(this.durationKey, duration);
    }

    public final void setThumbUrl(String imageUrl) {
        Intrinsics.checkParameterIsNotNull(imageUrl, "imageUrl");

        this.putString2(this.thumbUrlKey, imageUrl);
    }

    /**
     * The millisecond setters from here on use unprefixed literal keys, so the matching getter
     * must use exactly the same string to read the value back.
     */
    public final void setCumulativeTimeInMillis(long millis) {
        this.putLong2("cumulative_time_in_millis", millis);
    }

    public final void setEndedTimeInMillis(long millis) {
        this.putLong2("ended_time_in_millis", millis);
    }

    public final void setLastPausedTimeInMillis(long millis) {
        this.putLong2("last_paused_time_in_millis", millis);
    }

    public final void setPreviousTimeInMillis(long millis) {
        this.putLong2("previous_time_in_millis", millis);
    }

    public final void setSpeed(float speed) {
        this.putFloat2(this.speedKey, speed);
    }

    public final void setStartedTimeInMillis(long millis) {
        this.putLong2("started_time_in_millis", millis);
    }

    public final void setTimerState(TimerState timerState) {
        Intrinsics.checkParameterIsNotNull(timerState, "timerState");
        // Stores the state's toString() text; getTimerState parses it back with valueOf, which
        // matches only while toString returns the constant's name.
        this.putString2("timer_state", timerState.toString());
    }

    public final void setTotalTimeInMillis(long millis) {
        this.putLong2("total_time_in_millis", millis);
    }

    // timer_state_preference
    public final long getCumulativeTimeInMillis() {
        return this.getLong2("cumulative_time_in_millis", 0L);
    }

    public final long getEndedTimeInMillis() {
        return this.getLong2("ended_time_in_millis", 0L);
    }

    public final long getEpisodeDbOrderId() {
        // Returns -1 when no order id was stored, so callers can tell an unset id from a stored
        // one as long as no stored id is -1.
        return this.getLong2(this.episodeDbOrderIdKey, -1L);
    }

    public final long getLastPausedTimeInMillis() {
        return this.getLong2("last_paused_time_in_millis", 0L);
    }

    public final long getPreviousTimeInMillis() {
        return this.getLong2("previous_time_in_millis", 0L);
    }

    public final float getSpeed() {
        // Defaults to 1.0 when no speed was stored.
        return this.getFloat2(this.speedKey, 1.0f);
    }

    public final long getStartedTimeInMillis() {
        return this.getLong2("started_time_in_millis", 0L);
    }

    public final TimerState getTimerState() {
        // With nothing stored, the default is READY's own text, so valueOf succeeds and the catch
        // is reached only for stored text that names no TimerState constant.
        String string = this.getString2("timer_state", TimerState.READY.toString());

        try {
            return TimerState.valueOf(string);
        } catch (IllegalArgumentException e) {
            // Unknown stored names fall back to READY; "STARTED" and "RUNNIG" are read as RUNNING
            String str = "STARTED";
            if (!Intrinsics.areEqual((Object) string, (Object) str) && !Intrinsics.areEqual((Object) string, (Object) "RUNNIG")) {
                return TimerState.READY;
            }

            return TimerState.RUNNING;
        }
    }

    public final long getTotalTimeInMillis() {
        return this.getLong2("total_time_in_millis", 0L);
    }

    public final String getAdAudioUrl() {
        // Returns an empty string, not null, when no ad audio URL was stored; the other string
        // getters follow the same rule.
        return this.getString2(this.adAudioUrlKey, "");
    }

    public final String getAudioUrl() {
        return this.getString2(this.audioUrlKey, "");
    }

    public final String getBroadcastName() {
        return this.getString2(this.broadcastNameKey, "");
    }

    public final int getDuration() {
        return this.getInt2(this.durationKey, 0);
    }

    public final String getEpisodeName() {
        return this.getString2(this.episodeNameKey, "");
    }

    public final int getCurrentPosition() {
        return this.getInt2(this.currentPositionKey, 0);
    }

    public final String getThumbUrl() {
        return this.getString2(this.thumbUrlKey, "");
    }

    /**
     * Called by the provider; the marker argument is ignored and construction passes to the
     * private constructor.
     */
    public TimerPreference(DefaultConstructorMarker marker) {
        this();
    }

    public static final class TimerPreferenceProvider {
        /**
         * Creates the instance on the first call and returns that same object on every later call;
         * the null check after the assignment only guards the field read.
         */
        public final TimerPreference getInstance() {
            if (TimerPreference.getInstance() == null) {
                TimerPreference.setInstance(new TimerPreference((DefaultConstructorMarker) null));
            }

            TimerPreference preference = TimerPreference.getInstance();
            if (preference == null) {
                Intrinsics.throwNpe();
            }

            return preference;
        }

        private TimerPreferenceProvider() {
        }

        public TimerPreferenceProvider(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Static accessors for the shared field, which the provider uses to read and store the
     * instance.
     */
    public static final TimerPreference getInstance() {
        return instance;
    }

    public static final void setInstance(TimerPreference instance) {
        TimerPreference.instance = instance;
    }
}
