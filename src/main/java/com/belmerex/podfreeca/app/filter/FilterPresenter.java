/*
 * Drives the filtered interest list of EmpathizedEpisodeFragment. loadEpisodes requests the page
 * and filter held in the fragment's view model and hands EpisodeMapper, FilterLoadCallback and
 * FilterErrorCallback to RetrofitModuleKt.onList. showFilterDialog lets the user pick an
 * ActivityType. The choice is stored as the view model's filter, and resetState restarts the list
 * from page 1 under the new filter.
 */
package com.belmerex.podfreeca.app.filter;

import android.support.v4.app.FragmentManager;

import app.config.api.ApiClient;
import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.app._common.dialog.SelectListAdapter;
import com.belmerex.podfreeca.app._common.dialog.SelectListDialog;
import com.belmerex.podfreeca.model.ActivityType;
import com.belmerex.podfreeca.model.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class FilterPresenter {

    private final EmpathizedEpisodeFragment view;
    public FilterPresenter(EmpathizedEpisodeFragment empathizedEpisodeFragment) {
        Intrinsics.checkParameterIsNotNull(empathizedEpisodeFragment, "view");
        view = empathizedEpisodeFragment;
    }

    public final EmpathizedEpisodeFragment getView() {
        return view;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    //  Actions
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private void resetState() {
        view.getAdapter().clearItems();
        view.getViewModel().setPage(1);
        view.getViewModel().setLoadingVisible(true);
        loadEpisodes();
    }

    public final void loadEpisodes() {
        final EpisodeMapper mapper = EpisodeMapper.INSTANCE;
        final FilterLoadCallback loadCallback = new FilterLoadCallback(view);
        final FilterErrorCallback errorCallback = new FilterErrorCallback(view);

        // The status is reset to SUCCESS before every request so that an earlier ERROR or EMPTY
        // does not linger while this page loads. Either callback may overwrite it.
        view.getViewModel().setErrorCode(ResponseStatus.SUCCESS);

        // The request sends the current page, a fixed second argument of 14, and the current
        // filter's value. Results arrive through the mapper and then one of the two callbacks.
        RetrofitModuleKt.onList(
                ApiClient.INSTANCE.getApi().getInterests(view.getViewModel().getPage(), 14, view.getViewModel().getFilter().getValue()),
                mapper,
                loadCallback,
                errorCallback,
                null,
                8,
                null
        );
    }

    public final void showFilterDialog() {
        // The entries are built in ALL, LIKE, SPONSOR, COMMENT order, each keyed by its
        // ActivityType id.
        final ArrayList<SelectListAdapter.SelectListItem> items = new ArrayList<>();
        items.add(new SelectListAdapter.SelectListItem(ActivityType.ALL.getId(), "후원 & 좋아요 & 댓글", null, 4, null));
        items.add(new SelectListAdapter.SelectListItem(ActivityType.LIKE.getId(), "좋아요", null, 4, null));
        items.add(new SelectListAdapter.SelectListItem(ActivityType.SPONSOR.getId(), "후원", null, 4, null));
        items.add(new SelectListAdapter.SelectListItem(ActivityType.COMMENT.getId(), "댓글", null, 4, null));

        final SelectListDialog dialog = new SelectListDialog();
        dialog.setShowCancel(true);
        dialog.setTitle("필터");
        dialog.setItems(items);
        // The current filter's id is passed as the selected index, so the highlighted row matches
        // the filter when ActivityType ids equal the positions built above.
        dialog.setSelectedIndex(view.getViewModel().getFilter().getId());
        FragmentManager manager = view.getActivity().getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(manager, "view.activity.supportFragmentManager");

        // Called with the chosen item. It maps the item's id back to an ActivityType through
        // ActivityType.finder, stores it as the filter, then reloads from scratch through
        // resetState.
        final class FilterSelectListener extends Lambda implements Function1 {
            FilterSelectListener() {
                super(1);
            }

            public final void invoke(SelectListAdapter.SelectListItem it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                FilterPresenter.this.getView().getViewModel().setFilter(ActivityType.finder.findById(it.getId()));
                FilterPresenter.this.resetState();
            }

            @Override
            public Object invoke(Object arg) {
                this.invoke((SelectListAdapter.SelectListItem) arg);
                return Unit.INSTANCE;
            }
        }

        dialog.showWithListener(manager, new FilterSelectListener());
    }
}
