/*
 * Abstract base for enqueuing work by UUID; its instance comes from the WorkManagerImpl singleton
 * for the given Context.
 */
package work.remote;

import android.content.Context;

import androidx.work.d_2;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

import workmanager.WorkManagerImpl;

public abstract class RemoteWorkManager {
   protected RemoteWorkManager() {
   }

   public static RemoteWorkManager getInstance(Context context) {
      RemoteWorkManager instance = WorkManagerImpl.getInstance(context).getRemoteWorkManager();
      // A missing remote manager is reported as IllegalStateException rather than returned as
      // null.
      if (instance == null) {
         throw new IllegalStateException("Unable to initialize RemoteWorkManager");
      } else {
         return instance;
      }
   }

   public abstract ListenableFuture enqueue(UUID id, d_2 data);
}
