/*
 * Captures the List<? extends String> type so Gson can rebuild string lists.
 */
package app.prefs;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListType extends TypeToken<List<? extends String>> {
    StringListType() {
    }
}
