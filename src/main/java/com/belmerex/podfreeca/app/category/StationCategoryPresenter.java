/*
 * Loads the user's own station list into MyBroadcastingFragment. loadCategories sends one request
 * with mapper, load and error handlers bound to the fragment, and reload empties the list first so
 * that new results replace the old rows rather than being appended.
 */
package com.belmerex.podfreeca.app.category;

import com.belmerex.base.module.RetrofitModuleKt;
import com.belmerex.podfreeca.app.sd_broadcasting.my_broadcast.MyBroadcastingFragment;
import com.belmerex.podfreeca.model.ResponseStatus;

import app.config.api.ApiClient;
import app.config.api.PodfreecaApi;

public final class StationCategoryPresenter {
    private MyBroadcastingFragment view;

    public StationCategoryPresenter(MyBroadcastingFragment view) {
        this.view = view;
    }

    public final void loadCategories() {
        MyBroadcastingFragment fragment = view;
        fragment.getViewModel().setErrorCode(ResponseStatus.SUCCESS);
        RetrofitModuleKt.onList(PodfreecaApi.ApiDefaults.getMyStations(ApiClient.INSTANCE.getApi(), null, null, 3, null), CategoryMapper.INSTANCE, new CategoryLoadHandler(view), new CategoryErrorHandler(view), null, 8, null);
    }

    public final void reload() {
        MyBroadcastingFragment fragment = view;
        // Clears before loading because the load handler appends; the spinner shown here is hidden
        // again by whichever handler runs when the request ends.
        fragment.getAdapter().clearItems();
        fragment.getViewModel().setLoadingVisible(true);
        loadCategories();
    }
}
