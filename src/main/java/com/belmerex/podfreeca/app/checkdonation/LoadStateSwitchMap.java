package com.belmerex.podfreeca.app.checkdonation;

import com.belmerex.podfreeca.model.ResponseStatus;

/**
 * Only ERROR and EMPTY get case indices; every other status stays 0 and falls to the default
 * branch.
 */
public final class LoadStateSwitchMap {
    // Maps ResponseStatus ordinals to the case indices used by switch statements.
    public static final int[] $SwitchMap$com$belmerex$podfreeca$model$ResponseStatus = new int[ResponseStatus.values().length];

    static {
        $SwitchMap$com$belmerex$podfreeca$model$ResponseStatus[ResponseStatus.ERROR.ordinal()] = 1;
        $SwitchMap$com$belmerex$podfreeca$model$ResponseStatus[ResponseStatus.EMPTY.ordinal()] = 2;
    }
}
