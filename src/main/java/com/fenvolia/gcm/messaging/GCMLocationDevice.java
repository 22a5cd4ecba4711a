/*
 * Handles a received location. Unless it is meant for Tasker, it opens the coordinates in a map
 * app through a geo URI, falling back to a web map address in a browser and then to an error
 * message. For Tasker it instead returns the location as a result keyed by the request id followed
 * by ACTION_LOCATION_REPORTED.
 */
package com.fenvolia.gcm.messaging;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fenvolia.common.Util;
import com.fenvolia.join.util.Join;

public class GCMLocationDevice extends GCMLocation {

    public GCMLocationDevice(double latitude, double longitude, float accuracy){
        super(latitude,longitude,accuracy);
    }

    @Override
    public void execute() {
        if (!this.isForTasker()) {
            // Coordinates are joined as latitude,longitude, for example 48.1,11.5, and used both
            // as the geo point and as the search query.
            String location = this.getLatitude() + "," + this.getLongitude();

            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("geo:" + location + "?q=" + location));
                intent.setFlags(268435456);
                Join.getInstance().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No maps app: fall back to the browser
                try {
                    Intent mapsIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://maps.google.com/?q=" + location));
                    mapsIntent.setFlags(268435456);
                    Join.getInstance().startActivity(mapsIntent);
                } catch (ActivityNotFoundException e2) {
                    Util.showMessage(Join.getInstance(), Join.getInstance().getString(2131755352));
                }
            }
        } else {
            String requestId = this.getRequestId();
            // Without a request id no result is sent.
            if (requestId != null) {
                Util.sendResult(Join.getInstance(), requestId + "ACTION_LOCATION_REPORTED", this);
            }
        }

    }
}
