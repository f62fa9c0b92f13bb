/*
 * Shows where the currently active alarm device last reported its position. onCreate loads the
 * LastLocation saved for that device's address, fills the address and time labels, and asks the
 * MapView for a map without waiting for it. When onMapReady hands over the GoogleMap, a pin is
 * dropped at the saved coordinates and the camera animates to it. The googleMap field stays null
 * until that callback, so onResume redraws the pin only once a map exists, and lifecycle events
 * are passed on to the MapView.
 */
package br.com.bridelix.AutoAlarm.activity.map;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.BaseActivity;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.model.LastLocation;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import br.com.bridelix.AutoAlarm.util.AddressResolver;
import util.DateFormatUtil;

public class ActivityMap extends BaseActivity implements View.OnClickListener,
        OnMapReadyCallback {

    ImageView backButton;
    TextView addressText;
    TextView timeText;
    TextView elapsedText;
    MapView mapView;
    /**
     * Null until onMapReady runs; every method that draws on the map depends on it being set.
     */
    GoogleMap googleMap;
    /**
     * Loaded once in onCreate and read by onTabsReady and by every marker or camera update; a time
     * of 0 means no saved timestamp.
     */
    LastLocation lastLocation;
    AutoAlarmBluetoothDevice device;

    /**
     * Called directly at the end of onCreate, after the views and lastLocation are assigned,
     * because it reads both; the map itself is drawn later in onMapReady.
     */
    @Override
    public void onTabsReady() {
        super.onTabsReady();
        setupBasicToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        backButton.setOnClickListener(this);
        addressText.setOnClickListener(this);

        String address = AddressResolver.getAddress(this,
                lastLocation.getLatitude(),
                lastLocation.getLongitude());
        addressText.setText(address);


        // A stored time of 0 is treated as no timestamp, and both labels fall back to
        // placeholders.
        if(lastLocation.getTime()!= 0) {
            String time = DateFormatUtil.format(lastLocation.getTime(), "dd MMMM, HH:mm");
            timeText.setText(getString(R.string.last_position_saved, time));
            long oneHour = (1000 * 60 * 60);
            long timeSinceLastPos = ((System.currentTimeMillis() - lastLocation.getTime()));
            // The age in milliseconds picks the wording: under one hour (3,600,000 ms) it is given
            // in whole minutes, with the singular string for ages from 60,000 to 119,999 ms; e.g.
            // 90,000 ms gives 90000 / 60000 = 1 and one_minute_ago.
            if(timeSinceLastPos < 3600000) {
                if (timeSinceLastPos > 60000 && timeSinceLastPos < 119999) {
                    elapsedText.setText(getString(R.string.one_minute_ago, (timeSinceLastPos / 60000) % 24));
                } else{
                    elapsedText.setText(getString(R.string.minutes_ago, (timeSinceLastPos / 60000) % 24));
                }

            } else {
                // From an hour on it is given in whole hours: 9,000,000 ms gives 9000000 / 3600000
                // = 2 and hours_ago.
                if(timeSinceLastPos > 3600000 && timeSinceLastPos < 7199999 ) {
                    elapsedText.setText(getString(R.string.one_hour_ago, (timeSinceLastPos / oneHour) % 24));
                } else {
                    elapsedText.setText(getString(R.string.hours_ago, (timeSinceLastPos / oneHour) % 24));
                }

            }
        } else {
            elapsedText.setText(" -- ");
            timeText.setText(" -- ");
        }

        // The elapsed label is hidden after its text is set, so only the address and time remain
        // visible.
        elapsedText.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Only the back button has an action here; any other clicked view, including the address
        // label, is ignored.
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        mapView = findViewById(R.id.viewMap);
        backButton = findViewById(R.id.back_btn);
        addressText = findViewById(R.id.last_position_address);
        elapsedText = findViewById(R.id.last_position_elapsed);
        timeText = findViewById(R.id.last_position_time);

        // The saved position is looked up by the active device's Bluetooth address, so the map
        // shows that device's last location.
        device = AutoAlarmBluetoothDevice.getCurrentActiveDevice(this);
        lastLocation = LastLocation.getLastLocationByAddress(device.getAddress());
        // MapView needs the activity's lifecycle calls passed to it; this call and the forwarding
        // methods below keep it in step.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        try {
            // An initialisation failure is only printed, so the map request below still goes
            // ahead.
            MapsInitializer.initialize(this);
        } catch(Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(this);
        onTabsReady();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();

        } else if (i == R.id.action_info_help) {
            showInfoDialog();

        }

        // Both handled items still fall through to the superclass, which sees every selection.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Before onMapReady there is no map to redraw; afterwards the map is cleared first so
        // coming back to the screen does not stack a second pin.
        if (googleMap != null) {
            googleMap.clear();
            addLocationMarker();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // Any exception while placing the pin or moving the camera is logged instead of leaving
        // the callback.
        try {
            addLocationMarker();
            // addLocationMarker has already jumped the camera to zoom 18; this animation then
            // eases it over 1000 ms to zoom 17 with a 30-degree tilt.
            LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            CameraPosition pos = new CameraPosition.Builder()
                    .target(latLng)
                    .zoom(17)
                    .bearing(0) // orientation
                    .tilt(30)
                    .build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(pos), 1000, null);
        } catch (Exception e) {
            Log.e("ActivityMap", "Error setting marker on map", e);
        }
    }

    /**
     * Needs googleMap set; it is reached only from onMapReady or from onResume after the null
     * check.
     */
    private void addLocationMarker(){
        LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        googleMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_01))
                .position(latLng));
        moveCameraTo(latLng.latitude, latLng.longitude);
    }

    /**
     * Repositions at once, without animation, with bearing 0 so north is up and no tilt.
     */
    private void moveCameraTo(double latitude, double longitude) {
        CameraPosition pos = new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude))
                .zoom(18)
                .bearing(0) // orientation
                .build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(pos));
    }

}
