package com.fenvolia.assistant.ifttt;

import java.util.ArrayList;

/**
 * What an IFTTT trigger call needs: the trigger URL and the values to send. When the call can't
 * be made, only the reason is set.
 */
public class IFTTTValues {
    private String reason;
    private String url;
    private ArrayList<String> values;

    public IFTTTValues() {
    }

    public IFTTTValues(String reason) {
        this.reason = reason;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }
}
