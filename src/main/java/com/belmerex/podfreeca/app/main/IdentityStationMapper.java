package com.belmerex.podfreeca.app.main;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import f.z.d.i_2;
import f.z.d.j_2;

/**
 * Shared stateless mapper that passes each EpisodeStation through unchanged when the last episode
 * is fetched again.
 */
final class IdentityStationMapper extends j_2 implements f.z.c.b_2 {
   public static final IdentityStationMapper INSTANCE;

   public final EpisodeStation identity(EpisodeStation it) {
      i_2.b(it, "it");
      return it;
   }

   @Override
   public Object b(Object value) {
      return this.identity((EpisodeStation) value);
   }

   static {
      IdentityStationMapper mapper = new IdentityStationMapper();
      INSTANCE = mapper;
   }

   IdentityStationMapper() {
      super(1);
   }
}
