/*
 * Same identity mapping as UserIdentity, used by fetchUser. The User goes unchanged to
 * LoginSuccessHandler, which stores its ids.
 */
package app.config.api;

import com.belmerex.podfreeca.component.server.response.User;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class UserPassThrough extends Lambda implements Function1 {
    public static final UserPassThrough INSTANCE = new UserPassThrough();

    @Override
    public Object invoke(Object e) {
        return passThrough((User) e);
    }

    UserPassThrough() {
        super(1);
    }

    public final User passThrough(User it) {
        return it;
    }
}
