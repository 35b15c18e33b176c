/*
 * A single notification response: a numeric id, the Notiable payload, a scheme string and a
 * required type string, plus the BaseRes fields. type must be set before it is read.
 */
package com.belmerex.podfreeca.component.server.response;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public class NotificationsRes extends BaseRes implements Serializable {
    private long id;
    private Notiable notiable;
    private String scheme;
    /**
     * Public, so code can write null here directly and skip setType's check; getType then throws.
     */
    public String type;

    public final long getId() {
        return this.id;
    }

    public final Notiable getNotiable() {
        return this.notiable;
    }

    public final String getScheme() {
        return this.scheme;
    }

    /**
     * Treats null as never set and throws UninitializedPropertyAccessException naming type instead
     * of returning null.
     */
    public final String getType() {
        String type = this.type;
        if (type != null) {
            return type;
        }
        Intrinsics.throwUninitializedPropertyAccessException("type");
        // Not reached, since the call above always throws; it only lets the method end without a
        // return value.
        throw null;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setNotiable(Notiable notiable) {
        this.notiable = notiable;
    }

    public final void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public final void setType(String type) {
        // Rejects null, so a type stored through this setter can always be read back by getType.
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }
}
