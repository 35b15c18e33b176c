/*
 * Gives six list section kinds the fixed integer codes 1 through 6 and looks a kind up by its
 * code.
 */
package com.belmerex.podfreeca.app.section;

import java.util.ArrayList;

public enum MenuType {
    SUBSCRIPTIONS(1),
    AJ_SPON_REPLY(2),
    INTERESTING_EPISODE(3),
    DOWN_EPISODE(4),
    RECENTLY_EPISODE(5),
    NETWORK_DISABLE(6);

    public static final Companion Companion = new Companion();

    private int code;

    MenuType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class Companion {
        private Companion() {
        }

        // Returns the first type with the given code; fails when none matches.
        public final MenuType fromCode(int code) {
            ArrayList<MenuType> matches = new ArrayList<>();
            for (MenuType type : MenuType.values()) {
                if (type.getCode() == code) {
                    matches.add(type);
                }
            }
            // The codes are distinct, so at most one match is collected. For example, fromCode(4)
            // yields DOWN_EPISODE, while fromCode(0) leaves the list empty and get(0) throws
            // IndexOutOfBoundsException.
            return matches.get(0);
        }
    }
}
