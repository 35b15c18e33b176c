/*
 * Two stream modes; the constructor drops the mode number, storing nothing.
 */
package com.belmerex.podfreeca.model;

public enum StreamMode {
    STREAMING(1),
    OFFLINE(2);

    StreamMode(int mode) {}
}
