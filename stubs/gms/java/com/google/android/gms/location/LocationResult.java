/*
 * Stand-in for Google Play services (com.google.android.gms), which these machines lack: a batch
 * of fixes handed to a LocationCallback.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
