package com.belmerex.podfreeca.home;

import android.support.v4.app.Fragment;
import android.view.View;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.episode2.Menu_homeFragment;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Reads and taps the views of the home tab and the screens it pushes. */
final class Screens {
    private Screens() {
    }

    /** Taps the view with this id in the nearest row around the given text, as a user taps a row or its card. */
    static void tap(View root, String text, int id) {
        View view = TestSupport.find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + TestSupport.texts(root));
        }
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        view.findViewById(id).performClick();
    }

    /** Taps the nearest tappable view around the given text. */
    static void tap(View root, String text) {
        View view = TestSupport.find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Waits until home has pushed one more screen onto its detail stack and that screen shows the text (if given). */
    static Fragment pushed(Menu_homeFragment home, int before, String shows) {
        TestSupport.waitFor(() -> home.getViewModel().getBackStack().size() > before);
        Fragment top = home.getViewModel().getBackStack().peek();
        // screens load a moment after their view is made: let that time pass
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (shows != null) {
            TestSupport.waitFor(() -> top.getView() != null && TestSupport.find(top.getView(), shows) != null);
        }
        return top;
    }
}
