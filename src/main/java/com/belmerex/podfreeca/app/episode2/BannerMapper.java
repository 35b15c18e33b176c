/*
 * Converts the banner response that HomePresenter.loadBanners requests with the "url" argument
 * into header pager items for setAdBanners. It is passed to RetrofitModuleKt.onList through the
 * static INSTANCE.
 */
package com.belmerex.podfreeca.app.episode2;

import com.belmerex.podfreeca.app.menu_home.adapter.section.HeaderImagePagerAdapter.Data;
import com.belmerex.podfreeca.component.server.response.Banner_Station;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns each banner into a pager item, keeping the server's order. An empty response maps to an
 * empty list.
 */
final class BannerMapper extends Lambda<ArrayList<Data>> implements Function1<ArrayList<Banner_Station>, ArrayList<Data>> {
    public static final BannerMapper INSTANCE;

    @Override
    public final ArrayList<Data> invoke(ArrayList<Banner_Station> res) {
        ArrayList arrayList = new ArrayList();
        Iterator iterator = res.iterator();

        while (iterator.hasNext()) {
            Banner_Station station = (Banner_Station) iterator.next();
            // Each Data gets the banner as its first argument and null as its second.
            arrayList.add(new Data(station, null));
        }

        return (ArrayList) arrayList;
    }

    static {
        // Built once when the class loads, so every use shares one mapper with no fields of its
        // own.
        BannerMapper mapper = new BannerMapper();
        INSTANCE = mapper;
    }

    BannerMapper() {
        // Arity 1 matches the one argument of Function1.
        super(1);
    }
}
