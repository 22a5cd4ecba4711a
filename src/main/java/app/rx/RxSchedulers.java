package app.rx;

import reactive.Completable;
import reactive.Observable;
import reactive.Scheduler;
import reactive.Single;
import reactive.SingleObserver;

import util.function.Producer;

import disposables.Disposable;

import consumers.Consumer;

public abstract class RxSchedulers {
   /**
    * Shared placeholder emitted by the helper streams; subscribers here ignore its value.
    */
   public static Object emptyToken = new Object();

   public static Completable createCompletable() {
      return Completable.g().l(ioScheduler());
   }

   public static Single fromCallable(Producer f) {
      // The Single is chained after createCompletable, so f is called only after that completes,
      // and again on each subscription.
      return createCompletable().andThen(new Single() {
         @Override
         protected void subscribeActual(SingleObserver observer) {
            try {
               // Exceptions from f fail the Single rather than propagating to the caller.
               observer.onSuccess(f.call());
            } catch (Exception e) {
               observer.onError(e);
            }

         }
      });
   }

   public static Single singleToken() {
      return Single.just(emptyToken).s(ioScheduler());
   }

   public static Disposable runOnIo(Runnable runnable) {
      return singleToken().subscribe(new Consumer() {
         // The token is ignored; the emission only triggers the runnable.
         public void accept(Object t) {
            runnable.run();
         }
      });
   }

   public static Observable observableOnIo() {
      return Observable.just(emptyToken).P(ioScheduler());
   }

   public static Disposable runOnUiThread(Runnable runnable) {
      // Uses M3.a_2.a(), while runOnMainThread uses the same scheduler call as mainScheduler(), so
      // the two are not interchangeable.
      return Single.just(emptyToken).s(M3.a_2.a()).subscribe(new Consumer() {
         public void accept(Object t) {
            runnable.run();
         }
      });
   }

   public static Single singleOnMain() {
      return Single.just(emptyToken).s(mainScheduler());
   }

   public static Disposable runOnMainThread(Runnable runnable) {
      return Single.just(emptyToken).s(u3.a_2.b()).subscribe(new Consumer() {
         public void accept(Object t) {
            runnable.run();
         }
      });
   }

   public static Scheduler ioScheduler() {
      return M3.a_2.c();
   }

   public static Scheduler mainScheduler() {
      return u3.a_2.b();
   }
}
