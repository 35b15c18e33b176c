package com.belmerex.podfreeca.app.episode2;

import com.belmerex.podfreeca.app.menu_home.adapter.section.PaperAdapter.PaperItemData;
import com.belmerex.podfreeca.component.server.response.Paper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Wraps every paper one-to-one with no filtering. The order follows the response.
 */
final class PaperMapper extends Lambda<ArrayList<PaperItemData>> implements Function1<ArrayList<Paper>, ArrayList<PaperItemData>> {
   public static final PaperMapper INSTANCE = new PaperMapper();

   @Override
   public final ArrayList<PaperItemData> invoke(ArrayList<Paper> res) {
      ArrayList<PaperItemData> arrayList = new ArrayList<>();
      Iterator<Paper> iterator = res.iterator();

      while(iterator.hasNext()) {
         arrayList.add(new PaperItemData(iterator.next()));
      }

      return arrayList;
   }

   PaperMapper() {
      super(1);
   }
}
