/*
 * A sponsorship record holding two User references, user and aj, the StationUser it belongs to, a
 * sponsored item as a History value and a string naming its type, plus a long id and the BaseRes
 * fields. sponable_type is kept as plain text next to sponable and is never checked against it.
 * Being Serializable, it needs every referenced object to be serializable when written.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

public class SponType_User_Aj_Station_Sponable extends BaseRes implements Serializable {
    private User aj;
    /**
     * Primitive long, so a missing id reads as 0.
     */
    private long id;
    private History sponable;
    private String sponable_type;
    private StationUser station;
    private User user;

    public final User getAj() {
        return this.aj;
    }

    public final long getId() {
        return this.id;
    }

    public final History getSponable() {
        return this.sponable;
    }

    public final String getSponable_type() {
        return this.sponable_type;
    }

    public final StationUser getStation() {
        return this.station;
    }

    public final User getUser() {
        return this.user;
    }

    public final void setAj(User aj) {
        this.aj = aj;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setSponable(History history) {
        this.sponable = history;
    }

    public final void setSponable_type(String sponableType) {
        this.sponable_type = sponableType;
    }

    public final void setStation(StationUser stationUser) {
        this.station = stationUser;
    }

    public final void setUser(User user) {
        this.user = user;
    }
}
