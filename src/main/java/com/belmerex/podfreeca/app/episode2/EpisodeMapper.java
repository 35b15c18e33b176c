/*
 * Turns the new-episodes response from HomePresenter.loadEpisodes into list rows. Any episode
 * whose station is null is dropped, and the rest keep the server order; an empty input gives an
 * empty list.
 */
package com.belmerex.podfreeca.app.episode2;

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter.ItemData;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

final class EpisodeMapper extends Lambda<ArrayList<ItemData>> implements Function1<ArrayList<EpisodeStation>, ArrayList<ItemData>> {
   public static final EpisodeMapper INSTANCE = new EpisodeMapper();

   @Override
   public final ArrayList<ItemData> invoke(ArrayList<EpisodeStation> res) {
      ArrayList<ItemData> items = new ArrayList<>();
      Iterator<EpisodeStation> iterator = res.iterator();

      while(iterator.hasNext()) {
         EpisodeStation station = iterator.next();
         if(station.getStation() != null) {
            // The episode goes in as the second argument; the first is always null here.
            items.add(new ItemData(null, station));
         }
      }

      return items;
   }

   EpisodeMapper() {
      super(1);
   }
}
