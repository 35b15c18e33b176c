package com.belmerex.podfreeca.component.timer;

import android.annotation.SuppressLint;

import f.z.d.i_2;

/**
 * Holds timer and episode values under the name "timer_state_preference", which is passed to the
 * superclass. Keys built in the constructor carry a "timer_pref." prefix. The time keys are plain
 * literals with no prefix.
 */
public final class TimerPreference extends d.c.b.b.c.a {

    @SuppressLint("StaticFieldLeak")
    private static TimerPreference instance;
    private final String audioUrlKey;
    private final String episodeNameKey;
    private final String adAudioUrlKey;
    private final String durationKey;
    private final String speedKey;
    private final String currentPositionKey;
    private final String episodeDbOrderIdKey;
    private final String thumbUrlKey;
    private final String broadcastNameKey;
    public static final TimerPreferenceProvider provider = new TimerPreferenceProvider(null);

    /**
     * Each key is "timer_pref." plus a constant, for example "timer_pref.KEY_SPEED". If a key
     * string changes, values saved under the old key are no longer read.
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
        i_2.b(adAudioUrl, "adAudioUrl");

        this.b(this.adAudioUrlKey, adAudioUrl);
    }

    public final void setAudioUrl(String audioUrl) {
        i_2.b(audioUrl, "audioUrl");

        this.b(this.audioUrlKey, audioUrl);
    }

    public final void setBroadcastName(String broadcastName) {
        i_2.b(broadcastName, "broadcastName");

        this.b(this.broadcastNameKey, broadcastName);
    }

    public final void setEpisodeDbOrderId(long id) {
        this.b(this.episodeDbOrderIdKey, id);
    }

    public final void setEpisodeName(String episodeName) {
        i_2.b(episodeName, "episodeName");

        this.b(this.episodeNameKey, episodeName);
    }

    /**
     * Position and duration are stored as ints, while the timer times are stored as longs.
     */
    public final void setCurrentPosition(int position) {
        this.b(this.currentPositionKey, position);
    }

    public final void setDuration(int duration) {
        this.b(this.durationKey, duration);
    }

    public final void setThumbUrl(String imageUrl) {
        i_2.b(imageUrl, "imageUrl");

        this.b(this.thumbUrlKey, imageUrl);
    }

    public final void setCumulativeTimeInMillis(long millis) {
        this.b("cumulative_time_in_millis", millis);
    }

    public final void setEndedTimeInMillis(long millis) {
        this.b("ended_time_in_millis", millis);
    }

    public final void setLastPausedTimeInMillis(long millis) {
        this.b("last_paused_time_in_millis", millis);
    }

    public final void setPreviousTimeInMillis(long millis) {
        this.b("previous_time_in_millis", millis);
    }

    public final void setSpeed(float speed) {
        this.b(this.speedKey, speed);
    }

    public final void setStartedTimeInMillis(long millis) {
        this.b("started_time_in_millis", millis);
    }

    public final void setTimerState(TimerState timerState) {
        i_2.b(timerState, "timerState");
        // The state is stored as its toString() text. getTimerState turns it back with valueOf, so
        // both must use the same names. A renamed constant falls back to READY unless it is
        // handled in the catch.
        this.b("timer_state", timerState.toString());
    }

    public final void setTotalTimeInMillis(long millis) {
        this.b("total_time_in_millis", millis);
    }

    // timer_state_preference
    public final long getCumulativeTimeInMillis() {
        return this.a("cumulative_time_in_millis", 0L);
    }

    public final long getEndedTimeInMillis() {
        return this.a("ended_time_in_millis", 0L);
    }

    public final long getEpisodeDbOrderId() {
        // Passes -1 as the second argument. The time getters pass 0 and getSpeed passes 1.0f.
        return this.a(this.episodeDbOrderIdKey, -1L);
    }

    public final long getLastPausedTimeInMillis() {
        return this.a("last_paused_time_in_millis", 0L);
    }

    public final long getPreviousTimeInMillis() {
        return this.a("previous_time_in_millis", 0L);
    }

    public final float getSpeed() {
        return this.a(this.speedKey, 1.0f);
    }

    public final long getStartedTimeInMillis() {
        return this.a("started_time_in_millis", 0L);
    }

    public final TimerState getTimerState() {
        // READY's own text is the second argument, so it goes through valueOf like any stored
        // value.
        String string = this.a("timer_state", TimerState.READY.toString());

        try {
            return TimerState.valueOf(string);
        } catch (IllegalArgumentException e) {
            // Unknown stored names fall back to READY; "STARTED" and "RUNNIG" are read as RUNNING
            String str = "STARTED";
            if (!i_2.a((Object) string, (Object) str) && !i_2.a((Object) string, (Object) "RUNNIG")) {
                return TimerState.READY;
            }

            return TimerState.RUNNING;
        }
    }

    public final long getTotalTimeInMillis() {
        return this.a("total_time_in_millis", 0L);
    }

    public final String getAdAudioUrl() {
        return this.a(this.adAudioUrlKey, "");
    }

    public final String getAudioUrl() {
        return this.a(this.audioUrlKey, "");
    }

    public final String getBroadcastName() {
        return this.a(this.broadcastNameKey, "");
    }

    public final int getDuration() {
        return this.a(this.durationKey, 0);
    }

    public final String getEpisodeName() {
        return this.a(this.episodeNameKey, "");
    }

    public final int getCurrentPosition() {
        return this.a(this.currentPositionKey, 0);
    }

    public final String getThumbUrl() {
        return this.a(this.thumbUrlKey, "");
    }

    /**
     * The marker argument is ignored; this only forwards to the private constructor.
     */
    public TimerPreference(f.z.d.g_2 marker) {
        this();
    }

    /**
     * Creates the instance on the first getInstance call and returns that same instance
     * afterwards.
     */
    public static final class TimerPreferenceProvider {
        public final TimerPreference getInstance() {
            if (TimerPreference.getInstance() == null) {
                TimerPreference.setInstance(new TimerPreference((f.z.d.g_2) null));
            }

            TimerPreference preference = TimerPreference.getInstance();
            if (preference == null) {
                i_2.a();
            }

            return preference;
        }

        private TimerPreferenceProvider() {
        }

        public TimerPreferenceProvider(f.z.d.g_2 marker) {
            this();
        }
    }

    public static final TimerPreference getInstance() {
        return instance;
    }

    public static final void setInstance(TimerPreference instance) {
        TimerPreference.instance = instance;
    }
}
