/*
 * Posted to the main thread by LocalNetworkSyncThread to store the joined network names as the
 * preference's text.
 */
package app.settings;

class SetPreferenceTextRunnable implements Runnable {
    final String text;
    final LocalNetworkSyncThread thread;

    SetPreferenceTextRunnable(LocalNetworkSyncThread local, String substring) {
        this.thread = local;
        this.text = substring;
    }

    @Override
    public void run() {
        this.thread.preference.setText(this.text);
    }
}
