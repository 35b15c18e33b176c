/*
 * One row of the settings list, tagged with its SettingViewType. It carries an optional switch
 * payload, an optional plain payload and the signed-in flag. The default-argument constructor
 * fills unset arguments with null or false, and equality and hashing cover all four fields.
 */
package com.belmerex.podfreeca.app.setting.model;

import com.belmerex.podfreeca.app.setting.SettingViewType;

import app.adapter.ItemModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SettingItemData extends Object implements ItemModel {

    private final SettingViewType viewType;

    private final SettingSwitchData settingSwitchData;

    private final SettingData settingData;

    private final boolean isSignIn;

    public final SettingViewType getViewType() {
        return this.viewType;
    }

    public final SettingSwitchData getSettingSwitchData() {
        return this.settingSwitchData;
    }

    public final SettingData getSettingData() {
        return this.settingData;
    }

    /**
     * getSwitchData and getData return the same fields as getSettingSwitchData and getSettingData.
     */
    public final SettingSwitchData getSwitchData() {
        return this.settingSwitchData;
    }

    public final SettingData getData() {
        return this.settingData;
    }


    public final boolean isSignIn() {
        return this.isSignIn;
    }

    public SettingItemData(SettingViewType viewType, SettingSwitchData settingSwitchData, SettingData settingData, boolean isSignIn) {
        Intrinsics.checkParameterIsNotNull(viewType, "viewType");
        this.viewType = viewType;
        this.settingSwitchData = settingSwitchData;
        this.settingData = settingData;
        this.isSignIn = isSignIn;
    }

    // Default-argument constructor: each set bit in mask replaces that argument with its default.
    public SettingItemData(SettingViewType viewType, SettingSwitchData settingSwitchData, SettingData settingData, boolean isSignIn, int mask, DefaultConstructorMarker marker) {
        // For example, mask 14 (bits 2, 4 and 8) keeps only viewType, giving null payloads and
        // isSignIn false. The viewType argument is kept for every mask.
        this(viewType, (mask & 2) != 0 ? null : settingSwitchData, (mask & 4) != 0 ? null : settingData, (mask & 8) != 0 ? false : isSignIn);
    }

    @Override
    public String toString() {
        // The text form starts with "Data(" rather than the class name.
        return "Data(viewType=" + this.getViewType() + ", settingSwitchData=" + this.settingSwitchData + ", settingData=" + this.settingData + ", isSignIn=" + this.isSignIn + ")";
    }

    @Override
    public int hashCode() {
        // Combines the fields by repeatedly multiplying by 31 and adding the next hash, with a
        // null payload counting as 0.
        SettingViewType type = this.getViewType();
        int result = (type != null ? type.hashCode() : 0) * 31;
        SettingSwitchData switchData = this.settingSwitchData;
        result = (result + (switchData != null ? switchData.hashCode() : 0)) * 31;
        SettingData data = this.settingData;
        result = (result + (data != null ? data.hashCode() : 0)) * 31;
        return result + (this.isSignIn ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SettingItemData) {
                SettingItemData item = (SettingItemData) other;
                // The switch payload's checked state is mutable and part of its equality. Toggling
                // a switch therefore changes whether this item equals another, and it changes this
                // item's hash.
                if (Intrinsics.areEqual(this.getViewType(), item.getViewType()) && Intrinsics.areEqual(this.settingSwitchData, item.settingSwitchData) && Intrinsics.areEqual(this.settingData, item.settingData) && this.isSignIn == item.isSignIn) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }
}
