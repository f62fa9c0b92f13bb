/*
 * Asks the system LocationManager, through LocationManagerCompat, whether location services are
 * on, including on older Android versions.
 */
package util;

import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

/**
 * Whether the device's location services are switched on.
 */
public abstract class LocationUtils {

    public static boolean isLocationEnabled(Context context) {
        return LocationManagerCompat.isLocationEnabled((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }
}
