package com.belmerex.podfreeca.app.episode2;

import com.belmerex.podfreeca.app.menu_home.adapter.section.ContextState.BroadItemData;
import com.belmerex.podfreeca.component.server.response.Broad;
import com.belmerex.podfreeca.component.server.response.Live;
import com.belmerex.podfreeca.component.server.response.LiveBroadcast;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Puts the live broadcasts first, then the live stations, into one list. Either source may be null
 * and is then skipped, so if both are null the result is an empty list.
 */
final class LiveMapper extends Lambda<ArrayList<BroadItemData>> implements Function1<LiveBroadcast, ArrayList<BroadItemData>> {
   public static final LiveMapper INSTANCE = new LiveMapper();

   @Override
   public final ArrayList<BroadItemData> invoke(LiveBroadcast res) {
      ArrayList<BroadItemData> items = new ArrayList<>();
      Iterable liveList = res.getLive_broadcasts();
      Iterator iterator;
      Object element;
      if(liveList != null) {
         iterator = liveList.iterator();

         while(iterator.hasNext()) {
            element = iterator.next();
            items.add(new BroadItemData((Live)null, (Broad)element, 1, null));
         }
      }

      liveList = res.getLive_stations();
      if(liveList != null) {
         iterator = liveList.iterator();

         while(iterator.hasNext()) {
            element = iterator.next();
            items.add(new BroadItemData((Live)element, (Broad)null, 2, null));
         }
      }

      return items;
   }

   LiveMapper() {
      super(1);
   }
}
