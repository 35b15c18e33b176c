/*
 * Holds a lookup array indexed by ResponseStatus ordinal, where ERROR maps to 1, EMPTY to 2, and
 * every other status keeps the default 0.
 */
package com.belmerex.podfreeca.app.broadcast.best;

import com.belmerex.podfreeca.model.ResponseStatus;

// Maps each ResponseStatus to its switch case index.
public final class StationListStatusMap {
    public static final int[] $SwitchMap$com$belmerex$podfreeca$model$ResponseStatus = new int[ResponseStatus.values().length];

    static {
        $SwitchMap$com$belmerex$podfreeca$model$ResponseStatus[ResponseStatus.ERROR.ordinal()] = 1;
        $SwitchMap$com$belmerex$podfreeca$model$ResponseStatus[ResponseStatus.EMPTY.ordinal()] = 2;
    }
}
