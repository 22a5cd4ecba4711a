package com.fenvolia.gcm.messaging;

import com.fenvolia.join.drive.Push;

/**
 * A push offered over Nearby to a device nearby that may share itself with the sender. userName
 * is the sender's name to show; taskerInstalled tells which permissions the push needs.
 */
public class GCMNearbyPush extends GCMPush {
    private String userName;
    private boolean taskerInstalled;

    public GCMNearbyPush(Push push) {
        super(push);
    }

    public String getUserName() {
        return userName;
    }

    public GCMNearbyPush setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public boolean isTaskerInstalled() {
        return taskerInstalled;
    }

    public GCMNearbyPush setTaskerInstalled(boolean taskerInstalled) {
        this.taskerInstalled = taskerInstalled;
        return this;
    }
}
