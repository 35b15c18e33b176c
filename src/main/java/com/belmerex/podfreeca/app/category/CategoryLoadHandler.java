/*
 * Receives the already mapped my-stations list when the request succeeds and pushes it into the
 * fragment's adapter.
 */
package com.belmerex.podfreeca.app.category;

import com.belmerex.podfreeca.app.sd_broadcasting.my_broadcast.MyBroadcastingFragment;
import com.belmerex.podfreeca.app.sd_broadcasting.my_broadcast.adapter.MyBroadcastingListAdapter_sd;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

    final class CategoryLoadHandler extends Lambda implements Function1 {
        final MyBroadcastingFragment view;

        /**
         * Appends the mapped items and hides the spinner. An empty result sets the status to EMPTY,
         * so the empty message shows.
         */
        public final void onLoaded(ArrayList<MyBroadcastingListAdapter_sd.Data> datas) {
            MyBroadcastingFragment fragment = view;
            fragment.getAdapter().addItems(datas);
            fragment.getViewModel().setLoadingVisible(false);
            // Tests only this batch, not the adapter's full contents; after a reload, which clears
            // the adapter first, the two are the same.
            if (datas.isEmpty()) fragment.getViewModel().setErrorCode(ResponseStatus.EMPTY);
        }

        CategoryLoadHandler(MyBroadcastingFragment myBroadcastingFragment) {
            super(1);
            this.view = myBroadcastingFragment;
        }

        @Override
        public Object invoke(Object p1) {
            // Casts the raw argument to the list type onLoaded expects and returns Unit.INSTANCE
            // to satisfy the Kotlin function interface.
            onLoaded((ArrayList) p1);
            return Unit.INSTANCE;
        }
    }
