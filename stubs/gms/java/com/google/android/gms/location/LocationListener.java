/*
 * Stand-in for Google Play services (com.google.android.gms), which these machines lack: the
 * listener FusedLocationProviderClient.requestLocationUpdates hands each fix to.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
