package com.belmerex.podfreeca.main;

import android.view.View;

import com.belmerex.podfreeca.TestSupport;

/** Taps what a user would tap, by its text. */
final class Views {
    private Views() {
    }

    /** Clicks the nearest clickable view that holds a shown text equal to text. */
    static void tap(View root, String text) {
        View view = TestSupport.find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" in " + TestSupport.texts(root));
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }
}
