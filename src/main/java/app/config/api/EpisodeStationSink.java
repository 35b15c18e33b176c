/*
 * Takes an EpisodeStation, ignores it and returns Unit from invoke. fetchStation uses it so the
 * playEpisode request runs with its result discarded, the same way EpisodeStationConsumer works.
 */
package app.config.api;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EpisodeStationSink extends Lambda implements Function1 {
    public static final EpisodeStationSink INSTANCE = new EpisodeStationSink();

    EpisodeStationSink() {
        super(1);
    }

    public void consume(EpisodeStation episodeStation) {
    }

    @Override
    public Object invoke(Object obj) {
        consume((EpisodeStation) obj);
        return Unit.INSTANCE;
    }
}
