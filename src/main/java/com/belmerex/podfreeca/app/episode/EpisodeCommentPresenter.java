/*
 * Drives the comment list and the like controls of the episode screen. A user tap opens an input,
 * menu or confirm dialog, and its callback starts a request through RetrofitModuleKt.on or onList
 * with a pass-through mapper singleton, a success lambda and an error lambda. Results are written
 * into shared state: the activity's view model (episode id, the paging cursor lastId, the loading
 * flag), the adapter's item list and selected item, and the AudioPlayer secondary player used for
 * comment audio. Because paging follows lastId, reloadComments clears the adapter and lastId
 * before it calls loadComments. The edit, reply and delete callbacks close the loading dialog on
 * both success and failure.
 */
package com.belmerex.podfreeca.app.episode;

import android.media.MediaPlayer;
import android.support.v4.app.FragmentManager;

import app.audio.AudioPlayer;
import app.config.api.ApiClient;
import app.migration.dialog.ConfirmDialog;
import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.app._common.dialog.MoreDialog;
import com.belmerex.podfreeca.app.episode.comment.CommentAdapter.Data;
import com.belmerex.podfreeca.app.episode.dialog.CommentInputDialog;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.component.server.request.ReqComment;
import com.belmerex.podfreeca.component.server.request.ReqReply;
import com.belmerex.podfreeca.component.server.response.BaseRes;
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;
import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.component.server.response.User;
import com.belmerex.podfreeca.util.SpanUtils;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Presenter for the episode comment screen. It loads, posts, edits and deletes comments, replies
 * to them, plays comment audio and likes or unlikes the episode. All state goes through the activity's view
 * model and the adapter returned by getAdapter().
 */
public final class EpisodeCommentPresenter {
    /**
     * The screen this presenter drives. Every request reads the episode id from its view model,
     * and every result lands in its adapter or view model.
     */
    private final EpisodeDetailActivity activity;

    public EpisodeCommentPresenter(EpisodeDetailActivity view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.activity = view;
    }

    /**
     * Pauses the main player, starts the comment's audio URL on the secondary player and hooks its
     * completion. A comment without audio does nothing here, although togglePlay has already
     * marked it as selected.
     */
    private final void playAudio(Data item) {
        String audio = item.getComment().getAudio();
        if (audio != null) {
            // Captured as final so that the completion listener can read whether main playback was
            // running when this audio started.
            final boolean wasPlaying = MainActivity.Companion.getViewModel().pauseIfPlaying();
            new AudioPlayer.Builder().setSourceUrl(audio).play();
            // The listener is attached, after play(), to the secondary player that the builder
            // started. On completion, stopPlayback releases that player and clears the selection.
            AudioPlayer.INSTANCE.getSecondaryPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(MediaPlayer player) {
                    stopPlayback();
                    // resume the main playback if it was running before the comment audio started
                    if (wasPlaying) {
                        MainActivity.Companion.getViewModel().requestPause();
                    }
                }
            });
        }

    }

    /**
     * Requests the next page of up to 10 comments after lastId for the current episode. Loading is
     * set to true here, and LoadCommentsSuccess clears it and advances lastId to the last row's
     * id. A second call made before the first page arrives therefore sends the same lastId again.
     */
    private final void loadComments() {
        activity.getViewModel().setLoading(true);
        RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getEpisodeComments(activity.getViewModel().getEpisodeStation().getId(),
                activity.getViewModel().getLastId(), 10), CommentListMapper.INSTANCE,
                new LoadCommentsSuccess(activity), LoadCommentsError.INSTANCE, null, 8, null);
    }

    /**
     * Stops and then releases the secondary player, the one that playAudio uses; the main player
     * is left alone.
     */
    private final void releasePlayer() {
        AudioPlayer.INSTANCE.stopSecondaryPlayer();
        AudioPlayer.INSTANCE.releaseSecondaryPlayer();
    }

    /**
     * Refetches the episode and loads the next comment page. It does not clear the list, so the
     * new page is appended after the existing rows.
     */
    public final void refresh() {
        loadStation();
        loadComments();
    }

    /**
     * Fetches the episode by id, and StationLoaded stores it in the view model unless the activity
     * is finishing. It is called after posting, deleting and like changes, so the header comes
     * from the server.
     */
    public final void loadStation() {
        RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().getEpisode(activity.getViewModel().getEpisodeStation().getId()),
                StationMapper.INSTANCE, new StationLoaded(activity), null, null, 12, null);
    }

    /**
     * Opens the input dialog. Submitted text of length zero is dropped, and any other text is
     * posted as a new comment.
     */
    public final void writeComment() {
        CommentInputDialog inputDialog = new CommentInputDialog();
        inputDialog.setCommentListener(new CommentInputDialog.OnCommentSubmitListener() {
            @Override
            public void onSubmit(String text) {
                Intrinsics.checkParameterIsNotNull(text, "text");
                if (text.length() > 0) {
                    postComment(text);
                }

            }
        });
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "view.supportFragmentManager");
        inputDialog.showIn(fragmentManager);
    }

    /**
     * Clears the adapter and resets lastId to null before loading, so the request carries no
     * cursor and the list holds only the new page.
     */
    public final void reloadComments() {
        activity.getAdapter().clearItems();
        activity.getViewModel().setLastId((Long)null);
        loadComments();
    }

    public final EpisodeDetailActivity getActivity() {
        return this.activity;
    }

    /**
     * Posts the text as a new comment. On success, RefreshAfterPost puts the returned comment at
     * the top of the list; on failure, PostCommentError shows a toast.
     */
    private final EpisodeDetailActivity postComment(String text) {
        ReqComment reqComment = new ReqComment();
        reqComment.setContent(text);
        RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().postEpisodeComment(activity.getViewModel().getEpisodeStation().getId(), reqComment),
                ReplyMapper.INSTANCE, new RefreshAfterPost(activity, this, text),
                new PostCommentError(activity), null, 8, null);
        return activity;
    }

    /**
     * Sends comment as the reply text for the comment id held by data. No loading dialog is shown
     * here, yet both callbacks dismiss one; OnDeleteConfirm shows it before calling this method.
     */
    public final void replyComment(final Data data, final String comment) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(comment, "comment");
        final ReqReply reqReply = new ReqReply();
        reqReply.setReply(comment);
        final class ReplySuccess extends Lambda implements Function1 {
            public final void onReplied(Comment_Episode_User_Aj it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // The item takes the text that was sent and the replying AJ from the response. The
                // whole adapter is then refreshed.
                data.getComment().setReply(comment);
                data.getComment().setAj(it.getAj());
                EpisodeCommentPresenter.this.getActivity().getAdapter().refresh();
                EpisodeCommentPresenter.this.getActivity().dismissLoadingDialog();
            }

            @Override
            public Object invoke(Object o1) {
                onReplied((Comment_Episode_User_Aj) o1);
                return Unit.INSTANCE;
            }

            ReplySuccess() {
                super(1);
            }
        }
        // A failure only dismisses the loading dialog. The item keeps its previous reply, and no
        // message is shown.
        final class ReplyError extends Lambda implements Function2 {
            @Override
            public Object invoke(Object o1, Object o2) {
                onError((ErrorRes) o1, (Throwable) o2);
                return Unit.INSTANCE;
            }

            public final void onError(ErrorRes res, Throwable e) {
                EpisodeCommentPresenter.this.getActivity().dismissLoadingDialog();
            }

            ReplyError() {
                super(2);
            }
        }
        RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().replyComment(data.getComment().getId(), reqReply),
                ReplyMapper.INSTANCE, new ReplySuccess(), new ReplyError(), null, 8, null);
    }

    /**
     * Tapping the selected row stops its audio and clears the selection; tapping any other row
     * selects it and starts its audio. The adapter is refreshed in both cases so the play state
     * redraws. The selection is compared with Intrinsics.areEqual, which uses equals on Data.
     */
    public final void togglePlay(Data data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        if (Intrinsics.areEqual(activity.getAdapter().getSelectedItem(), data)) {
            activity.getAdapter().setSelectedItem((Data)null);
            releasePlayer();
        } else {
            activity.getAdapter().setSelectedItem(data);
            playAudio(data);
        }

        activity.getAdapter().refresh();
    }

    /**
     * Opens a reply dialog addressed to the comment author's nickname and sends the submitted text
     * through replyComment. Unlike writeComment, this does not filter out empty text.
     */
    public final void showReplyDialog(final Data data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        CommentInputDialog inputDialog = new CommentInputDialog();
        inputDialog.setHint("댓글을 입력해주세요");
        User user = data.getComment().getUser();
        String nickname = user != null?user.getNickname():null;
        // A comment with no user, or a user with no nickname, reaches throwNpe, and the dialog is
        // never shown.
        if (nickname != null) {
            inputDialog.setReplyUser(nickname);
            inputDialog.setCommentListener(new CommentInputDialog.OnCommentSubmitListener() {
                @Override
                public void onSubmit(String text) {
                    Intrinsics.checkParameterIsNotNull(text, "text");
                    replyComment(data, text);
                }
            });
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "view.supportFragmentManager");
            inputDialog.showIn(fragmentManager);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Shows the more menu for a comment. Edit opens showEditDialog, and delete goes to
     * deleteComment, which asks for confirmation before it sends any request.
     */
    public final void showCommentMenu(final Data data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        MoreDialog moreDialog = new MoreDialog();
        final class EditAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                execute();
                return Unit.INSTANCE;
            }

            public final void execute() {
                EpisodeCommentPresenter.this.showEditDialog(data);
            }

            EditAction() {
                super(0);
            }
        }
        moreDialog.setEditAction(new EditAction());
        final class DeleteAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                execute();
                return Unit.INSTANCE;
            }

            public final void execute() {
                // Passes the comment's own id, so the two arguments of deleteComment always refer
                // to the same item on menu deletes.
                EpisodeCommentPresenter.this.deleteComment(data, data.getComment().getId());
            }

            DeleteAction() {
                super(0);
            }
        }
        moreDialog.setDeleteAction(new DeleteAction());
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "view.supportFragmentManager");
        moreDialog.showDialog(fragmentManager);
    }

    /**
     * Does nothing when no row is selected, so both the completion listener and manual stops can
     * call it. Otherwise it releases the secondary player before clearing the selection and
     * redrawing the list.
     */
    public final void stopPlayback() {
        if (activity.getAdapter().getSelectedItem() != null) {
            releasePlayer();
            activity.getAdapter().setSelectedItem((Data)null);
            activity.getAdapter().refresh();
        }

    }

    /**
     * Asks for confirmation with a two-part styled message whose second line is smaller and in a
     * sub-text colour. On yes, the loading dialog opens and the reply on data is replaced with an
     * empty string.
     */
    public final void showDeleteDialog(final Data data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        CharSequence msg = SpanUtils.concat(SpanUtils.span("삭제 후 되돌릴 수 없습니다", 1.0F, Integer.valueOf(R.color.black_04), 0.0F, false), SpanUtils.span("\n정말로 삭제 하시겠습니까?", 0.8F, Integer.valueOf(R.color.black_05__sub_text), 0.0F, false));
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(msg);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "view.supportFragmentManager");
        final class OnDeleteConfirm extends Lambda implements Function1 {
            public final void onConfirm(boolean confirmed) {
                // Cancelling sends no request and leaves the loading dialog closed.
                if (!confirmed) {
                    return;
                }
                EpisodeCommentPresenter.this.getActivity().showLoadingDialog();
                // an empty reply removes the existing one
                EpisodeCommentPresenter.this.replyComment(data, "");
            }

            @Override
            public Object invoke(Object o1) {
                onConfirm((Boolean) o1);
                return Unit.INSTANCE;
            }

            OnDeleteConfirm() {
                super(1);
            }
        }
        dialog.show(fragmentManager, new OnDeleteConfirm());
    }

    /**
     * Sends unlike for an episode liked before the tap and like otherwise; the header reloads
     * from the server on success.
     */
    public final EpisodeDetailActivity changeEpisode(boolean previous) {
        activity.getViewModel().setLoading(true);
        // The header's like count before the request is kept as originIndex, and both error
        // handlers write it back. If the header reads 12 now, a failed like or unlike sets it back
        // to 12.
        int originIndex = activity.getHeaderView().getViewModel().getLikeCount();
        if (previous) {
            RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().unlikeEpisode(activity.getViewModel().getEpisodeStation().getId()), PrevEpisodeMapper.INSTANCE, new PrevEpisodeSuccess(activity), new PrevEpisodeError(activity, originIndex), null, 8, null);
        } else {
            RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().likeEpisode(activity.getViewModel().getEpisodeStation().getId()), NextEpisodeMapper.INSTANCE, new NextEpisodeSuccess(activity), new NextEpisodeError(activity, originIndex), null, 8, null);
        }

        return activity;
    }

    /**
     * Confirms, then deletes the comment with commentId and removes itemData from the list on
     * success. The dialog and message match showDeleteDialog; only the confirm action differs.
     */
    public final void deleteComment(final Data itemData, final long commentId) {
        Intrinsics.checkParameterIsNotNull(itemData, "itemData");
        CharSequence msg = SpanUtils.concat(SpanUtils.span("삭제 후 되돌릴 수 없습니다", 1.0F, Integer.valueOf(R.color.black_04), 0.0F, false), SpanUtils.span("\n정말로 삭제 하시겠습니까?", 0.8F, Integer.valueOf(R.color.black_05__sub_text), 0.0F, false));
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(msg);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "view.supportFragmentManager");
        final class OnDeleteComment extends Lambda implements Function1 {
            public final void onConfirm(boolean confirmed) {
                if (!confirmed) {
                    return;
                }
                EpisodeCommentPresenter.this.getActivity().showLoadingDialog();
                final class DeleteSuccess extends Lambda implements Function1 {
                    public final void onDeleted(BaseRes it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        // The position is read before the item is removed, because indexOf would
                        // return -1 afterwards. It is one more than the list index: a row at index
                        // 2 is reported as removed at position 3, and an item missing from the
                        // list gives position 0.
                        EpisodeCommentPresenter.this.getActivity().getAdapter().notifyItemRemoved(EpisodeCommentPresenter.this.getActivity().getAdapter().getItems().indexOf(itemData) + 1);
                        EpisodeCommentPresenter.this.getActivity().getAdapter().getItems().remove(itemData);
                        EpisodeCommentPresenter.this.getActivity().dismissLoadingDialog();
                        // Refetches the episode so that the header reflects the server after the
                        // deletion.
                        EpisodeCommentPresenter.this.loadStation();
                    }

                    @Override
                    public Object invoke(Object o1) {
                        onDeleted((BaseRes) o1);
                        return Unit.INSTANCE;
                    }

                    DeleteSuccess() {
                        super(1);
                    }
                }
                final class DeleteError extends Lambda implements Function2 {
                    @Override
                    public Object invoke(Object o1, Object o2) {
                        onError((ErrorRes) o1, (Throwable) o2);
                        return Unit.INSTANCE;
                    }

                    /**
                     * A failed delete only closes the loading dialog; the row stays in the list.
                     */
                    public final void onError(ErrorRes res, Throwable e) {
                        EpisodeCommentPresenter.this.getActivity().dismissLoadingDialog();
                    }

                    DeleteError() {
                        super(2);
                    }
                }
                RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().deleteComment(commentId), DeleteCommentMapper.INSTANCE,
                        new DeleteSuccess(), new DeleteError(), null, 8, null);
            }

            @Override
            public Object invoke(Object o1) {
                onConfirm((Boolean) o1);
                return Unit.INSTANCE;
            }

            OnDeleteComment() {
                super(1);
            }
        }
        dialog.show(fragmentManager, new OnDeleteComment());
    }

    /**
     * Sends the edited text for the comment's id. The text reaches the local item only after the
     * server answers. Either callback dismisses the loading dialog, but none is shown here.
     */
    public final void editComment(final Data data, final String comment) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(comment, "comment");
        final class EditSuccess extends Lambda implements Function1 {
            public final void onEdited(BaseRes it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Updates the item in place instead of reloading it: content gets the sent text,
                // the reply time label is set to a fixed literal, and then the whole adapter
                // redraws.
                data.getComment().setContent(comment);
                data.getComment().setReplyTimeAgo("1초 전");
                EpisodeCommentPresenter.this.getActivity().getAdapter().refresh();
                EpisodeCommentPresenter.this.getActivity().dismissLoadingDialog();
            }

            @Override
            public Object invoke(Object o1) {
                onEdited((BaseRes) o1);
                return Unit.INSTANCE;
            }

            EditSuccess() {
                super(1);
            }
        }
        final class EditError extends Lambda implements Function2 {
            @Override
            public Object invoke(Object o1, Object o2) {
                onError((ErrorRes) o1, (Throwable) o2);
                return Unit.INSTANCE;
            }

            /**
             * On failure the local item keeps its old content, and only the loading dialog closes.
             */
            public final void onError(ErrorRes res, Throwable e) {
                EpisodeCommentPresenter.this.getActivity().dismissLoadingDialog();
            }

            EditError() {
                super(2);
            }
        }
        RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().editComment(data.getComment().getId(), comment),
                EditCommentMapper.INSTANCE, new EditSuccess(), new EditError(), null, 8, null);
    }

    /**
     * Opens the input dialog in edit mode, filled with the current content. Submitted text goes to
     * editComment unfiltered, so an empty edit is sent as it is. A comment with null content
     * reaches throwNpe, and no dialog appears.
     */
    public final void showEditDialog(final Data data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        CommentInputDialog inputDialog = new CommentInputDialog();
        inputDialog.setHint("댓글을 수정해 주세요");
        String content = data.getComment().getContent();
        if (content != null) {
            inputDialog.setComment(content);
            inputDialog.setEditMode(true);
            inputDialog.setCommentListener(new CommentInputDialog.OnCommentSubmitListener() {
                @Override
                public void onSubmit(String text) {
                    Intrinsics.checkParameterIsNotNull(text, "text");
                    editComment(data, text);
                }
            });
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "view.supportFragmentManager");
            inputDialog.showIn(fragmentManager);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
