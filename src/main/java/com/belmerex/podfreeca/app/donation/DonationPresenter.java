/*
 * Drives a balloon-donation screen. It loads the user's balloon balance into the activity's view
 * model, lets the user pick an amount the balance covers, and, after a confirmation dialog, posts
 * a comment carrying that amount to a station or an episode endpoint. All shared state lives in
 * the activity's view model: cash, selectedCash, commentText, type and the target. The presenter
 * only reads and writes that state through the activity it holds. loadBalance should run before
 * showAmountPicker, because hasEnoughBalance compares against the cash that loadBalance stores.
 */
package com.belmerex.podfreeca.app.donation;

import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.app._common.dialog.SelectListAdapter;
import com.belmerex.podfreeca.component.server.request.ReqComment;
import com.belmerex.podfreeca.component.server.response.Cash;
import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;
import com.belmerex.podfreeca.component.server.response.ErrorRes;
import com.belmerex.podfreeca.model.StationType;
import com.belmerex.podfreeca.util.SpanUtils;

import app.events.RxBus;
import app.config.api.ApiClient;
import app.migration.dialog.ConfirmDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

public final class DonationPresenter {
    /**
     * The single view this presenter talks to; every dialog, toast and view-model access goes
     * through it.
     */
    private DonationActivity activity;

    public DonationPresenter(DonationActivity view) {
        activity = view;
    }

    public final DonationActivity getActivity() {
        return this.activity;
    }

    public final void loadBalance() {
        // Requests the balance through RetrofitModuleKt.on, passing an identity mapper, a success
        // callback and an error callback. A failed request is silently dropped, so cash keeps
        // whatever value it already had.
        RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().getCash(),
                (Function1<Cash, Cash>) it -> it,
                (Function1<Cash, Unit>) it -> {
                    DonationActivity.ViewModel viewModel = getActivity().getViewModel();
                    // The balloon count arrives as text; a missing value counts as zero.
                    String balloon = it.getBalloon();
                    // Integer.parseInt expects a plain decimal string, so "120" stores 120 as
                    // cash.
                    viewModel.setCash(balloon != null ? Integer.parseInt(balloon) : 0);
                    return Unit.INSTANCE;
                },
                (Function2<ErrorRes, Throwable, Unit>) (res, e) -> Unit.INSTANCE,
                null, 8, null);
    }

    /**
     * Builds the donate action first but runs it only from a confirmation dialog, so nothing is
     * charged unless the user presses the confirming button.
     */
    private final void confirmBroadcastDonation() {
        // Runs only after confirmation. It sends the typed comment together with the selected
        // balloon count to the station comment endpoint.
        Function0<Unit> donate = () -> {
            getActivity().showLoadingDialog();
            ReqComment comment = new ReqComment();
            comment.setContent(getActivity().getViewModel().getCommentText());
            // Sends whatever selectedCash holds; within this presenter the balance is checked only
            // when the amount is picked in showAmountPicker.
            comment.setCash(getActivity().getViewModel().getSelectedCash());
            // The target is the id of the station category user stored in the view model.
            RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().postStationComment(getActivity().getViewModel().getStationCategoryUser().getId(), comment),
                    (Function1<Comment_Episode_User_Aj, Comment_Episode_User_Aj>) it -> it,
                    (Function1<Comment_Episode_User_Aj, Unit>) it -> {
                        // On success the loading dialog stays up until this completion dialog is
                        // answered. That keeps the screen blocked until the user acknowledges the
                        // donation.
                        ConfirmDialog doneDialog = new ConfirmDialog();
                        doneDialog.setMessage("[별풍선 " + getActivity().getViewModel().getSelectedCash() + "개] 후원을 완료했습니다");
                        doneDialog.setCancelVisible(false);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        // Whatever button closes the dialog, the screen closes and event 3 is
                        // posted on RxBus so other subscribers can react to the finished donation.
                        doneDialog.show(fragmentManager, (Function1<Boolean, Unit>) confirmed -> {
                            getActivity().dismissLoadingDialog();
                            getActivity().onBackPressed();
                            RxBus.post(3);
                            return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    },
                    (Function2<ErrorRes, Throwable, Unit>) (res, e) -> {
                        // On failure the loading dialog is dismissed first, then an error dialog
                        // with only a confirm button is shown. Its callback does nothing, so the
                        // user stays on the screen and can try again.
                        getActivity().dismissLoadingDialog();
                        ConfirmDialog errorDialog = new ConfirmDialog();
                        errorDialog.setMessage("후원중 오류가 발생했습니다 다시 시도해주세요");
                        errorDialog.setCancelVisible(false);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        errorDialog.show(fragmentManager, (Function1<Boolean, Unit>) confirmed -> Unit.INSTANCE);
                        return Unit.INSTANCE;
                    },
                    null, 8, null);
            return Unit.INSTANCE;
        };
        // Only a truly empty string counts as "no comment". A comment of just spaces has a length
        // above zero and takes the normal prompt below.
        if (this.activity.getViewModel().getCommentText().length() == 0) {
            // The first line is shown at full size and the second at 0.8 scale in a sub-text
            // colour, built as one spanned CharSequence.
            CharSequence msg = SpanUtils.concat(SpanUtils.span("댓글을 입력 하실 수도 있어요!", 1.0F, Integer.valueOf(R.color.black_04), 0.0F, false),
                    SpanUtils.span("\n댓글 없이 후원하시겠습니까?", 0.8F, Integer.valueOf(R.color.black_05__sub_text), 0.0F, false));
            ConfirmDialog cDialog = new ConfirmDialog();
            cDialog.setMessage(msg);
            // The confirmation dialog uses button type 3, unlike the result dialogs, which hide
            // their cancel button instead.
            cDialog.setButtonType(3);
            FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
            // donate runs only when the callback receives true; a false result leaves the state
            // untouched.
            cDialog.show(supportFragmentManager, (Function1<Boolean, Unit>) confirmed -> {
                if (confirmed) {
                    donate.invoke();
                }
                return Unit.INSTANCE;
            });
            // Returning here keeps the standard prompt below from opening a second dialog.
            return;
        }

        // The prompt repeats the amount. For example, a selectedCash of 20 reads "[별풍선 20개]".
        CharSequence msg = SpanUtils.concat(SpanUtils.span("후원하시겠습니까 ?", 1.0F, Integer.valueOf(R.color.black_04), 0.0F, false),
                SpanUtils.span("\n[별풍선 " + this.activity.getViewModel().getSelectedCash() + "개] 만큼 내 별풍선에서 차감됩니다", 0.8F, Integer.valueOf(R.color.black_05__sub_text), 0.0F, false));
        ConfirmDialog cDialog = new ConfirmDialog();
        cDialog.setMessage(msg);
        cDialog.setButtonType(3);
        FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
        cDialog.show(supportFragmentManager, (Function1<Boolean, Unit>) confirmed -> {
            if (confirmed) {
                donate.invoke();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * This is the same flow as confirmBroadcastDonation, but it targets the episode id.
     */
    private final void confirmEpisodeDonation() {
        // Same deferred action as the broadcast flow, but it posts to the episode comment endpoint
        // using the episode station's id.
        Function0<Unit> donate = () -> {
            getActivity().showLoadingDialog();
            ReqComment comment = new ReqComment();
            comment.setContent(getActivity().getViewModel().getCommentText());
            comment.setCash(getActivity().getViewModel().getSelectedCash());
            RetrofitModuleKt.on(ApiClient.INSTANCE.getApi().postEpisodeComment(getActivity().getViewModel().getEpisodeStation().getId(), comment),
                    (Function1<Comment_Episode_User_Aj, Comment_Episode_User_Aj>) it -> it,
                    (Function1<Comment_Episode_User_Aj, Unit>) it -> {
                        ConfirmDialog doneDialog = new ConfirmDialog();
                        doneDialog.setMessage("[별풍선 " + getActivity().getViewModel().getSelectedCash() + "개] 후원을 완료했습니다");
                        doneDialog.setCancelVisible(false);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        doneDialog.show(fragmentManager, (Function1<Boolean, Unit>) confirmed -> {
                            getActivity().dismissLoadingDialog();
                            getActivity().onBackPressed();
                            // Posts the same event 3 as the broadcast flow, so listeners cannot
                            // tell the two donation kinds apart by this event alone.
                            RxBus.post(3);
                            return Unit.INSTANCE;
                        });
                        return Unit.INSTANCE;
                    },
                    (Function2<ErrorRes, Throwable, Unit>) (res, e) -> {
                        getActivity().dismissLoadingDialog();
                        ConfirmDialog errorDialog = new ConfirmDialog();
                        errorDialog.setMessage("후원중 오류가 발생했습니다 다시 시도해주세요");
                        errorDialog.setCancelVisible(false);
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        errorDialog.show(fragmentManager, (Function1<Boolean, Unit>) confirmed -> Unit.INSTANCE);
                        return Unit.INSTANCE;
                    },
                    null, 8, null);
            return Unit.INSTANCE;
        };
        // The same empty-comment rule applies: only a zero-length comment text gets the "donate
        // without a comment?" prompt.
        if (this.activity.getViewModel().getCommentText().length() == 0) {
            CharSequence msg = SpanUtils.concat(SpanUtils.span("댓글을 입력 하실 수도 있어요!", 1.0F, Integer.valueOf(R.color.black_04), 0.0F, false),
                    SpanUtils.span("\n댓글 없이 후원하시겠습니까?", 0.8F, Integer.valueOf(R.color.black_05__sub_text), 0.0F, false));
            ConfirmDialog cDialog = new ConfirmDialog();
            cDialog.setMessage(msg);
            cDialog.setButtonType(3);
            FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
            cDialog.show(supportFragmentManager, (Function1<Boolean, Unit>) confirmed -> {
                if (confirmed) {
                    donate.invoke();
                }
                return Unit.INSTANCE;
            });
            return;
        }

        CharSequence msg = SpanUtils.concat(SpanUtils.span("후원하시겠습니까 ?", 1.0F, Integer.valueOf(R.color.black_04), 0.0F, false),
                SpanUtils.span("\n[별풍선 " + this.activity.getViewModel().getSelectedCash() + "개] 만큼 내 별풍선에서 차감됩니다", 0.8F, Integer.valueOf(R.color.black_05__sub_text), 0.0F, false));
        ConfirmDialog cDialog = new ConfirmDialog();
        cDialog.setMessage(msg);
        cDialog.setButtonType(3);
        FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
        // As in the broadcast flow, the network call starts only on a true confirmation.
        cDialog.show(supportFragmentManager, (Function1<Boolean, Unit>) confirmed -> {
            if (confirmed) {
                donate.invoke();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Offers four preset amounts with ids 10, 20, 50 and 100. The item id is the balloon count
     * that gets stored.
     */
    public final void showAmountPicker() {
        ArrayList<SelectListAdapter.SelectListItem> items = new ArrayList<>();
        items.add(new SelectListAdapter.SelectListItem(10, "10개", Integer.valueOf(R.drawable.vc_donate_10_ico)));
        items.add(new SelectListAdapter.SelectListItem(20, "20개", Integer.valueOf(R.drawable.vc_donate_20_ico)));
        items.add(new SelectListAdapter.SelectListItem(50, "50개", Integer.valueOf(R.drawable.vc_donate_30_ico)));
        items.add(new SelectListAdapter.SelectListItem(100, "100개", Integer.valueOf(R.drawable.vc_donate_100_ico)));

        SelectBalloonDialog dialog = new SelectBalloonDialog();
        dialog.setHideCancel(true);
        dialog.setTitle("후원 별풍선 선택하기");
        dialog.setItems(items);
        // Pre-selects the current amount. This only matches a preset when selectedCash equals one
        // of the four ids.
        dialog.setSelectedId(this.activity.getViewModel().getSelectedCash());

        FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
        // The callback receives either a preset item or, when the item is null, a typed amount as
        // a Double.
        dialog.show(supportFragmentManager, (Function2<SelectListAdapter.SelectListItem, Double, Unit>) (item, amount) -> {
            if (item != null) {
                // With a cash of 30, picking the 50 preset fails the check: a toast appears and
                // selectedCash keeps its old value.
                if (hasEnoughBalance(item.getId())) {
                    getActivity().getViewModel().setSelectedCash(item.getId());
                }
            } else if (hasEnoughBalance(amount)) {
                // A typed amount is checked as a double, then truncated by the int cast. For
                // example, 25.7 with a cash of 30 passes and stores 25.
                getActivity().getViewModel().setSelectedCash((int) amount.doubleValue());
            }
            return Unit.INSTANCE;
        });
    }

    public final void startDonation() {
        // Only BROADCAST and EPISODE start a flow; any other type falls through and nothing
        // happens.
        switch (this.activity.getViewModel().getType()) {
            case BROADCAST:
                this.confirmBroadcastDonation();
                break;
            case EPISODE:
                this.confirmEpisodeDonation();
                break;
        }

    }

    /**
     * Returns true when the stored cash is at least the required amount, so an equal balance is
     * enough. For example, a cash of 100 covers a 100 request. On failure it also shows a short
     * toast, so callers need no message of their own.
     */
    private final boolean hasEnoughBalance(double required) {
        boolean available = false;
        // Widening the cash to double lets a fractional typed amount be compared without rounding.
        // A cash of 25 against 25.5 is not enough.
        double balance = activity.getViewModel().getCash();
        if (balance >= required) {
            available = true;
        } else {
            Toast toast = Toast.makeText(this.activity, "별풍선이 부족 합니다", Toast.LENGTH_SHORT);
            toast.show();
        }
        return available;
    }
}
