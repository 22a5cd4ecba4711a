package com.google.android.gms.nearby.messages;

/*
 * Stand-in for Google Play services Nearby Messages (play-services-nearby is not served here; see
 * shared/SERVED.md). Without the Play services app nothing is found nearby: every publish and
 * subscribe task fails as Play services does when it is not connected.
 */
public abstract class MessageListener {
    public void onFound(Message message) {
    }

    public void onLost(Message message) {
    }
}
