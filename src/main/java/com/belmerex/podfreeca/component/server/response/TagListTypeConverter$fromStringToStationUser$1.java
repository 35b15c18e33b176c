/*
 * Gives Gson the full generic type List<? extends Tag>, so TagListTypeConverter can parse a JSON
 * array into Tag objects.
 */
package com.belmerex.podfreeca.component.server.response;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class TagListTypeConverter$fromStringToStationUser$1 extends TypeToken<List<? extends Tag>> {
    TagListTypeConverter$fromStringToStationUser$1() {
    }
}
