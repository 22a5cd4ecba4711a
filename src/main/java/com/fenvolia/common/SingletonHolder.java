/*
 * Holds one eagerly created instance; the private constructor blocks any other.
 */
package com.fenvolia.common;

final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();

    private SingletonHolder() {
    }
}
