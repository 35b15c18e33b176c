/*
 * Success callback for loadStation that stores the fetched Station_Category_User in the fragment's
 * view model. It keeps a strong reference to the fragment it was built with.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import com.belmerex.podfreeca.component.server.response.Station_Category_User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class StationUserSetter extends Lambda implements Function1 {

    public final void setUserData(Station_Category_User data) {
        // A null response is stored as it is, because the cast in invoke accepts null.
        this.view.getViewModel().setStationCategoryUser(data);
    }

    @Override
    public Object invoke(Object o) {
        this.setUserData((Station_Category_User)o);
        return Unit.INSTANCE;
    }

    final MyBroadcastingFragment view;

    StationUserSetter(MyBroadcastingFragment view) {
        super(1);
        this.view = view;
    }
}
