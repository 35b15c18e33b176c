/*
 * Carries a like as two primitive longs, an id and a user id. A key missing from the JSON leaves
 * its value at 0, so 0 cannot be told apart from absent.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

public class Like implements Serializable {
    private long id;
    private long user_id;

    public final long getId() {
        return this.id;
    }

    public final long getUser_id() {
        return this.user_id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setUser_id(long userId) {
        this.user_id = userId;
    }
}
