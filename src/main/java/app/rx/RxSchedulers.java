/*
 * Small Rx helpers that move work onto the io scheduler or the Android main thread. Each helper
 * starts from a trivial source, either a completed Completable or a single emptyToken, and applies
 * observeOn. Whatever runs downstream, whether a Producer, a Runnable or a subscriber's chain,
 * therefore executes on that scheduler. The run methods subscribe immediately and return the
 * Disposable.
 */
package app.rx;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import util.function.Producer;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class RxSchedulers {
   /**
    * Placeholder item for the just(...) sources, since Rx 2 streams may not emit null.
    */
   public static Object emptyToken = new Object();

   public static Completable createCompletable() {
      return Completable.complete().observeOn(ioScheduler());
   }

   public static Single fromCallable(Producer f) {
      // andThen subscribes to the inner Single only after the Completable completes on io, so
      // f.call() runs on an io thread.
      return createCompletable().andThen(new Single() {
         @Override
         protected void subscribeActual(SingleObserver observer) {
            try {
               // Both checked and unchecked exceptions from call() reach onError.
               observer.onSuccess(f.call());
            } catch (Exception e) {
               observer.onError(e);
            }

         }
      });
   }

   public static Single singleToken() {
      return Single.just(emptyToken).observeOn(ioScheduler());
   }

   public static Disposable runOnIo(Runnable runnable) {
      // Disposing the returned Disposable before the io thread picks up the token skips the
      // runnable.
      return singleToken().subscribe(new Consumer() {
         public void accept(Object t) {
            runnable.run();
         }
      });
   }

   public static Observable observableOnIo() {
      return Observable.just(emptyToken).observeOn(ioScheduler());
   }

   public static Disposable runOnUiThread(Runnable runnable) {
      // Uses the same scheduler call as mainScheduler(), as runOnMainThread does, so
      // the two are interchangeable.
      return Single.just(emptyToken).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
         public void accept(Object t) {
            runnable.run();
         }
      });
   }

   public static Single singleOnMain() {
      return Single.just(emptyToken).observeOn(mainScheduler());
   }

   public static Disposable runOnMainThread(Runnable runnable) {
      return Single.just(emptyToken).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
         public void accept(Object t) {
            runnable.run();
         }
      });
   }

   public static Scheduler ioScheduler() {
      return Schedulers.io();
   }

   public static Scheduler mainScheduler() {
      return AndroidSchedulers.mainThread();
   }
}
