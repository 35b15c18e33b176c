/*
 * Identity function for EpisodeStation: invoke casts its argument and returns it unchanged, so
 * fetchEpisodeStation passes the response on as is. A non-EpisodeStation argument fails the cast.
 */
package app.config.api;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EpisodeStationIdentity extends Lambda implements Function1 {
    public static final EpisodeStationIdentity INSTANCE = new EpisodeStationIdentity();

    @Override
    public Object invoke(Object e) {
        return identity((EpisodeStation) e);
    }

    EpisodeStationIdentity() {
        super(1);
    }

    public final EpisodeStation identity(EpisodeStation it) {
        return it;
    }
}
