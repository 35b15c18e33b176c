package com.belmerex.podfreeca.app.category;

import com.belmerex.podfreeca.app.i.c.d.MyBroadcastingListAdapter;
import com.belmerex.podfreeca.component.server.response.Station_Category_User;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

    /**
     * Turns each Station_Category_User into exactly one list item, keeping server order; an empty
     * response gives an empty list. It holds no state, so one shared INSTANCE serves every
     * request.
     */
    final class CategoryMapper extends Lambda<ArrayList<MyBroadcastingListAdapter.ItemData>> implements Function1<ArrayList<Station_Category_User>, ArrayList<MyBroadcastingListAdapter.ItemData>> {
        @Override
        public final ArrayList<MyBroadcastingListAdapter.ItemData> invoke(ArrayList<Station_Category_User> it) {
            ArrayList<MyBroadcastingListAdapter.ItemData> res = new ArrayList<>();
            for (Station_Category_User o : it) {
                res.add(new MyBroadcastingListAdapter.ItemData(o));
            }
            return res;
        }

        CategoryMapper() {
            super(1);
        }

        public static final CategoryMapper INSTANCE = new CategoryMapper();
    }
