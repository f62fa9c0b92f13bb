/*
 * Stand-in for Google Play services (com.google.android.gms), which these machines lack: a marker
 * on a GoogleMap.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
