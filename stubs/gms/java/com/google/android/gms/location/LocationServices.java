/*
 * Stand-in for Google Play services (com.google.android.gms), which these machines lack: the entry
 * point to the fused location API, over Android's LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api();

    /** The newest fix any provider of the client's context holds, or null. */
    public static final FusedLocationProviderApi FusedLocationApi = client -> FusedLocationProviderClient.lastKnown(
            (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE));

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
