/*
 * Stand-in for Google Play services (com.google.android.gms), which these machines lack: the
 * listener of the older fused-location API.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
