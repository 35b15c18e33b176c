/*
 * Builds paths under the public Downloads directory for an episode's image and for its downloaded
 * file. Both paths end in the same name, made from the title and id.
 */
package com.belmerex.podfreeca.util;

import android.os.Environment;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import java.io.File;

public final class EpisodePathsKt {
    /**
     * For example, title "a/b" and id 7 give <Downloads>/podfreeca/image/a_b_7.png.
     */
    public static final String getImagePath(EpisodeStation episodeStation) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(episodeStation, "episodeStation");
        File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(publicDir, "Environment.getExternalS\u2026ment.DIRECTORY_DOWNLOADS)");
        return publicDir.getPath() + "/podfreeca/image/" + fileNameOf(episodeStation) + ".png";

    }

    public static final String getDownloadPath(EpisodeStation episodeStation) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(episodeStation, "episodeStation");
        File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(publicDir, "Environment.getExternalS\u2026ment.DIRECTORY_DOWNLOADS)");
        // The same name as getImagePath uses, with no extension, directly under podfreeca.
        return publicDir.getPath() + "/podfreeca/" + fileNameOf(episodeStation);
    }

    private static String fileNameOf(EpisodeStation episodeStation) {
        // String.valueOf turns a null title into "null". Slashes and backslashes become
        // underscores so a title cannot add directory levels to the path.
        String title = String.valueOf(episodeStation.getTitle())
                .replace('/', '_')
                .replace('\\', '_');
        // The id keeps two episodes with the same title from sharing one file.
        return title + "_" + episodeStation.getId();
    }

}
