/*
 * Success callback for loadStation: it stores the fetched station record on the fragment's view
 * model for the screen to display.
 */
package com.belmerex.podfreeca.app.broadcasting;

import com.belmerex.podfreeca.component.server.response.Station_Category_User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class LoadStationSuccess implements Function1<Station_Category_User, Unit> {
    private final BroadcastingFragment view;

    LoadStationSuccess(BroadcastingFragment view) {
        this.view = view;
    }

    @Override
    public Unit invoke(Station_Category_User data) {
        view.getViewModel().setStationCategoryUser(data);
        return Unit.INSTANCE;
    }
}
