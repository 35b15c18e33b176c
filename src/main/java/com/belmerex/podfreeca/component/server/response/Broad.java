/*
 * Model of a broadcast entry: its number and title, station names, a nested LiveStation, and view
 * and viewer counts.
 */
package com.belmerex.podfreeca.component.server.response;

public final class Broad {

    private String afreeca_station_title;
    /**
     * broad_no is held as a string, so compare it with equals, not ==.
     */
    private String broad_no;
    private String broad_title;
    private Long id;
    /**
     * Holds a nested LiveStation object that stays null until set.
     */
    private LiveStation live_station;
    private String station_name;
    /**
     * Both counts are strings, not numbers, so callers must parse them before doing any
     * arithmetic. A null count stays null.
     */
    private String total_view_cnt;
    private String viewer_number;

    public final String getAfreeca_station_title() {
        return this.afreeca_station_title;
    }

    public final String getBroad_no() {
        return this.broad_no;
    }

    public final String getBroad_title() {
        return this.broad_title;
    }

    public final Long getId() {
        return this.id;
    }

    public final LiveStation getLive_station() {
        return this.live_station;
    }

    public final String getStation_name() {
        return this.station_name;
    }

    public final String getTotal_view_cnt() {
        return this.total_view_cnt;
    }

    public final String getViewer_number() {
        return this.viewer_number;
    }

    public final void setAfreeca_station_title(String afreeca_station_title) {
        this.afreeca_station_title = afreeca_station_title;
    }

    public final void setBroad_no(String broad_no) {
        this.broad_no = broad_no;
    }

    public final void setBroad_title(String broad_title) {
        this.broad_title = broad_title;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setLive_station(LiveStation live_station) {
        this.live_station = live_station;
    }

    public final void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public final void setTotal_view_cnt(String total_view_cnt) {
        this.total_view_cnt = total_view_cnt;
    }

    public final void setViewer_number(String viewer_number) {
        this.viewer_number = viewer_number;
    }
}
