/*
 * Maps each ResponseStatus ordinal to a case number: ERROR is 1, EMPTY is 2, and all other
 * statuses keep the int array default of 0.
 */
package com.belmerex.podfreeca.app.newepisode;

import com.belmerex.podfreeca.model.ResponseStatus;

public final class StatusSwitchMap {
    public static final int[] $SwitchMap$com$belmerex$podfreeca$model$ResponseStatus = new int[ResponseStatus.values().length];

    static {
        $SwitchMap$com$belmerex$podfreeca$model$ResponseStatus[ResponseStatus.ERROR.ordinal()] = 1;
        $SwitchMap$com$belmerex$podfreeca$model$ResponseStatus[ResponseStatus.EMPTY.ordinal()] = 2;
    }
}
