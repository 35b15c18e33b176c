/*
 * Three comment filters, each pairing a numeric code and a display label with the key sent to the
 * server, which is null for ALL. Companion.fromCode turns a selected code back into a filter.
 */
package com.belmerex.podfreeca.app.fighting;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

public enum CommentFilter {
    ALL(0, "전체댓글", null),
    WAITING(1, "댓글대기", "waiting"),
    COMPLETE(2, "댓글완료", "complete");

    private int code;
    private String key;
    private String label;

    CommentFilter(int code, String label, String key) {
        this.code = code;
        this.label = label;
        this.key = key;
    }

    public int getCode() {
        return this.code;
    }

    public String getKey() {
        return this.key;
    }

    public String getLabel() {
        return this.label;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Collects every constant whose code equals the argument and returns the first. An unknown
         * code such as 3 leaves the list empty, and get(0) throws IndexOutOfBoundsException.
         */
        public final CommentFilter fromCode(int code) {
            CommentFilter[] values = values();
            ArrayList result = new ArrayList();
            for (CommentFilter it : values) {
                if (it.getCode() == code) {
                    result.add(it);
                }
            }
            return (CommentFilter) result.get(0);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);
}
