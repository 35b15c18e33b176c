/*
 * Error callback for the home notices request. invoke casts its arguments and calls onError, which
 * prints the throwable's stack trace when one is given and otherwise does nothing; the ErrorRes is
 * never read.
 */
package com.belmerex.podfreeca.app.episode2;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class LogErrorHandler extends Lambda implements Function2 {
   public static final LogErrorHandler INSTANCE = new LogErrorHandler();

   @Override
   public Object invoke(Object res, Object error) {
      this.onError((ErrorRes)res, (Throwable)error);
      return Unit.INSTANCE;
   }

   public final void onError(ErrorRes res, Throwable error) {
      if(error != null) {
         error.printStackTrace();
      }

   }

   LogErrorHandler() {
      super(2);
   }
}
