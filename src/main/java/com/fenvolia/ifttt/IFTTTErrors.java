/*
 * Wraps an IFTTTErrorList in the single field errors, which can be read through getErrors but has
 * no setter.
 */
package com.fenvolia.ifttt;

public class IFTTTErrors  {

    private IFTTTErrorList errors;

    public IFTTTErrorList getErrors() {
        return errors;
    }
}
