package com.belmerex.podfreeca.app.main;

import com.belmerex.podfreeca.component.server.response.User;

import f.t;
import f.z.d.i_2;
import f.z.d.j_2;

/**
 * Receives the User returned after a push-token upload and discards it; only INSTANCE is used.
 */
final class UserNoopCallback extends j_2 implements f.z.c.b_2 {
   public static final UserNoopCallback INSTANCE;

   public final void handleUser(User it) {
      i_2.b(it, "it");
   }

   @Override
   public Object b(Object value) {
      this.handleUser((User) value);
      return t.a;
   }

   static {
      UserNoopCallback callback = new UserNoopCallback();
      INSTANCE = callback;
   }

   UserNoopCallback() {
      super(1);
   }
}
