/*
 * Each invoke pushes a new CheckDonationFragment onto whichever view model
 * MenuBroadcastFragment.Companion reports as current at that moment. Nothing is looked up through
 * an activity.
 */
package com.belmerex.podfreeca.app.main;

import com.belmerex.podfreeca.app.checkdonation.CheckDonationFragment;
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * No-argument action: shows a new CheckDonationFragment through the current MenuBroadcastFragment
 * view model.
 */
final class ShowSubscribeDialogAction extends Lambda<Unit> implements Function0<Unit> {
   final BroadcastTabHandler callback;

   public final void show() {
      // The target view model is read on every call, so the same action object follows whichever
      // broadcast view model is current.
      MenuBroadcastFragment.Companion.getCurrentViewModel().pushFragment(new CheckDonationFragment(), false);
   }

   @Override
   public Unit invoke() {
      this.show();
      return Unit.INSTANCE;
   }

   ShowSubscribeDialogAction(BroadcastTabHandler callback) {
      // Arity 0, matching invoke with no arguments.
      super(0);
      this.callback = callback;
   }
}
