/*
 * Failure callback for a schedule page request. It ends the loading state and hides the footer,
 * while the list and page stay as they were so the same page can be retried.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ScheduleLoadError extends Lambda implements Function2 {

    public final void onScheduleError(ErrorRes res, Throwable e) {
        // Clearing the flag re-enables refreshSchedule, which skips requests while it is true; if
        // the flag were left set, no later refresh would run.
        this.view.getViewModel().setLoadingVisible(false);
        this.view.getFooterView().hide();
    }

    @Override
    public Object invoke(Object o, Object o1) {
        this.onScheduleError((ErrorRes)o, (Throwable)o1);
        return Unit.INSTANCE;
    }

    final MyBroadcastingFragment view;

    ScheduleLoadError(MyBroadcastingFragment view) {
        super(2);
        this.view = view;
    }
}
