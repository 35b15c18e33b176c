/*
 * Wraps each Paper from the papers request of HomePresenter.loadBroadcasts in a PaperAdapter.Data.
 * It makes one item per paper, in server order, with no filtering; an empty response gives an
 * empty list.
 */
package com.belmerex.podfreeca.app.episode2;

import com.belmerex.podfreeca.app.menu_home.adapter.section.PaperAdapter.Data;
import com.belmerex.podfreeca.component.server.response.Paper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

final class PaperMapper extends Lambda<ArrayList<Data>> implements Function1<ArrayList<Paper>, ArrayList<Data>> {
   public static final PaperMapper INSTANCE = new PaperMapper();

   @Override
   public final ArrayList<Data> invoke(ArrayList<Paper> res) {
      ArrayList<Data> arrayList = new ArrayList<>();
      Iterator<Paper> iterator = res.iterator();

      while(iterator.hasNext()) {
         arrayList.add(new Data(iterator.next()));
      }

      return arrayList;
   }

   PaperMapper() {
      super(1);
   }
}
