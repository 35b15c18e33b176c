package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

/**
 * A station with its owner and its category.
 */
public class Station_Category_User extends StationUser implements Serializable {
    private Category category;

    public final Category getCategory() {
        return this.category;
    }

    public final void setCategory(Category category) {
        this.category = category;
    }
}
