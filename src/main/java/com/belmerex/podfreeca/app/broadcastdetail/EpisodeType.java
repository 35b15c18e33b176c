/*
 * Maps each episode kind to a fixed integer code and back; fromValue scans every constant and
 * returns the first whose code matches.
 */
package com.belmerex.podfreeca.app.broadcastdetail;

import java.util.ArrayList;

public enum EpisodeType {
    EPISODE(0),
    COMMENT(1),
    DONATION(2);

    public static final Finder finder = new Finder();
    private int value;

    EpisodeType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static final class Finder {
        private Finder() {}

        public final EpisodeType fromValue(int value) {
            ArrayList<EpisodeType> list = new ArrayList<>();
            for (EpisodeType type : EpisodeType.values()) {
                if (type.getValue() == value) {
                    list.add(type);
                }
            }
            // When no constant matches, the list stays empty and get(0) throws
            // IndexOutOfBoundsException rather than returning null.
            return list.get(0);
        }
    }
}
