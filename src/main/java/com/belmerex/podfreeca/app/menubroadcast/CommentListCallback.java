/*
 * Handles the mapped comment list of the broadcast menu: it hands the rows to the adapter, ensures
 * the broadcast, donation and comment tab headers exist, redraws the list and reports one finished
 * load to the presenter. StationListPresenter.loadComments builds it as the success function,
 * which is reached through invoke. The adapter's item list is shared with the station and sponsor
 * callbacks, whose results may arrive in any order, so each header is checked for before it is
 * inserted.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.app.adapter.MenuSectionAdapter;
import com.belmerex.podfreeca.app.adapter.MyTabType;
import com.belmerex.podfreeca.app.broadcast.section.CommentSectionAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CommentListCallback extends Lambda implements Function1 {
    final MenuBroadcastFragment2 fragment;
    final StationListPresenter presenter;

    public final void onCommentsLoaded(ArrayList<CommentSectionAdapter.CommentData> datas) {
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        this.fragment.getAdapter().updateCommentItems(datas);
        if (datas.isEmpty()) {
        }

        // The tab headers are only added while no "no station" item is shown
        List<MenuSectionAdapter.Data> items = this.fragment.getAdapter().getItems();
        // noStation stays true only when no item has the NO_STATION view type, which
        // StationListCallback puts in place when the user has no stations.
        boolean noStation = true;
        Iterator<MenuSectionAdapter.Data> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getViewType() == MyTabType.NO_STATION) {
                noStation = false;
                break;
            }
        }

        if (noStation) {
            boolean noBroadcast = true;
            iterator = this.fragment.getAdapter().getItems().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getViewType() == MyTabType.MY_BROADCAST) {
                    noBroadcast = false;
                    break;
                }
            }
            // Headers go to fixed positions 0, 1 and 2 in that order, and each earlier step
            // guarantees the list is long enough for the next index; starting from an empty list
            // the result is [MY_BROADCAST, MY_DONATION, MY_COMMENT].
            if (noBroadcast) {
                this.fragment.getAdapter().getItems().add(0, new MenuSectionAdapter.Data(MyTabType.MY_BROADCAST));
            }

            boolean noDonation = true;
            iterator = this.fragment.getAdapter().getItems().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getViewType() == MyTabType.MY_DONATION) {
                    noDonation = false;
                    break;
                }
            }
            if (noDonation) {
                this.fragment.getAdapter().getItems().add(1, new MenuSectionAdapter.Data(MyTabType.MY_DONATION));
            }

            boolean noComment = true;
            iterator = this.fragment.getAdapter().getItems().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getViewType() == MyTabType.MY_COMMENT) {
                    noComment = false;
                    break;
                }
            }
            if (noComment) {
                // Index 2 is valid here because the two steps above leave both earlier headers in
                // the list.
                this.fragment.getAdapter().getItems().add(2, new MenuSectionAdapter.Data(MyTabType.MY_COMMENT));
            }
        }

        this.fragment.getAdapter().refresh();
        // Counted as one of the three loads whether or not headers were added, so the presenter
        // can hide the loading once the other two have also reported.
        this.presenter.onTick();
    }

    @Override
    public Object invoke(Object value) {
        // The Object argument is cast unchecked to the list produced by CommentSectionMapper, and
        // Unit is returned because the caller expects a Kotlin function.
        this.onCommentsLoaded((ArrayList) value);
        return Unit.INSTANCE;
    }

    CommentListCallback(MenuBroadcastFragment2 fragment, StationListPresenter presenter) {
        super(1);
        this.fragment = fragment;
        this.presenter = presenter;
    }
}
