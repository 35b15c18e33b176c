/*
 * Stores a fetched profile in the view model, replacing the previous one. It receives the
 * ProfileRes that ProfileIdentity passed through unchanged, and a null response fails the not-null
 * check before anything is stored.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.component.server.response.ProfileRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ProfileHandler extends Lambda implements Function1 {
    final MenuBroadcastFragment fragment;

    public final void onProfileLoaded(ProfileRes it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        fragment.getViewModel().setProfileData(it);
    }

    @Override
    public Object invoke(Object ob) {
        onProfileLoaded((ProfileRes)ob);
        return Unit.INSTANCE;
    }

    ProfileHandler(MenuBroadcastFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
