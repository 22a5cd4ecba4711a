/*
 * Typed list of UniquePush rows, used as UniquePushDB's collection type.
 */
package com.fenvolia.join.push.unique;

import java.util.ArrayList;

public class UniquePushes extends ArrayList<UniquePush> {
}
