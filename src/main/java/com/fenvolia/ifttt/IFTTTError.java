/*
 * Holds one error entry whose only data is a message string, read through getMessage and never set
 * by this class.
 */
package com.fenvolia.ifttt;

public class IFTTTError {
    private String message;

    public String getMessage() {
        return message;
    }
}
