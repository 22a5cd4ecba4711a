package com.fenvolia.join.drive;

import java.util.ArrayList;

/**
 * A device's push history, newest first.
 */
public class Pushes extends ArrayList<Push> {
}
