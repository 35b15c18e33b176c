/*
 * Maps integer section codes to enum constants. Each constant carries one code, and
 * Lookup.findByCode scans values() to turn a code back into its constant.
 */
package com.belmerex.podfreeca.app.ui.factory;

import java.util.ArrayList;

public enum SectionType {
    HEADER_BANNER(1),
    RECOMMENDED_EPISODE(2),
    /**
     * Declaration order is not code order: TNK_BANNER is third but has code 99, so ordinal() and
     * getCode() differ.
     */
    TNK_BANNER(99),
    LIVE_BROADCASTS(13),
    BEST_BROADCAST(3),
    CATEGORY(4),
    NEW_EPISODE(5),
    BANNER_AD(6),
    PAPER(7),
    TAG1(8),
    TAG2(9),
    TAG3(10),
    TAG4(11),
    TAG5(12);

    public static final Lookup lookup = new Lookup();

    public static final class Lookup {
        private Lookup() {
        }

        // Returns the first section with the given code; fails if none has it.
        public final SectionType findByCode(int i) {
            SectionType[] values = SectionType.values();
            ArrayList arrayList = new ArrayList();
            for (SectionType sectionType : values) {
                if (sectionType.getCode() == i) {
                    arrayList.add(sectionType);
                }
            }
            // All codes are distinct, so there is at most one match. For example, findByCode(13)
            // returns LIVE_BROADCASTS, while findByCode(14) leaves the list empty and get(0)
            // throws IndexOutOfBoundsException.
            return (SectionType) arrayList.get(0);
        }
    }

    private int code;

    private SectionType(int c) {
        this.code = c;
    }

    public final int getCode() {
        return this.code;
    }
}
