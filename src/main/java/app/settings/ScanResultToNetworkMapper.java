/*
 * Maps each Wi-Fi scan result to an unchecked picker item named by its SSID, so the multi-choice
 * dialog opens with nothing selected.
 */
package app.settings;

import dialogs.SelectableItem;

import android.net.wifi.ScanResult;

import util.function.Transformer;

class ScanResultToNetworkMapper implements Transformer<ScanResult, SelectableItem> {
    final LocalNetworkSyncThread thread;

    ScanResultToNetworkMapper(LocalNetworkSyncThread local) {
        this.thread = local;
    }

    @Override
    public SelectableItem call(ScanResult scanResult) {
        return new SelectableItem(scanResult.SSID, false);
    }
}
