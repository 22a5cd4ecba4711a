/*
 * Models a device addressed by a local IP. Nearly every capability is turned off except direct
 * commands, and getRegId2 falls back to the primary registration id when the second one is absent
 * or unreachable.
 */
package com.fenvolia.join.device;

import com.fenvolia.common.Util;
import com.fenvolia.common.App;
import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

public final class DeviceIP extends DeviceApp {
    @Override
    public String getDeviceTypeName() {
        return Join.getInstance().getString(R.string.localip);
    }

    @Override
    public boolean canBeFound() {
        return false;
    }

    @Override
    public boolean canBeShared() {
        return false;
    }

    @Override
    public boolean canGenerateUrl() {
        return false;
    }

    @Override
    public boolean canReceiveAutoClipboard() {
        return false;
    }

    @Override
    public boolean canReceiveDirectCommand() {
        return true;
    }

    @Override
    public boolean canReceiveFiles() {
        return false;
    }

    @Override
    public boolean canReceiveNote() {
        return false;
    }

    @Override
    public boolean canReceiveNotification() {
        return false;
    }

    @Override
    public boolean canReceiveSms() {
        return false;
    }

    @Override
    public boolean canSay() {
        return false;
    }

    @Override
    public boolean canSendLocation() {
        return false;
    }

    @Override
    public boolean canSendSms() {
        return false;
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_ip;
    }

    /**
     * The second id is probed with Util.isReachable on every call. For example, if super returns a
     * value that is not reachable, getRegId() is returned instead. A null second id skips the
     * probe and also returns getRegId().
     */
    @Override
    public String getRegId2() {
        String regId2 = super.getRegId2();
        if (regId2 != null) {
            return Util.isReachable(App.getContext(), regId2) ? regId2 : getRegId();
        } else {
            return getRegId();
        }
    }
}
