package com.fenvolia.join.drive;

import java.util.ArrayList;

/**
 * A plain list of devices as the backend's device list and the stored "devices" JSON hold them.
 */
public class Devices extends ArrayList<Device> {
}
