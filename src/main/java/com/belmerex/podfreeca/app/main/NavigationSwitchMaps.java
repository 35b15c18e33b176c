/*
 * Holds three int tables, each sized to the number of BottomNaviState constants and indexed by
 * ordinal. Each table turns HOME, LISTEN_BROADCAST, BROADCAST and MORE into 1, 2, 3 and 4. The
 * static block fills all three with the same values once, when the class is first used. Any
 * BottomNaviState constant not listed keeps Java's default 0.
 */
package com.belmerex.podfreeca.app.main;

import com.belmerex.podfreeca.app.main.navigation.BottomNaviState;

/**
 * Switch tables that map each navigation tab to its case index.
 */
public final class NavigationSwitchMaps {
    /**
     * Sizing by values().length keeps every ordinal in range. For example, a lookup for MORE reads
     * slot MORE.ordinal() and gets 4.
     */
    public static final int[] $SwitchMap$com$belmerex$podfreeca$app$main$navigation$NavigationTab = new int[BottomNaviState.values().length];
    /**
     * This table and the next are created and filled inside the static block, after the first
     * table.
     */
    public static final int[] $SwitchMap$com$belmerex$podfreeca$app$main$navigation$NavigationTab$;
    public static final int[] $SwitchMap$com$belmerex$podfreeca$app$main$navigation$NavigationTab$$;

    static {
        // Slots are chosen by ordinal, so if BottomNaviState is reordered, each constant still
        // gets its own number when the class loads.
        $SwitchMap$com$belmerex$podfreeca$app$main$navigation$NavigationTab[BottomNaviState.HOME.ordinal()] = 1;
        $SwitchMap$com$belmerex$podfreeca$app$main$navigation$NavigationTab[BottomNaviState.LISTEN_BROADCAST.ordinal()] = 2;
        $SwitchMap$com$belmerex$podfreeca$app$main$navigation$NavigationTab[BottomNaviState.BROADCAST.ordinal()] = 3;
        $SwitchMap$com$belmerex$podfreeca$app$main$navigation$NavigationTab[BottomNaviState.MORE.ordinal()] = 4;
        $SwitchMap$com$belmerex$podfreeca$app$main$navigation$NavigationTab$ = new int[BottomNaviState.values().length];
        $SwitchMap$com$belmerex$podfreeca$app$main$navigation$NavigationTab$[BottomNaviState.HOME.ordinal()] = 1;
        $SwitchMap$com$belmerex$podfreeca$app$main$navigation$NavigationTab$[BottomNaviState.LISTEN_BROADCAST.ordinal()] = 2;
        $SwitchMap$com$belmerex$podfreeca$app$main$navigation$NavigationTab$[BottomNaviState.BROADCAST.ordinal()] = 3;
        $SwitchMap$com$belmerex$podfreeca$app$main$navigation$NavigationTab$[BottomNaviState.MORE.ordinal()] = 4;
        $SwitchMap$com$belmerex$podfreeca$app$main$navigation$NavigationTab$$ = new int[BottomNaviState.values().length];
        $SwitchMap$com$belmerex$podfreeca$app$main$navigation$NavigationTab$$[BottomNaviState.HOME.ordinal()] = 1;
        $SwitchMap$com$belmerex$podfreeca$app$main$navigation$NavigationTab$$[BottomNaviState.LISTEN_BROADCAST.ordinal()] = 2;
        $SwitchMap$com$belmerex$podfreeca$app$main$navigation$NavigationTab$$[BottomNaviState.BROADCAST.ordinal()] = 3;
        $SwitchMap$com$belmerex$podfreeca$app$main$navigation$NavigationTab$$[BottomNaviState.MORE.ordinal()] = 4;
    }
}
