/*
 * Interest record made of a long id, an interestable_type string and a sponsor flag.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

public class Interest extends BaseRes implements Serializable {

    private long id;
    private String interestable_type;
    /**
     * Boxed Boolean with no default, so it stays null until set. Test it with Boolean.TRUE.equals
     * to avoid unboxing null.
     */
    private Boolean sponsor;

    public final long getId() {
        return this.id;
    }

    public final String getInterestable_type() {
        return this.interestable_type;
    }

    public final Boolean getSponsor() {
        return this.sponsor;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setInterestable_type(String interestable_type) {
        this.interestable_type = interestable_type;
    }

    public final void setSponsor(Boolean sponsor) {
        this.sponsor = sponsor;
    }
}
