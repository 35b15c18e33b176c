/*
 * Numbered view types for rows of the settings list, with a lookup from a number back to its type.
 * The values run from 1 to 5, one per constant.
 */
package com.belmerex.podfreeca.app.setting;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum  SettingViewType {

    PROFILE_INFO(1),
    SETTING_ITEM_SWITCH(2),
    SETTING_ITEM(3),
    LOG_OUT(4),
    APP_INFO(5);

    public static final Factory FACTORY = new Factory(null);

    public static final class Factory {
        // Returns the first view type whose value matches; fails when none does.
        public final SettingViewType findByValue(int value) {
            SettingViewType[] types = SettingViewType.values();
            ArrayList<SettingViewType> matches = new ArrayList<>();
            for (SettingViewType type : types) {
                if (type.getValue() == value) {
                    matches.add(type);
                }
            }
            return matches.get(0);
        }

        /**
         * The same lookup under another name.
         */
        public final SettingViewType fromValue(int value) {
            return findByValue(value);
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    private int value = 0;

    SettingViewType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
