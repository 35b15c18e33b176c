package com.belmerex.podfreeca.app.main;

import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;

import f.t;
import f.z.d.j_2;

/**
 * Opens the episode with the given id inside the broadcast tab.
 */
final class PlayerSeekHandler extends j_2 implements f.z.c.b_2 {
   final MainActivity.EpisodeOpener.Callback callback;

   /**
    * Does nothing when the broadcast fragment or its view model is null, so a call before the tab
    * exists is dropped.
    */
   public final void seekTo(long episodeId) {
      MenuBroadcastFragment fragment = MainActivity.getBroadcastFragment(this.callback.val$opener.this$0);
      if (fragment != null) {
         MenuBroadcastFragment.ViewModel viewModel = fragment.getViewModel();
         if (viewModel != null) {
            viewModel.pushFragment(MenuBroadcastFragment.companion.newInstance(episodeId), false);
         }
      }

   }

   @Override
   public Object b(Object value) {
      // The argument must be a Number; an Integer id also works, anything else throws
      // ClassCastException.
      this.seekTo(((Number) value).longValue());
      return t.a;
   }

   PlayerSeekHandler(MainActivity.EpisodeOpener.Callback callback) {
      super(1);
      this.callback = callback;
   }
}
