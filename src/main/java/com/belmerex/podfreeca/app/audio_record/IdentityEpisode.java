/*
 * Passes a Comment_Episode_User_Aj response through unchanged as a one-argument Kotlin function;
 * uploadAudio hands its single instance to RetrofitModuleKt.on for the episode comment call.
 */
package com.belmerex.podfreeca.app.audio_record;

import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IdentityEpisode extends Lambda implements Function1 {
    public static final IdentityEpisode INSTANCE = new IdentityEpisode();

    /**
     * Casts, so another type throws, and returns the same object.
     */
    public Object invoke(Object response) {
        Comment_Episode_User_Aj aj = (Comment_Episode_User_Aj) response;
        identity(aj);
        return aj;
    }

    IdentityEpisode() {
        super(1);
    }

    public final Comment_Episode_User_Aj identity(Comment_Episode_User_Aj it) {
        return it;
    }
}
