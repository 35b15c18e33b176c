/*
 * Converts the station banner response from HomePresenter.loadStations into header pager items.
 * The Lambda base and the shared INSTANCE let it be passed straight to RetrofitModuleKt.onList as
 * the mapper.
 */
package com.belmerex.podfreeca.app.episode2;

import com.belmerex.podfreeca.app.menu_home.adapter.section.HeaderImagePagerAdapter.Data;
import com.belmerex.podfreeca.component.server.response.Banner_Station;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Maps station banners one-to-one into pager items, keeping the server's order. An empty response
 * gives an empty list.
 */
final class BannerListMapper extends Lambda<ArrayList<Data>> implements Function1<ArrayList<Banner_Station>, ArrayList<Data>> {
   public static final BannerListMapper INSTANCE;

   @Override
   public final ArrayList<Data> invoke(ArrayList<Banner_Station> res) {
      ArrayList arrayList = new ArrayList();
      Iterator iterator = res.iterator();

      while(iterator.hasNext()) {
         Banner_Station station = (Banner_Station)iterator.next();
         // Each Data gets the banner as its first argument and null as its second.
         arrayList.add(new Data(station, null));
      }

      return (ArrayList)arrayList;
   }

   static {
      // Built once when the class loads, so every use shares one mapper with no fields of its own.
      BannerListMapper mapper = new BannerListMapper();
      INSTANCE = mapper;
   }

   BannerListMapper() {
      // Arity 1 matches the one argument of Function1.
      super(1);
   }
}
