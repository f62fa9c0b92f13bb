/*
 * Stand-in for Google Play services (com.google.android.gms), which these machines lack: what
 * MapView.getMapAsync hands the GoogleMap to.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
