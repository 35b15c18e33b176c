/*
 * Returns the EpisodeStation it is given, unchanged. fetchStation uses this single INSTANCE in the
 * position where fetchEpisodeStation uses EpisodeStationIdentity, and both behave alike.
 */
package app.config.api;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EpisodeStationPassThrough extends Lambda implements Function1 {
    public static final EpisodeStationPassThrough INSTANCE = new EpisodeStationPassThrough();

    EpisodeStationPassThrough() {
        super(1);
    }

    public final EpisodeStation passThrough(EpisodeStation it) {
        return it;
    }

    @Override
    public Object invoke(Object obj) {
        return passThrough((EpisodeStation) obj);
    }
}
