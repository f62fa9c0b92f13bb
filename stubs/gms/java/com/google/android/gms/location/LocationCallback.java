/*
 * Stand-in for Google Play services (com.google.android.gms), which these machines lack: what
 * FusedLocationProviderClient.requestLocationUpdates hands each batch of fixes to.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
