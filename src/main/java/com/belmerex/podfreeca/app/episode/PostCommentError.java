/*
 * Shows a short error toast on the activity when posting a new comment fails; postComment builds
 * one for each request. The error body and the exception are not read, so every failure gives the
 * same message, and the comment list is left unchanged.
 */
package com.belmerex.podfreeca.app.episode;

import android.widget.Toast;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PostCommentError extends Lambda implements Function2 {
    final EpisodeDetailActivity activity;

    public final void showError(ErrorRes res, Throwable e) {
        Toast toast = Toast.makeText(this.activity, "에러가 발생했습니다", Toast.LENGTH_SHORT);
        toast.show();
        Intrinsics.checkExpressionValueIsNotNull(toast, "Toast\n        .makeText(\u2026         show()\n        }");
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        this.showError((ErrorRes)p1, (Throwable)p2);
        return Unit.INSTANCE;
    }

    PostCommentError(EpisodeDetailActivity activity) {
        super(2);
        this.activity = activity;
    }
}
