package com.belmerex.podfreeca.app.category;

import com.belmerex.podfreeca.app.i.c.d.MyBroadcastingListAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

    final class CategoryLoadHandler extends Lambda implements Function1 {
        final MyBroadcastingFragment view;

        /**
         * Appends the mapped items and hides the spinner. The status set before the request stays
         * SUCCESS, even when datas is empty.
         */
        public final void onLoaded(ArrayList<MyBroadcastingListAdapter.ItemData> datas) {
            MyBroadcastingFragment fragment = view;
            fragment.getLoadingDialog3().addItems(datas);
            fragment.getViewModel().setLoadingVisible(false);
        }

        CategoryLoadHandler(MyBroadcastingFragment myBroadcastingFragment) {
            super(1);
            this.view = myBroadcastingFragment;
        }

        @Override
        public Object invoke(Object p1) {
            // Any argument that is not an ArrayList fails this cast.
            onLoaded((ArrayList) p1);
            return Unit.INSTANCE;
        }
    }
