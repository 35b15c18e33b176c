/*
 * Each invoke pushes a new AjSponReplyFragment onto the view model from
 * ChannelPresenter.companion, not one looked up through an activity. The second argument is true,
 * where the other handlers in this package pass false.
 */
package com.belmerex.podfreeca.app.main;

import com.belmerex.podfreeca.app.menulisten.ChannelPresenter;
import com.belmerex.podfreeca.app.library.sponreply.AjSponReplyFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * No-argument action: shows a new AjSponReplyFragment through the ChannelPresenter view model.
 */
final class ShowDialogAction extends Lambda<Unit> implements Function0<Unit> {
   final ListenTabHandler callback;

   public final void show() {
      // Builds a fresh fragment on every call, so repeated calls push separate instances.
      ChannelPresenter.companion.getViewModel().pushFragment(new AjSponReplyFragment(), true);
   }

   @Override
   public Unit invoke() {
      this.show();
      return Unit.INSTANCE;
   }

   ShowDialogAction(ListenTabHandler callback) {
      // Arity 0, matching invoke with no arguments.
      super(0);
      this.callback = callback;
   }
}
