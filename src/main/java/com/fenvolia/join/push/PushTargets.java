/*
 * An ordered list of PushTargets that can be created empty, from one target or from another list.
 */
package com.fenvolia.join.push;

import java.util.ArrayList;

public class PushTargets extends ArrayList<PushTarget> {
    /**
     * Returns the ids in list order, including any null ones.
     */
    public ArrayList<String> getRegIds() {
        ArrayList<String> regIds = new ArrayList<>();
        for (PushTarget pushTarget : this) {
            regIds.add(pushTarget.getRegId());
        }
        return regIds;
    }

    public PushTargets(PushTarget device) {
        add(device);
    }

    public PushTargets() {

    }

    public PushTargets(ArrayList<PushTarget> registrationIds) {
        super(registrationIds);
    }
}
