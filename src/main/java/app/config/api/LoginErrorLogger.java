/*
 * Error handler for fetchUser. It writes a fixed message at the wtf level under the tag "Server",
 * then calls the caller's callback with null in place of a User; neither argument is read.
 */
package app.config.api;

import android.util.Log;

import com.belmerex.podfreeca.component.server.response.ErrorRes;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class LoginErrorLogger extends Lambda implements Function2 {
    final Function1 callback;

    LoginErrorLogger(Function1 callback) {
        super(2);
        this.callback = callback;
    }

    public void logError(ErrorRes errorRes, Throwable throwable) {
        Log.wtf("Server", "get_me is something wrong");
        Function1 callback = LoginErrorLogger.this.callback;
        // Skipped when callback is null.
        if (callback != null) {
            callback.invoke(null);
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        logError((ErrorRes) obj, (Throwable) obj2);
        return Unit.INSTANCE;
    }
}
