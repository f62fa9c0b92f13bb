/*
 * Stand-in for Google Play services (com.google.android.gms), which these machines lack: the maps
 * stand-in needs no setup, so it always reports success.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    /** Returns 0, ConnectionResult.SUCCESS. */
    public static int initialize(Context context) {
        return 0;
    }
}
