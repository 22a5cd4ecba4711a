/*
 * Fails a SingleSubject with a TimeoutException unless the owner cancels or restarts the countdown
 * in time. The timer starts in the constructor. startTimer restarts it from zero and cancelTimeout
 * stops it, both through the one stored subscription.
 */
package app.rx;

import io.reactivex.subjects.SingleSubject;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TimeoutGuard {
   private final SingleSubject subject;
   private Disposable timeoutSubscription;
   private long timeoutMillis;

   public TimeoutGuard(long timeoutMillis) {
      SingleSubject created = SingleSubject.create();
      Intrinsics.checkNotNullExpressionValue(created, "create(...)");
      this.subject = created;
      this.timeoutMillis = timeoutMillis;
      // The countdown begins at construction: with 5000 ms, the subject fails about 5 s later
      // unless cancelTimeout or startTimer runs first.
      this.startTimer();
   }

   public static Unit onTimerTick(TimeoutGuard guard, Long tick) {
      return invokeOnTick$lambda$1(guard, tick);
   }

   private static final Unit invokeOnTick$lambda$1(TimeoutGuard guard, Long tick) {
      RxExtensionsKt.emitErrorIfActive(guard.subject, new TimeoutException());
      return Unit.INSTANCE;
   }

   private static final void invokeOnTick$lambda$2(Function1 function, Object argument) {
      function.invoke(argument);
   }

   public final void cancelTimeout() {
      Disposable subscription = this.timeoutSubscription;
      if (subscription != null) {
         subscription.dispose();
      }

   }

   public final SingleSubject getSubject() {
      return this.subject;
   }

   // Restarts the countdown; when it fires the subject fails with a TimeoutException
   public final void startTimer() {
      // Disposing the old timer first keeps at most one live countdown. For example, a restart at
      // 3000 ms on a 5000 ms guard moves the deadline to 8000 ms.
      this.cancelTimeout();
      Observable timer = Observable.timer(this.timeoutMillis, TimeUnit.MILLISECONDS);
      Function1 onTick = tick -> onTimerTick(this, (Long)tick);
      this.timeoutSubscription = timer.subscribe(tick -> invokeOnTick$lambda$2(onTick, tick));
   }
}
