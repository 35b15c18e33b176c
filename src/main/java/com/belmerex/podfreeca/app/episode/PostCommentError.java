package com.belmerex.podfreeca.app.episode;

import android.widget.Toast;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import f.t;
import f.z.c.c_2;
import f.z.d.i_2;
import f.z.d.j_2;

final class PostCommentError extends j_2 implements c_2 {
    final EpisodeDetailActivity activity;

    /**
     * Shows a short error toast when posting fails. Loading state is not touched, and the typed
     * text is not kept.
     */
    public final void showError(ErrorRes res, Throwable e) {
        Toast toast = Toast.makeText(this.activity, "에러가 발생했습니다", Toast.LENGTH_SHORT);
        toast.show();
        i_2.a(toast, "Toast\n        .makeText(\u2026         show()\n        }");
    }

    @Override
    public Object a(Object p1, Object p2) {
        this.showError((ErrorRes)p1, (Throwable)p2);
        return t.a;
    }

    PostCommentError(EpisodeDetailActivity activity) {
        super(2);
        this.activity = activity;
    }
}
