/*
 * Gives each AppScope one coroutine scope, created lazily on the first getScope call and reused
 * afterwards. The scope runs on the main dispatcher with a SupervisorJob, so a failing child
 * coroutine does not cancel its siblings.
 */
package com.fenvolia.common;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AppScope {
   private final App app;
   private final Lazy scope;

   public AppScope(App app) {
      super();
      this.app = app;
      this.scope = LazyKt.lazy(() -> createScope());
   }

   private static final CoroutineScope createScope() {
      return CoroutineScopeKt.plus(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), SupervisorKt.SupervisorJob(null));
   }

   public final CoroutineScope getScope() {
      return (CoroutineScope)this.scope.getValue();
   }
}
