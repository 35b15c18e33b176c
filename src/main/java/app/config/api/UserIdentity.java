/*
 * Identity mapping for loginWithCode. invoke casts its argument to User and returns it unchanged,
 * so TokenCallback can read the token from it.
 */
package app.config.api;

import com.belmerex.podfreeca.component.server.response.User;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class UserIdentity extends Lambda implements Function1 {
    public static final UserIdentity INSTANCE = new UserIdentity();

    @Override
    public Object invoke(Object e) {
        return identity((User) e);
    }

    UserIdentity() {
        super(1);
    }

    public final User identity(User it) {
        return it;
    }
}
