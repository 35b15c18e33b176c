/*
 * Kotlin function that accepts an EpisodeStation, does nothing with it and returns Unit.
 * fetchEpisodeStation uses the shared INSTANCE so a request can be made without handling the
 * result.
 */
package app.config.api;

import com.belmerex.podfreeca.component.server.response.EpisodeStation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EpisodeStationConsumer extends Lambda implements Function1 {
    public static final EpisodeStationConsumer INSTANCE = new EpisodeStationConsumer();

    EpisodeStationConsumer() {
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
