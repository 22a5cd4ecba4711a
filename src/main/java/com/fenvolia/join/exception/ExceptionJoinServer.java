/*
 * Checked base exception for these server errors that carries only a message; ExceptionInvalidPush
 * extends it.
 */
package com.fenvolia.join.exception;

public class ExceptionJoinServer extends Exception {
    public ExceptionJoinServer(String message){
        super(message);
    }
}
