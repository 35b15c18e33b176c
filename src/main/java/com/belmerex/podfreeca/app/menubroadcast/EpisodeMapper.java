/*
 * Runs as the mapping step of the episode request but returns Unit. For each episode that has a
 * station, it appends an EpisodeItem to the list given at construction and marks whether a
 * matching file exists in the Downloads folder.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import android.os.Environment;

import com.belmerex.podfreeca.app.adapter.EpisodeAdapter;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

final class EpisodeMapper extends Lambda implements Function1 {
    final ArrayList items;

    public final void toEpisodeItems(ArrayList<EpisodeStation> res) {
        Intrinsics.checkParameterIsNotNull(res, "res");
        Iterator<EpisodeStation> itr = res.iterator();

        while(true) {
            EpisodeStation item;
            do {
                if (!itr.hasNext()) {
                    return;
                }

                item = itr.next();
            } while(item.getStation() == null);

            // The path is Downloads/podfreeca/<title>_<id>. For example, title Intro and id 42
            // give .../podfreeca/Intro_42, and the flag is true only if that exact file exists.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            Intrinsics.checkExpressionValueIsNotNull(dir, "Environment.getExternalS…ment.DIRECTORY_DOWNLOADS)");
            String targetPath = (new StringBuilder()).append(dir.getPath()).append("/podfreeca/").append(item.getTitle()).append("_").append(item.getId()).toString();
            items.add(new EpisodeAdapter.EpisodeItem(item, null, (new File(targetPath)).exists()));
        }
    }

    @Override
    public Object invoke(Object ob) {
        toEpisodeItems((ArrayList)ob);
        return Unit.INSTANCE;
    }

    EpisodeMapper(ArrayList items) {
        super(1);
        this.items = items;
    }
}
