/*
 * Success handler for loginWithCode. It extracts the token from the returned User and passes it to
 * the caller's callback.
 */
package app.config.api;

import com.belmerex.podfreeca.component.server.response.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TokenCallback extends Lambda implements Function1 {
    final Function1 callback;

    TokenCallback(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    public void handleToken(User it) {
        Function1 callback = TokenCallback.this.callback;
        if (callback != null) {
            // A null token throws a null-pointer exception, and callback is not called. When
            // callback itself is null, the token is never read.
            String token = it.getToken();
            if (token != null) {
                callback.invoke(token);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public Object invoke(Object obj) {
        handleToken((User) obj);
        return Unit.INSTANCE;
    }
}
