/*
 * Fetches the migration popup HTML and, when it is non-empty, shows it in a WebView dialog that
 * closes only through its own controls. loadPopup must run first: it stores the fragment manager
 * used to open the detail screen and sets the HTML that onCreateView loads. Tapping the
 * do-not-show-today label records the current time in preferences and closes; the close icon
 * records the time only when the checkbox is checked. The detail link closes the dialog and puts
 * MigrationDetailFragment in the home tab's detail frame on the back stack.
 */
package app.migration.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.ViewIds;
import app.prefs.AppPrefs;
import app.config.api.ApiClient;

import com.belmerex.podfreeca.R;
import com.belmerex.podfreeca.app.migration.MigrationDetailFragment;
import com.belmerex.podfreeca.component.server.response.migPopupRes;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MigrationPopupDialog extends AppCompatDialogFragment {
    /**
     * Set by loadPopup; getManager throws while it is still null.
     */
    public FragmentManager manager;
    private HashMap findViewCache;

    /**
     * Read once in onCreateView, so it must be set before the dialog is shown.
     */
    private String html = "";

    public final void setHtml(String html) {
        Intrinsics.checkParameterIsNotNull(html, "<set-?>");
        this.html = html;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.layout_migration_dialog, container, false);
        WebView mig_web = (WebView) view.findViewById(R.id.mig_webview);
        TextView mig_detail = (TextView) view.findViewById(R.id.tv_detail);

        // The Ref wrapper gives the click listeners below a shared final holder for the checkbox.
        final Ref.ObjectRef<CheckBox> checkBoxRef = new Ref.ObjectRef<CheckBox>();

        checkBoxRef.element = (CheckBox) view.findViewById(R.id.ck_donot_show_today);

        TextView mig_donot_show_today = (TextView) view.findViewById(R.id.tv_donot_show_today);
        ImageView mig_close = (ImageView) view.findViewById(R.id.iv_mig_close_popup);

        mig_donot_show_today.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                CheckBox checkBox = (CheckBox) checkBoxRef.element;
                Intrinsics.checkExpressionValueIsNotNull(checkBox, "mig_notshow_check");
                CheckBox cachedCheckBox = (CheckBox) MigrationPopupDialog.this.findCachedView(ViewIds.ck_donot_show_today);
                Intrinsics.checkExpressionValueIsNotNull(cachedCheckBox, "ck_donot_show_today");
                // The new checked state is the inverse of the box found through the fragment's
                // view cache.
                checkBox.setChecked(!cachedCheckBox.isChecked());
                // Stored as epoch milliseconds whatever the box state, then the dialog closes.
                AppPrefs.instance.setMigrationPopupTime(new Date().getTime());
                MigrationPopupDialog.this.dismiss();
            }
        });
        mig_close.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                CheckBox checkBox = (CheckBox) checkBoxRef.element;
                Intrinsics.checkExpressionValueIsNotNull(checkBox, "mig_notshow_check");
                // The time is stored only when the box is checked, so a plain close leaves the
                // stored time unchanged.
                if (checkBox.isChecked()) {
                    AppPrefs.instance.setMigrationPopupTime(new Date().getTime());
                }

                MigrationPopupDialog.this.dismiss();
            }
        });

        mig_detail.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Dismisses first and then uses the manager kept by loadPopup. replace swaps out
                // whatever is in the detail frame, and the back-stack entry lets the back key
                // return to it.
                MigrationPopupDialog.this.dismiss();
                FragmentTransaction transaction = MigrationPopupDialog.this.getManager().beginTransaction();
                transaction.replace(R.id.frameLayout_detail_home_tab, new MigrationDetailFragment(), "MigrationFragment_sd");
                transaction.addToBackStack((String) null).commitAllowingStateLoss();
            }
        });


        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }

        dialog = this.getDialog();
        if (dialog != null) {
            // The fragment-level setCancelable blocks cancel by the back key; the call above
            // blocks taps outside the dialog.
            this.setCancelable(false);
        }

        dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }

        Intrinsics.checkExpressionValueIsNotNull(mig_web, "mig_web");
        WebChromeClient web_Client = new PopupChromeClient();
        mig_web.setWebChromeClient((WebChromeClient) web_Client);
        // Below API level 14 the HTML goes through loadData. From 14 on, loadDataWithBaseURL is
        // used with no base URL, no history URL and UTF-8 named in the MIME type.
        if (Build.VERSION.SDK_INT < 14) {
            mig_web.loadData(html, "text/html", "UTF-8");
        } else {
            mig_web.loadDataWithBaseURL(null, html, "text/html;charset=UTF-8", null, null);
        }

        return view;
    }

    /**
     * Keeps the manager and fetches the popup. Only a successful response with a non-empty popup
     * sets the HTML and shows the dialog; every other result leaves it hidden.
     */
    public final void loadPopup(final FragmentManager manager) {
        Intrinsics.checkParameterIsNotNull(manager, "manager");
        this.manager = manager;
        ApiClient.INSTANCE.getApi().getMigrationPopup().enqueue(new Callback<migPopupRes>() {
            @Override
            public void onResponse(Call<migPopupRes> call, Response<migPopupRes> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                if (response.isSuccessful()) {

                    migPopupRes response1 = response.body();
                    // A null body or popup counts as empty, so no dialog shows.
                    MigrationPopupDialog.this.setHtml(response1 != null && response1.getPopup() != null ? String.valueOf(response1.getPopup()) : "");
                    // html is never null after setHtml, so this is a non-empty check. For example,
                    // a popup of "<p>x</p>" shows the dialog, while a missing body sets "" and
                    // shows nothing.
                    if(getHtml()!=null && !getHtml().isEmpty() && !Intrinsics.areEqual((Object) getHtml(), (Object) "")) {
                        MigrationPopupDialog.this.show(manager, "");
                    }

                }
            }

            @Override
            public void onFailure(Call<migPopupRes> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
            }
        });

    }

    // Looks up a view of this fragment by id, caching the result.
    public View findCachedView(int id) {
        // The map is created lazily on first lookup.
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }

        // A miss searches the current root view; without a root it returns null and stores
        // nothing. A stored null is searched again on each call, because get returns null for it.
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

    public void clearFindViewByIdCache() {
        if (this.findViewCache != null) {
            this.findViewCache.clear();
        }

    }

    /**
     * Drops cached view references that belong to the destroyed hierarchy.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        clearFindViewByIdCache();
    }

    /**
     * Throws UninitializedPropertyAccessException naming mManager when manager was never set, for
     * example on a detail tap in a dialog shown without loadPopup.
     */
    public final FragmentManager getManager() {
        FragmentManager fragmentManager = this.manager;
        if (fragmentManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mManager");
            throw null;
        } else {
            return fragmentManager;
        }
    }

    public final String getHtml() {
        return html;
    }
}
