/*
 * The mapping step of the profile request returns its ProfileRes argument unchanged after the
 * not-null check, so ProfileHandler gets the same object. The single INSTANCE holds no state and
 * serves every request.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.component.server.response.ProfileRes;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ProfileIdentity extends Lambda implements Function1 {
    public static final ProfileIdentity INSTANCE = new ProfileIdentity();

    @Override
    public Object invoke(Object ob) {
        final ProfileRes res = (ProfileRes)ob;
        passThrough(res);
        return res;
    }

    ProfileIdentity() {
        super(1);
    }

    public final ProfileRes passThrough(ProfileRes it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it;
    }
}
