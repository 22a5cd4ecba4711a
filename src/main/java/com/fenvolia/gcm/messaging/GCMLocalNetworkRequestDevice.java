/*
 * On receipt, checks whether the requesting device is reachable over the local network and records
 * the outcome for its sender id. An accessible address is resolved from the server address plus
 * the GCM handler path, and a GCMLocalNetworkTest is sent through it. The sender is marked
 * reachable only if that send reports success. A failed send, or any throwable, marks it
 * unreachable and is logged.
 */
package com.fenvolia.gcm.messaging;

import com.fenvolia.join.localnetwork.LocalNetwork;
import com.fenvolia.join.localnetwork.httprequesthandlers.HttpRequestHandlerGCM;
import com.fenvolia.join.util.DeviceUtil;

import app.backend.BackendClient;

import java.io.UnsupportedEncodingException;

public final class GCMLocalNetworkRequestDevice extends GCMLocalNetworkRequest {
   @Override
   public void execute() throws UnsupportedEncodingException {
      super.execute();

      try {
         String serverAddress = this.getServerAddress();
         if (serverAddress == null) {
             // Without a server address there is nothing to test, so the sender's recorded state
             // is left as it was.
             return;
         }

         String address = LocalNetwork.INSTANCE.getAccessibleAddress(serverAddress + HttpRequestHandlerGCM.Companion.getServerPath());
         // When no accessible address is found the test is skipped and, unlike a failed send, the
         // sender's recorded state is not changed.
         if (address == null) {
             return;
         }

         GCMLocalNetworkTestDeviceKt.log("Received request to try to access " + address);
         GCMLocalNetworkTest test = new GCMLocalNetworkTest();
         // The test carries this device's own id as its sender.
         test.setSenderId(DeviceUtil.getMyDeviceId());
         if (!BackendClient.sendGcmViaServer(test, address).getSuccess()) {
             GCMLocalNetworkTestDeviceKt.setDeviceIdAsAccessibleViaLocalNetwork(this.getSenderId(), false, this.getServerAddress());
             GCMLocalNetworkTestDeviceKt.log("Wasn't able to access " + address);
             return;
         }
         GCMLocalNetworkTestDeviceKt.log("Successfully accessed " + address + "!");
         GCMLocalNetworkTestDeviceKt.setDeviceIdAsAccessibleViaLocalNetwork(this.getSenderId(), true, this.getServerAddress());
      } catch (Throwable e) {
         GCMLocalNetworkTestDeviceKt.setDeviceIdAsAccessibleViaLocalNetwork(this.getSenderId(), false, this.getServerAddress());
         GCMLocalNetworkTestDeviceKt.log("Wasn't able to access " + this.getServerAddress() + ": " + e.getMessage());
      }
   }
}
