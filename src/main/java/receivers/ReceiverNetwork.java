package receivers;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.join.localnetwork.BroadcastReceiverNetwork;

import kotlin.jvm.internal.Intrinsics;

/**
 * Registers a BroadcastReceiverNetwork for connectivity and Wi-Fi state changes while started.
 * Starting twice keeps one registration; stopping when not started does nothing.
 */
public final class ReceiverNetwork {
    private final Context context;
    private final Object lock = new Object();
    private BroadcastReceiverNetwork receiver;

    public ReceiverNetwork(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final void start() {
        synchronized (this.lock) {
            if (this.receiver != null) {
                return;
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            BroadcastReceiverNetwork broadcastReceiverNetwork = new BroadcastReceiverNetwork();
            AndroidUtils.registerReceiverX(this.context, broadcastReceiverNetwork, intentFilter);
            this.receiver = broadcastReceiverNetwork;
        }
    }

    public final void stop() {
        synchronized (this.lock) {
            if (this.receiver == null) {
                return;
            }
            AndroidUtils.unregisterReceiverSafely(this.context, this.receiver);
            this.receiver = null;
        }
    }
}
