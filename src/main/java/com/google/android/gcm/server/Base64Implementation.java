/*
 * Abstract hook for converting between byte arrays and Base64 strings.
 */
package com.google.android.gcm.server;

public abstract class Base64Implementation {
    public abstract String encode(byte[] data);

    public abstract byte[] decode(String encoded);
}
