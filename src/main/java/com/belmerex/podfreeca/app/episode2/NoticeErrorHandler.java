/*
 * Failure callback for the station banner request in HomePresenter.loadStations. invoke casts both
 * arguments, calls onError, whose body is empty, and returns Unit.
 */
package com.belmerex.podfreeca.app.episode2;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class NoticeErrorHandler extends Lambda implements Function2 {
   public static final NoticeErrorHandler INSTANCE = new NoticeErrorHandler();

   @Override
   public Object invoke(Object res, Object e) {
      onError((ErrorRes) res, (Throwable) e);
      return Unit.INSTANCE;
   }

   public final void onError(ErrorRes res, Throwable e) {
   }

   NoticeErrorHandler() {
      super(2);
   }
}
