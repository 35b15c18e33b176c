/*
 * State of one toggle row in settings: a fixed id and title plus a checked flag that setChecked
 * changes in place. equals, hashCode and toString include all three fields.
 */
package com.belmerex.podfreeca.app.setting.model;

import kotlin.jvm.internal.Intrinsics;

public final class SettingSwitchData extends Object {
    private final int settingId;
    private final String title;
    private boolean isChecked;

    public SettingSwitchData(int settingId, String title, boolean isChecked) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.settingId = settingId;
        this.title = title;
        this.isChecked = isChecked;
    }

    public final int getSettingId() {
        return this.settingId;
    }

    /**
     * Returns the setting id under another name.
     */
    public final int getType() {
        return this.settingId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    /**
     * Changes this object's equality and hash, so an instance used as a hash key should not be
     * toggled.
     */
    public final void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SettingSwitchData) {
                SettingSwitchData other = (SettingSwitchData) o;
                if (settingId == other.settingId && Intrinsics.areEqual(title, other.title) && isChecked == other.isChecked) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // For example, id 2 gives 62 plus the title hash. That sum is then multiplied by 31, and 1
        // is added when the row is checked.
        int result = 31 * settingId + (title != null?title.hashCode():0);
        result = result * 31 + (isChecked ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SettingSwitchData(settingId=" + this.settingId + ", title=" + this.title + ", isChecked=" + this.isChecked + ")";
    }
}
