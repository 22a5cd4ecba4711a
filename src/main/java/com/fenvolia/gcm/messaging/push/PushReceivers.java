package com.fenvolia.gcm.messaging.push;

import java.util.ArrayList;

public class PushReceivers extends ArrayList<PushReceiver> {
    public PushReceivers() {
    }

    public PushReceivers(PushReceiver receiver) {
        add(receiver);
    }

    public ArrayList<String> getRegIds() {
        ArrayList<String> regIds = new ArrayList<>();
        for (PushReceiver receiver : this) {
            regIds.add(receiver.getRegId());
        }
        return regIds;
    }
}
