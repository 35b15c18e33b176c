package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

/**
 * Wrapper holding one History entry together with its type string, an id and the related user, aj
 * and StationUser.
 */
public class HistoryType_User_Aj_Station_Historyable extends BaseRes implements Serializable {

    private User aj;
    /**
     * Declared as History, so it can hold a subclass such as Comment_Episode_User_Aj, which is
     * read back typed as History.
     */
    private History historyable;
    /**
     * A plain string; no code here ties its value to the object held in historyable.
     */
    private String historyable_type;
    private long id;
    private StationUser station;
    private User user;

    public final User getAj() {
        return this.aj;
    }

    public final History getHistoryable() {
        return this.historyable;
    }

    public final String getHistoryable_type() {
        return this.historyable_type;
    }

    public final long getId() {
        return this.id;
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

    public final void setHistoryable(History historyable) {
        this.historyable = historyable;
    }

    public final void setHistoryable_type(String historyable_type) {
        this.historyable_type = historyable_type;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setStation(StationUser station) {
        this.station = station;
    }

    public final void setUser(User user) {
        this.user = user;
    }
}
