/*
 * Shows a data-transfer agreement dialog whose content depends on server state. When the view is
 * created it asks the server for the migration popup. An empty popup shows an already-agreed
 * message with only the close button; otherwise the configured message and button texts are bound.
 * Tapping ok sends the agreement and, on success, shows a dated completion message, while tapping
 * cancel shows a fixed declined message; both leave only the close button, which may report
 * through the result callback before dismissing. View lookups go through a per-fragment id cache
 * that is cleared when the view is destroyed.
 */
package app.migration.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import app.resource.ViewIds;
import app.config.api.ApiClient;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.component.server.response.BaseRes;
import com.belmerex.podfreeca.component.server.response.migPopupRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AlertButtonDialog extends AppCompatDialogFragment {
    /**
     * An empty message keeps whatever text the layout already has, because bindViews only sets
     * non-empty text.
     */
    private CharSequence message = "";
    /**
     * Decides whether the close button reports a result: showDeclinedState sets it true and a
     * successful agreement sets it false, and dismissWithResult calls the result callback only
     * while it is false.
     */
    private boolean agreed;
    /**
     * Set by showWithCallback and invoked with true from dismissWithResult.
     */
    private Function1<? super Boolean, Unit> resultCallback;
    private Function0<Unit> dismissCallback;
    private HashMap findViewCache;

    /**
     * Applied on every bindViews call, unlike the texts, which are applied only when non-empty.
     */
    private int messageGravity = Gravity.LEFT;
    private String okText = "";
    private String cancelText = "";
    private boolean cancelable = true;

    /**
     * Writes the configured values over the inflated layout. An empty message, ok text or cancel
     * text leaves that view's layout text untouched, while gravity and cancel-button visibility
     * are set every time.
     */
    private void bindViews() {
        if (message.toString().length() != 0) {
            TextView textView_message = (TextView) findCachedView(ViewIds.textView_message);
            Intrinsics.checkExpressionValueIsNotNull(textView_message, "textView_message");
            textView_message.setText(message);
        }
        TextView textView_message = (TextView) findCachedView(ViewIds.textView_message);
        Intrinsics.checkExpressionValueIsNotNull(textView_message, "textView_message");
        textView_message.setGravity(messageGravity);
        if (okText.length() != 0) {
            TextView button_ok = (TextView) findCachedView(ViewIds.button_ok);
            Intrinsics.checkExpressionValueIsNotNull(button_ok, "button_ok");
            button_ok.setText(okText);
        }
        if (cancelText.length() != 0) {
            TextView button_cancel = (TextView) findCachedView(ViewIds.button_cancel);
            Intrinsics.checkExpressionValueIsNotNull(button_cancel, "button_cancel");
            button_cancel.setText(cancelText);
        }
        // Cancel-button visibility follows the same flag that onCreateView passes to
        // setCancelable.
        if (!cancelable) {
            TextView button_cancel = (TextView) findCachedView(ViewIds.button_cancel);
            Intrinsics.checkExpressionValueIsNotNull(button_cancel, "button_cancel");
            button_cancel.setVisibility(View.GONE);
        } else {
            TextView button_cancel = (TextView) findCachedView(ViewIds.button_cancel);
            Intrinsics.checkExpressionValueIsNotNull(button_cancel, "button_cancel");
            button_cancel.setVisibility(View.VISIBLE);
        }


    }

    public final void setMessage(CharSequence value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.message = value;
    }

    public final void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Captured before the dialog is made non-cancelable. DialogFragment.setCancelable also
        // applies to an existing dialog, so the later super.setCancelable call overrides the false
        // set below, and the final setting follows this field.
        boolean isCancelable = this.cancelable;
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }

        dialog = this.getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }

        dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }

        super.setCancelable(isCancelable);
        // With a null parent, the layout root's XML layout params are not resolved against any
        // parent.
        return inflater.inflate(R.layout.dialog_button_alert, (ViewGroup) null);
    }

    /**
     * Keeps the callback for dismissWithResult and adds this fragment under a fixed tag.
     * commitAllowingStateLoss lets the add run even after the host's state is saved, but then the
     * dialog is not restored.
     */
    public final void showWithCallback(FragmentManager fragmentManager, Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.resultCallback = callback;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intrinsics.checkExpressionValueIsNotNull(transaction, "fragmentManager.beginTransaction()");
        transaction.add(this, "AlertDialogButtonFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Dismissals from dismissWithResult and from the server-error paths all pass through here. The
     * callback runs after the base handling and only when it is set.
     */
    @Override public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (this.dismissCallback != null) {
            Function0<Unit> callback = this.dismissCallback;
            if (callback != null) {
                callback.invoke();
                return;
            }

            Intrinsics.throwNpe();
        }

    }

    /**
     * Cancel tap: replaces the message with a fixed declined notice and leaves only the close
     * button. Setting agreed to true makes the later close tap skip the result callback.
     */
    private void showDeclinedState() {

        TextView textView_message = (TextView) findCachedView(ViewIds.textView_message);
        textView_message.setText("데이터 이관에 동의하지 않으셨습니다.\n" +
                "샘플캐스트 서비스 종료시\n" +
                "데이터가 모두 삭제됩니다.");
        TextView button_ok = (TextView) findCachedView(ViewIds.button_ok);
        Intrinsics.checkExpressionValueIsNotNull(button_ok, "button_ok");
        button_ok.setVisibility(View.GONE);

        TextView button_cancel = (TextView) findCachedView(ViewIds.button_cancel);
        Intrinsics.checkExpressionValueIsNotNull(button_cancel, "button_cancel");
        button_cancel.setVisibility(View.GONE);

        TextView button_close = (TextView) findCachedView(ViewIds.button_close);
        Intrinsics.checkExpressionValueIsNotNull(button_close, "button_close");
        button_close.setVisibility(View.VISIBLE);

        agreed = true;

    }
    /**
     * Ok tap: sends agreement value 1 to the server. A successful response shows the completion
     * notice and clears agreed, so close reports true. An error status or a network failure shows
     * a server-error toast and dismisses without calling the result callback.
     */
    private void submitAgreement(){
        ApiClient.INSTANCE.getApi().updateMigrationAgree(1).enqueue(new Callback<BaseRes>() {
            @Override
            public void onResponse(Call<BaseRes> call, Response<BaseRes> response) {
                // The response can arrive after the view is destroyed. findCachedView would then
                // return null, so the callback stops here.
                if (getView() == null) {
                    return;
                }
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                if (response.isSuccessful()) {
                    Date date = new Date();
                    // Formats the time the response arrives, not the time of the tap, in the
                    // device's default time zone.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
                    TextView textView_message = (TextView) findCachedView(ViewIds.textView_message);
                    textView_message.setText("샘플캐스트 데이터 이전 동의 처리가\n완료 되었습니다. ("+simpleDateFormat.format(date).toString()+")");
                    TextView button_ok = (TextView) findCachedView(ViewIds.button_ok);
                    Intrinsics.checkExpressionValueIsNotNull(button_ok, "button_ok");
                    button_ok.setVisibility(View.GONE);

                    TextView button_cancel = (TextView) findCachedView(ViewIds.button_cancel);
                    Intrinsics.checkExpressionValueIsNotNull(button_cancel, "button_cancel");
                    button_cancel.setVisibility(View.GONE);

                    TextView button_close = (TextView) findCachedView(ViewIds.button_close);
                    Intrinsics.checkExpressionValueIsNotNull(button_close, "button_close");
                    button_close.setVisibility(View.VISIBLE);

                    setAgreed(false);

                } else {
                    Toast.makeText(getActivity(), "서버 오류가 발생하였습니다. 잠시후 다시 시도해 주시기 바랍니다.", Toast.LENGTH_SHORT).show();
                    dismiss();
                }


            }

            @Override
            public void onFailure(Call<BaseRes> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                Toast.makeText(getActivity(), "서버 오류가 발생하였습니다. 잠시후 다시 시도해 주시기 바랍니다.", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

    }

    /**
     * Close tap: reports true only while agreed is false, which means after a successful agreement
     * or in the already-agreed state. After a decline no result is reported, and the dialog
     * dismisses in every case.
     */
    private void dismissWithResult() {

        if(!agreed) {
            Function1<? super Boolean, Unit> callback = this.resultCallback;
            if (callback != null) {
                callback.invoke(true);
            }
        }
        dismiss();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The check is asynchronous, so the listeners below are attached before its result
        // arrives. bindViews runs only from that result.
        checkPopupStatus();
        // Assumes the dialog and its window exist at this point, unlike the null-checked calls in
        // onCreateView.
        this.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) this.findCachedView(ViewIds.button_cancel)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                AlertButtonDialog.this.showDeclinedState();


            }
        });
        ((TextView) this.findCachedView(ViewIds.button_ok)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                AlertButtonDialog.this.submitAgreement();
            }
        });
        ((TextView) this.findCachedView(ViewIds.button_close)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                AlertButtonDialog.this.dismissWithResult();
            }
        });
    }

    /**
     * Chooses the initial content. An empty popup string shows the already-agreed message with
     * only the close button; any other string, an error status or a network failure falls back to
     * bindViews.
     */
    private void checkPopupStatus(){

        ApiClient.INSTANCE.getApi().getMigrationPopup().enqueue(new Callback<migPopupRes>() {
            @Override
            public void onResponse(Call<migPopupRes> call, Response<migPopupRes> response) {
                if (getView() == null) {
                    return;
                }
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                if (response.isSuccessful()) {
                    migPopupRes response1 = response.body();
                    // An empty popup means the agreement was already processed
                    if (Intrinsics.areEqual((Object) String.valueOf(response1 != null ? response1.getPopup() : null), (Object) "")) {
                        TextView button_cancel = (TextView) findCachedView(ViewIds.button_cancel);
                        Intrinsics.checkExpressionValueIsNotNull(button_cancel, "button_cancel");
                        button_cancel.setVisibility(View.GONE);

                        TextView button_ok = (TextView) findCachedView(ViewIds.button_ok);
                        Intrinsics.checkExpressionValueIsNotNull(button_ok, "button_ok");
                        button_ok.setVisibility(View.GONE);

                        TextView button_close = (TextView) findCachedView(ViewIds.button_close);
                        Intrinsics.checkExpressionValueIsNotNull(button_close, "button_close");
                        button_close.setVisibility(View.VISIBLE);
                        TextView textView_message = (TextView) findCachedView(ViewIds.textView_message);
                        textView_message.setText("이미 동의 처리가 완료되었습니다");
                    } else {
                        bindViews();
                    }
                } else {
                    bindViews();
                }

            }

            @Override
            public void onFailure(Call<migPopupRes> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                bindViews();
            }
        });
    }

    // Looks up a view of this fragment by id, caching the result.
    public View findCachedView(int id) {
        // The map is created lazily on first lookup.
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }

        // The Integer id is the key. A miss searches the current root view; without a root it
        // returns null and stores nothing. A null search result is stored, but get returns null
        // again, so that id is searched on every call.
        View view = (View) this.findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Empties the map but keeps it, so the next lookup searches the new view hierarchy.
     */
    public void clearFindViewByIdCache() {
        if (this.findViewCache != null) {
            this.findViewCache.clear();
        }

    }

    /**
     * Cached views belong to the destroyed hierarchy, so the cache is emptied before a new view
     * could be created.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }
}
