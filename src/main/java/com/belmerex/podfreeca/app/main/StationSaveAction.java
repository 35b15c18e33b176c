package com.belmerex.podfreeca.app.main;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;
import com.belmerex.podfreeca.model.PlaybackState;

import f.t;
import f.z.d.i_2;
import f.z.d.j_2;

/**
 * Stores every received EpisodeStation as PlaybackState's last episode, replacing the previous
 * one; shared since it holds no state.
 */
final class StationSaveAction extends j_2 implements f.z.c.b_2 {
   public static final StationSaveAction INSTANCE;

   public final void saveStation(EpisodeStation it) {
      i_2.b(it, "it");
      PlaybackState.instance.setLastEpisode(it);
   }

   @Override
   public Object b(Object value) {
      this.saveStation((EpisodeStation) value);
      return t.a;
   }

   static {
      StationSaveAction action = new StationSaveAction();
      INSTANCE = action;
   }

   StationSaveAction() {
      super(1);
   }
}
