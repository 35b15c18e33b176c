/*
 * Keeps the paper detail screen's error state and shows or hides the fragment's error group on
 * every assignment. The fragment stores errorCode through this delegate. afterChange reads the
 * value back through getErrorCode, which already returns the new status because the observable
 * property stores it before calling afterChange.
 */
package com.belmerex.podfreeca.app.paperdetail;

import android.support.constraint.Group;
import android.widget.TextView;

import com.belmerex.podfreeca.model.ResponseStatus;

import app.resource.ViewIds;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class ErrorCodeProperty extends ObservableProperty {
    final PaperDetailFragment fragment;

    @Override
    protected void afterChange(KProperty property, Object oldValue, Object newValue) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        ResponseStatus newStatus = (ResponseStatus)newValue;
        ResponseStatus oldStatus = (ResponseStatus)oldValue;
        // ERROR shows the group with a fixed message, and every other status, SUCCESS included,
        // hides it. Visibility 8 is View.GONE and 0 is View.VISIBLE.
        switch(fragment.getErrorCode()) {
            default:
                Group hiddenGroup = (Group)fragment._$_findCachedViewById(ViewIds.group_error);
                Intrinsics.checkExpressionValueIsNotNull(hiddenGroup, "group_error");
                hiddenGroup.setVisibility(8);
                break;
            case ERROR:
                Group errorGroup = (Group)fragment._$_findCachedViewById(ViewIds.group_error);
                Intrinsics.checkExpressionValueIsNotNull(errorGroup, "group_error");
                errorGroup.setVisibility(0);
                TextView it = (TextView)fragment._$_findCachedViewById(ViewIds.textView_error_1);
                Intrinsics.checkExpressionValueIsNotNull(it, "textView_error_1");
                it.setText((CharSequence)"에러가 발생했습니다");
        }
    }

    /**
     * The stored start value comes from defaultValue, and the fragment passes the same status for
     * both arguments. No afterChange runs for it, so the group keeps its layout visibility until
     * the first assignment.
     */
    public ErrorCodeProperty(Object initialValue, Object defaultValue, PaperDetailFragment fragment) {
        super(defaultValue);
        this.fragment = fragment;
    }
}
