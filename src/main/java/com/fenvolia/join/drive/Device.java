package com.fenvolia.join.drive;

import com.fenvolia.common.tasker.TaskerVariable;
import com.fenvolia.join.DeviceSupportUtil;

import java.util.Iterator;

/**
 * One device of the user as the backend's registration API lists it (the records of listDevices,
 * stored as JSON in the "devices" preference), plus the push history kept for it. Devices are
 * equal when their device ids are equal.
 */
public class Device implements IDevice {
    private Long id;
    private String deviceId;
    private String deviceName;
    private int deviceType;
    private String regId;
    private String regId2;
    private String regIdData;
    private String userAccount;
    private String model;
    private Integer apiLevel;
    private Boolean hasTasker;
    private Long permissions;
    private Pushes pushes;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    @TaskerVariable(Label = "Device Id", Name = "deviceid", HtmlLabel = "The ID of the device")
    public String getDeviceId() {
        return deviceId;
    }

    public Device setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    @Override
    @TaskerVariable(Label = "Device Name", Name = "devicename", HtmlLabel = "The name of the device")
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    @TaskerVariable(Label = "Device Type", Name = "devicetype", HtmlLabel = "The type of the device: 1 Android phone, 2 Android tablet, 3 Chrome, 4 Windows 10, 6 Firefox, 8 Tasker, 10 iPhone, 11 iPad, 12 IFTTT, 13 local IP, 14 MQTT")
    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    @Override
    public String getRegId2() {
        return regId2;
    }

    public void setRegId2(String regId2) {
        this.regId2 = regId2;
    }

    @Override
    public String getRegIdData() {
        return regIdData;
    }

    public void setRegIdData(String regIdData) {
        this.regIdData = regIdData;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Integer getApiLevel() {
        return apiLevel;
    }

    public void setApiLevel(Integer apiLevel) {
        this.apiLevel = apiLevel;
    }

    public Boolean getHasTasker() {
        return hasTasker;
    }

    public void setHasTasker(Boolean hasTasker) {
        this.hasTasker = hasTasker;
    }

    /**
     * Permission bits (DeviceSupportUtil.Permissions) granted on a shared device. When the record
     * carries none, an own device has them all and a shared one none.
     */
    public long getPermissions() {
        if (permissions != null) {
            return permissions;
        }
        return isShared() ? DeviceSupportUtil.Permissions.PERMISSION_NONE : DeviceSupportUtil.Permissions.PERMISSION_ALL;
    }

    public void setPermissions(Long permissions) {
        this.permissions = permissions;
    }

    public boolean isShared() {
        return DeviceSupportUtil.Permissions.isSharedDevice(deviceId);
    }

    public boolean isIFTTT() {
        return deviceType == 12;
    }

    public boolean isIP() {
        return deviceType == 13;
    }

    public Pushes getPushes() {
        if (pushes == null) {
            pushes = new Pushes();
        }
        return pushes;
    }

    /**
     * Newest first: the push goes to the top of the history.
     */
    public void addPush(Push push) {
        getPushes().add(0, push);
    }

    /**
     * Removes the same push, or the stored push with the same id.
     */
    public void removePush(Push push) {
        Iterator<Push> iterator = getPushes().iterator();
        while (iterator.hasNext()) {
            Push stored = iterator.next();
            if (stored == push || (push.getId() != null && push.getId().equals(stored.getId()))) {
                iterator.remove();
                return;
            }
        }
    }

    public void resetPushes() {
        pushes = new Pushes();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Device)) return false;
        String otherId = ((Device) obj).getDeviceId();
        return deviceId == null ? otherId == null : deviceId.equals(otherId);
    }

    @Override
    public int hashCode() {
        return deviceId == null ? 0 : deviceId.hashCode();
    }

    @Override
    public String toString() {
        return deviceName;
    }
}
