/*
 * Three response outcomes; the constructor discards each int argument, storing nothing.
 */
package com.belmerex.podfreeca.model;

public enum ResponseStatus {
    ERROR(400),
    EMPTY(404),
    SUCCESS(200);

    ResponseStatus(int code) {}
}
