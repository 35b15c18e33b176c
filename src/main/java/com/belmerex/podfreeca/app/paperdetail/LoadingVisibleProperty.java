/*
 * Mirrors the fragment's loadingVisible flag onto the progress_loading bar by passing each newly
 * assigned value to visibleOrGone. Only assignments trigger it, so the bar keeps its layout state
 * until the fragment first sets the flag.
 */
package com.belmerex.podfreeca.app.paperdetail;

import android.widget.ProgressBar;

import com.belmerex.podfreeca.util.ViewExtensionsKt;

import app.resource.ViewIds;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class LoadingVisibleProperty extends ObservableProperty {
    final PaperDetailFragment fragment;

    @Override
    protected void afterChange(KProperty property, Object oldValue, Object newValue) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        boolean visible = ((Boolean)newValue).booleanValue();
        ((Boolean)oldValue).booleanValue();
        ProgressBar progressBar = (ProgressBar)this.fragment._$_findCachedViewById(ViewIds.progress_loading);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "progress_loading");
        ViewExtensionsKt.visibleOrGone(progressBar, visible);
    }

    /**
     * As in the error delegate, the start value comes from defaultValue, and the fragment passes
     * true for both.
     */
    public LoadingVisibleProperty(Object initialValue, Object defaultValue, PaperDetailFragment fragment) {
        super(defaultValue);
        this.fragment = fragment;
    }
}
