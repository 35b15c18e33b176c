/*
 * Keeps process-wide playback and selection state in static fields: the current, selected, last
 * and pending episodes, the episode list, two categories, an index and an audio record. The single
 * instance only offers getters and setters over those fields, so every caller sees and changes the
 * same values. Although the class is Serializable, static fields are not part of the serialized
 * form, so serializing the instance carries none of this state.
 */
package com.belmerex.podfreeca.model;

import com.belmerex.podfreeca.app.audio_record.AudioRecordData;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.server.response.Station_Category_User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PlaybackState implements Serializable {
    public static final PlaybackState instance;
    private static EpisodeStation currentEpisode;
    private static EpisodeStation selectedEpisode;
    private static Station_Category_User category;
    private static EpisodeStation lastEpisode;
    private static List<EpisodeStation> episodeList;
    private static EpisodeStation pendingEpisode;
    private static Station_Category_User selectedCategory;
    /**
     * Starts at -1 from the static initializer, below every valid list index.
     */
    private static int selectedIndex;
    private static AudioRecordData audioRecord;

    public final void setCurrentEpisode(EpisodeStation episode) {
        currentEpisode = episode;
    }

    public final void setSelectedEpisode(EpisodeStation episode) {
        selectedEpisode = episode;
    }

    public final EpisodeStation getCurrentEpisode() {
        return currentEpisode;
    }

    public final EpisodeStation getSelectedEpisode() {
        return selectedEpisode;
    }

    public final Station_Category_User getCategory() {
        return category;
    }

    public final EpisodeStation getLastEpisode() {
        return lastEpisode;
    }

    public final List<EpisodeStation> getEpisodeList() {
        // When no list is set, an empty list is set and returned, so items added to it are kept.
        if (episodeList == null) {
            episodeList = new ArrayList<>();
        }
        return episodeList;
    }

    public final EpisodeStation getPendingEpisode() {
        return pendingEpisode;
    }

    public final Station_Category_User getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * Passing null clears the list; the next getEpisodeList call then replaces it with a new empty
     * list.
     */
    public final void setEpisodeList(List<EpisodeStation> episodes) {
        episodeList = episodes;
    }

    public final void setSelectedCategory(Station_Category_User category) {
        selectedCategory = category;
    }

    public final void setLastEpisode(EpisodeStation episode) {
        lastEpisode = episode;
    }

    public final void setPendingEpisode(EpisodeStation episode) {
        pendingEpisode = episode;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final AudioRecordData getAudioRecord() {
        return audioRecord;
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public final void setCategory(Station_Category_User category) {
        // The class name qualifies the field because the parameter has the same name and would
        // otherwise hide it.
        PlaybackState.category = category;
    }

    public final void setAudioRecord(AudioRecordData record) {
        audioRecord = record;
    }

    private PlaybackState() {
    }

    static {
        // instance is assigned before selectedIndex, but both happen in the same static block, so
        // -1 is in place before any caller can reach the instance.
        PlaybackState state = new PlaybackState();
        instance = state;
        selectedIndex = -1;
    }
}
