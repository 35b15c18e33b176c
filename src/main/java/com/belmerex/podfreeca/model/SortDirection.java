/*
 * Two sort directions, each with an int id and an order keyword string, plus a finder that maps an
 * id to its constant.
 */
package com.belmerex.podfreeca.model;

import java.util.ArrayList;
import java.util.List;

public enum SortDirection {
    ASC(0, "DESC"),
    DESC(1, "ASC");

    public static final SortDirectionLookup finder = new SortDirectionLookup();
    private int id;
    private String orderKeyword;

    SortDirection(int id, String orderKeyword) {
        this.id = id;
        this.orderKeyword = orderKeyword;
    }

    public final int getId() {
        return id;
    }

    public final String getOrderKeyword() {
        return orderKeyword;
    }

    public static final class SortDirectionLookup {
        private SortDirectionLookup() {}

        /**
         * Returns the first constant whose id matches, so findById(1) gives DESC; any id other
         * than 0 or 1 leaves the list empty and get(0) throws IndexOutOfBoundsException.
         */
        public final SortDirection findById(int id) {
            List<SortDirection> matches = new ArrayList<>();
            for (SortDirection direction : SortDirection.values()) {
                if (direction.getId() == id) {
                    matches.add(direction);
                }
            }
            return matches.get(0);
        }
    }
}
