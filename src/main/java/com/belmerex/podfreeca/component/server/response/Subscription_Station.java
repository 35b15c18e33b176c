/*
 * Adds the subscribed StationUser to a Subscription, and getStationCategoryUser turns it into a
 * new Station_Category_User. The copy reads the user from StationUser and every other field
 * through Station's getters. Nothing is cached: each call builds a fresh object, so later changes
 * to station do not show in copies made earlier.
 */
package com.belmerex.podfreeca.component.server.response;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public class Subscription_Station extends Subscription implements Serializable {
    private StationUser station;

    public final StationUser getStation() {
        return this.station;
    }

    /**
     * Returns null when there is no station; otherwise it copies user, id, images, title, intro,
     * the seven counters, owner, subscription and the three active fields, in that order. For a
     * station with id 7 and likes_count 3, the result has id 7 and likes_count 3. The same User
     * and Date objects are passed to the setters.
     */
    public final Station_Category_User getStationCategoryUser() {
        if (this.station == null) {
            return null;
        }
        Station_Category_User categoryUser = new Station_Category_User();
        StationUser stationUser = this.station;
        // Each step reads this.station again and checks it. The method already returned when the
        // field was null, so these checks fire only if the field is cleared during the copy, and
        // then the Kotlin runtime throws NullPointerException.
        if (stationUser == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // getUser comes from StationUser; the remaining getters belong to Station.
        categoryUser.setUser(stationUser.getUser());
        Station station2 = this.station;
        if (station2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        categoryUser.setId(station2.getId());
        Station station3 = this.station;
        if (station3 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        categoryUser.setImg(station3.getImg());
        Station station4 = this.station;
        if (station4 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        categoryUser.setImg_thumb(station4.getImg_thumb());
        Station station5 = this.station;
        if (station5 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        categoryUser.setTitle(station5.getTitle());
        Station station6 = this.station;
        if (station6 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        categoryUser.setIntro(station6.getIntro());
        Station station7 = this.station;
        if (station7 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        categoryUser.setEpisodes_count(station7.getEpisodes_count());
        Station station8 = this.station;
        if (station8 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        categoryUser.setSubscriptions_count(station8.getSubscriptions_count());
        Station station9 = this.station;
        if (station9 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        categoryUser.setPlays_count(station9.getPlays_count());
        Station station10 = this.station;
        if (station10 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        categoryUser.setDownloads_count(station10.getDownloads_count());
        Station station11 = this.station;
        if (station11 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        categoryUser.setSponsors_count(station11.getSponsors_count());
        Station station12 = this.station;
        if (station12 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        categoryUser.setComments_count(station12.getComments_count());
        Station station13 = this.station;
        if (station13 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        categoryUser.setLikes_count(station13.getLikes_count());
        Station station14 = this.station;
        if (station14 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // owner and subscription are passed as Boolean, so a null value stays null in the copy.
        categoryUser.setOwner(station14.getOwner());
        Station station15 = this.station;
        if (station15 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        categoryUser.setSubscription(station15.getSubscription());
        Station station16 = this.station;
        if (station16 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // active and active_enable are primitive booleans, so the copy gets true or false, never
        // null.
        categoryUser.setActive(station16.getActive());
        Station station17 = this.station;
        if (station17 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        categoryUser.setActive_enable(station17.getActive_enable());
        Station station18 = this.station;
        if (station18 != null) {
            // The last step both copies the date and returns; the throw below runs only if the
            // field became null.
            categoryUser.setActive_updated_at(station18.getActive_updated_at());
            return categoryUser;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    public final void setStation(StationUser stationUser) {
        this.station = stationUser;
    }
}
