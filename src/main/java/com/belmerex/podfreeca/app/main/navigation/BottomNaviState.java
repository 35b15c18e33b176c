/*
 * Lists the four bottom-navigation tabs, each declared with an index from 0 to 3.
 */
package com.belmerex.podfreeca.app.main.navigation;

/**
 * 底部导航状态
 */
public enum BottomNaviState {
    HOME(0),

    LISTEN_BROADCAST(1),// 收听/广播
    BROADCAST(2),
    MORE(3);// 更多

    BottomNaviState(int index) {
    }
}
