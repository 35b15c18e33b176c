/*
 * Builds recommended-episode items for HomePresenter.loadCategories. Each episode whose station
 * exists and has an image becomes a Data that pairs that image with the episode, in server order;
 * an empty response gives an empty list.
 */
package com.belmerex.podfreeca.app.episode2;

import com.belmerex.podfreeca.app.menu_home.adapter.section.RecommendEpisodeAdapter.Data;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.server.response.Station;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

final class EpisodeStationMapper extends Lambda<ArrayList<Data>> implements Function1<ArrayList<EpisodeStation>, ArrayList<Data>> {
   public static final EpisodeStationMapper INSTANCE = new EpisodeStationMapper();

   @Override
   public final ArrayList<Data> invoke(ArrayList<EpisodeStation> res) {
      ArrayList<Data> arrayList = new ArrayList<>();
      Iterator<EpisodeStation> iterator = res.iterator();

      while(iterator.hasNext()) {
         EpisodeStation episode = iterator.next();
         // Episodes without a station are dropped before any image is read, so getImg only runs on
         // a present station.
         if(episode.getStation() != null) {
            Station station = episode.getStation();
            if(station == null) {
               throw new NullPointerException();
            }

            String img = station.getImg();
            // A station with a null image is skipped.
            if(img == null) {
               continue;
            }

            // Example: three episodes, one without a station and one whose station image is null,
            // yield a single item.
            arrayList.add(new Data(img, episode));
         }
      }

      return arrayList;
   }

   EpisodeStationMapper() {
      super(1);
   }
}
