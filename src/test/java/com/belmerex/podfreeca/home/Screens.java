package com.belmerex.podfreeca.home;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmerex.podfreeca.TestSupport;
import com.belmerex.podfreeca.app.episode2.Menu_homeFragment;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Reads and taps the views of the home tab and the screens it pushes. */
final class Screens {
    private Screens() {
    }

    /** The texts a user sees under this view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\u00A0', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The shown view that displays this text, or null. */
    static TextView find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString().replace('\u00A0', ' '))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with this id in the nearest row around the given text, as a user taps a row or its card. */
    static void tap(View root, String text, int id) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        view.findViewById(id).performClick();
    }

    /** Taps the nearest tappable view around the given text. */
    static void tap(View root, String text) {
        View view = find(root, text);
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
            TestSupport.waitFor(() -> top.getView() != null && find(top.getView(), shows) != null);
        }
        return top;
    }
}
