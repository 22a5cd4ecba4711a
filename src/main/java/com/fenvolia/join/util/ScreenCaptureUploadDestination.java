/*
 * Upload targets for screen captures, with the user's selection read from a string-set preference.
 */
package com.fenvolia.join.util;

import com.fenvolia.common.SharedPrefs;
import com.fenvolia.common.Util;

import java.util.HashSet;
import java.util.Set;

public enum ScreenCaptureUploadDestination {
    Requester,
    YouTube;

    public static Set<ScreenCaptureUploadDestination> getSelectedDestinations() {
        Join join = Join.getInstance();
        // A null or empty stored set falls back to Requester alone. Each stored string is turned
        // back into a constant by Util.parseEnum, and duplicates collapse in the HashSet.
        Set<String> selected = SharedPrefs.getStringSetById(join, 2131756094);
        if(selected == null || selected.size() == 0) {
            selected = new HashSet<>();
            selected.add(Util.enumToString(Requester, ScreenCaptureUploadDestination.class));
        }
        Set<ScreenCaptureUploadDestination> destinations = new HashSet<>();
        for (String given : selected) {
            destinations.add((ScreenCaptureUploadDestination) Util.parseEnum(given, ScreenCaptureUploadDestination.class));
        }
        return destinations;
    }

}
