/*
 * On arrival, posts the received app list, or an empty one if none was sent, to the default
 * EventBus.
 */
package com.fenvolia.gcm.messaging;

import org.greenrobot.eventbus.EventBus;

public final class GCMAppListResponseDevice extends GCMAppListResponse {
   @Override
   public void execute() {
      EventBus.getDefault().post(this.getAppList());
   }
}
