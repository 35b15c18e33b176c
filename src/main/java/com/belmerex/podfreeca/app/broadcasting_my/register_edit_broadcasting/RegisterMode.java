/*
 * Distinguishes registering a new station from editing one by the codes 1 and 2; fromValue returns
 * the first constant whose code matches.
 */
package com.belmerex.podfreeca.app.broadcasting_my.register_edit_broadcasting;

import java.util.ArrayList;

public enum RegisterMode {
    REGISTER(1),
    EDIT(2);

    public static final Finder finder = new Finder();
    private int value;

    RegisterMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static final class Finder {
        private Finder() {}

        public final RegisterMode fromValue(int value) {
            ArrayList<RegisterMode> list = new ArrayList<>();
            for (RegisterMode mode : RegisterMode.values()) {
                if (mode.getValue() == value) {
                    list.add(mode);
                }
            }
            // Any other code leaves the list empty, and get(0) then throws
            // IndexOutOfBoundsException.
            return list.get(0);
        }
    }
}
