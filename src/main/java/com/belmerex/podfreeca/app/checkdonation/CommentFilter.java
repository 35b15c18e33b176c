/*
 * Defines the three reply filters, each with an integer code, a display label and a string key,
 * and maps a code back to its constant through the static Companion. Codes 0 to 2 follow
 * declaration order, so a code can also serve as a list position, and FilterPresenter sends the
 * key in the page request.
 */
package com.belmerex.podfreeca.app.checkdonation;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

public enum CommentFilter {
    ALL(0, "전체 AJ리플", "all"),
    WAITING(1, "AJ리플 대기", "waiting"),
    COMPLETE(2, "AJ리플 완료", "complete");

    public static final Companion Companion = new Companion(null);

    private int code;
    private String label;
    private String key;

    CommentFilter(int code, String label, String key) {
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
         * Scans every constant and returns the first whose code matches. A code outside 0 to 2
         * leaves the list empty, and get(0) then throws IndexOutOfBoundsException.
         */
        public final CommentFilter fromCode(final int code) {
            CommentFilter[] values = CommentFilter.values();
            ArrayList<CommentFilter> matches = new ArrayList<>();
            for (CommentFilter filter : values) {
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
