/*
 * Identity mapping for comment responses. It checks that the Comment_Episode_User_Aj is non-null
 * and returns it unchanged. Both postComment and replyComment pass its shared INSTANCE, so their
 * success handlers get the server's comment object directly.
 */
package com.belmerex.podfreeca.app.episode;

import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ReplyMapper extends Lambda implements Function1 {
    public static final ReplyMapper INSTANCE;

    public Comment_Episode_User_Aj map(Comment_Episode_User_Aj it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it;
    }

    @Override
    public Object invoke(Object p1) {
        return this.map((Comment_Episode_User_Aj)p1);
    }

    ReplyMapper() {
        super(1);
    }

    static {
        ReplyMapper instance = new ReplyMapper();
        INSTANCE = instance;
    }
}
