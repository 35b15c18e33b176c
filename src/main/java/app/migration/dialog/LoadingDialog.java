/*
 * Shows a non-cancelable loading dialog with a transparent window background over the loading
 * layout.
 */
package app.migration.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.belmerex.podfreeca.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class LoadingDialog extends AppCompatDialogFragment {

    private HashMap findViewCache;

    public final void showLoading(FragmentManager manager) {
        Intrinsics.checkParameterIsNotNull(manager, "manager");
        // Shown with an empty tag, so the tag cannot tell this dialog apart from other fragments
        // added with an empty tag.
        this.show(manager, "");
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the dialog attaches the view itself, while the container
        // still supplies layout params.
        View view = inflater.inflate(R.layout.layout_loading_dialog, container, false);
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }

        Dialog dialog1 = this.getDialog();
        if (dialog1 != null) {
            // The fragment-level setCancelable blocks cancel by the back key; the call above
            // blocks taps outside the dialog.
            this.setCancelable(false);
        }

        Dialog dialog2 = this.getDialog();
        if (dialog2 != null) {
            Window window = dialog2.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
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
}
