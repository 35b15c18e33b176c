/*
 * Wraps SharedPreferences with get/put pairs per value type, all aimed at the file named by
 * prefsName. A put followed by the matching get on the same key returns the written value. String
 * lists are kept as one JSON string, written and read with Gson through StringListType.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.belmerex.podfreeca.app._Application;
import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed access to one SharedPreferences file named at construction. The get/put methods without a
 * Context take the app context from _Application.contextHolder, so they need it to be available. Every
 * put uses commit(), which writes on the calling thread and returns false if the write fails.
 */
public class PrefStore {
    /**
     * Names the preference file. Stores created with the same name share one file and its keys.
     */
    private final String prefsName;

    public PrefStore(String prefsName) {
        Intrinsics.checkParameterIsNotNull(prefsName, "SHARED_PREFERENCE_NAME");
        this.prefsName = prefsName;
    }

    /**
     * Each call makes a new Editor, so each put method commits only its own change and never
     * batches with another call.
     */
    public final SharedPreferences.Editor getEditor(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        SharedPreferences.Editor editor = getPreferences(context).edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "getSharedPreferences(context).edit()");
        return editor;
    }

    public final SharedPreferences getPreferences(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // MODE_PRIVATE makes the file readable only by this app.
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        return sharedPreferences;
    }

	public final boolean putStringList(String str, List<String> value) {
        Intrinsics.checkParameterIsNotNull(str, "KEY");
        Intrinsics.checkParameterIsNotNull(value, "value");
        // The whole list becomes one JSON array string, so ["a","b"] is stored as that text and
        // replaces any earlier value.
        return getEditor(_Application.contextHolder.getAppContext()).putString(str, new Gson().toJson(value)).commit();
    }

    public final boolean putLong2(String str, long value) {
        Intrinsics.checkParameterIsNotNull(str, "KEY");
        return getEditor(_Application.contextHolder.getAppContext()).putLong(str, value).commit();
    }

    /**
     * The second argument is the default returned when the key is absent; the other typed getters
     * follow the same rule.
     */
    public final long getLong2(String str, long value) {
        Intrinsics.checkParameterIsNotNull(str, "KEY");
        return getPreferences(_Application.contextHolder.getAppContext()).getLong(str, value);
    }

    public final boolean putInt2(String str, int value) {
        Intrinsics.checkParameterIsNotNull(str, "KEY");
        return getEditor(_Application.contextHolder.getAppContext()).putInt(str, value).commit();
    }

    public final int getInt2(String str, int value) {
        Intrinsics.checkParameterIsNotNull(str, "KEY");
        return getPreferences(_Application.contextHolder.getAppContext()).getInt(str, value);
    }

    public final boolean putFloat2(String str, float value) {
        Intrinsics.checkParameterIsNotNull(str, "KEY");
        return getEditor(_Application.contextHolder.getAppContext()).putFloat(str, value).commit();
    }

    public final float getFloat2(String str, float value) {
        Intrinsics.checkParameterIsNotNull(str, "KEY");
        return getPreferences(_Application.contextHolder.getAppContext()).getFloat(str, value);
    }

    public final boolean putString2(String str, String value) {
        Intrinsics.checkParameterIsNotNull(str, "KEY");
        Intrinsics.checkParameterIsNotNull(value, "value");
        return getEditor(_Application.contextHolder.getAppContext()).putString(str, value).commit();
    }

    /**
     * defaultValue must be non-null; it is returned when the key is missing.
     */
    public final String getString2(String str, String value) {
        Intrinsics.checkParameterIsNotNull(str, "KEY");
        Intrinsics.checkParameterIsNotNull(value, "defaultValue");
        String string = getPreferences(_Application.contextHolder.getAppContext()).getString(str, value);
        Intrinsics.checkExpressionValueIsNotNull(string, "getSharedPreferences(con\u2026String(KEY, defaultValue)");
        return string;
    }

    public final boolean putBoolean2(String str, boolean value) {
        Intrinsics.checkParameterIsNotNull(str, "KEY");
        return getEditor(_Application.contextHolder.getAppContext()).putBoolean(str, value).commit();
    }

    public final boolean getBoolean2(String str, boolean value) {
        Intrinsics.checkParameterIsNotNull(str, "KEY");
        return getPreferences(_Application.contextHolder.getAppContext()).getBoolean(str, value);
    }

	public final List<String> getStringList(String str) {
        Intrinsics.checkParameterIsNotNull(str, "KEY");
        // When Gson yields null, a new empty ArrayList is returned, so callers never receive null.
        // A stored JSON array is parsed back into a list of strings.
        List<String> fromJson = new Gson().fromJson(getPreferences(_Application.contextHolder.getAppContext()).getString(str, ""), new StringListType().getType());
        return fromJson == null ? new ArrayList<>() : fromJson;
    }

}
