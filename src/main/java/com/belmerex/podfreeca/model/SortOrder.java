/*
 * Two list sort orders, each holding an int id, a sort field name and a display label; the finder
 * maps a stored id back to the constant, whose getSortField() then supplies the field string.
 */
package com.belmerex.podfreeca.model;

import java.util.ArrayList;
import java.util.List;

// BEST - 베스트순 - score, NEW - 신규방송순 - created_at
public enum SortOrder {
    BEST(0, "score", "베스트순"),
    NEW(1, "created_at", "신규방송순");

    public static final SortOrderLookup finder = new SortOrderLookup();
    private int id;
    private String sortField;
    private String label;

    SortOrder(int id, String sortField, String label) {
        this.id = id;
        this.sortField = sortField;
        this.label = label;
    }

    public final String getSortField() {
        return sortField;
    }

    public final int getId() {
        return id;
    }

    public final String getLabel() {
        return label;
    }

    public static final class SortOrderLookup {
        private SortOrderLookup() {}

        /**
         * findById(0) returns BEST; an id other than 0 or 1 finds nothing and get(0) throws
         * IndexOutOfBoundsException.
         */
        public final SortOrder findById(int id) {
            List<SortOrder> matches = new ArrayList<>();
            for (SortOrder order : SortOrder.values()) {
                if (order.getId() == id) {
                    matches.add(order);
                }
            }
            return matches.get(0);
        }
    }
}
