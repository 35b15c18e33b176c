/*
 * Failure callback for the new-episodes request in HomePresenter.loadEpisodes. invoke casts its
 * arguments to ErrorRes and Throwable, calls onError, whose body is empty, and returns Unit.
 */
package com.belmerex.podfreeca.app.episode2;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class EpisodeErrorHandler extends Lambda implements Function2 {
   public static final EpisodeErrorHandler INSTANCE = new EpisodeErrorHandler();

   @Override
   public Object invoke(Object res, Object e) {
      onError((ErrorRes) res, (Throwable) e);
      return Unit.INSTANCE;
   }

   public final void onError(ErrorRes res, Throwable e) {
   }

   EpisodeErrorHandler() {
      super(2);
   }
}
