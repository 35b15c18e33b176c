/*
 * History entry extended with the aj and user accounts and a Station, with no logic of its own.
 * All History fields, such as content, cash and episode, are inherited.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

public class Comment_Episode_User_Aj extends History implements Serializable {


    private User aj;
    private Station station;
    private User user;

    public final User getAj() {
        return aj;
    }

    public final Station getStation() {
        return station;
    }

    public final User getUser() {
        return user;
    }

    public final void setAj(User aj) {
        this.aj = aj;
    }

    public final void setStation(Station station) {
        this.station = station;
    }

    public final void setUser(User user) {
        this.user = user;
    }
}
