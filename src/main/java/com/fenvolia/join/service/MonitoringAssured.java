/*
 * Empty class; @Keep stops code shrinking from removing or renaming it.
 */
package com.fenvolia.join.service;

import androidx.annotation.Keep;

@Keep
public class MonitoringAssured {
}
