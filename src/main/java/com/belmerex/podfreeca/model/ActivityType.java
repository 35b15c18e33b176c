/*
 * Four activity kinds, each holding a string value and an int id; the shared finder maps an id
 * back to its constant by scanning values().
 */
package com.belmerex.podfreeca.model;

import java.util.ArrayList;
import java.util.List;

public enum ActivityType {
    ALL("all", 1),
    LIKE("like", 2),
    SPONSOR("sponsor", 3),
    COMMENT("comment", 4);

    public static final ActivityTypeLookup finder = new ActivityTypeLookup();
    private String value;
    private int id;

    ActivityType(String value, int id) {
        this.value = value;
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    public final String getValue() {
        return value;
    }

    public static final class ActivityTypeLookup {
        private ActivityTypeLookup() {}

        /**
         * Collects each constant whose id matches and returns the first, so findById(3) gives
         * SPONSOR; an id outside 1..4 leaves the list empty and get(0) throws
         * IndexOutOfBoundsException.
         */
        public final ActivityType findById(int id) {
            List<ActivityType> matches = new ArrayList<>();
            for (ActivityType type : ActivityType.values()) {
                if (type.getId() == id) {
                    matches.add(type);
                }
            }
            return matches.get(0);
        }
    }
}
