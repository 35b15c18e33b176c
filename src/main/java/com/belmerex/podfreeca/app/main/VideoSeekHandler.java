package com.belmerex.podfreeca.app.main;

import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;
import com.belmerex.podfreeca.app.menulisten.ChannelPresenter;

import f.t;
import f.z.d.j_2;

/**
 * Opens the episode with the given id inside the listen tab.
 */
final class VideoSeekHandler extends j_2 implements f.z.c.b_2 {
   final MainActivity.EpisodeOpener.Callback callback;

   /**
    * Does nothing when the listen fragment or its navigator is null, so a call before the tab
    * exists is dropped.
    */
   public final void seekTo(long episodeId) {
      ChannelPresenter presenter = MainActivity.getListenFragment(this.callback.val$opener.this$0);
      if (presenter != null) {
         ChannelPresenter.FragmentNavigator navigator = presenter.getNavigator();
         if (navigator != null) {
            navigator.showFragment(MenuBroadcastFragment.companion.newInstance(episodeId), false);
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

   VideoSeekHandler(MainActivity.EpisodeOpener.Callback callback) {
      super(1);
      this.callback = callback;
   }
}
