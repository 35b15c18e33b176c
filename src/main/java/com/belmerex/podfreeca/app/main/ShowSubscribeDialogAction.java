package com.belmerex.podfreeca.app.main;

import com.belmerex.podfreeca.app.checkdonation.CheckDonationFragment;
import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment2;

import f.t;
import f.z.d.j_2;

/**
 * No-argument action: closes the menu first, then shows a new CheckDonationFragment through the
 * MenuBroadcastFragment2 navigator.
 */
final class ShowSubscribeDialogAction extends j_2 implements f.z.c.a {
   final MainActivity.DonationCheckOpener.Callback callback;

   public final void show() {
      this.callback.val$opener.this$0.closeMenu();
      // Mask 2 marks the second argument as defaulted, so the false passed here is ignored.
      MenuBroadcastFragment2.FragmentNavigator.showFragment$default(MenuBroadcastFragment2.Companion.getNavigator(), new CheckDonationFragment(), false, 2, null);
   }

   @Override
   public Object invoke() {
      this.show();
      return t.a;
   }

   ShowSubscribeDialogAction(MainActivity.DonationCheckOpener.Callback callback) {
      super(0);
      this.callback = callback;
   }
}
