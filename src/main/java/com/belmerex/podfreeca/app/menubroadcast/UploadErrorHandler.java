/*
 * On a failed image upload, runs the callback given to uploadImage, the same one the success path
 * runs after reloading the profile. The error body and throwable are not passed on.
 */
package com.belmerex.podfreeca.app.menubroadcast;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class UploadErrorHandler extends Lambda implements Function2 {
    final Function0 callback;

    @Override
    public Object invoke(Object ob, Object ob1) {
        onUploadFailed((ErrorRes)ob, (Throwable)ob1);
        return Unit.INSTANCE;
    }

    public final void onUploadFailed(ErrorRes error, Throwable throwable) {
        callback.invoke();
    }

    UploadErrorHandler(Function0 callback) {
        super(2);
        this.callback = callback;
    }
}
