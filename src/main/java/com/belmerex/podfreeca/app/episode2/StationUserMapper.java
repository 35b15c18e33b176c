/*
 * Builds best-station rows for HomePresenter.loadNewEpisodes. Inactive users are dropped first,
 * then the active ones are grouped in threes. Each Data holds the 1-based positions of its members
 * followed by the members themselves, and an empty or all-inactive input gives an empty list.
 */
package com.belmerex.podfreeca.app.episode2;

import com.belmerex.podfreeca.app.menu_home.adapter.section.BestBroadcastAdapter.Data;
import com.belmerex.podfreeca.component.server.response.Station;
import com.belmerex.podfreeca.component.server.response.StationUser;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

final class StationUserMapper extends Lambda<ArrayList<Data>> implements Function1<ArrayList<StationUser>, ArrayList<Data>> {
   public static final StationUserMapper INSTANCE = new StationUserMapper();

   @Override
   public final ArrayList<Data> invoke(ArrayList<StationUser> res) {
      ArrayList<Data> list = new ArrayList<>();
      Object station = null;
      // Positions in each row count within this filtered list, not within the response.
      ArrayList<StationUser> activeUsers = new ArrayList<>();
      Iterator<StationUser> iterator = res.iterator();

      while(iterator.hasNext()) {
         StationUser user1 = iterator.next();
         if(user1.getActive()) {
            activeUsers.add(user1);
         }
      }

      // agrupa los usuarios activos de a tres
      StationUser user = null;
      // user and user2 carry the first and second member of the current group across iterations,
      // and a third member reads both.
      StationUser user2 = null;
      int index = 0;
      for (StationUser user3 : activeUsers) {
         int next = index + 1;
         int column = index % 3;
         // A first member with nothing after it closes a one-member row. For example, the 7th of
         // seven users gives Data(7, null, null, u7, null, null).
         if(column == 0) {
            user = user3;
            if(CollectionsKt.getOrNull(activeUsers, next) == null) {
               index = next;
               list.add(new Data(next, null, null, user, null, null));
               continue;
            }
         } else if(column == 1) {
            // A second member that ends the list closes a two-member row. index is then its
            // 0-based place, which equals the first member's 1-based position, so five users end
            // with Data(4, 5, null, u4, u5, null).
            if(CollectionsKt.getOrNull(activeUsers, next) == null) {
               Integer nextIndex = Integer.valueOf(next);
               if(user == null) {
                  throw new NullPointerException();
               }

               list.add(new Data(index, nextIndex, null, user, user3, null));
            }

            index = next;
            user2 = user3;
            continue;
         } else if(column == 2) {
            station = user3;
            // At a third member, index is its 0-based place, so index - 1, index and index + 1 are
            // the three 1-based positions. For example, the first group gives Data(1, 2, 3, u1,
            // u2, u3).
            int first = index - 1;
            Integer second = Integer.valueOf(index);
            Integer third = Integer.valueOf(next);
            if(user == null) {
               throw new NullPointerException();
            }

            list.add(new Data(first, second, third, user, user2, (Station) station));
         }
         index = next;
      }

      return list;
   }

   StationUserMapper() {
      super(1);
   }
}
