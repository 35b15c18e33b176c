/*
 * Used by logout to turn a User response into Unit. consume ignores the User, and invoke returns
 * Unit.INSTANCE, the value CallbackInvoker then casts and ignores.
 */
package app.config.api;

import com.belmerex.podfreeca.component.server.response.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class UserConsumer extends Lambda implements Function1 {
    public static final UserConsumer INSTANCE = new UserConsumer();

    @Override
    public Object invoke(Object e) {
        consume((User) e);
        return Unit.INSTANCE;
    }

    UserConsumer() {
        super(1);
    }

    public final void consume(User it) {
    }
}
