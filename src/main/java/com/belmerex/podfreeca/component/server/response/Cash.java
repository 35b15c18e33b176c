/*
 * Serializable response holding a balloon value and a user id, both kept as strings, on top of the
 * BaseRes fields.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

public final class Cash extends BaseRes implements Serializable {

    private String balloon;
    private String user_id;

    public final String getBalloon() {
        return this.balloon;
    }

    public final String getUser_id() {
        return this.user_id;
    }

    public final void setBalloon(String balloon) {
        this.balloon = balloon;
    }

    public final void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
