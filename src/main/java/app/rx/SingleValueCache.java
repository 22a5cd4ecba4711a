/*
 * Caches the first successful result of a Single produced by a getter, in the shape of a Kotlin
 * read-only property delegate. getValue either replays the stored value with Single.just or calls
 * the getter for a new Single. A success of that Single stores the value for later calls.
 */
package app.rx;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

import io.reactivex.Single;

public final class SingleValueCache {
   private final Function0 getter;
   private Object value;

   public SingleValueCache(Function0 singleGetter) {
      Intrinsics.checkNotNullParameter(singleGetter, "singleGetter");
      this.getter = singleGetter;
   }

   private static final Unit getValue$storeValue(SingleValueCache cache, Object newValue) {
      cache.value = newValue;
      return Unit.INSTANCE;
   }

   private static final void getValue$notifyObserver(Function1 function, Object argument) {
      function.invoke(argument);
   }

   // Returns the cached value, or loads it once and caches it on success
   public final Single getValue(Object thisRef, KProperty property) {
      Intrinsics.checkNotNullParameter(property, "property");
      Object tempValue = this.value;
      Single result;
      // A null field means nothing has loaded yet. Errors are not stored, so the next call invokes
      // the getter again.
      if (tempValue != null) {
         Single cached = Single.just(tempValue);
         Intrinsics.checkNotNullExpressionValue(cached, "just(...)");
         result = cached;
      } else {
         // The getter runs on each call made before a value is stored. Two early calls therefore
         // create two sources, and both may store, with the later success winning.
         Single source = (Single)this.getter.invoke();
         SingleValueCache cache = this;
         Function1 storeValue = loaded -> getValue$storeValue(cache, loaded);
         Single loading = source.doOnSuccess(loaded -> getValue$notifyObserver(storeValue, loaded));
         Intrinsics.checkNotNullExpressionValue(loading, "doOnSuccess(...)");
         result = loading;
      }

      return result;
   }
}
