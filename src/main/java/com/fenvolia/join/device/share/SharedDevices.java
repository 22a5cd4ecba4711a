/*
 * Lists shares and adds a lookup by share id, using a linear scan that returns the first match. A
 * null id or no match returns null.
 */
package com.fenvolia.join.device.share;

import java.util.ArrayList;
import java.util.Iterator;

public class SharedDevices extends ArrayList<SharedDevice> {
    public SharedDevice get(String shareId) {
        SharedDevice sharedDeviceResult;
        if (shareId == null) {
            return null;
        }
        Iterator<SharedDevice> it = iterator();
        do {
            if (!it.hasNext()) {
                return null;
            }
            sharedDeviceResult = it.next();
        } while (!sharedDeviceResult.getShareId().equals(shareId));
        return sharedDeviceResult;
    }
}
