/*
 * Holds the comment id, user name, balloon count, station type and title for an audio recording,
 * and is Serializable so it can be passed as one object. Equality covers all five fields, and
 * hashCode combines the same fields, so equal objects always hash alike.
 */
package com.belmerex.podfreeca.app.audio_record;

import com.belmerex.podfreeca.model.StationType;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Fields are only set in the constructor and have getters but no setters.
 */
public final class AudioRecordData implements Serializable {
    private long commentId;
    private String userName;
    private int balloon;
    private StationType podType;
    private String podTitle;

    public final int getBalloon() {
        return balloon;
    }

    public final long getCommentId() {
        return commentId;
    }

    public final String getPodTitle() {
        return podTitle;
    }

    public final StationType getPodType() {
        return podType;
    }

    public final String getUserName() {
        return userName;
    }

    public AudioRecordData(long commentId, String userName, int balloon, StationType podType, String podTitle) {
        this.commentId = commentId;
        this.userName = userName;
        this.balloon = balloon;
        this.podType = podType;
        this.podTitle = podTitle;
    }

    @Override
    public boolean equals(Object obj) {
        // Each object field goes through Intrinsics.areEqual, so two null fields count as equal.
        return this == obj
                || (obj instanceof AudioRecordData
                && commentId == ((AudioRecordData) obj).commentId
                && Intrinsics.areEqual(this.userName, ((AudioRecordData) obj).userName)
                && balloon == ((AudioRecordData) obj).balloon
                && Intrinsics.areEqual(podType, ((AudioRecordData) obj).podType)
                && Intrinsics.areEqual(podTitle, ((AudioRecordData) obj).podTitle));
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field's hash, with 0 for a null field; for
        // example, commentId 5 gives 5, a null userName gives 31*5+0=155, and balloon 2 gives
        // 31*155+2=4807.
        int result = Long.valueOf(commentId).hashCode();
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + Integer.valueOf(balloon).hashCode();
        result = 31 * result + (podType != null ? podType.hashCode() : 0);
        result = 31 * result + (podTitle != null ? podTitle.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AudioRecordData(commentId=" + commentId + ", userName=" + userName + ", balloon=" + balloon + ", podType=" + podType + ", podTitle=" + podTitle + ")";
    }
}
