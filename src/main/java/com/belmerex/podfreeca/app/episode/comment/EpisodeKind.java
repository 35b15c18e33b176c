/*
 * Numbers the two kinds of episode reaction, comment and donation, with integer codes, and maps a
 * code back to its kind through a companion singleton.
 */
package com.belmerex.podfreeca.app.episode.comment;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * 에피소드에 달린 반응의 종류
 */
public enum EpisodeKind {
    COMMENT(1),
    DONATION(2);

    private int code;

    EpisodeKind(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }


    public static final Companion companion = new Companion();

    /**
     * 종류를 찾을수 없을경우 예외를 던진다.
     */
    public static final class Companion {

        private Companion() {
        }

        public final EpisodeKind fromCode(int code) {
            // When no kind has the code, the list is empty and get(0) throws
            // IndexOutOfBoundsException.
            return Arrays.stream(EpisodeKind.values()).filter(kind -> kind.getCode() == code).collect(Collectors.toList()).get(0);
        }


    }

}
