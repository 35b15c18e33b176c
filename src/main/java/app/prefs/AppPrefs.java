/*
 * Keeps app settings in the freec_pref file through PrefStore helpers, one fixed key per setting.
 * Each getter supplies a default for keys never written, and setters drop the commit result.
 */
package app.prefs;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AppPrefs extends PrefStore {
    public static final AppPrefs instance = new AppPrefs();

    private AppPrefs() {
        super("freec_pref");
    }

    public final void setFirstRun(boolean value) {
        putBoolean2("Freec.KEY_IS_FIRST_RUN", value);
    }

    public final void setNotification(boolean value) {
        putBoolean2("Freec.KEY_IS_NOTI", value);
    }

    public final boolean isWifiOnly() {
        return getBoolean2("Freec.KEY_WIFI_ONLY", false);
    }

	/**
	 * Never null; changes to the returned list persist only after setRecentKeywords.
	 */
	public final List<String> getRecentKeywords() {
        return getStringList("Freec.KEY_RECENT_KEYWORD");
    }

    /**
     * The default is true, so the app reads as on its first run until setFirstRun(false) is
     * stored.
     */
    public final boolean isFirstRun() {
        return getBoolean2("Freec.KEY_IS_FIRST_RUN", true);
    }

    public final boolean isNotification() {
        return getBoolean2("Freec.KEY_IS_NOTI", false);
    }

	public final void setRecentKeywords(List<String> value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        putStringList("Freec.KEY_RECENT_KEYWORD", value);
    }

    public final void setLiveBroadcastUrl(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        putString2("Freec.KEY_LIVE_BROADCAST_URL", value);
    }

    public final void setWifiOnly(boolean value) {
        putBoolean2("Freec.KEY_WIFI_ONLY", value);
    }

    /**
     * Returns the empty default when no URL has been saved.
     */
    public final String getLiveBroadcastUrl() {
        return getString2("Freec.KEY_LIVE_BROADCAST_URL", "");
    }

    /**
     * Returns 0 when no time has been saved.
     */
    public final long getMigrationPopupTime() {
        return getLong2("Freec.KEY_MIGRATION_POPUP_TIME", 0);
    }

    public final void setMigrationPopupTime(long value) {
        putLong2("Freec.KEY_MIGRATION_POPUP_TIME", value);
    }
}
