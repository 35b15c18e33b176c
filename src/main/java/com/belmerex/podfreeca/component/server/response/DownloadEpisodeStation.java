/*
 * EpisodeStation that also carries a local image path. The path is fixed at construction because
 * the field is final and has no setter.
 */
package com.belmerex.podfreeca.component.server.response;

import java.io.Serializable;

public final class DownloadEpisodeStation extends EpisodeStation implements Serializable {
    private final String localImagePath;

    public DownloadEpisodeStation(String imgPath) {
        super();
        this.localImagePath = imgPath;
    }

    public final String getLocalImagePath() {
        return this.localImagePath;
    }
}
