/*
 * Passes an upload response through unchanged as the mapping step of the image upload request:
 * invoke casts its argument to BaseRes, checks it is not null and returns that same object.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.component.server.response.BaseRes;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class BaseResIdentity extends Lambda implements Function1 {
    public static final BaseResIdentity INSTANCE = new BaseResIdentity();

    @Override
    public Object invoke(Object ob) {
        BaseRes res = (BaseRes)ob;
        identityRes(res);
        return res;
    }

    BaseResIdentity() {
        super(1);
    }

    public final BaseRes identityRes(BaseRes it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it;
    }
}
