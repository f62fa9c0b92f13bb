/*
 * Stand-in for Google Play services (com.google.android.gms), which these machines lack: a
 * receiver of batches of fixes (the fused client hands fixes to a LocationListener here).
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
