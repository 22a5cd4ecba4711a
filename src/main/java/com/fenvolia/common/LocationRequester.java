package com.fenvolia.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import util.function.Action;

/**
 * Asks the system for the device's location from construction on and hands one result to
 * onLocation: the updateCount-th fix (the first without a count), since the first fixes are often
 * rough. When timeOutMillis passes first it stops and hands over the last fix it got, or null.
 * Without the location permission or an enabled provider it hands over null at once.
 */
public class LocationRequester {
    private static final String TAG = "LocationRequester";
    /**
     * The value that location priorities give high accuracy (GPS first); any other priority tries
     * the network provider first.
     */
    private static final int PRIORITY_HIGH_ACCURACY = 100;

    private final LocationManager locationManager;
    private final Action<Location> onLocation;
    private final int updateCount;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int updates;
    private Location lastLocation;
    private boolean done;
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onUpdate(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationRequester(Context context, Action<Location> onLocation, Integer updateCount, Integer timeOutMillis) {
        this(context, onLocation, updateCount, timeOutMillis, PRIORITY_HIGH_ACCURACY);
    }

    private LocationRequester(Context context, Action<Location> onLocation, Integer updateCount, Integer timeOutMillis, int priority) {
        this.locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        this.onLocation = onLocation;
        this.updateCount = updateCount == null || updateCount < 1 ? 1 : updateCount;
        String provider = getProvider(priority);
        if (provider == null) {
            Log.w(TAG, "No location provider is enabled");
            finish();
            return;
        }
        try {
            locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.w(TAG, "Can't request the location: " + e);
            finish();
            return;
        }
        if (timeOutMillis != null) {
            handler.postDelayed(this::finish, timeOutMillis);
        }
    }

    /**
     * Waits at most timeOutMillis for one fix from a provider picked by priority (100 for high
     * accuracy). Not on the main thread, which delivers the fixes.
     *
     * @return null without the permission or an enabled provider
     */
    public static Location getLocation(Context context, int priority, int timeOutMillis) throws TimeoutException {
        try {
            return CallbackFuture.<Location>getWithExceptionsStatic(timeOutMillis, task ->
                    new LocationRequester(context, location -> ((LatchedTask) task).setResult(location), 1, timeOutMillis, priority));
        } catch (ExecutionException e) {
            Log.w(TAG, "Couldn't get the location: " + e);
            return null;
        }
    }

    private String getProvider(int priority) {
        if (locationManager == null) return null;
        String first = priority == PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        String second = priority == PRIORITY_HIGH_ACCURACY ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        if (locationManager.isProviderEnabled(first)) return first;
        if (locationManager.isProviderEnabled(second)) return second;
        return null;
    }

    private synchronized void onUpdate(Location location) {
        if (done) return;
        lastLocation = location;
        updates++;
        if (updates >= updateCount) finish();
    }

    private synchronized void finish() {
        if (done) return;
        done = true;
        handler.removeCallbacksAndMessages(null);
        if (locationManager != null) locationManager.removeUpdates(listener);
        onLocation.run(lastLocation);
    }
}
