/*
 * A shared, stateless function that records the EpisodeStation it receives as PlaybackState's last
 * episode. MainPresenter.favoriteCurrentEpisode runs INSTANCE on the fetched episode after
 * IdentityStationMapper has passed it through.
 */
package com.belmerex.podfreeca.app.main;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.model.PlaybackState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

final class StationSaveAction extends Lambda<Unit> implements Function1<EpisodeStation, Unit> {
   public static final StationSaveAction INSTANCE;

   public final void saveStation(EpisodeStation it) {
      // A null station throws here, before PlaybackState is touched, so the stored last episode
      // stays as it was.
      Intrinsics.checkParameterIsNotNull(it, "it");
      PlaybackState.instance.setLastEpisode(it);
   }

   @Override
   public Unit invoke(EpisodeStation value) {
      this.saveStation(value);
      return Unit.INSTANCE;
   }

   static {
      // One shared instance, built when the class loads.
      StationSaveAction action = new StationSaveAction();
      INSTANCE = action;
   }

   StationSaveAction() {
      super(1);
   }
}
