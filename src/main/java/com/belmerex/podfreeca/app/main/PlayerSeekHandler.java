/*
 * A one-argument function that takes an episode id and finds the broadcast fragment of the
 * activity reached through the held StationSelectHandler. It pushes a new MenuBroadcastFragment
 * for that id onto that fragment's own view model. A null fragment or view model drops the call.
 */
package com.belmerex.podfreeca.app.main;

import com.belmerex.podfreeca.app.menubroadcast.MenuBroadcastFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Opens the episode with the given id inside the broadcast tab.
 */
final class PlayerSeekHandler extends Lambda<Unit> implements Function1<Long, Unit> {
   final StationSelectHandler callback;

   public final void seekTo(long episodeId) {
      MenuBroadcastFragment fragment = MainActivity.getBroadcastFragment(this.callback.getActivity());
      if (fragment != null) {
         MenuBroadcastFragment.ViewModel viewModel = fragment.getViewModel();
         if (viewModel != null) {
            viewModel.pushFragment(MenuBroadcastFragment.Companion.newInstance(episodeId), false);
         }
      }

   }

   @Override
   public Unit invoke(Long value) {
      // Unboxes the Long, so a null value throws before seekTo runs.
      this.seekTo(((Number) value).longValue());
      return Unit.INSTANCE;
   }

   PlayerSeekHandler(StationSelectHandler callback) {
      super(1);
      this.callback = callback;
   }
}
