/*
 * Stand-in for Google Play services (com.google.android.gms), which these machines lack: a marker
 * image, kept as its drawable resource id.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
