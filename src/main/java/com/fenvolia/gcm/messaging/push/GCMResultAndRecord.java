package com.fenvolia.gcm.messaging.push;

import com.fenvolia.gcm.messaging.message.Result;

/**
 * The result of a send to one device.
 */
public class GCMResultAndRecord<T> {
    public final Result result;
    public final T record;

    public GCMResultAndRecord(Result result, T record) {
        this.result = result;
        this.record = record;
    }
}
