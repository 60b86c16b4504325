/*
 * A lazily made singleton that asks every enabled provider for its last known fix and keeps the
 * newest in a two-slot cache. Once a fix has been seen, later calls that find none return that
 * earlier position.
 */
package zyxd.fish.live.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.callenia.baselibrary.utils.LogUtil;

import com.callenia.baselibrary.utils.KBaseAgent;

/**
 * The phone's last known position. get() answers {latitude, longitude}, {0, 0} when no fix is
 * known or the location permission is not granted.
 */
public class MyLocationManager {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile MyLocationManager instance;

    private final double[] cache = new double[]{0.0, 0.0};

    private MyLocationManager() {
    }

    public static MyLocationManager getInstance() {
        if (instance == null) {
            synchronized (MyLocationManager.class) {
                if (instance == null) {
                    instance = new MyLocationManager();
                }
            }
        }
        return instance;
    }

    public synchronized double[] get() {
        Location location = lastKnown(KBaseAgent.Companion.getContext());
        if (location != null) {
            cache[0] = location.getLatitude();
            cache[1] = location.getLongitude();
        }
        // Returns a new array each time, so callers cannot change the cache.
        return new double[]{cache[0], cache[1]};
    }

    private Location lastKnown(Context context) {
        // Either permission is enough; without both, no provider is asked.
        boolean fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        // A SecurityException ends the loop early, and the newest fix found so far is returned.
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                // getTime is the fix's UTC time, so the most recent fix wins over the more precise
                // one.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            LogUtil.d("MyLocationManager", "no location: " + e.getMessage());
        }
        return best;
    }
}
