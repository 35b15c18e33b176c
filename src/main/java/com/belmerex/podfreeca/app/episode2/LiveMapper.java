/*
 * Flattens one live response into a single list for the live section. Every broadcast becomes a
 * Data with a null Live, and then every live station becomes a Data with a null Broad.
 */
package com.belmerex.podfreeca.app.episode2;

import com.belmerex.podfreeca.app.menu_home.adapter.section.ContextState.Data;
import com.belmerex.podfreeca.component.server.response.Broad;
import com.belmerex.podfreeca.component.server.response.Live;
import com.belmerex.podfreeca.component.server.response.LiveBroadcast;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

final class LiveMapper extends Lambda<ArrayList<Data>> implements Function1<LiveBroadcast, ArrayList<Data>> {
   public static final LiveMapper INSTANCE = new LiveMapper();

   @Override
   public final ArrayList<Data> invoke(LiveBroadcast res) {
      ArrayList<Data> items = new ArrayList<>();
      Iterable liveList = res.getLive_broadcasts();
      Iterator iterator;
      Object element;
      // Either list may be null, and a null list adds nothing, so two null lists give an empty
      // result.
      if(liveList != null) {
         iterator = liveList.iterator();

         while(iterator.hasNext()) {
            element = iterator.next();
            items.add(new Data((Live)null, (Broad)element));
         }
      }

      // Stations always follow broadcasts. For example, two broadcasts and three stations give
      // five items, with the broadcasts at positions 0 and 1.
      liveList = res.getLive_stations();
      if(liveList != null) {
         iterator = liveList.iterator();

         while(iterator.hasNext()) {
            element = iterator.next();
            items.add(new Data((Live)element, (Broad)null));
         }
      }

      return items;
   }

   LiveMapper() {
      super(1);
   }
}
