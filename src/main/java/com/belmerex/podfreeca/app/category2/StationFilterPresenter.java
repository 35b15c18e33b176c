/*
 * Drives the category screen's station list. loadList requests one page using the view model's
 * current page, sort field and category. Two dialogs let the user change category or sort order,
 * and each dialog's inner handler stores the choice and calls reloadFromStart, which resets the
 * page to 1 and clears the adapter before loading. The load handler advances the page, so repeated
 * loadList calls move forward page by page until the next reload.
 */
package com.belmerex.podfreeca.app.category2;

import android.support.v4.app.FragmentManager;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.app._common.dialog.SelectListAdapter;
import com.belmerex.podfreeca.app._common.dialog.SelectListDialog;
import com.belmerex.podfreeca.model.Category2;
import com.belmerex.podfreeca.model.ResponseStatus;
import com.belmerex.podfreeca.model.SortOrder;

import app.config.api.ApiClient;

import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;

import java.util.ArrayList;
import java.util.Iterator;

public final class StationFilterPresenter {
    private final CategoryFragment view;

    public final CategoryFragment getView() {
        return view;
    }

    public StationFilterPresenter(CategoryFragment view) {
        this.view = view;
    }

    public final void loadList() {
        CategoryFragment fragment = view;
        // A category code of -1 means no category filter
        Integer categoryCode = (fragment.getViewModel().getSelectedCategory().getCode() != -1 ? Integer.valueOf(fragment.getViewModel().getSelectedCategory().getCode()) : null);
        String sortOrder = fragment.getViewModel().getSelectedListOrder().getSortField();
        // Clears an earlier ERROR or EMPTY before the request starts.
        fragment.getViewModel().setErrorCode(ResponseStatus.SUCCESS);
        RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getHomeCategoryStations(fragment.getViewModel().getCurrentPage(), 12, sortOrder, categoryCode),
                new StationLoadMapper(view), new StationPageLoadHandler(view),
                new StationFilterErrorHandler(view),
                null, 8, null
        );
    }

    public final void reloadFromStart() {
        CategoryFragment fragment = view;
        // The page reset has to come before loadList, which reads the current page; once page 1
        // loads, the handler moves it to 2.
        fragment.getViewModel().setCurrentPage(1);
        fragment.getViewModel().setLoadingVisible(true);
        // Clearing keeps rows from the previous filter or sort out of the new list, since the load
        // handler only appends.
        fragment.getAdapter().clearItems();
        loadList();
    }

    public final void showCategoryDialog() {
        ArrayList<SelectListAdapter.SelectListItem> items = new ArrayList<>();
        // The all-categories entry goes first, with Category2.ALL's code as its id.
        items.add(new SelectListAdapter.SelectListItem(Category2.ALL.getCode(), Category2.ALL.getLabel(), null, 4, null));
        // Categories with codes 2 to 15 follow the "all" entry
        Iterator iterator = new IntRange(2, 15).iterator();
        // IntRange is inclusive, so codes 2 through 15 add 14 entries, making 15 items in all with
        // ALL.
        while (iterator.hasNext()) {
            int code = ((IntIterator) iterator).nextInt();
            ArrayList<Category2> matches = new ArrayList<>();
            for (Category2 category : Category2.values()) {
                if (category.getCode() == code) {
                    matches.add(category);
                }
            }
            // Takes the first Category2 with this code in declaration order; if none has it,
            // get(0) throws IndexOutOfBoundsException and the dialog is never shown.
            Category2 category = matches.get(0);
            items.add(new SelectListAdapter.SelectListItem(category.getCode(), category.getLabel(), null, 4, null));
        }
        SelectListDialog selectListDialog = new SelectListDialog();
        selectListDialog.setShowCancel(true);
        selectListDialog.setTitle("카테고리 선택");
        selectListDialog.setItems(items);
        selectListDialog.setSelectedIndex(view.getViewModel().getSelectedCategory().getCode());

        FragmentManager fragmentManager = view.getActivity().getSupportFragmentManager();
        // Item ids are category codes, so the handler maps the chosen id back through
        // Category2.finder.findByCode.
        selectListDialog.showWithListener(fragmentManager, new CategorySelectHandler() );
    }

    public final void showSortDialog() {
        ArrayList<SelectListAdapter.SelectListItem> sortItems = new ArrayList<>();
        // Adds one entry per SortOrder in declaration order, each keyed by its id, which
        // SortSelectHandler later resolves through SortOrder.finder.
        for (SortOrder sortOrder : SortOrder.values()) {
            sortItems.add(new SelectListAdapter.SelectListItem(sortOrder.getId(), sortOrder.getLabel(), null, 4, null));
        }

        SelectListDialog sortDialog = new SelectListDialog();
        sortDialog.setShowCancel(true);
        sortDialog.setTitle("정렬 선택");
        sortDialog.setItems(sortItems);
        sortDialog.setSelectedIndex(view.getViewModel().getSelectedListOrder().getId());
        FragmentManager fragmentManager = view.getActivity().getSupportFragmentManager();
        sortDialog.showWithListener(fragmentManager, new SortSelectHandler());
    }

    /**
     * This is an inner class, so it can reach the presenter's view and reloadFromStart; the new
     * category shows only after that reload.
     */
    final class CategorySelectHandler extends Lambda implements Function1 {

        public final void onSelected(SelectListAdapter.SelectListItem it) {
            view.getViewModel().setSelectedCategory(Category2.finder.findByCode(it.getId()));
            reloadFromStart();
        }

        CategorySelectHandler() {
            super(1);
        }

        @Override
        public Object invoke(Object p1) {
            this.onSelected((SelectListAdapter.SelectListItem) p1);
            return Unit.INSTANCE;
        }
    }

    final class SortSelectHandler extends Lambda implements Function1 {

        public final void onSelected(SelectListAdapter.SelectListItem it) {
            // Restarts from page 1, so the list holds only rows fetched under the new order.
            view.getViewModel().setSelectedListOrder(SortOrder.finder.findById(it.getId()));
            reloadFromStart();
        }

        SortSelectHandler() {
            super(1);
        }

        @Override
        public Object invoke(Object p1) {
            this.onSelected((SelectListAdapter.SelectListItem) p1);
            return Unit.INSTANCE;
        }
    }

}
