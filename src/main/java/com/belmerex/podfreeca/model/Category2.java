/*
 * Fifteen podcast categories, each pairing a drawable resource id, a label string and an int code;
 * the finder turns a code back into its constant. Declaration order, which values() and so the
 * lookup follow, is not sorted by code.
 */
package com.belmerex.podfreeca.model;

import com.belmerex.podfreeca.R;

import java.util.ArrayList;
import java.util.List;

public enum Category2 {
    /**
     * ALL carries no icon (0) and code -1, outside the 2..15 range the other fourteen constants
     * cover once each.
     */
    ALL(0, "전체", -1),
    Economy(R.drawable.vc_category_economy, "경제/경영", 2),
    Game(R.drawable.vc_category_game, "게임", 9),
    Education(R.drawable.vc_category_education, "교육/외국어", 3),
    Sports(R.drawable.vc_category_sports, "스포츠", 10),
    Politics(R.drawable.vc_category_politics, "시사/정치", 4),
    Movie(R.drawable.vc_category_movie, "영화", 11),
    Culture(R.drawable.vc_category_culture, "문화/예술", 5),
    Hobby(R.drawable.vc_category_hobby, "취미", 12),
    Tech(R.drawable.vc_category_tech, "IT/테크", 6),
    Music(R.drawable.vc_category_music, "음악", 13),
    Health(R.drawable.vc_category_health, "건강의학", 7),
    Travel(R.drawable.vc_category_travel, "여행", 14),
    Kids(R.drawable.vc_category_kids, "육아/키즈", 8),
    Religion(R.drawable.vc_category_religion, "종교", 15);

    public static final CategoryLookup finder = new CategoryLookup();
    private int iconRes;
    private String label;
    private int code;

    Category2(int iconRes, String label, int code) {
        this.iconRes = iconRes;
        this.label = label;
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final String getLabel() {
        return label;
    }

    public static final class CategoryLookup {
        private CategoryLookup() {}

        /**
         * Scans all constants and returns the first with the given code, e.g. findByCode(9) yields
         * Game; since codes are unique at most one matches, and code 0, 1 or above 15 leaves the
         * list empty so get(0) throws IndexOutOfBoundsException.
         */
        public final Category2 findByCode(int code) {
            List<Category2> matches = new ArrayList<>();
            for (Category2 category : Category2.values()) {
                if (category.getCode() == code) {
                    matches.add(category);
                }
            }
            return matches.get(0);
        }
    }
}
