/*
 * A subscription record with a long id and two timestamps, created_at and sponsor_at, kept as raw
 * strings that are never parsed. Subscription_Station extends it with the station.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

public class Subscription extends BaseRes implements Serializable {
    private String created_at;
    private long id;
    /**
     * Null unless the JSON supplies it; since it is text, any ordering or comparison is done on
     * the string.
     */
    private String sponsor_at;

    public final String getCreated_at() {
        return this.created_at;
    }

    public final long getId() {
        return this.id;
    }

    public final String getSponsor_at() {
        return this.sponsor_at;
    }

    public final void setCreated_at(String createdAt) {
        this.created_at = createdAt;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setSponsor_at(String sponsorAt) {
        this.sponsor_at = sponsorAt;
    }
}
