package com.fenvolia.FCMv1.util;

/**
 * Subclasses supply both directions of the string-to-byte conversion.
 */
public abstract class StringByteCodec {
    public abstract String decode(byte[] bytes);

    public abstract byte[] encode(String str);
}
