package com.belmerex.podfreeca.app.menubroadcast;

import android.support.v4.app.FragmentManager;

import app.migration.dialog.LoadingDialog;

import java.util.ArrayList;

import res.picker.NotiListModel;

public final class ImagePickCallback implements NotiListModel {
    final MenuBroadcastFragment.ImagePickerCoroutine owner;

    ImagePickCallback(MenuBroadcastFragment.ImagePickerCoroutine owner) {
        this.owner = owner;
    }

    /**
     * The loading dialog is shown before the upload starts, so the dismiss action always has a
     * dialog to close. The list needs at least one path.
     */
    @Override
    public void onImagesSelected(ArrayList<String> imagePathList) {
        LoadingDialog dialog = new LoadingDialog();
        FragmentManager supportFragmentManager = owner.fragment.getBaseActivity().getSupportFragmentManager();
        dialog.showLoading(supportFragmentManager);
        MenuBroadcastPresenter presenter = owner.fragment.getPresenter();
        // Only the first picked image is uploaded; the dialog closes when loading finishes
        presenter.loadProfile(imagePathList.get(0), new ImagePickDismissAction(dialog));
    }

    /**
     * Nothing to undo on cancel, since the dialog only appears after a selection.
     */
    @Override
    public void onCancel() {}
}
