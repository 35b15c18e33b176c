/*
 * A shared, stateless function that hands back the EpisodeStation it receives unchanged, so the
 * value passes through untouched. MainPresenter passes INSTANCE as the mapping step when it
 * fetches an episode.
 */
package com.belmerex.podfreeca.app.main;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IdentityStationMapper extends Lambda<EpisodeStation> implements Function1<EpisodeStation, EpisodeStation> {
   public static final IdentityStationMapper INSTANCE;

   public final EpisodeStation identity(EpisodeStation it) {
      // A null argument throws here; any other station is returned as the same reference.
      Intrinsics.checkParameterIsNotNull(it, "it");
      return it;
   }

   @Override
   public EpisodeStation invoke(EpisodeStation value) {
      return this.identity(value);
   }

   static {
      // Built once when the class loads; the constructor has no access modifier, so code outside
      // the package shares this object.
      IdentityStationMapper mapper = new IdentityStationMapper();
      INSTANCE = mapper;
   }

   IdentityStationMapper() {
      super(1);
   }
}
