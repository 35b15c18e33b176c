/*
 * Maps enum ordinals to small case numbers so that switch statements over SortDirection and the
 * header Menu can branch on an int. Each array is sized by values().length, and any constant left
 * unassigned keeps 0, which matches no case.
 */
package com.belmerex.podfreeca.app.broadcasting_my.info;

import com.belmerex.podfreeca.model.SortDirection;

// Ordinal-to-case tables for switches over SortDirection and MyBroadcastingHeaderView.Menu
public final class SortOrderSwitchMaps {
    public static final int[] $SwitchMap$com$belmerex$podfreeca$model$SortDirection = new int[SortDirection.values().length];
    /**
     * Assigned in the static block below; class initialisation completes before any switch reads
     * it.
     */
    public static final int[] $SwitchMap$com$belmerex$podfreeca$app$broadcasting_my$info$MyBroadcastingHeaderView$Menu;

    static {
        // ASC becomes case 1 and DESC case 2 whatever their declared ordinals, so reordering the
        // enum changes only the index, not the case number.
        $SwitchMap$com$belmerex$podfreeca$model$SortDirection[SortDirection.ASC.ordinal()] = 1;
        $SwitchMap$com$belmerex$podfreeca$model$SortDirection[SortDirection.DESC.ordinal()] = 2;
        $SwitchMap$com$belmerex$podfreeca$app$broadcasting_my$info$MyBroadcastingHeaderView$Menu = new int[MyBroadcastingHeaderView.Menu.values().length];
        $SwitchMap$com$belmerex$podfreeca$app$broadcasting_my$info$MyBroadcastingHeaderView$Menu[MyBroadcastingHeaderView.Menu.EPISODE.ordinal()] = 1;
        $SwitchMap$com$belmerex$podfreeca$app$broadcasting_my$info$MyBroadcastingHeaderView$Menu[MyBroadcastingHeaderView.Menu.SCHEDULE.ordinal()] = 2;
    }
}
