/*
 * Turns a selected network item back into its name, so LocalNetworkSyncThread can join the user's
 * choices.
 */
package app.settings;

import dialogs.SelectableItem;

import util.function.Transformer;

class NetworkNameMapper implements Transformer<SelectableItem, String> {
    final LocalNetworkSyncThread thread;

    NetworkNameMapper(LocalNetworkSyncThread local) {
        this.thread = local;
    }

    @Override
    public String call(SelectableItem network) {
        return network.getName();
    }
}
