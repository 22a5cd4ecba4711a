/*
 * Exception for a rejected push whose message is the given reason prefixed with "Invalid Push: ".
 */
package com.fenvolia.join.exception;

public class ExceptionInvalidPush extends ExceptionJoinServer {
    public ExceptionInvalidPush(String reason){
        super("Invalid Push: " + reason);
    }
}
