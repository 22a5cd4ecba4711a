package com.fenvolia.common.interfaces;

/**
 * A function that may fail with any exception.
 */
public interface ThrowingFunction<TInput, TOutput> {
    TOutput call(TInput input) throws Exception;
}
