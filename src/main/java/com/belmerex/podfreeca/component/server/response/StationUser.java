/*
 * Adds a User field to the inherited Station fields; user stays null until setUser is called.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

/**
 * A station with its owner.
 */
public class StationUser extends Station implements Serializable {
    private User user;

    public final User getUser() {
        return this.user;
    }

    public final void setUser(User user) {
        this.user = user;
    }
}
