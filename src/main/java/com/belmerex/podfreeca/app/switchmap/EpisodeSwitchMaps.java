/*
 * Ordinal-to-case tables for switches over MyBroadcastingHeaderView.Menu, filled once in the
 * static block. Each array is sized by values().length, and unlisted constants read 0, which
 * matches no case.
 */
package com.belmerex.podfreeca.app.switchmap;

import com.belmerex.podfreeca.app.broadcasting_my.info.MyBroadcastingHeaderView;

// Ordinal-to-case tables for switches over MyBroadcastingHeaderView.Menu
public final class EpisodeSwitchMaps {
    public static final int[] $SwitchMap$com$belmerex$podfreeca$app$broadcasting_my$info$MyBroadcastingHeaderView$Menu = new int[MyBroadcastingHeaderView.Menu.values().length];
    /**
     * Second table for the same enum; unlike the first, it also maps SCHEDULE, to 2.
     */
    public static final int[] $SwitchMap$com$belmerex$podfreeca$app$broadcasting_my$info$MyBroadcastingHeaderView$Menu$;

    static {
        // Only EPISODE is given a case in this table, so SCHEDULE reads 0 and falls to the default
        // branch of any switch that uses it.
        $SwitchMap$com$belmerex$podfreeca$app$broadcasting_my$info$MyBroadcastingHeaderView$Menu[MyBroadcastingHeaderView.Menu.EPISODE.ordinal()] = 1;
        $SwitchMap$com$belmerex$podfreeca$app$broadcasting_my$info$MyBroadcastingHeaderView$Menu$ = new int[MyBroadcastingHeaderView.Menu.values().length];
        // EPISODE is 1 and SCHEDULE is 2 here, whatever their ordinals are.
        $SwitchMap$com$belmerex$podfreeca$app$broadcasting_my$info$MyBroadcastingHeaderView$Menu$[MyBroadcastingHeaderView.Menu.EPISODE.ordinal()] = 1;
        $SwitchMap$com$belmerex$podfreeca$app$broadcasting_my$info$MyBroadcastingHeaderView$Menu$[MyBroadcastingHeaderView.Menu.SCHEDULE.ordinal()] = 2;
    }
}
