package com.fenvolia.common.action;

/**
 * Callback that takes one argument and returns nothing.
 */
public interface Action<T> {
    void run(T obj);
}
