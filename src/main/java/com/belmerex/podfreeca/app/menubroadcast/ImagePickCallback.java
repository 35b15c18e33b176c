/*
 * Handles the image picker's result by showing a loading dialog and handing the chosen image to
 * the presenter for upload.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import android.support.v4.app.FragmentManager;

import app.migration.dialog.LoadingDialog;

import java.util.ArrayList;

import app.media.image.picker.ImagePicker;

public final class ImagePickCallback implements ImagePicker.ImageSelectCallback {
    /**
     * Gives access to the fragment, its activity and its presenter.
     */
    final ImagePickerCoroutine owner;

    ImagePickCallback(ImagePickerCoroutine owner) {
        this.owner = owner;
    }

    @Override
    public void onImageSelected(ArrayList<String> imagePathList) {
        LoadingDialog dialog = new LoadingDialog();
        FragmentManager supportFragmentManager = owner.getFragment().getBaseActivity().getSupportFragmentManager();
        dialog.showLoading(supportFragmentManager);
        HomePresenter presenter = owner.getFragment().getPresenter();
        // Only the first picked image is uploaded; the dialog closes when loading finishes
        presenter.uploadImage(imagePathList.get(0), new ImagePickDismissAction(dialog));
    }

    @Override
    public void onCancel() {}
}
