/*
 * Declares an empty abstract base class with no members or behavior.
 */
package com.fenvolia.common;

public abstract class BaseTask {
}
