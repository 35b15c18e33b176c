/*
 * Adapts a Kotlin Function1 to an RxJava Consumer. accept throws if the function returns null
 * instead of Unit.
 */
package app.events;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class ActionConsumer implements Consumer {
    private final Function1<Object, Unit> action;

    ActionConsumer(Function1<Object, Unit> function1) {
        this.action = function1;
    }

    @Override
    public final void accept(Object obj) {
        Intrinsics.checkExpressionValueIsNotNull(this.action.invoke(obj), "invoke(...)");
    }
}
