/*
 * Immutable data for one plain settings row: an id, a title, an optional icon resource and an
 * isTop flag. Equality, hashing and the text form cover all four fields, so two rows with the same
 * values are equal.
 */
package com.belmerex.podfreeca.app.setting.model;

import kotlin.jvm.internal.Intrinsics;

public final class SettingData extends Object {
    private final int settingId;
    private final String title;
    private final Integer iconRes;
    private final boolean isTop;

    public final int getSettingId() {
        return this.settingId;
    }

    /**
     * Returns the same value as getSettingId.
     */
    public final int getId() {
        return this.settingId;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Null when the row has no icon.
     */
    public final Integer getIconRes() {
        return this.iconRes;
    }

    public final boolean isTop() {
        return this.isTop;
    }

    public SettingData(int settingId, String title, Integer iconRes, boolean isTop) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.settingId = settingId;
        this.title = title;
        this.iconRes = iconRes;
        this.isTop = isTop;
    }

    @Override
    public String toString() {
        return "SettingData(settingId=" + this.settingId + ", title=" + this.title + ", iconRes=" + this.iconRes + ", isTop=" + this.isTop + ")";
    }

    @Override
    public int hashCode() {
        // The hash is ((settingId*31 + title hash)*31 + icon hash)*31 + 1 if isTop, with a null
        // icon counting as 0.
        int result = this.settingId;
        result = 31 * result + (title != null?title.hashCode():0);
        result = 31 * result + (iconRes != null?iconRes.hashCode():0);
        result = 31 * result + (isTop ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SettingData) {
                SettingData other = (SettingData) o;
                // Titles and icons are compared with areEqual, which treats two nulls as equal.
                if (this.settingId == other.settingId && Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.iconRes, other.iconRes) && this.isTop == other.isTop) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

}
