/*
 * A shared function that accepts a User, checks that it is not null and discards it, returning
 * Unit. MainPresenter.uploadPushToken passes it as the first step on the push-token response.
 */
package com.belmerex.podfreeca.app.main;

import com.belmerex.podfreeca.component.server.response.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class UserNoopCallback extends Lambda<Unit> implements Function1<User, Unit> {
   public static final UserNoopCallback INSTANCE;

   public final void handleUser(User it) {
      // The null check is the only work done: a null User throws, and any other User is ignored.
      Intrinsics.checkParameterIsNotNull(it, "it");
   }

   @Override
   public Unit invoke(User value) {
      this.handleUser(value);
      return Unit.INSTANCE;
   }

   static {
      UserNoopCallback callback = new UserNoopCallback();
      INSTANCE = callback;
   }

   UserNoopCallback() {
      super(1);
   }
}
