/*
 * Loads a station's details, its paged episode list and its cursor-paged comment history. It
 * gathers rows in the presenter's two lists and hands each list to the fragment's adapter through
 * the Load*Success callbacks. Every request goes through RetrofitModuleKt.on or onList with a
 * mapper or list handler, a success callback and an error callback. The list handlers append rows
 * before the success callback passes the whole list to the adapter. Paging state lives in the
 * fragment's view model: a page number for episodes and the last comment's id for comments.
 * Resetting either to its start (page 1 or null) clears the matching list on the next load. Row
 * actions (clip playback, edit, delete, reply) change the ItemData in place and refresh the
 * adapter, while subscription changes update the header first and let the error callbacks restore
 * it.
 */
package com.belmerex.podfreeca.app.broadcasting;

import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v4.app.FragmentManager;

import app.audio.AudioPlayer;
import app.config.api.ApiClient;
import app.config.api.PodfreecaApi;
import app.migration.dialog.ConfirmDialog;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.app._common.dialog.CommentDialog;
import com.belmerex.podfreeca.app._common.dialog.MoreDialog;
import com.belmerex.podfreeca.app._common.dialog.SelectListAdapter;
import com.belmerex.podfreeca.app._common.dialog.SelectListDialog;
import com.belmerex.podfreeca.app.broadcastdetail.EpisodeType;
import com.belmerex.podfreeca.app.broadcastdetail.ItemData;
import com.belmerex.podfreeca.app.episode.dialog.CommentInputDialog;
import com.belmerex.podfreeca.app.main.MainActivity;
import com.belmerex.podfreeca.component.server.request.ReqReply;
import com.belmerex.podfreeca.component.server.response.BaseRes;
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;
import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.component.server.response.History;
import com.belmerex.podfreeca.component.server.response.HistoryType_User_Aj_Station_Historyable;
import com.belmerex.podfreeca.model.SortDirection;
import com.belmerex.podfreeca.util.SpanUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Drives the station screen's episode and comment lists. Both lists are shown through the same
 * getAdapter() list, and this presenter also drives subscription, replies and short audio
 * clips.
 */
public final class EpisodeListPresenter {

    /**
     * Fragment that owns the adapter, view model, header and footer views this presenter updates;
     * every callback reaches it through getView().
     */
    private final BroadcastingFragment view;

    /**
     * Episode rows gathered across pages; cleared only when loadEpisodes runs at page 1, so later
     * pages append.
     */
    private final ArrayList<ItemData> episodes = new ArrayList<>();

    /**
     * Comment and donation rows gathered across loads; cleared only when loadComments runs with a
     * null selected id, and pruned when a delete succeeds.
     */
    private final ArrayList<ItemData> comments = new ArrayList<>();

    public EpisodeListPresenter(BroadcastingFragment view) {

        this.view = view;
    }

    /**
     * Returns the live list itself, which LoadCommentsSuccess passes to the adapter and reads for
     * the paging cursor.
     */
    ArrayList<ItemData> getComments() {
        return comments;
    }

    /**
     * Returns the live list itself, which LoadEpisodesSuccess passes to the adapter.
     */
    ArrayList<ItemData> getEpisodes() {
        return episodes;
    }

    /**
     * Tapping the selected row again clears the selection and releases the clip player. Tapping
     * any other row selects it and plays its audio. Either way the adapter is refreshed so the
     * selection shows. A null audio value is passed on as an empty string, which playAudio
     * handles.
     */
    private final void togglePlayback(final ItemData item) {
        final BroadcastingFragment view = getView();
        if (Objects.equals(view.getAdapter().getSelectedItem(), item)) {
            view.getAdapter().setSelectedItem((ItemData) null);
            releasePlayer();
        } else {
            view.getAdapter().setSelectedItem(item);
            HistoryType_User_Aj_Station_Historyable historyable = item.getHistoryable();
            History list = historyable.getHistoryable();
            String audio = list.getAudio();
            playAudio(audio != null ? audio : "");

        }
        view.getAdapter().refresh();
    }

    /**
     * Stops and then releases only the secondary player, the one playAudio attaches its completion
     * listener to.
     */
    private final void releasePlayer() {
        AudioPlayer.stopSecondaryPlayer();
        AudioPlayer.releaseSecondaryPlayer();
    }

    public final BroadcastingFragment getView() {
        return view;
    }

    /**
     * Fetches the station record and stores it on the view model via LoadStationSuccess; any
     * failure is swallowed by NoOpErrorHandler.
     */
    public final BroadcastingFragment loadStation(long stationId) {
        final BroadcastingFragment view = getView();
        RetrofitModuleKt.on(
                ApiClient.INSTANCE.getApi().getStation(stationId),
                StationMapper.INSTANCE,
                new LoadStationSuccess(view),
                NoOpErrorHandler.INSTANCE, null, 8, null);
        return view;
    }

    /**
     * Restarts comment paging: clearing the selected id makes loadComments empty the comment list
     * and adapter before fetching the first batch again.
     */
    public final BroadcastingFragment reloadComments() {
        final BroadcastingFragment view = getView();
        view.getViewModel().setSelectedId((Long) null);
        view.getViewModel().setLoadingVisible(true);
        loadComments(view.getViewModel().getStationId());
        return view;
    }

    /**
     * Refreshes the station and episodes using the current page value, so the episode list is
     * cleared first only when that page is 1.
     */
    public final void reload() {
        loadStation(getView().getViewModel().getStationId());
        loadEpisodes(getView().getViewModel().getStationId());
    }

    /**
     * Fetches up to 15 station history entries, passing selectedId as the cursor.
     * LoadCommentsSuccess sets that cursor to the last comment's id after each load. For example,
     * a batch ending at id 90 makes the next call pass 90 and append what comes back, while a null
     * cursor means a fresh first load.
     */
    public final BroadcastingFragment loadComments(long stationId) {
        final BroadcastingFragment view = getView();
        // A null cursor marks a fresh load, so earlier rows are dropped; a non-null one means the
        // new batch is appended.
        if (view.getViewModel().getSelectedId() == null) {
            comments.clear();
            view.getAdapter().clearItems();
        }
        // The footer shown here is hidden again by both LoadCommentsSuccess and LoadCommentsError.
        view.getFooterView().show();

        // Turns each history entry into a list row, skipping entries whose inner historyable is
        // null.
        final class CommentListHandler implements Function1<ArrayList<HistoryType_User_Aj_Station_Historyable>, Unit> {

            @Override
            public Unit invoke(ArrayList<HistoryType_User_Aj_Station_Historyable> res) {
                for (HistoryType_User_Aj_Station_Historyable historyable : res) {
                    if (historyable.getHistoryable() != null) {
                        // Sponsorships and comments carrying a non-zero cash amount are shown as donations
                        Integer cash = historyable.getHistoryable().getCash();
                        // A null cash counts like 0. A plain comment with no cash therefore stays
                        // a COMMENT, while cash 500 on any entry type makes it a DONATION.
                        if (!"station_sponsor".equals(historyable.getHistoryable_type())
                                && (cash == null || cash.intValue() == 0)) {
                            comments.add(new ItemData(EpisodeType.COMMENT, null, historyable, false));
                        } else {
                            comments.add(new ItemData(EpisodeType.DONATION, null, historyable, false));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
        // The success callback takes the Unit this handler returns, so it runs with comments
        // already extended by this batch.
        RetrofitModuleKt.onList(
                ApiClient.INSTANCE.getApi().getStationHistories(stationId, view.getViewModel().getSelectedId(), 15),
                new CommentListHandler(),
                new LoadCommentsSuccess(view, this, stationId),
                new LoadCommentsError(view), null, 8, null);
        return view;
    }

    /**
     * Fetches page getPage() of 15 episodes in the current sort order. LoadEpisodesSuccess then
     * adds one to the page, so successive calls walk pages 1, 2, 3, and page 1 clears the list
     * first.
     */
    public final BroadcastingFragment loadEpisodes(long stationId) {
        final BroadcastingFragment view = getView();
        if (view.getViewModel().getPage() == 1) {
            episodes.clear();
            view.getAdapter().clearItems();
        }
        view.getFooterView().show();
        // Hides the no-data message during the load; LoadEpisodesSuccess sets it again from
        // whether any episodes were gathered.
        view.getHeaderView().getViewModel().setNoData(false);

        // Turns each episode that has a station into an EPISODE row. The row is marked as
        // downloaded when a file exists at the expected path in the public Downloads directory.
        final class EpisodeListHandler implements Function1<ArrayList<EpisodeStation>, Unit> {

            @Override
            public Unit invoke(ArrayList<EpisodeStation> res) {
                for (EpisodeStation item : res) {
                    if (item.getStation() != null) {
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        // The path is Downloads/podfreeca/<title>_<id> with both slash kinds
                        // replaced by underscores. A title "A/B" with id 7 therefore checks a file
                        // named A_B_7, not a subdirectory.
                        String downloadPath = dir.getPath() +  "/podfreeca/" + (item.getTitle() + "_" + item.getId()).replace('/', '_').replace('\\', '_');
                        episodes.add(new ItemData(EpisodeType.EPISODE, item, null, new File(downloadPath).exists()));
                    }
                }
                return Unit.INSTANCE;
            }
        }
        // The order keyword comes from the view model, so setting a new order and then calling
        // reloadEpisodes refetches in that order.
        RetrofitModuleKt.onList(
                ApiClient.INSTANCE.getApi().getStationEpisodes(stationId, getView().getViewModel().getPage(), 15, getView().getViewModel().getOrder().getOrderKeyword()),
                new EpisodeListHandler(),
                new LoadEpisodesSuccess(view, this, stationId),
                new LoadEpisodesError(view), null, 8, null);
        return view;
    }

    /**
     * Restarts episode paging at page 1, which makes loadEpisodes clear the list and adapter
     * before fetching.
     */
    public final BroadcastingFragment reloadEpisodes() {
        final BroadcastingFragment view = getView();
        view.getViewModel().setPage(1);
        view.getViewModel().setLoadingVisible(true);
        loadEpisodes(view.getViewModel().getStationId());
        return view;
    }

    /**
     * Offers the two SortDirection choices, preselecting the index equal to the current order's
     * id. Picking one stores the matching order and restarts paging through reloadEpisodes.
     */
    public final void showSortDialog() {
        ArrayList<SelectListAdapter.SelectListItem> items = new ArrayList<SelectListAdapter.SelectListItem>();
        items.add(new SelectListAdapter.SelectListItem(SortDirection.ASC.getId(), "최신 에피소드 순", null, 4, null));
        items.add(new SelectListAdapter.SelectListItem(SortDirection.DESC.getId(), "처음 에피소드 먼저", null, 4, null));

        SelectListDialog dialog = new SelectListDialog();
        dialog.setShowCancel(true);
        dialog.setTitle("정렬");
        dialog.setItems(items);
        dialog.setSelectedIndex(view.getViewModel().getOrder().getId());

        FragmentManager fragmentManager = view.getActivity().getSupportFragmentManager();


        final class SortSelectCallback implements Function1<SelectListAdapter.SelectListItem, Unit> {
            @Override
            public Unit invoke(SelectListAdapter.SelectListItem it) {
                // findById maps the picked item's id back to the SortDirection whose id was given
                // to that item above.
                getView().getViewModel().setOrder(SortDirection.finder.findById(it.getId()));
                reloadEpisodes();
                return Unit.INSTANCE;
            }
        }
        ;
        dialog.showWithListener(fragmentManager, new SortSelectCallback());
    }

    /**
     * Does nothing when no row is selected; otherwise it releases the clip player, clears the
     * selection and refreshes. The clip's completion listener calls it too.
     */
    public final void stopCurrentPlayback() {
        BroadcastingFragment view = getView();

        if (view.getAdapter().getSelectedItem() != null) {
            releasePlayer();
            view.getAdapter().setSelectedItem((ItemData) null);
            view.getAdapter().refresh();
        }
    }

    /**
     * Updates the header before sending the request. A true argument means unsubscribe, so the
     * flag flips off and the count drops by one, e.g. 10 becomes 9. The original count goes to the
     * error callback so a failure can restore it.
     */
    public final BroadcastingFragment toggleSubscription(boolean subscribed) {
        final BroadcastingFragment view = getView();
        // Selection mode stays on until the matching success or error callback turns it off.
        view.getViewModel().setSelectionMode(true);
        int count = view.getHeaderView().getViewModel().getSubscriptionCount();
        if (subscribed) {
            view.getHeaderView().getViewModel().setSubscription(false);
            view.getHeaderView().getViewModel().setSubscriptionCount(count - 1);
            RetrofitModuleKt.on(
                    ApiClient.INSTANCE.getApi().unsubscribeStation(view.getViewModel().getStationId()),
                    UnsubscribeMapper.INSTANCE,
                    new UnsubscribeSuccess(view),
                    new UnsubscribeError(view, count), null, 8, null);
        } else {
            view.getHeaderView().getViewModel().setSubscription(true);
            view.getHeaderView().getViewModel().setSubscriptionCount(count + 1);
            RetrofitModuleKt.on(
                    ApiClient.INSTANCE.getApi().subscribeStation(view.getViewModel().getStationId()),
                    SubscribeMapper.INSTANCE,
                    new SubscribeSuccess(view),
                    new SubscribeError(view, count), null, 8, null);
        }
        return view;
    }

    /**
     * Expects a row that has a historyable, as comment and donation rows do. In either editable
     * state, playback toggles only when that history's audio string is non-empty.
     */
    public final void onItemClick(final ItemData data) {
        if (view.getAdapter().getEditable()) {

            HistoryType_User_Aj_Station_Historyable historyable = data.getHistoryable();
            History temp = historyable.getHistoryable();

            CharSequence data2 = temp.getAudio();

            if (!(data2 == null || data2.length() == 0 ? true : false)) {
                togglePlayback(data);
            }
        } else {
            HistoryType_User_Aj_Station_Historyable historyable = data.getHistoryable();
            History temp = historyable.getHistoryable();
            CharSequence data2 = temp.getAudio();
            if (!(data2 == null || data2.length() == 0 ? true : false)) {
                togglePlayback(data);
            }
        }
    }
    /**
     * Wires the more menu's edit action to showEditDialog and its delete action to deleteItem,
     * passing the id of the row's history record.
     */
    public final void showItemMenu(final ItemData item) {
        MoreDialog moreDialog = new MoreDialog();
        final class EditAction implements Function0<Unit> {
            @Override
            public Unit invoke() {
                showEditDialog(item);
                return Unit.INSTANCE;
            }
        }
        ;
        moreDialog.setEditAction(new EditAction());
        final class DeleteAction implements Function0<Unit> {
            @Override
            public Unit invoke() {
                deleteItem(item, item.getHistoryable().getHistoryable().getId());
                return Unit.INSTANCE;
            }
        }
        ;
        moreDialog.setDeleteAction(new DeleteAction());
        FragmentManager fragmentManager = view.getActivity().getSupportFragmentManager();
        moreDialog.showDialog(fragmentManager);
    }

    /**
     * Asks for confirmation with a two-part styled message; on yes it shows the loading dialog and
     * deletes the comment by id. Success removes the row from the adapter and from comments, and
     * both outcomes dismiss the loading dialog.
     */
    public final void deleteItem(final ItemData item, final long id) {
        CharSequence title = SpanUtils.concat(SpanUtils.span("삭제 후 되돌릴 수 없습니다", 1.0f, Integer.valueOf(R.color.black_04), 0.0f, false), SpanUtils.span("\n정말로 삭제 하시겠습니까?", 0.8f, Integer.valueOf(R.color.black_05__sub_text), 0.0f, false));
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(title);
        FragmentManager fragmentManager = view.getActivity().getSupportFragmentManager();

        final class DeleteConfirmedCallback implements Function1<Boolean, Unit> {
            @Override
            public Unit invoke(Boolean it) {
                // A false answer ends here without sending any request.
                if (!it) {
                    return Unit.INSTANCE;
                }
                getView().showLoadingDialog();
                final class DeleteSuccessCallback implements Function1<BaseRes, Unit> {
                    @Override
                    public Unit invoke(BaseRes it) {
                        // The adapter is notified at the row's index plus one. This happens before
                        // the removal because indexOf needs the row still in the list.
                        getView().getAdapter().notifyItemRemoved(getView().getAdapter().getItems().indexOf(item) + 1);
                        getView().getAdapter().getItems().remove(item);
                        comments.remove(item);
                        getView().dismissLoadingDialog();
                        return Unit.INSTANCE;
                    }
                }
                ;

                final class DeleteErrorCallback implements Function2<ErrorRes, Throwable, Unit> {
                    @Override
                    public Unit invoke(ErrorRes res, Throwable e) {
                        getView().dismissLoadingDialog();
                        return Unit.INSTANCE;
                    }
                }
                ;
                RetrofitModuleKt.on(
                        ApiClient.INSTANCE.getApi().deleteComment(id),
                        DeleteItemMapper.INSTANCE,
                        new DeleteSuccessCallback(),
                        new DeleteErrorCallback(),
                        null, 8, null);
                return Unit.INSTANCE;
            }
        }
        ;
        dialog.show(fragmentManager, new DeleteConfirmedCallback());

    }

    /**
     * Sends the new text for the row's history id. On success it writes the text into the same
     * History object and refreshes, so the row changes without reloading the list. Both callbacks
     * dismiss the loading dialog.
     */
    public final void editComment(final ItemData data, String comment) {
        final PodfreecaApi api = ApiClient.INSTANCE.getApi();
        HistoryType_User_Aj_Station_Historyable historyable = data.getHistoryable();
        History temp = historyable.getHistoryable();
        final String content = comment;

        final class EditSuccessCallback implements Function1<BaseRes, Unit> {
            @Override
            public Unit invoke(BaseRes it) {
                HistoryType_User_Aj_Station_Historyable historyable = data.getHistoryable();
                History temp = historyable.getHistoryable();
                temp.setContent(content);
                HistoryType_User_Aj_Station_Historyable historyable2 = data.getHistoryable();
                History temp2 = historyable2.getHistoryable();
                // Sets a fixed relative-time label instead of reading a time from the response.
                temp2.setReplyTimeAgo("1초 전");
                getView().getAdapter().refresh();
                getView().dismissLoadingDialog();
                return Unit.INSTANCE;
            }
        }
        ;

        final class EditErrorCallback implements Function2<ErrorRes, Throwable, Unit> {
            @Override
            public Unit invoke(ErrorRes res, Throwable e) {
                getView().dismissLoadingDialog();
                return Unit.INSTANCE;
            }
        }
        RetrofitModuleKt.on(
                api.editComment(temp.getId(), content),
                EditCommentMapper.INSTANCE,
                new EditSuccessCallback(),
                new EditErrorCallback(),
                null, 8, null);

    }

    /**
     * Opens the reply input; confirmed text goes to postReply and cancelling does nothing.
     */
    public final void showReplyDialog(final ItemData data) {
        CommentDialog dialog = new CommentDialog();
        dialog.setCallback(new CommentDialog.CommentCallback() {
            @Override
            public void onConfirmed(String text) {
                postReply(data, text);
            }

            @Override
            public void onCancelled() {
            }
        });
        FragmentManager fragmentManager = view.getActivity().getSupportFragmentManager();
        dialog.showDialog(fragmentManager);
    }

    /**
     * Posts the reply for the history record's id. On success it copies the sent text into the
     * local History, so the refreshed row shows it without refetching; the response body is not
     * read. confirmDelete reuses this with an empty string.
     */
    public final void postReply(final ItemData data, final String comment) {
        final ReqReply reply = new ReqReply();
        reply.setReply(comment);
        final PodfreecaApi api = ApiClient.INSTANCE.getApi();

        HistoryType_User_Aj_Station_Historyable historyable = data.getHistoryable();
        History temp = historyable.getHistoryable();


        final class ReplySuccessCallback implements Function1<Comment_Episode_User_Aj, Unit> {
            @Override
            public Unit invoke(Comment_Episode_User_Aj it) {
                HistoryType_User_Aj_Station_Historyable historyable2 = data.getHistoryable();
                History temp2 = historyable2.getHistoryable();
                temp2.setReply(comment);
                getView().getAdapter().refresh();
                getView().dismissLoadingDialog();
                return Unit.INSTANCE;
            }
        }
        ;

        final class ReplyErrorCallback implements Function2<ErrorRes, Throwable, Unit> {
            @Override
            public Unit invoke(ErrorRes res, Throwable e) {
                getView().dismissLoadingDialog();
                return Unit.INSTANCE;
            }
        }
        RetrofitModuleKt.on(
                api.replyComment(temp.getId(), reply),
                ReplyMapper.INSTANCE,
                new ReplySuccessCallback(),
                new ReplyErrorCallback(),
                null, 8, null);
    }

    /**
     * Shows the same confirmation as deleteItem. On yes it shows the loading dialog, which
     * postReply's callbacks dismiss.
     */
    public final void confirmDelete(final ItemData data) {
        CharSequence title = SpanUtils.concat(
                SpanUtils.span("삭제 후 되돌릴 수 없습니다", 1.0f, Integer.valueOf(R.color.black_04), 0.0f, false),
                SpanUtils.span("\n정말로 삭제 하시겠습니까?", 0.8f, Integer.valueOf(R.color.black_05__sub_text), 0.0f, false));
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(title);

        FragmentManager fragmentManager = view.getActivity().getSupportFragmentManager();


        // Deleting a reply is done by posting an empty one
        final class DeleteConfirmCallback implements Function1<Boolean, Unit> {
            @Override
            public Unit invoke(Boolean it) {
                if (!it) {
                    return Unit.INSTANCE;
                }
                getView().showLoadingDialog();
                postReply(data, "");
                return Unit.INSTANCE;
            }
        }
        dialog.show(fragmentManager, new DeleteConfirmCallback());
    }


    /**
     * Pauses the main player and remembers whether it was playing, then builds and plays the clip
     * and attaches a completion listener to the secondary player.
     */
    private final void playAudio(String audioUrl) {

        // An empty source is replaced by a fixed default source before playback.
        audioUrl = audioUrl.length() == 0 ? "https://audio.example/samples/test.mp3" : audioUrl;
        // The result is captured so the completion listener can act on it after the clip ends.
        final boolean wasPlaying = MainActivity.Companion.getViewModel().pauseIfPlaying();

        AudioPlayer.Builder args = new AudioPlayer.Builder();
        args.setSourceUrl(audioUrl);
        args.play();
        AudioPlayer.getSecondaryPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public final void onCompletion(MediaPlayer it) {
                // Completion clears the selection and releases the clip player, just like a manual
                // stop.
                stopCurrentPlayback();
                // Resume the main player if it was playing before this clip started
                if (wasPlaying) MainActivity.Companion.getViewModel().requestPause();
            }
        });
    }


    /**
     * Prefills the input with the row's existing comment text in edit mode and sends the submitted
     * text to editComment. Throws NullPointerException when the row has no historyable or its
     * content is null.
     */
    public final void showEditDialog(final ItemData data) {
        CommentInputDialog dialog = new CommentInputDialog();


        HistoryType_User_Aj_Station_Historyable items = data.getHistoryable();
        String temp = items != null ? items.getHistoryable().getContent() : null;
        if (temp == null) throw new NullPointerException();

        dialog.setComment(temp);
        dialog.setEditMode(true);

        dialog.setCommentListener(new CommentInputDialog.OnCommentSubmitListener() {


            @Override
            public void onSubmit(String text) {
                editComment(data, text);
            }
        });
        FragmentManager fragmentManager = view.getActivity().getSupportFragmentManager();
        dialog.showIn(fragmentManager);
    }

}
