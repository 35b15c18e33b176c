/*
 * Formats one tag for the header's tag line as "# " plus the title plus two spaces, so the title
 * news gives "# news  ". The shared instance is used when joining the tags.
 */
package com.belmerex.podfreeca.app.paperdetail;

import com.belmerex.podfreeca.component.server.response.Tag;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TagTitleMapper extends Lambda<String> implements Function1<Tag, String> {
    public static final TagTitleMapper instance = new TagTitleMapper();

    public final String invoke(Tag it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return "# " + it.getTitle() + "  ";
    }

    TagTitleMapper() {
        super(1);
    }
}
