package com.belmerex.podfreeca.app.broadcast.best;

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

    final class StationLoadHandler extends Lambda implements Function1 {
        final BestBroadcastFragment view;

        /**
         * Advances the page before adding the items, so the next loadStations call asks for the
         * following page. Empty pages still advance it; EMPTY is set only while no rows have
         * loaded at all.
         */
        public final void onLoaded(ArrayList<PodListAdapter.ItemData> datas) {
            BestBroadcastFragment fragment = view;
            BestBroadcastFragment.ViewModel viewModel = fragment.getViewModel();
            int n = viewModel.getPage();
            viewModel.setPage(n + 1);
            fragment.getViewModel().setLoadingVisible(false);
            fragment.getAdapter().addItems(datas);
            if (fragment.getAdapter().getItems().isEmpty()) {
                fragment.getViewModel().setErrorCode(ResponseStatus.EMPTY);
            }
        }

        StationLoadHandler(BestBroadcastFragment bestBroadcastFragment) {
            super(1);
            this.view = bestBroadcastFragment;
        }

        @Override
        public Object invoke(Object p1) {
            this.onLoaded((ArrayList) p1);
            return Unit.INSTANCE;
        }
    }
