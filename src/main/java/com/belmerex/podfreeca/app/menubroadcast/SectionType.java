/*
 * Four section kinds; ordinals follow declaration order, starting at HOME.
 */
package com.belmerex.podfreeca.app.menubroadcast;

public enum SectionType {
    HOME,
    BROAD,
    SPON,
    COMMENT
}
