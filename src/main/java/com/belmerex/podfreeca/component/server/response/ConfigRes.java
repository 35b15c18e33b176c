/*
 * Configuration response with the Android update URL, a version string and a badge count.
 */
package com.belmerex.podfreeca.component.server.response;

public class ConfigRes extends BaseRes {

    /**
     * Starts as an empty string, so the getter returns "" rather than null unless null is set
     * explicitly.
     */
    private String android_update_url = "";
    private String android_version;
    /**
     * Primitive int, so an unset badge count reads as 0.
     */
    private int badge_count;

    public final String getAndroid_update_url() {
        return android_update_url;
    }

    public final String getAndroid_version() {
        return android_version;
    }

    public final int getBadge_count() {
        return badge_count;
    }

    public final void setAndroid_update_url(String android_update_url) {
        this.android_update_url = android_update_url;
    }

    public final void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public final void setBadge_count(int badgeCount) {
        this.badge_count = badgeCount;
    }
}
