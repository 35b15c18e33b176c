/*
 * Success handler for fetchUser. It saves the returned user's id and legacy id in AuthPreferences,
 * then passes the same User to the caller's callback.
 */
package app.config.api;

import com.belmerex.podfreeca.component.server.response.User;
import com.belmerex.podfreeca.model.auth.AuthPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LoginSuccessHandler extends Lambda implements Function1 {
    final Function1 callback;

    LoginSuccessHandler(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    public void handle(User it) {
        // getId() is unboxed, so a User with a null id throws here before anything is stored.
        AuthPreferences.INSTANCE.setCurrentUid(it.getId().longValue());
        // A null legacy id is stored as an empty string.
        AuthPreferences.INSTANCE.setAfreecaId(it.getAfreeca_id_legacy() != null ? it.getAfreeca_id_legacy() : "");
        Function1 callback = this.callback;
        if (callback != null) {
            callback.invoke(it);
        }
    }

    @Override
    public Object invoke(Object obj) {
        handle((User) obj);
        return Unit.INSTANCE;
    }
}
