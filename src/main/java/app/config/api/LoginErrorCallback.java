/*
 * Two-argument Kotlin function used as the error handler of loginWithCode. It ignores the ErrorRes
 * and the Throwable and reports failure to the caller's callback as an empty string.
 */
package app.config.api;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class LoginErrorCallback extends Lambda implements Function2 {
    final Function1 callback;

    LoginErrorCallback(Function1 callback) {
        super(2);
        this.callback = callback;
    }

    public void handleError(ErrorRes errorRes, Throwable throwable) {
        Function1 callback = LoginErrorCallback.this.callback;
        // A null callback makes the error silent.
        if (callback != null) {
            callback.invoke("");
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        handleError((ErrorRes) obj, (Throwable) obj2);
        return Unit.INSTANCE;
    }
}
