/*
 * Episode extended with tags, a Like and a StationUser. It can also produce a
 * DownloadEpisodeStation copy for a given image path.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;
import java.util.List;

public class EpisodeStation extends Episode implements Serializable {

    private List<Tag> tags;
    private Like like;
    private StationUser station;

    public final Like getLike() {
        return this.like;
    }

    public final StationUser getStation() {
        return this.station;
    }

    /**
     * Returns the stored list itself, so changes made through the result alter this object's tags.
     * Returns null when tags were never set.
     */
    public final List<Tag> getTags() {
        List<Tag> list = this.tags;
        return list;
    }

    public final void setLike(Like like) {
        this.like = like;
    }

    public final void setStation(StationUser station) {
        this.station = station;
    }

    public final void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    /**
     * Copies fields into a new download object. dbId and dbOrder are not copied and keep their
     * defaults; like, station and tags are shared, not duplicated.
     */
    public final DownloadEpisodeStation toDownloadEpisodeStatoin(String imgPath) {
        // The image path goes into the constructor because the download class has no setter for
        // it.
        DownloadEpisodeStation episodeStation = new DownloadEpisodeStation(imgPath);
        episodeStation.setLike(this.like);
        episodeStation.setStation(this.station);
        episodeStation.setTags(this.tags);
        // Each scalar is copied through its getter. Strings and boxed values are immutable, so
        // these copies stay independent of the source.
        episodeStation.setDuration(getDuration());
        episodeStation.setActive_at(getActive_at());
        episodeStation.setId(getId());
        episodeStation.setAudio(getAudio());
        episodeStation.setTitle(getTitle());
        episodeStation.setIntro(getIntro());
        episodeStation.setOrder(getOrder());
        episodeStation.setPlays_count(getPlays_count());
        episodeStation.setDownloads_count(getDownloads_count());
        episodeStation.setSponsors_count(getSponsors_count());
        episodeStation.setComments_count(getComments_count());
        episodeStation.setLikes_count(getLikes_count());
        episodeStation.setCreated_at(getCreated_at());
        episodeStation.setSize(getSize());
        episodeStation.setOwner(getOwner());
        episodeStation.setDeleted(getDeleted());
        // code and message come from the BaseRes chain, so the copy also keeps the response
        // status.
        episodeStation.setCode(getCode());
        episodeStation.setMessage(getMessage());
        return episodeStation;
    }
}
