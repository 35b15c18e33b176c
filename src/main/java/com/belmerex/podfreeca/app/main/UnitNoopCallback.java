package com.belmerex.podfreeca.app.main;

import f.t;
import f.z.d.i_2;
import f.z.d.j_2;

/**
 * Second callback of the push-token upload; it discards its argument.
 */
final class UnitNoopCallback extends j_2 implements f.z.c.b_2 {
   public static final UnitNoopCallback INSTANCE;

   public final void handleUnit(t it) {
      i_2.b(it, "it");
   }

   @Override
   public Object b(Object value) {
      this.handleUnit((t) value);
      return t.a;
   }

   static {
      UnitNoopCallback callback = new UnitNoopCallback();
      INSTANCE = callback;
   }

   UnitNoopCallback() {
      super(1);
   }
}
