/*
 * Passes a PaperDetail through unchanged and rejects null. The fragment hands its shared instance
 * to the request helper as the mapping from response to result.
 */
package com.belmerex.podfreeca.app.paperdetail;

import com.belmerex.podfreeca.component.server.response.PaperDetail;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PaperDetailIdentity extends Lambda<PaperDetail> implements Function1<PaperDetail, PaperDetail> {
    public static final PaperDetailIdentity instance= new PaperDetailIdentity();

    public final PaperDetail invoke(PaperDetail it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it;
    }

    PaperDetailIdentity() {
        super(1);
    }
}
