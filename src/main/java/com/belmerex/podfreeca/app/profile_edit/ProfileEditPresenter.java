package com.belmerex.podfreeca.app.profile_edit;

import f.z.d.i_2;

public final class ProfileEditPresenter {

    /**
     * Hands the view and its parameter name to i_2.b; nothing else is kept.
     */
    public ProfileEditPresenter(ProfileEditActivity view) {
        i_2.b(view, "view");
    }

}
