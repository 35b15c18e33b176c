/*
 * Drives the station register and edit screen for RegisterEditBroadcastingActivity, reading its
 * form and calling the server API. submit updates an existing station, adding a multipart image
 * only when an image path is set, while uploadImage creates a new station and always sends the
 * image. Every successful call closes the screen, hides the loader, invokes the static
 * onStationChanged hook if set and posts event 5 on RxBus; a failure only hides the loader.
 * showCategoryPicker and openImagePicker write the user's choice back into the form that these
 * requests later read.
 */
package com.belmerex.podfreeca.app.broadcasting_my.register_edit_broadcasting;

import android.support.v4.app.FragmentManager;

import app.config.api.ApiClient;
import app.events.RxBus;
import app.media.image.picker.ImagePicker;

import com.telterix.imagepicker.util.ImageLocation;
import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.app._common.dialog.SelectListAdapter;
import com.belmerex.podfreeca.app._common.dialog.SelectListDialog;
import com.belmerex.podfreeca.model.Category2;
import com.belmerex.podfreeca.util.AsyncUtilKt;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class RegisterEditController {

    /**
     * The screen whose form supplies every request field and whose methods show progress and
     * results; it is assigned only in the constructor.
     */
    private RegisterEditBroadcastingActivity activity;

    public RegisterEditController(RegisterEditBroadcastingActivity view) {
        activity = view;
    }

    public final RegisterEditBroadcastingActivity getView() {
        return activity;
    }

    public final void submit() {
        activity.showLoading();
        // These values are read before the delay, so the request sends what the form held at
        // submit time; only the active flag is read later, inside the delayed block.
        long stationId = activity.getForm().getStation().getId();
        String categoryCode = String.valueOf(activity.getForm().getCategory().getCode());
        String title = activity.getForm().getTitle();
        String description = activity.getForm().getDescription();

        final RequestBody imagePart;
        if (activity.getForm().getImagePath().length() > 0) {
            // get file with image uri
            File file = new File(activity.getForm().getImagePath());
            imagePart = RequestBody.create(MediaType.parse("image/*"), file);
            // make image part with media type and file
        } else {
            imagePart = null;
        }

        // The API call is posted through postMainDelay with a 500 ms delay; imagePart is declared
        // final so the lambda can capture it.
        AsyncUtilKt.postMainDelay(() -> {
            if (imagePart != null) {
                RetrofitModuleKt.on(
                        ApiClient.INSTANCE.getApi().updateStationWithImage(
                                stationId,
                                categoryCode,
                                title,
                                description,
                                activity.getForm().getStation().getActive(),
                                imagePart
                        ),
                        RegisterUserIdentity.INSTANCE,
                        it -> {
                            activity.onBackPressed();
                            activity.hideLoading();
                            Function0<Unit> onStationChanged = RegisterEditBroadcastingActivity.Companion.getOnStationChanged();
                            if (onStationChanged != null) {
                                onStationChanged.invoke();
                            }
                            RxBus.INSTANCE.post(5, new Object());
                            return Unit.INSTANCE;
                        },
                        (error, throwable) -> {
                            // Errors are not shown to the user here; only the loader is dismissed,
                            // leaving the form open for another attempt.
                            activity.hideLoading();
                            return Unit.INSTANCE;
                        }, null
                );
            } else {
                RetrofitModuleKt.on(
                        ApiClient.INSTANCE.getApi().updateStation(
                                stationId,
                                categoryCode,
                                title,
                                description,
                                activity.getForm().getStation().getActive()
                        ),
                        EditUserIdentity.INSTANCE,
                        it -> {
                            activity.onBackPressed();
                            activity.hideLoading();
                            Function0<Unit> onStationChanged = RegisterEditBroadcastingActivity.Companion.getOnStationChanged();
                            if (onStationChanged != null) {
                                onStationChanged.invoke();
                            }
                            RxBus.INSTANCE.post(5, new Object());
                            return Unit.INSTANCE;
                        },
                        (error, throwable) -> {
                            activity.hideLoading();
                            return Unit.INSTANCE;
                        }, null
                );
            }
            return Unit.INSTANCE;
        }, 500L, null);
    }

    /**
     * Creates a new station, so no station id or active flag is sent; the image part is built from
     * the form's path without the empty-path check that submit makes, and the request goes out at
     * once rather than after a delay.
     */
    public final void uploadImage() {
        activity.showLoading();
        String categoryCode = String.valueOf(activity.getForm().getCategory().getCode());
        String title = activity.getForm().getTitle();
        String description = activity.getForm().getDescription();
        // get file with image uri
        File file = new File(activity.getForm().getImagePath());
        RequestBody imagePart = RequestBody.create(MediaType.parse("image/*"), file);
        // make image part with media type and file
        RetrofitModuleKt.on(
                ApiClient.INSTANCE.getApi().createStation(categoryCode, title, description, imagePart),
                UploadUserIdentity.INSTANCE,
                it -> {
                    activity.onBackPressed();
                    activity.hideLoading();
                    Function0<Unit> onStationChanged = RegisterEditBroadcastingActivity.Companion.getOnStationChanged();
                    if (onStationChanged != null) {
                        onStationChanged.invoke();
                    }
                    RxBus.INSTANCE.post(5, new Object());
                    return Unit.INSTANCE;
                },
                (error, throwable) -> {
                    activity.hideLoading();
                    return Unit.INSTANCE;
                }, null
        );
    }

    /**
     * 카테고리 선택
     * */
    public final void showCategoryPicker() {
        ArrayList<SelectListAdapter.SelectListItem> categoryItems = new ArrayList<>();

        for (Category2 category : Category2.values()) {
            categoryItems.add(new SelectListAdapter.SelectListItem(category.getCode(), category.getLabel()));
        }
        // The first Category2 constant is removed before the list is shown, so it can never be
        // picked in this dialog.
        categoryItems.remove(0);

        SelectListDialog dialog = new SelectListDialog();
        dialog.setShowCancel(true);
        dialog.setTitle("카테고리 선택");
        dialog.setItems(categoryItems);
        dialog.setSelectedIndex(activity.getForm().getCategory().getCode());
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        // The chosen item's id is the category code it was built from, so findByCode turns it back
        // into a Category2 for the form.
        dialog.showWithListener(supportFragmentManager, it -> {
            activity.getForm().setCategory(Category2.finder.findByCode(it.getId()));
            return Unit.INSTANCE;
        });
    }

    public final void openImagePicker() {
        ImagePicker builder = ImagePicker.Companion.newInstance();
        builder.setMaxSelectable(1);
        builder.setReqSize(700f, 700f);
        builder.setIsCircleCrop(true);
        builder.setNeedCrop(false);
        builder.setImageLocation(ImageLocation.INNER);
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        builder.setImageSelectCallback(supportFragmentManager, true, new ImagePicker.ImageSelectCallback() {
            @Override
            public void onImageSelected(ArrayList<String> imagePathList) {
                RegisterEditBroadcastingActivity.Form form = activity.getForm();
                // The picker allows only one selection, so the first path is the chosen image;
                // submit and uploadImage later read it as a File.
                form.setImagePath(imagePathList.get(0));
            }

            // Cancelling leaves the previous image path in the form untouched.
            @Override
            public void onCancel() {
            }
        });
    }
}
