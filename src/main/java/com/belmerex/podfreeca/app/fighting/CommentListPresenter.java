/*
 * Loads the user's comments page by page into a FightingFragment's adapter, and offers a dialog
 * for changing the filter. Choosing a filter stores it and calls reload, which empties the
 * adapter, resets the page to 1 and shows loading before loadComments requests that page. Results
 * pass through CommentMapper, then CommentLoadCallback appends them and advances the page, while a
 * failure goes to CommentErrorCallback. The fragment's view model holds the shared page, filter,
 * loading and error state.
 */
package com.belmerex.podfreeca.app.fighting;

import app.config.api.ApiClient;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.app._common.dialog.SelectListAdapter;
import com.belmerex.podfreeca.app._common.dialog.SelectListDialog;
import com.belmerex.podfreeca.app.broadcast.section.CommentSectionAdapter;
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;
import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class CommentListPresenter {

    public final void showSortDialog() {
        ArrayList<SelectListAdapter.SelectListItem> items = new ArrayList<>();

        for (CommentFilter filter : CommentFilter.values()) {
            // One item per filter in declaration order, with the filter's code as the item id, so
            // the code also serves as the list position passed to setSelectedIndex below.
            items.add(new SelectListAdapter.SelectListItem(filter.getCode(), filter.getLabel(), null, 4, null));
        }

        SelectListDialog dialog = new SelectListDialog();
        dialog.setShowCancel(true);
        dialog.setTitle("정렬 선택");
        dialog.setItems(items);
        dialog.setSelectedIndex(view.getViewModel().getSelectedFilter().getCode());
        dialog.showWithListener(view.getBaseActivity().getSupportFragmentManager(), new Function1<SelectListAdapter.SelectListItem, Unit>() {
            @Override
            public Unit invoke(SelectListAdapter.SelectListItem selectListItem) {
                // Maps the chosen item's id back to a filter and reloads from page 1, so items
                // loaded under the old filter are discarded.
                getView().getViewModel().setSelectedFilter(CommentFilter.Companion.fromCode(selectListItem.getId()));
                reload();
                return Unit.INSTANCE;
            }
        });
    }

    private final FightingFragment view;

    public CommentListPresenter(FightingFragment view) {
        this.view = view;
    }

    public final FightingFragment getView() {
        return view;
    }

    public final void loadComments() {
        // Resets the error state before each request so that an earlier ERROR or EMPTY does not
        // stay shown while the new page loads.
        view.getViewModel().setErrorCode(ResponseStatus.SUCCESS);

        // Requests the current page at 10 items per page with the filter's key, which is null for
        // ALL.
        RetrofitModuleKt.onList(
                ApiClient.INSTANCE.getApi().getMyComments(
                        view.getViewModel().getPage()
                        , 10
                        , view.getViewModel().getSelectedFilter().getKey()
                ),
                CommentMapper.INSTANCE,
                new CommentLoadCallback(view),
                new CommentErrorCallback(view),
                null,
                8,
                null);
    }

    public final void reload() {
        view.getAdapter().clearItems();
        view.getViewModel().setPage(1);
        view.getViewModel().setLoadingVisible(true);
        loadComments();
    }

    private static final class CommentMapper extends Lambda<ArrayList<CommentSectionAdapter.CommentData>> implements Function1<ArrayList<Comment_Episode_User_Aj>, ArrayList<CommentSectionAdapter.CommentData>> {
        public static final CommentMapper INSTANCE = new CommentMapper();

        private CommentMapper() {
            super(1);
        }

        @Override
        public final ArrayList<CommentSectionAdapter.CommentData> invoke(ArrayList<Comment_Episode_User_Aj> it) {
            ArrayList<CommentSectionAdapter.CommentData> list = new ArrayList<>();
            for (Comment_Episode_User_Aj data : it) {
                // Entries with a null station are dropped, so a page can yield fewer than 10
                // items, or none.
                if (data.getStation() != null) list.add(new CommentSectionAdapter.CommentData(data));
            }
            return list;
        }
    }

    private static final class CommentLoadCallback extends Lambda<Unit> implements Function1<ArrayList<CommentSectionAdapter.CommentData>, Unit> {
        final FightingFragment view;

        @Override
        public final Unit invoke(ArrayList<CommentSectionAdapter.CommentData> datas) {
            view.getAdapter().addItems(datas);
            // The page advances after every successful response, even one that added no items, so
            // the next loadComments asks for the following page.
            view.getViewModel().setPage(view.getViewModel().getPage() + 1);
            view.getViewModel().setLoadingVisible(false);

            // Checks the adapter's whole list rather than this page, so EMPTY is set only when
            // nothing has been loaded since the last reload.
            if (view.getAdapter().getItems().isEmpty()) {
                view.getViewModel().setErrorCode(ResponseStatus.EMPTY);
            }

            return Unit.INSTANCE;
        }

        CommentLoadCallback(FightingFragment view) {
            super(1);
            this.view = view;
        }
    }

    private static final class CommentErrorCallback extends Lambda<Unit> implements Function2<ErrorRes, Throwable, Unit> {
        final FightingFragment view;

        @Override
        public final Unit invoke(ErrorRes res, Throwable throwable) {
            // The ErrorRes and the Throwable are not inspected; every failure shows the same error
            // state and hides loading.
            view.getViewModel().setErrorCode(ResponseStatus.ERROR);
            view.getViewModel().setLoadingVisible(false);
            return Unit.INSTANCE;
        }

        CommentErrorCallback(FightingFragment view) {
            super(2);
            this.view = view;
        }
    }
}
