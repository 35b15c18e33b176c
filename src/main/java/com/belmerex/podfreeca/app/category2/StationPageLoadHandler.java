/*
 * Handles a successful category-screen station request. It appends the mapped rows, hides the
 * loading indicator, moves the current page forward by one, and marks the list EMPTY only when the
 * adapter holds no rows at all.
 */
package com.belmerex.podfreeca.app.category2;

import com.belmerex.podfreeca.app.broadcast.section2.PodListAdapter;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

    final class StationPageLoadHandler extends Lambda implements Function1 {
        final CategoryFragment view;

        public final void onLoaded(ArrayList<PodListAdapter.ItemData> datas) {
            CategoryFragment fragment = view;
            // Resets the status again, so a result that arrives after an earlier error clears
            // that error.
            fragment.getViewModel().setErrorCode(ResponseStatus.SUCCESS);
            fragment.getAdapter().addItems(datas);
            fragment.getViewModel().setLoadingVisible(false);
            CategoryFragment.CategoryViewModel viewModel = fragment.getViewModel();
            int n = viewModel.getCurrentPage();
            viewModel.setCurrentPage(n + 1);
            // Checks the whole adapter, not this batch. If page 1 adds 12 rows, the page becomes
            // 2; if page 2 then returns none, the page becomes 3 and the status stays SUCCESS.
            if (fragment.getAdapter().getItems().isEmpty()) {
                fragment.getViewModel().setErrorCode(ResponseStatus.EMPTY);
            }
        }

        StationPageLoadHandler(CategoryFragment categoryFragment) {
            super(1);
            this.view = categoryFragment;
        }

        @Override
        public Object invoke(Object object) {
            this.onLoaded((ArrayList) object);
            return Unit.INSTANCE;
        }
    }
