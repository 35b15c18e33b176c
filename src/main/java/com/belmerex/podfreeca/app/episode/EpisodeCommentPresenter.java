package com.belmerex.podfreeca.app.episode;

import android.media.MediaPlayer;
import android.support.v4.app.FragmentManager;

import app.common.core.service.audio.player.AudioLoader;
import app.audio.AudioPlayer;
import app.config.api.ApiClient;
import app.migration.dialog.ConfirmDialog;
import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.app._common.dialog.MoreDialog;
import com.belmerex.podfreeca.app.episode.comment.CommentAdapter.CommentItem;
import com.belmerex.podfreeca.app.episode.dialog.CommentInputDialog;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.component.server.request.ReqComment;
import com.belmerex.podfreeca.component.server.request.ReqReply;
import com.belmerex.podfreeca.component.server.response.BaseRes;
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;
import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.component.server.response.User;
import com.belmerex.podfreeca.util.SpanUtils;

import f.t;
import f.z.d.i_2;
import f.z.d.j_2;

/**
 * Presenter for the episode comment screen. It loads, posts, edits and deletes comments, replies
 * to them, plays comment audio and switches episodes. All state goes through the activity's view
 * model and the adapter returned by getLoadingDialog().
 */
public final class EpisodeCommentPresenter {
    private final EpisodeDetailActivity activity;

    public EpisodeCommentPresenter(EpisodeDetailActivity view) {
        i_2.b(view, "view");
        this.activity = view;
    }

    /**
     * Plays a comment's audio clip. A comment with no audio does nothing.
     */
    private final void playAudio(CommentItem item) {
        String audio = item.getComment().getAudio();
        if (audio != null) {
            // The timer state is read once, before the clip loads. The completion listener keeps
            // using this captured value.
            final boolean wasPlaying = MainActivity.Companion.getTimer().isPlaying();
            AudioLoader loader = new AudioLoader();
            loader.setUrl(audio);
            loader.load();
            // The listener is set on the shared player after load(). On completion, stopPlayback()
            // clears the selection so the row redraws as not playing.
            AudioPlayer.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public final void onCompletion(MediaPlayer player) {
                    stopPlayback();
                    // resume the main playback if it was running before the comment audio started
                    if (wasPlaying) {
                        MainActivity.Companion.getTimer().resume();
                    }
                }
            });
        }

    }

    /**
     * Requests one page of 10 comments for the current station at the view model's page.
     * CommentListMapper turns the page into items. Failures go to LoadCommentsError, which does
     * nothing.
     */
    private final void loadComments() {
        RetrofitModuleKt.onList(ApiClient.INSTANCE.getApi().getComments(activity.getViewModel().getStation().getId(),
                activity.getViewModel().getPage(), 10), CommentListMapper.INSTANCE,
                new LoadCommentsSuccess(activity), LoadCommentsError.INSTANCE, null, 8, null);
    }

    /**
     * Stops and then releases the shared player. togglePlay and stopPlayback both end playback
     * through this method.
     */
    private final void releasePlayer() {
        AudioPlayer.stopPlayer();
        AudioPlayer.releasePlayer();
    }

    /**
     * The station and comment requests are sent independently. Their results may arrive in either
     * order.
     */
    public final void refresh() {
        loadStation();
        loadComments();
    }

    public final void loadStation() {
        RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().getStation(activity.getViewModel().getStation().getId()),
                StationMapper.INSTANCE, new StationLoaded(activity), null, null, 12, null);
    }

    public final void writeComment() {
        CommentInputDialog inputDialog = new CommentInputDialog();
        inputDialog.setCommentListener(new CommentInputDialog.OnCommentSubmitListener() {
            @Override
            public void onSubmit(String text) {
                i_2.b(text, "text");
                // Empty input is dropped here, so an empty comment never reaches postComment.
                if (text.length() > 0) {
                    postComment(text);
                }

            }
        });
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        i_2.a(fragmentManager, "view.supportFragmentManager");
        inputDialog.showIn(fragmentManager);
    }

    /**
     * The items and the paging cursor are cleared before the load, so the reload starts from an
     * empty list with no lastId.
     */
    public final void reloadComments() {
        activity.getLoadingDialog().clearItems();
        activity.getViewModel().setLastId((Long)null);
        loadComments();
    }

    public final EpisodeDetailActivity getActivity() {
        return this.activity;
    }

    private final EpisodeDetailActivity postComment(String text) {
        ReqComment reqComment = new ReqComment();
        reqComment.setContent(text);
        // AddCommentToList inserts the new item at index 0. RefreshAfterPost then notifies that
        // insertion and reloads the station. On failure a toast is shown.
        RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().postComment(activity.getViewModel().getStation().getId(), reqComment),
                new AddCommentToList(activity), new RefreshAfterPost(activity, this, text),
                new PostCommentError(activity), null, 8, null);
        return activity;
    }

    /**
     * Sends a reply and changes local state only after the server succeeds. hideLoading runs on
     * both outcomes, even when the caller never showed the loading indicator.
     */
    public final void replyComment(final CommentItem data, final String comment) {
        i_2.b(data, "data");
        i_2.b(comment, "comment");
        final ReqReply reqReply = new ReqReply();
        reqReply.setReply(comment);
        final class ReplySuccess extends j_2 implements f.z.c.b_2 {
            public final void onReplied(Comment_Episode_User_Aj it) {
                i_2.b(it, "it");
                // The item takes the text that was sent, not a value from the response. The whole
                // adapter is then refreshed.
                data.getComment().setReply(comment);
                EpisodeCommentPresenter.this.getActivity().getLoadingDialog().notifyDataChanged();
                EpisodeCommentPresenter.this.getActivity().hideLoading();
            }

            @Override
            public Object b(Object o1) {
                onReplied((Comment_Episode_User_Aj) o1);
                return t.a;
            }

            ReplySuccess() {
                super(1);
            }
        }
        final class ReplyError extends j_2 implements f.z.c.c_2 {
            @Override
            public Object a(Object o1, Object o2) {
                onError((ErrorRes) o1, (Throwable) o2);
                return t.a;
            }

            public final void onError(ErrorRes res, Throwable e) {
                EpisodeCommentPresenter.this.getActivity().hideLoading();
            }

            ReplyError() {
                super(2);
            }
        }
        RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().replyComment(data.getComment().getId(), reqReply),
                ReplyMapper.INSTANCE, new ReplySuccess(), new ReplyError(), null, 8, null);
    }

    /**
     * The first branch clears the selection and releases the player. The other branch selects data
     * and starts its audio. Either way the whole adapter redraws.
     */
    public final void togglePlay(CommentItem data) {
        i_2.b(data, "data");
        if (i_2.a(activity.getLoadingDialog().getSelectedItem(), data)) {
            activity.getLoadingDialog().setSelectedItem((CommentItem)null);
            releasePlayer();
        } else {
            activity.getLoadingDialog().setSelectedItem(data);
            playAudio(data);
        }

        activity.getLoadingDialog().notifyDataChanged();
    }

    /**
     * Opens a reply dialog addressed to the comment's author. Submitted text goes to replyComment
     * unfiltered, so empty text is sent as it is.
     */
    public final void showReplyDialog(final CommentItem data) {
        i_2.b(data, "data");
        CommentInputDialog inputDialog = new CommentInputDialog();
        inputDialog.setHint("댓글을 입력해주세요");
        User user = data.getComment().getUser();
        String nickname = user != null?user.getNickname():null;
        if (nickname != null) {
            inputDialog.setReplyUser(nickname);
            inputDialog.setCommentListener(new CommentInputDialog.OnCommentSubmitListener() {
                @Override
                public void onSubmit(String text) {
                    i_2.b(text, "text");
                    replyComment(data, text);
                }
            });
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            i_2.a(fragmentManager, "view.supportFragmentManager");
            inputDialog.showIn(fragmentManager);
        } else {
            // A comment without a user or nickname ends in throw null, which raises a
            // NullPointerException instead of showing the dialog.
            i_2.a();
            throw null;
        }
    }

    /**
     * Builds the comment menu. Delete goes through deleteComment, which asks for confirmation
     * before any request is sent.
     */
    public final void showCommentMenu(final CommentItem data) {
        i_2.b(data, "data");
        MoreDialog moreDialog = new MoreDialog();
        final class EditAction extends j_2 implements f.z.c.a {
            @Override
            public Object invoke() {
                execute();
                return t.a;
            }

            public final void execute() {
                EpisodeCommentPresenter.this.showEditDialog(data);
            }

            EditAction() {
                super(0);
            }
        }
        moreDialog.setEditAction(new EditAction());
        final class DeleteAction extends j_2 implements f.z.c.a {
            @Override
            public Object invoke() {
                execute();
                return t.a;
            }

            public final void execute() {
                EpisodeCommentPresenter.this.deleteComment(data, data.getComment().getId());
            }

            DeleteAction() {
                super(0);
            }
        }
        moreDialog.setDeleteAction(new DeleteAction());
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        i_2.a(fragmentManager, "view.supportFragmentManager");
        moreDialog.showDialog(fragmentManager);
    }

    /**
     * Does nothing when nothing is selected, so it is harmless to call repeatedly. It is also
     * called from the audio completion listener.
     */
    public final void stopPlayback() {
        if (activity.getLoadingDialog().getSelectedItem() != null) {
            releasePlayer();
            activity.getLoadingDialog().setSelectedItem((CommentItem)null);
            activity.getLoadingDialog().notifyDataChanged();
        }

    }

    /**
     * Asks for confirmation and then sends an empty reply for the comment. If the user declines,
     * no request is sent and loading is not shown.
     */
    public final void showDeleteDialog(final CommentItem data) {
        i_2.b(data, "data");
        CharSequence msg = SpanUtils.concat(SpanUtils.span("삭제 후 되돌릴 수 없습니다", 0.0F, Integer.valueOf(R.color.black_04), 0.0F, false, 26, null), SpanUtils.span("\n정말로 삭제 하시겠습니까?", 0.8F, Integer.valueOf(R.color.black_05__sub_text), 0.0F, false, 24, null));
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(msg);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        i_2.a(fragmentManager, "view.supportFragmentManager");
        final class OnDeleteConfirm extends j_2 implements f.z.c.b_2 {
            public final void onConfirm(boolean confirmed) {
                if (!confirmed) {
                    return;
                }
                EpisodeCommentPresenter.this.getActivity().showLoading();
                // an empty reply removes the existing one
                EpisodeCommentPresenter.this.replyComment(data, "");
            }

            @Override
            public Object b(Object o1) {
                onConfirm((Boolean) o1);
                return t.a;
            }

            OnDeleteConfirm() {
                super(1);
            }
        }
        dialog.show(fragmentManager, new OnDeleteConfirm());
    }

    /**
     * The index moves before the request is sent. originIndex goes to the error handler so it can
     * be restored. Example: index 3, previous, shows 2; on failure it returns to 3.
     */
    public final EpisodeDetailActivity changeEpisode(boolean previous) {
        activity.getViewModel().setLoading(true);
        int originIndex = activity.getHeaderView().getViewModel().getEpisodeIndex();
        if (previous) {
            activity.getHeaderView().getViewModel().setButtonsEnabled(false);
            activity.getHeaderView().getViewModel().setEpisodeIndex(originIndex - 1);
            // The success handlers only clear loading, so the index and button state set here
            // remain after success.
            RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().getPrevEpisode(activity.getViewModel().getStation().getId()), PrevEpisodeMapper.INSTANCE, new PrevEpisodeSuccess(activity), new PrevEpisodeError(activity, originIndex), null, 8, null);
        } else {
            activity.getHeaderView().getViewModel().setButtonsEnabled(true);
            activity.getHeaderView().getViewModel().setEpisodeIndex(originIndex + 1);
            RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().getNextEpisode(activity.getViewModel().getStation().getId()), NextEpisodeMapper.INSTANCE, new NextEpisodeSuccess(activity), new NextEpisodeError(activity, originIndex), null, 8, null);
        }

        return activity;
    }

    /**
     * Deletes a comment after confirmation. On success the item is removed locally and the station
     * is reloaded, so its data matches the server.
     */
    public final void deleteComment(final CommentItem itemData, final long commentId) {
        i_2.b(itemData, "itemData");
        CharSequence msg = SpanUtils.concat(SpanUtils.span("삭제 후 되돌릴 수 없습니다", 0.0F, Integer.valueOf(R.color.black_04), 0.0F, false, 26, null), SpanUtils.span("\n정말로 삭제 하시겠습니까?", 0.8F, Integer.valueOf(R.color.black_05__sub_text), 0.0F, false, 24, null));
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(msg);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        i_2.a(fragmentManager, "view.supportFragmentManager");
        final class OnDeleteComment extends j_2 implements f.z.c.b_2 {
            public final void onConfirm(boolean confirmed) {
                if (!confirmed) {
                    return;
                }
                EpisodeCommentPresenter.this.getActivity().showLoading();
                final class DeleteSuccess extends j_2 implements f.z.c.b_2 {
                    public final void onDeleted(BaseRes it) {
                        i_2.b(it, "it");
                        // The position must be computed before the remove below, because
                        // afterwards indexOf returns -1. Example: an item at list index 2 gives
                        // notifyItemRemoved(3).
                        EpisodeCommentPresenter.this.getActivity().getLoadingDialog().notifyItemRemoved(EpisodeCommentPresenter.this.getActivity().getLoadingDialog().getItems().indexOf(itemData) + 1);
                        EpisodeCommentPresenter.this.getActivity().getLoadingDialog().getItems().remove(itemData);
                        EpisodeCommentPresenter.this.getActivity().hideLoading();
                        EpisodeCommentPresenter.this.loadStation();
                    }

                    @Override
                    public Object b(Object o1) {
                        onDeleted((BaseRes) o1);
                        return t.a;
                    }

                    DeleteSuccess() {
                        super(1);
                    }
                }
                final class DeleteError extends j_2 implements f.z.c.c_2 {
                    @Override
                    public Object a(Object o1, Object o2) {
                        onError((ErrorRes) o1, (Throwable) o2);
                        return t.a;
                    }

                    public final void onError(ErrorRes res, Throwable e) {
                        EpisodeCommentPresenter.this.getActivity().hideLoading();
                    }

                    DeleteError() {
                        super(2);
                    }
                }
                RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().deleteComment(commentId), DeleteCommentMapper.INSTANCE,
                        new DeleteSuccess(), new DeleteError(), null, 8, null);
            }

            @Override
            public Object b(Object o1) {
                onConfirm((Boolean) o1);
                return t.a;
            }

            OnDeleteComment() {
                super(1);
            }
        }
        dialog.show(fragmentManager, new OnDeleteComment());
    }

    /**
     * Edits a comment. Local content is replaced with the sent text only on success. hideLoading
     * runs on both outcomes, although this method never shows loading.
     */
    public final void editComment(final CommentItem data, final String comment) {
        i_2.b(data, "data");
        i_2.b(comment, "comment");
        final class EditSuccess extends j_2 implements f.z.c.b_2 {
            public final void onEdited(BaseRes it) {
                i_2.b(it, "it");
                data.getComment().setContent(comment);
                // The time label is set to a fixed string instead of a value from the server.
                data.getComment().setReplyTimeAgo("1초 전");
                EpisodeCommentPresenter.this.getActivity().getLoadingDialog().notifyDataChanged();
                EpisodeCommentPresenter.this.getActivity().hideLoading();
            }

            @Override
            public Object b(Object o1) {
                onEdited((BaseRes) o1);
                return t.a;
            }

            EditSuccess() {
                super(1);
            }
        }
        final class EditError extends j_2 implements f.z.c.c_2 {
            @Override
            public Object a(Object o1, Object o2) {
                onError((ErrorRes) o1, (Throwable) o2);
                return t.a;
            }

            public final void onError(ErrorRes res, Throwable e) {
                EpisodeCommentPresenter.this.getActivity().hideLoading();
            }

            EditError() {
                super(2);
            }
        }
        RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().editComment(data.getComment().getId(), comment),
                EditCommentMapper.INSTANCE, new EditSuccess(), new EditError(), null, 8, null);
    }

    /**
     * Pre-fills the dialog with the current content. Empty submissions are not filtered and reach
     * editComment.
     */
    public final void showEditDialog(final CommentItem data) {
        i_2.b(data, "data");
        CommentInputDialog inputDialog = new CommentInputDialog();
        inputDialog.setHint("댓글을 수정해 주세요");
        String content = data.getComment().getContent();
        if (content != null) {
            inputDialog.setComment(content);
            inputDialog.setCommentListener(new CommentInputDialog.OnCommentSubmitListener() {
                @Override
                public void onSubmit(String text) {
                    i_2.b(text, "text");
                    editComment(data, text);
                }
            });
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            i_2.a(fragmentManager, "view.supportFragmentManager");
            inputDialog.showIn(fragmentManager);
        } else {
            // A comment with null content ends in throw null, which raises a NullPointerException
            // instead of showing the dialog.
            i_2.a();
            throw null;
        }
    }
}
