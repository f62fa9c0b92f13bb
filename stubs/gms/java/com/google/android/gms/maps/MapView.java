/*
 * Stand-in for Google Play services (com.google.android.gms), which these machines lack: a plain
 * view holding one GoogleMap, handed out on the main thread by getMapAsync. A tap on the view is a
 * tap on the map at the camera's target. It draws nothing, so the lifecycle calls have no work.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (map.onMapClickListener != null) {
                map.onMapClickListener.onMapClick(map.getCameraPosition().target);
            }
        });
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /** The older, synchronous form of getMapAsync. */
    public GoogleMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }
}
