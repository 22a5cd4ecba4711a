/*
 * Plain holder of five strings: type, value, multi, id and length. Each has a getter and a setter
 * that returns this for chaining. Length is kept as a String, not a number, so any parsing falls
 * to the code that reads it, and nothing links the fields to one another.
 */
package com.fenvolia.gcm.messaging;

public class GCMRawMulti {
    public String getId() {
        return id;
    }

    public String getLength() {
        return length;
    }

    public String getMulti() {
        return multi;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public GCMRawMulti setId(String id) {
        this.id = id;
        return this;
    }

    public GCMRawMulti setLength(String length) {
        this.length = length;
        return this;
    }

    public GCMRawMulti setMulti(String multi) {
        this.multi = multi;
        return this;
    }

    public GCMRawMulti setType(String type) {
        this.type = type;
        return this;
    }

    public GCMRawMulti setValue(String value) {
        this.value = value;
        return this;
    }

    private String type;
    private String value;
    private String multi;
    private String id;
    private String length;

}
