/*
 * Carries a device id, a request flag and a nested DeviceStatus snapshot. DeviceStatus holds
 * battery level and charging state, ring, media and alarm volumes each with its maximum,
 * interruption filter values, and total and free space for external and internal storage. Every
 * setter in both classes returns this so values chain in one expression, and no method checks or
 * relates the values. Primitive fields read zero or false until set, while boxed ones stay null.
 */
package com.fenvolia.gcm.messaging;

public class GCMStatus extends GCM {
    /**
     * Static nested class, so it can be built without a GCMStatus instance.
     */
    public static class DeviceStatus {

        public Integer getAlarmVolume() {
            return alarmVolume;
        }

        /**
         * Primitive int, so it reads 0 when never set.
         */
        public int getBatteryPercentage() {
            return batteryPercentage;
        }

        public Boolean getCanChangeInterruptionFilter() {
            return canChangeInterruptionFilter;
        }

        /**
         * External storage values are boxed Longs and may be null, unlike the primitive internal
         * values, which read 0 when unset.
         */
        public Long getExternalStorageAvailable() {
            return externalStorageAvailable;
        }

        public Long getExternalStorageTotal() {
            return externalStorageTotal;
        }

        public long getInternalStorageAvailable() {
            return internalStorageAvailable;
        }

        public long getInternalStorageTotal() {
            return internalStorageTotal;
        }

        /**
         * Plain Integer; this class does not say which values are allowed.
         */
        public Integer getInterruptionFilter() {
            return interruptionFilter;
        }

        public Integer getMaxAlarmVolume() {
            return maxAlarmVolume;
        }

        public Integer getMaxMediaVolume() {
            return maxMediaVolume;
        }

        public Integer getMaxRingVolume() {
            return maxRingVolume;
        }

        public Integer getMediaVolume() {
            return mediaVolume;
        }

        public Integer getRingVolume() {
            return ringVolume;
        }

        public boolean isCharging() {
            return charging;
        }

        public DeviceStatus setAlarmVolume(Integer alarmVolume) {
            this.alarmVolume = alarmVolume;
            return this;
        }

        public DeviceStatus setBatteryPercentage(int batteryPercentage) {
            this.batteryPercentage = batteryPercentage;
            return this;
        }

        public DeviceStatus setCanChangeInterruptionFilter(Boolean canChangeInterruptionFilter) {
            this.canChangeInterruptionFilter = canChangeInterruptionFilter;
            return this;
        }

        public DeviceStatus setCharging(boolean charging) {
            this.charging = charging;
            return this;
        }

        public DeviceStatus setExternalStorageAvailable(Long externalStorageAvailable) {
            this.externalStorageAvailable = externalStorageAvailable;
            return this;
        }

        public DeviceStatus setExternalStorageTotal(Long externalStorageTotal) {
            this.externalStorageTotal = externalStorageTotal;
            return this;
        }

        public DeviceStatus setInternalStorageAvailable(long internalStorageAvailable) {
            this.internalStorageAvailable = internalStorageAvailable;
            return this;
        }

        public DeviceStatus setInternalStorageTotal(long internalStorageTotal) {
            this.internalStorageTotal = internalStorageTotal;
            return this;
        }

        public DeviceStatus setInterruptionFilter(Integer interruptionFilter) {
            this.interruptionFilter = interruptionFilter;
            return this;
        }

        public DeviceStatus setMaxAlarmVolume(Integer maxAlarmVolume) {
            this.maxAlarmVolume = maxAlarmVolume;
            return this;
        }

        public DeviceStatus setMaxMediaVolume(Integer maxMediaVolume) {
            this.maxMediaVolume = maxMediaVolume;
            return this;
        }

        public DeviceStatus setMaxRingVolume(Integer maxRingVolume) {
            this.maxRingVolume = maxRingVolume;
            return this;
        }

        public DeviceStatus setMediaVolume(Integer mediaVolume) {
            this.mediaVolume = mediaVolume;
            return this;
        }

        public DeviceStatus setRingVolume(Integer ringVolume) {
            this.ringVolume = ringVolume;
            return this;
        }

        @Override
        public String toString() {
            // Only battery appears in the text form: a level of 85 gives "Battery: 85%".
            return "Battery: " + getBatteryPercentage() + "%";
        }

        private int batteryPercentage;
        private boolean charging;
        /**
         * Each volume pairs with its maximum; nothing here keeps the current value at or below the
         * maximum.
         */
        private Integer ringVolume;
        private Integer maxRingVolume;

        private Integer mediaVolume;
        private Integer maxMediaVolume;

        private Integer alarmVolume;
        private Integer maxAlarmVolume;
        private Integer interruptionFilter;
        private Boolean canChangeInterruptionFilter;

        /**
         * Unit is not fixed here; total and available must use the same one for any comparison to
         * make sense.
         */
        private Long externalStorageTotal;
        private Long externalStorageAvailable;

        private long internalStorageTotal;
        private long internalStorageAvailable;
    }

    public DeviceStatus getStatus() {
        return status;
    }

    public String getDeviceId() {
        return deviceId;
    }


    /**
     * False by default, since the field is a primitive boolean.
     */
    public boolean isRequest() {
        return request;
    }

    public GCMStatus setRequest(boolean request) {
        this.request = request;
        return this;
    }

    public GCMStatus setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public GCMStatus setStatus(DeviceStatus status) {
        this.status = status;
        return this;
    }

    /**
     * Null until setStatus is called.
     */
    private DeviceStatus status;
    private String deviceId;
    private boolean request;

}
