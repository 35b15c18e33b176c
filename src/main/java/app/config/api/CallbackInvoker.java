/*
 * Adapts a no-argument callback to a one-argument Kotlin function. The Unit it receives is cast
 * and ignored, and the callback runs each time it is invoked.
 */
package app.config.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CallbackInvoker extends Lambda implements Function1 {
    final Function0 callback;

    public final void invokeCallback(Unit it) {
        this.callback.invoke();
    }

    @Override
    public Object invoke(Object e) {
        invokeCallback((Unit) e);
        return Unit.INSTANCE;
    }

    CallbackInvoker(Function0 callback) {
        super(1);
        this.callback = callback;
    }
}
