/*
 * Abstract holder of one static method that does nothing when called.
 */
package com.fenvolia.common;

public abstract class EmptyUtil {

	public static void noOp(){
	}
}
