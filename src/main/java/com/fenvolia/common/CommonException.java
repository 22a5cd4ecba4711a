/*
 * Unchecked exception carrying only a message, passed to RuntimeException.
 */
package com.fenvolia.common;

public final class CommonException extends RuntimeException{
    public CommonException(String message) {
        super(message);
    }
}
