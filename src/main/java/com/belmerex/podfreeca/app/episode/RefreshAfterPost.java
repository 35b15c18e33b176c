/*
 * Success handler for postComment. It adds the comment the server returns to the top of the list
 * as a donation or comment row, marks the list as non-empty, redraws it and refetches the episode.
 * It holds the activity, whose adapter and view model it changes, and the presenter, whose
 * loadStation it calls.
 */
package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RefreshAfterPost extends Lambda implements Function1 {
    final EpisodeDetailActivity activity;
    final EpisodeCommentPresenter presenter;

    /**
     * Inserts the posted comment at index 0 through AddCommentToList, redraws the list and then
     * reloads the station.
     */
    public final void handleRefresh(Comment_Episode_User_Aj it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        new AddCommentToList(this.activity).addComment(it);
        // The list now holds at least the new row, so the empty-comment flag that
        // LoadCommentsSuccess may have set is cleared.
        this.activity.getViewModel().setEmptyComment(false);
        this.activity.getAdapter().refresh();
        this.presenter.loadStation();
    }

    @Override
    public Object invoke(Object p1) {
        this.handleRefresh((Comment_Episode_User_Aj)p1);
        return Unit.INSTANCE;
    }

    RefreshAfterPost(EpisodeDetailActivity activity, EpisodeCommentPresenter presenter, String text) {
        super(1);
        this.activity = activity;
        this.presenter = presenter;
    }
}
