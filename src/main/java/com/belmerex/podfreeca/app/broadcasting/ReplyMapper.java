/*
 * Identity mapper for the reply request: it returns the response unchanged and is shared as one
 * static instance.
 */
package com.belmerex.podfreeca.app.broadcasting;

import com.belmerex.podfreeca.component.server.response.Comment_Episode_User_Aj;

import kotlin.jvm.functions.Function1;

final class ReplyMapper implements Function1<Comment_Episode_User_Aj, Comment_Episode_User_Aj> {
    public static final ReplyMapper INSTANCE = new ReplyMapper();

    ReplyMapper() {
    }

    @Override
    public final Comment_Episode_User_Aj invoke(Comment_Episode_User_Aj it) {
        return it;
    }
}
