/*
 * Maps each Station_Category_User from the response to a MyBroadcastingListAdapter_sd.Data row,
 * one to one, in order and with no filtering. One singleton instance is reused for each request.
 */
package com.belmerex.podfreeca.app.category;

import com.belmerex.podfreeca.app.sd_broadcasting.my_broadcast.adapter.MyBroadcastingListAdapter_sd;
import com.belmerex.podfreeca.component.server.response.Station_Category_User;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

    final class CategoryMapper extends Lambda<ArrayList<MyBroadcastingListAdapter_sd.Data>> implements Function1<ArrayList<Station_Category_User>, ArrayList<MyBroadcastingListAdapter_sd.Data>> {
        @Override
        public final ArrayList<MyBroadcastingListAdapter_sd.Data> invoke(ArrayList<Station_Category_User> it) {
            ArrayList<MyBroadcastingListAdapter_sd.Data> res = new ArrayList<>();
            for (Station_Category_User o : it) {
                res.add(new MyBroadcastingListAdapter_sd.Data(o));
            }
            return res;
        }

        CategoryMapper() {
            // Passes arity 1 to Kotlin's Lambda base, matching the single list argument of invoke.
            super(1);
        }

        public static final CategoryMapper INSTANCE = new CategoryMapper();
    }
