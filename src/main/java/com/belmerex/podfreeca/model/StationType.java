/*
 * Two station kinds; each label argument is accepted but never stored.
 */
package com.belmerex.podfreeca.model;

public enum StationType {
    BROADCAST("방송"),
    EPISODE("에피소드");

    StationType(String label) {}
}
