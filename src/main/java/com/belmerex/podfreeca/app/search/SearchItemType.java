/*
 * Lists the kinds of rows in the search list, each with a fixed integer code, and maps a code back
 * to its constant through Lookup.
 */
package com.belmerex.podfreeca.app.search;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum SearchItemType {
    HEADER(1),
    CATEGORY(2),
    LIVE(3),
    EPISODE(4),
    BROADCAST(5),
    PAPER(6);

    private int code;
    public static final Lookup lookup = new Lookup(null);

    private SearchItemType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static SearchItemType fromCode(int code) {
        return lookup.findByCode(code);
    }

    public static final class Lookup {
        private Lookup() {}

        /**
         * Scans all constants and returns the first match. Codes 1 to 6 are distinct, so at most
         * one matches. An unknown code such as 7 leaves the list empty, and get(0) then throws
         * IndexOutOfBoundsException.
         */
        public final SearchItemType findByCode(int code) {
            SearchItemType[] types = SearchItemType.values();
            ArrayList matches = new ArrayList();
            for (SearchItemType type : types) {
                if (type.getCode() == code) {
                    matches.add(type);
                }
            }

            return (SearchItemType) matches.get(0);
        }

        public Lookup(DefaultConstructorMarker marker) {
            this();
        }
    }
}
