package com.belmerex.podfreeca.app.main;

import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;
import com.belmerex.podfreeca.app.menulisten.ChannelPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Opens the episode with the given id inside the listen tab.
 */
final class VideoSeekHandler extends Lambda<Unit> implements Function1<Long, Unit> {
   final StationSelectHandler callback;

   /**
    * Does nothing when the listen fragment or its view model is null, so a call before the tab
    * exists is dropped.
    */
   public final void seekTo(long episodeId) {
      ChannelPresenter presenter = MainActivity.getListenFragment(this.callback.getActivity());
      if (presenter != null) {
         ChannelPresenter.ViewModel viewModel = presenter.getViewModel();
         if (viewModel != null) {
            viewModel.pushFragment(MenuBroadcastFragment.Companion.newInstance(episodeId), false);
         }
      }

   }

   @Override
   public Unit invoke(Long value) {
      // The argument must be a Number; an Integer id also works, anything else throws
      // ClassCastException.
      this.seekTo(((Number) value).longValue());
      return Unit.INSTANCE;
   }

   VideoSeekHandler(StationSelectHandler callback) {
      super(1);
      this.callback = callback;
   }
}
