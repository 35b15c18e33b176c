/*
 * Defines the sponsorship filters ALL, STATION and EPISODE, each with a code, a label and a key.
 * The code marks the filter's row in the selection dialog, and the key goes into the page request.
 */
package com.belmerex.podfreeca.app.checkdonation;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

public enum DonationFilter {
    ALL(0, "전체후원", "all"),
    STATION(1, "방송후원", "station"),
    EPISODE(2, "에피소드후원", "episode");

    public static final Companion Companion = new Companion(null);

    private int code;
    private String label;
    private String key;

    DonationFilter(int code, String label, String key) {
        this.code = code;
        this.label = label;
        this.key = key;
    }

    public final int getCode() {
        return code;
    }

    public final String getKey() {
        return key;
    }

    public final String getLabel() {
        return label;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Collects every constant whose code equals the argument and returns the first, so
         * fromCode(1) gives STATION. An unknown code such as 3 throws IndexOutOfBoundsException
         * from get(0).
         */
        public final DonationFilter fromCode(final int code) {
            DonationFilter[] values = DonationFilter.values();
            ArrayList<DonationFilter> matches = new ArrayList<>();
            for (DonationFilter filter : values) {
                if (filter.getCode() == code) {
                    matches.add(filter);
                }
            }
            return matches.get(0);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
