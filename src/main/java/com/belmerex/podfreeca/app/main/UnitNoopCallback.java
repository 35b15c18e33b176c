/*
 * A shared function that accepts a Unit, checks that it is not null and discards it.
 * MainPresenter.uploadPushToken uses it as the step after UserNoopCallback.
 */
package com.belmerex.podfreeca.app.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class UnitNoopCallback extends Lambda<Unit> implements Function1<Unit, Unit> {
   public static final UnitNoopCallback INSTANCE;

   public final void handleUnit(Unit it) {
      // The null check is the only work done: null throws, and Unit.INSTANCE returns with no
      // effect.
      Intrinsics.checkParameterIsNotNull(it, "it");
   }

   @Override
   public Unit invoke(Unit value) {
      this.handleUnit(value);
      return Unit.INSTANCE;
   }

   static {
      UnitNoopCallback callback = new UnitNoopCallback();
      INSTANCE = callback;
   }

   UnitNoopCallback() {
      super(1);
   }
}
