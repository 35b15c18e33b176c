/*
 * Copies the home notices into a new list in server order, without filtering or changing any
 * element. The adapter therefore gets a list separate from the response's own; an empty response
 * gives an empty list.
 */
package com.belmerex.podfreeca.app.episode2;

import com.belmerex.podfreeca.component.server.response.Home_notices;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

final class NoticeMapper extends Lambda<ArrayList<Home_notices>> implements Function1<ArrayList<Home_notices>, ArrayList<Home_notices>> {
   public static final NoticeMapper INSTANCE = new NoticeMapper();

   @Override
   public final ArrayList<Home_notices> invoke(ArrayList<Home_notices> res) {
      ArrayList<Home_notices> arrayList = new ArrayList<>();
      Iterator<Home_notices> iterator = res.iterator();

      while(iterator.hasNext()) {
         arrayList.add(iterator.next());
      }

      return arrayList;
   }

   NoticeMapper() {
      super(1);
   }
}
