/*
 * Holds a group of Disposables that can be added, removed and disposed together; once the group is
 * disposed, anything added later is disposed at once. The disposed flag is volatile and checked
 * both before and inside synchronized(this), so calls after disposal skip the lock while list
 * changes stay under it. dispose swaps the list out under the lock and calls disposeAll outside
 * it.
 */
package rx.disposables;

import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;

import io.reactivex.internal.util.ExceptionHelper;

import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {
   /**
    * Created lazily on the first add and set to null by dispose; it may hold the same Disposable
    * more than once.
    */
   List disposables;
   volatile boolean disposed;

   @Override
   public boolean add(Disposable d) {
      ObjectHelper.requireNonNull(d, "d is null");
      if (!this.disposed) {
         synchronized(this) {
            if (!this.disposed) {
               List ds = this.disposables;
               if (ds == null) {
                  ds = new LinkedList();
                  this.disposables = (List)ds;
               }

               ((List)ds).add(d);
               return true;
            }
         }
      }

      // Reached only when the container is already disposed: the new item is disposed immediately,
      // and false tells the caller it was not kept.
      d.dispose();
      return false;
   }

   @Override
   public boolean delete(Disposable d) {
      // Removes one occurrence without disposing it; remove below is the variant that also
      // disposes.
      ObjectHelper.requireNonNull(d, "Disposable item is null");
      if (this.disposed) {
         return false;
      } else {
         synchronized(this) {
            if (!this.disposed) {
               List ds = this.disposables;
               if (ds != null) {
                  if (ds.remove(d)) {
                     return true;
                  }
               }
               return false;
            }
         }

         return false;
      }
   }

   @Override
   public boolean remove(Disposable d) {
      if (this.delete(d)) {
         d.dispose();
         return true;
      } else {
         return false;
      }
   }

   void disposeAll(List disposables) {
      if (disposables != null) {
         List<Throwable> errors = null;
         Iterator it = disposables.iterator();

         while(it.hasNext()) {
            Disposable d = (Disposable)it.next();

            // Every item is disposed even if earlier ones throw; non-fatal errors are collected,
            // and fatal ones are rethrown by throwIfFatal.
            try {
               d.dispose();
            } catch (Throwable e) {
               Exceptions.throwIfFatal(e);
               if (errors == null) {
                  errors = new ArrayList();
               }

               errors.add(e);
            }
         }

         if (errors != null) {
            // A single error is rethrown through wrapOrThrow; two or more are combined into a
            // CompositeException.
            if (errors.size() == 1) {
               throw ExceptionHelper.wrapOrThrow((Throwable)errors.get(0));
            } else {
               throw new CompositeException(errors);
            }
         }
      }
   }

   @Override
   public void dispose() {
      if (!this.disposed) {
         List<Disposable> ds;
         synchronized(this) {
            if (!this.disposed) {
               this.disposed = true;
               ds = this.disposables;
               this.disposables = null;
            } else {
               return;
            }
         }

         this.disposeAll(ds);
      }
   }

   @Override
   public boolean isDisposed() {
      return this.disposed;
   }
}
