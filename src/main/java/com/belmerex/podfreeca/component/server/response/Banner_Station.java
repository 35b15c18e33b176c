/*
 * Banner extended with a StationUser and marked Serializable. Java serialization writes only
 * station, because Banner itself is not Serializable.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

public final class Banner_Station extends Banner implements Serializable {

    private StationUser station;

    public final StationUser getStation() {
        return this.station;
    }

    public final void setStation(StationUser station) {
        this.station = station;
    }
}
