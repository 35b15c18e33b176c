/*
 * Checks only that the given edit screen is not null and stores nothing.
 */
package com.belmerex.podfreeca.app.profile_edit;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileEditPresenter {

    public ProfileEditPresenter(ProfileEditActivity view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

}
