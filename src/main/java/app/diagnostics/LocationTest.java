/*
 * Reports whether the device can get a location fix. It needs location permissions, asks
 * LocationRequester for a fix, and turns a fix into a success message with the coordinates.
 */
package app.diagnostics;

import android.location.Location;

import com.fenvolia.common.LocationRequester;
import com.fenvolia.common.Util;
import com.fenvolia.join.R;
import com.fenvolia.join.util.Join;

import java.text.MessageFormat;
import java.util.concurrent.TimeoutException;

public class LocationTest extends DiagnosticTest {
    @Override
    protected TestResult runTest() {
        if (!Util.hasPermissions(Join.getInstance(), "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"))
            return new TestResult(Join.getInstance().getString(R.string.locationpermissions));

        // Stays null unless the request throws TimeoutException, so only a timed-out request gets
        // the extra " Timed out." text on the failure message.
        String timedOut = null;
        Location location = null;
        try {
            location = LocationRequester.getLocation(Join.getInstance(), 102, 15000);
        } catch (TimeoutException e) {
            e.printStackTrace();
            timedOut = " Timed out.";
        }
        if (location == null) {
            String baseMessage = Join.getInstance().getString(R.string.didntgetthelocation);
            if (timedOut != null)
                baseMessage += timedOut;
            return new TestResult(baseMessage);
        } else
            return new TestResult(true, null, MessageFormat.format(Join.getInstance().getString(R.string.gotlocation), location.getLatitude(), location.getLongitude()));
    }

    @Override
    public String getTitle() {
        return Join.getInstance().getString(R.string.checklocationtitle);
    }
}
