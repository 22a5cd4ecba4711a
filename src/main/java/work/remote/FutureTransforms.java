/*
 * Chains a function onto a ListenableFuture: a listener on the given executor reads the finished
 * value, applies the function, and completes a new SettableFuture with the result or the failure.
 */
package work.remote;

import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

import androidx.arch.core.util.Function;

public abstract class FutureTransforms {
   /**
    * Casts its input to byte[] and always returns null, so it turns a byte-array future into one
    * completed with null.
    */
   public static final Function IDENTITY_FUNCTION = new Function() {
      public Void identity(byte[] value) {
         return null;
      }

      @Override
      public Object apply(Object value) {
         return this.identity((byte[]) value);
      }
   };

   public static ListenableFuture transform(ListenableFuture future, Function function, Executor executor) {
      final SettableFuture result = SettableFuture.create();
      future.addListener(new Runnable() {
         @Override
         public void run() {
            try {
               Object value = future.get();
               Object newValue = function.apply(value);
               result.set(newValue);
            } catch (Throwable e) {
               // get wraps the source's failure in an ExecutionException, so its cause is what
               // fails the result; a throwable without a cause is used as is.
               Throwable cause = e.getCause();
               if (cause == null) {
                  cause = e;
               }

               result.setException(cause);
            }

         }
      }, executor);
      return result;
   }
}
