/*
 * Static helpers around devices: permission bit masks and shared-device ids, a table from app
 * package names to web pages, and the grouping of numeric device types into DeviceType categories.
 * getDeviceTypeGroups maps a type number to its categories. updateDevices uses it to refill the
 * devices list held on every static DeviceType constant. findDevices and getNonEmptyTypes both
 * call updateDevices before reading those lists, so each call overwrites what the previous one
 * left. The package table and the type map are built lazily on first use.
 */
package com.fenvolia.join;

import com.fenvolia.join.drive.Push;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public abstract class DeviceSupportUtil {
    public static abstract class TypeCheck{
        /**
         * True only for types 1 and 2, the two that getDeviceTypeGroups files under ANDROID
         * together with PHONE or TABLET.
         */
        public static final boolean isSpecialType(int type){
            return type == 1 || type == 2;
        }
    }
    /**
     * Each single permission is a distinct power of two, so a set of permissions is their bitwise
     * OR; for example, URL plus TASKER is 1 | 4 = 5.
     */
    public static abstract class Permissions {
        public static final long PERMISSION_NONE = 0;
        /**
         * Integer.MAX_VALUE has all 31 low bits set, so this mask contains every single flag
         * defined here; applyPermission treats it specially.
         */
        public static final long PERMISSION_ALL = Integer.MAX_VALUE;


        public static final long PERMISSION_URL = 1;
        public static final long PERMISSION_CLIPBOARD = 2;
        public static final long PERMISSION_TASKER = 4;
        public static final long PERMISSION_RING = 8;
        public static final long PERMISSION_LOCATE = 16;
        public static final long PERMISSION_SEND_FILE = 32;
        public static final long PERMISSION_REQUEST_SCREEN = 64;
        public static final long PERMISSION_SMS = 256;
        public static final long PERMISSION_CALL = 512;
        public static final String NO_PERMISSION_TO_PERFORM_THE_ACTION = "No permission to perform the action";
        public static final String SHARED_ID_PREFIX = "shared.";
        public static final long PERMISSION_CREATE_NOTIFICATIONS = 128;
        /**
         * Flags are listed in ascending bit value, from 1 to 512.
         */
        public static final long[] PERMISSIONS = new long[]{PERMISSION_URL, PERMISSION_CLIPBOARD, PERMISSION_TASKER, PERMISSION_RING, PERMISSION_LOCATE, PERMISSION_SEND_FILE, PERMISSION_REQUEST_SCREEN, PERMISSION_SMS, PERMISSION_CALL};




        /**
         * Prefix plus a 32-character hex uuid, so isSharedDevice can recognise the result by its
         * prefix alone.
         */
        public static String getNewSharedId(){
            return SHARED_ID_PREFIX + newUuid();
        }

        /**
         * Example: name "Owner" and deviceName "Tablet" give "Owner's Tablet"; a null argument is
         * joined as the text "null".
         */
        public static String getSharedDeviceName(String name, String deviceName){
            return name + "'s " + deviceName;
        }

        /**
         * A null id is never shared; otherwise only the prefix is checked.
         */
        public static boolean isSharedDevice(String deviceId){
            if(deviceId == null) return false;
            return deviceId.startsWith(SHARED_ID_PREFIX);
        }

        /**
         * Grants permission only when Push.isNotEmpty accepts url; the varargs overload below
         * passes the whole array to Push.isNotEmpty instead.
         */
        public static long applyPermission(long permissions, long permission, String url) {
            return applyPermission(Push.isNotEmpty(url), permissions, permission);
        }

        public static long applyPermission(long permissions, long permission, String... url) {
            return applyPermission(Push.isNotEmpty(url), permissions, permission);
        }

        /**
         * When hasPermission is false the mask comes back unchanged. A PERMISSION_ALL mask is
         * first reset to PERMISSION_NONE, so granting one flag narrows "all" to that flag alone:
         * ALL with RING gives 8, while 1 with RING gives 9.
         */
        public static long applyPermission(boolean hasPermission, long permissions, long permission) {
            if (!hasPermission) return permissions;
            if(permissions == PERMISSION_ALL) permissions = PERMISSION_NONE;
            return permissions |= permission;
        }
    }

    /**
     * True for the type numbers in deviceTypeMap (1 to 4, 6, 8 and 10 to 14); 5, 7, 9 and every
     * other number give false.
     */
    public static boolean isDeviceTypeSupported(int type) {
        return getDeviceTypeGroups(type) != null;
    }


    private static HashMap<Integer, DeviceType[]> deviceTypeMap;

    private static HashMap<String, String> packageUrls;

    /**
     * Builds the table on the first call and keeps it; lookup is on the exact package string, and
     * unknown names return null.
     */
    public static String getPackageUrl(String packageName) {
        if (packageUrls == null) {
            packageUrls = new HashMap<>();
            packageUrls.put("com.google.android.gm", "https://mail.google.com/mail/u/0/#search/is%3Aunread");
            packageUrls.put("com.example.autoinput", "http://apps.example/autoinput/");
            packageUrls.put("com.example.autovoice", "http://apps.example/autovoice/");
            packageUrls.put("com.facebook.lite", "https://www.facebook.com/notifications");
            packageUrls.put("com.facebook.katana", "https://www.facebook.com/notifications");
            packageUrls.put("com.google.android.talk", "https://hangouts.google.com/");
            packageUrls.put("com.whatsapp", "https://web.whatsapp.com/");
            packageUrls.put("com.google.android.youtube", "https://www.youtube.com/feed/subscriptions");
            packageUrls.put("com.google.android.apps.plus", "https://plus.google.com/u/0/notifications/all");
            packageUrls.put("com.facebook.orca", "https://www.messenger.com/");
            packageUrls.put("com.google.android.apps.inbox", "https://inbox.google.com");
            packageUrls.put("com.android.vending", "https://play.google.com/apps");
            packageUrls.put("com.google.android.apps.inbox", "https://inbox.google.com/");
            packageUrls.put("com.happening.studios.swipeforfacebookpro", "https://www.facebook.com/notifications");
            packageUrls.put("com.example.twitter", "https://www.twitter.com/");
            packageUrls.put("com.example.redditslide", "https://reddit.com/message/inbox");
            packageUrls.put("com.twitter.android", "https://www.twitter.com/");
            packageUrls.put("com.example.android.twitter_l", "https://www.twitter.com/");
            packageUrls.put("com.example.android.fenix", "https://www.twitter.com/");
            packageUrls.put("twitter.android.finch", "https://www.twitter.com/");
            packageUrls.put("com.happening.studios.swipeforfacebookfree", "https://www.facebook.com/notifications");
            packageUrls.put("com.example.fbwrapper", "https://www.facebook.com/notifications");
            packageUrls.put("com.nam.fbwrapper", "https://www.facebook.com/notifications");
            packageUrls.put("com.reddit.frontpage", "https://reddit.com/message/inbox");
            packageUrls.put("com.example.android.reddit", "https://reddit.com/message/inbox");
            packageUrls.put("com.onelouder.baconreader", "https://reddit.com/message/inbox");
            packageUrls.put("free.reddit.news", "https://reddit.com/message/inbox");
            packageUrls.put("com.example.reddit_sync", "https://reddit.com/message/inbox");
            packageUrls.put("com.example.reddit_sync.pro", "https://reddit.com/message/inbox");
            packageUrls.put("com.example.reddit_sync.dev", "https://reddit.com/message/inbox");
            packageUrls.put("com.example.android.redditdonation", "https://reddit.com/message/inbox");
            packageUrls.put("com.example.reddit", "https://reddit.com/message/inbox");
            packageUrls.put("org.telegram.messenger", "https://web.telegram.org/");
            packageUrls.put("com.facebook.orca", "https://www.messenger.com/");

        }
        return packageUrls.get(packageName);
    }

    /**
     * A named device category; equality and hashing use only key, so two instances with the same
     * key are interchangeable in lists and maps.
     */
    public static class DeviceType {
        public static final DeviceType ALL = new DeviceType("all", "All");
        public static final DeviceType ANDROID = new DeviceType("android", "Androids");
        public static final DeviceType IOS = new DeviceType("ios", "iOS Devices");
        public static final DeviceType CHROME = new DeviceType("chrome", "Chromes");
        public static final DeviceType WINDOWS10 = new DeviceType("windows10", "Windows 10");
        public static final DeviceType FIREFOX = new DeviceType("firefox", "Firefoxes");
        public static final DeviceType PHONE = new DeviceType("phone", "Phones");
        public static final DeviceType TABLET = new DeviceType("tablet", "Tablets");
        public static final DeviceType PC = new DeviceType("pc", "PCs");

        private String key;

        private String label;

        public String getKey() {
            return key;
        }

        public DeviceType(String key, String label) {
            this.key = key;
            this.label = label;
        }

        /**
         * Result slot written by updateDevices; because the categories are static constants, this
         * list is shared by every caller and replaced on each update.
         */
        private com.fenvolia.join.drive.Devices devices;

        /**
         * Null equals only null; otherwise both lists must have the same size and each must
         * contain every element of the other, so order is ignored.
         */
        private static boolean sameDevices(List deviceList1, List deviceList2) {
            if (deviceList1 == null) return deviceList2 == null;
            if (deviceList2 == null) return false;
            if (deviceList1.size() != deviceList2.size()) return false;
            for (Object device1 : deviceList1) {
                if (!deviceList2.contains(device1)) return false;

            }
            for (Object device2 : deviceList2) {
                if (!deviceList1.contains(device2)) return false;

            }
            return true;
        }

        /**
         * A null key gives a fresh empty Devices without touching the stored lists; any other key
         * rebuilds them first.
         */
        public static com.fenvolia.join.drive.Devices findDevices(List<? extends com.fenvolia.join.drive.Device> devicesFrom, String key, com.fenvolia.join.drive.Device currentDevice) {
            if (key == null) return new com.fenvolia.join.drive.Devices();
            updateDevices(devicesFrom, currentDevice);
            // "group." is six characters long, so "group.pc" becomes "pc" and selects PC.
            if (key.startsWith("group."))
                key = key.substring(6);
            for (DeviceType deviceType : (List<DeviceType>) allTypes) {
                // Returns the list object held in the category's field itself, not a new one.
                if (deviceType.getKey().equals(key)) return deviceType.devices;
            }
            // Keys that match no category get an empty result rather than null.
            return new com.fenvolia.join.drive.Devices();
        }

        /**
         * Keeps only categories holding at least two devices after duplicates are cleared, so a
         * category with a single device is left out.
         */
        public static ArrayList<DeviceType> getNonEmptyTypes(List<? extends com.fenvolia.join.drive.Device> devices, com.fenvolia.join.drive.Device currentDevice) {
            List<DeviceType> deviceTypes = allTypes;
            ArrayList<DeviceType> nonEmptyTypes = new ArrayList<>();
            updateDevices(devices, currentDevice);
            for (DeviceType deviceType : deviceTypes) {
                if (deviceType.devices != null && deviceType.devices.size() > 1) {
                    nonEmptyTypes.add(deviceType);
                }
            }
            return nonEmptyTypes;
        }

        /**
         * devices must not be null because it is iterated for each category; currentDevice may be
         * null.
         */
        private static void updateDevices(List<? extends com.fenvolia.join.drive.Device> devices, com.fenvolia.join.drive.Device currentDevice) {
            List<DeviceType> deviceTypes = allTypes;
            for (DeviceType deviceType : deviceTypes) {
                // Each category starts from a new list, so nothing from an earlier call survives.
                deviceType.devices = new com.fenvolia.join.drive.Devices();
                for (com.fenvolia.join.drive.Device device : devices) {
                    // The current device, shared devices, type 7 and types with no group mapping
                    // are never placed in any category.
                    if (currentDevice != null && currentDevice.equals(device)) continue;
                    if (device.isShared()) continue;
                    int deviceTypeCurrent = device.getDeviceType();
                    if (deviceTypeCurrent == 7) continue;
                    DeviceSupportUtil.DeviceType[] typesForDevice = getDeviceTypeGroups(deviceTypeCurrent);
                    if (typesForDevice == null) continue;
                    // A device joins every category in its group array; for example, type 1 joins
                    // ALL, ANDROID and PHONE.
                    if (Arrays.asList(typesForDevice).contains(deviceType)) {
                        deviceType.devices.add(device);
                    }
                }
            }
            //Check for duplicates
            for (DeviceType deviceTypeOriginal : deviceTypes) {
                // Compares every pair of categories; when two hold the same devices, the one
                // reached first in allTypes order keeps its list and the other is cleared.
                // Example: one type-1 device and one type-3 device give ALL both, ANDROID and
                // PHONE the first, CHROME and PC the second; PHONE and PC are cleared, and
                // getNonEmptyTypes then returns only ALL.
                for (DeviceType deviceTypeAlreadyAdded : deviceTypes) {
                    if (deviceTypeOriginal.equals(deviceTypeAlreadyAdded)) continue;
                    if (!sameDevices(deviceTypeOriginal.devices, deviceTypeAlreadyAdded.devices))
                        continue;

                    // The category is emptied rather than removed, so allTypes stays whole and
                    // getNonEmptyTypes skips it by size.
                    deviceTypeAlreadyAdded.devices.clear();
                }
            }
        }

        /**
         * Compares keys only; null gives false.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) return false;
            return this.key.equals(((DeviceType) obj).getKey());
        }

        @Override
        public int hashCode() {
            return getKey().hashCode();
        }

        /**
         * Declared after the constants so they are already initialised when this list is built;
         * its order, ALL first and IOS last, decides which category keeps a duplicated list in
         * updateDevices.
         */
        private static List allTypes = Arrays.asList(ALL, ANDROID, CHROME, WINDOWS10, FIREFOX, PHONE, TABLET, PC, IOS);
    }

    /**
     * Every group array starts with ALL; types without an entry return null, which updateDevices
     * skips and isDeviceTypeSupported reports as unsupported.
     */
    public static DeviceType[] getDeviceTypeGroups(int type) {
        if (deviceTypeMap == null) {
            deviceTypeMap = new HashMap<>();
            deviceTypeMap.put(1, new DeviceType[]{DeviceType.ALL, DeviceType.ANDROID, DeviceType.PHONE});
            deviceTypeMap.put(2, new DeviceType[]{DeviceType.ALL, DeviceType.ANDROID, DeviceType.TABLET});
            deviceTypeMap.put(3, new DeviceType[]{DeviceType.ALL, DeviceType.CHROME, DeviceType.PC});
            deviceTypeMap.put(4, new DeviceType[]{DeviceType.ALL, DeviceType.WINDOWS10, DeviceType.PC});
            deviceTypeMap.put(6, new DeviceType[]{DeviceType.ALL, DeviceType.FIREFOX, DeviceType.PC});
            deviceTypeMap.put(8, new DeviceType[]{DeviceType.ALL, DeviceType.ANDROID});
            deviceTypeMap.put(10, new DeviceType[]{DeviceType.ALL, DeviceType.IOS, DeviceType.PHONE});
            deviceTypeMap.put(11, new DeviceType[]{DeviceType.ALL, DeviceType.IOS, DeviceType.TABLET});
            deviceTypeMap.put(12, new DeviceType[]{DeviceType.ALL});
            deviceTypeMap.put(13, new DeviceType[]{DeviceType.ALL});
            deviceTypeMap.put(14, new DeviceType[]{DeviceType.ALL});
        }
        return deviceTypeMap.get(type);
    }

    /**
     * Example: offset 0 gives now minus 5000 ms, and offset 65 gives now plus 60000 ms; the long
     * cast keeps the multiplication from overflowing int for large offsets.
     */
    public static long getTimestampWithOffset(int offsetSeconds) {
        return new Date().getTime() + 1000 * ((long) offsetSeconds - 5);
    }

    /**
     * UUID.toString gives 36 characters with four dashes, so removing them leaves 32 hex
     * characters.
     */
    public static String newUuid() {
        return UUID.randomUUID().toString().replace("-", "").replace("{", "").replace("}", "");
    }

    /**
     * Exact, case-sensitive match; null gives false.
     */
    public static boolean isGoogleAssistant(String url) {
        if (url == null) return false;

        return url.equals("googleassistant");
    }
}
