/*
 * Passes a value on to the given callback object; delivery may fail with RemoteException.
 */
package work.remote;

import android.os.RemoteException;

import androidx.work.multiprocess.c_2;

public interface RemoteCallback {
   void deliver(Object value, c_2 callback) throws RemoteException;
}
