package com.belmerex.podfreeca.app.main;

import com.belmerex.podfreeca.app.menulisten.ChannelPresenter;
import com.belmerex.podfreeca.app.library.sponreply.AjSponReplyFragment;

import f.t;
import f.z.d.j_2;

/**
 * No-argument action: closes the menu first, then shows a new AjSponReplyFragment through the
 * ChannelPresenter navigator.
 */
final class ShowDialogAction extends j_2 implements f.z.c.a {
   final MainActivity.SponsorReplyOpener.Callback callback;

   public final void show() {
      this.callback.val$opener.this$0.closeMenu();
      // Mask 2 marks the second argument as defaulted, so the false passed here is ignored.
      ChannelPresenter.FragmentNavigator.showFragment$default(ChannelPresenter.companion.getNavigator(), new AjSponReplyFragment(), false, 2, null);
   }

   @Override
   public Object invoke() {
      this.show();
      return t.a;
   }

   ShowDialogAction(MainActivity.SponsorReplyOpener.Callback callback) {
      super(0);
      this.callback = callback;
   }
}
