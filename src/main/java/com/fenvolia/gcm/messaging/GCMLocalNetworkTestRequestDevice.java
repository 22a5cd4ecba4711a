/*
 * Responds to a local network test request. It first marks the sender's device as not reachable
 * over the local network, then runs a GenericActionRequestLocalNetworkTest for that sender in a
 * service and subscribes to its result. Any earlier reachability is thus cleared before the new
 * test runs.
 */
package com.fenvolia.gcm.messaging;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.join.device.DeviceApp;
import com.fenvolia.join.localnetwork.DeviceLocalNetwork;
import com.fenvolia.join.localnetwork.GenericActionRequestLocalNetworkTest;
import com.fenvolia.join.util.DeviceUtil;

import java.io.UnsupportedEncodingException;

import app.rx.RxExtensionsKt;

public final class GCMLocalNetworkTestRequestDevice extends GCMLocalNetworkTestRequest {
   @Override
   public void execute() throws UnsupportedEncodingException {
      super.execute();
      String senderId = this.getSenderId();
      if (senderId != null) {
         // A failing device lookup becomes null and only skips the reset; the test still starts.
         DeviceApp deviceApp = (DeviceApp) AndroidUtils.tryOrNull(null, () -> DeviceUtil.getDeviceById(senderId));
         if (deviceApp != null) {
            (new DeviceLocalNetwork(deviceApp)).setCanContactViaLocalNetwork(false);
         }
      }

      RxExtensionsKt.subscribeCompletable(
              new GenericActionRequestLocalNetworkTest(this.getSenderId()).executeInService(),
              null);
   }
}
