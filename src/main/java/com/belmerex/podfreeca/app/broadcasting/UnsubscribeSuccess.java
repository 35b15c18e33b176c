/*
 * Finishes a successful unsubscribe. It turns selection mode off, shows a short toast (duration 0
 * is Toast.LENGTH_SHORT) and posts an empty event with code 1 on RxBus.
 */
package com.belmerex.podfreeca.app.broadcasting;

import android.widget.Toast;

import app.events.RxBus;

import com.belmerex.podfreeca.component.server.response.Station_Category_User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class UnsubscribeSuccess implements Function1<Station_Category_User, Unit> {
    private final BroadcastingFragment view;

    UnsubscribeSuccess(BroadcastingFragment view) {
        this.view = view;
    }

    @Override
    public Unit invoke(Station_Category_User it) {
        view.getViewModel().setSelectionMode(false);

        Toast toast = Toast.makeText(view.requireActivity(), "즐겨듣는 방송에서 취소되었습니다", 0);
        toast.show();
        RxBus.INSTANCE.post(1, new Object());
        return Unit.INSTANCE;
    }
}
