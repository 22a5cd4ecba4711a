package com.fenvolia.common;

import f4.C0_2;
import f4.E_2;
import f4.F_2;
import f4.S_2;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AppScope {
   private final App app;
   private final Lazy scope;

   public AppScope(App app) {
      super();
      this.app = app;
      // The scope is created on first getScope. Kotlin's default lazy is synchronized, so it is
      // built once even across threads.
      this.scope = LazyKt.lazy(() -> createScope());
   }

   private static final E_2 createScope() {
      return F_2.f(F_2.a(S_2.b()), C0_2.b(null, 1, null));
   }

   public final E_2 getScope() {
      return (E_2)this.scope.getValue();
   }
}
