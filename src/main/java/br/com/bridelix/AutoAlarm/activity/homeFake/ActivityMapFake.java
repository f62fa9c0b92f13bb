/*
 * Shows where the device was last seen: a map marker and address for the current fused location,
 * plus how long ago the stored "fake_app" LastLocation was saved. onCreate starts the location
 * request when permission is held, reads the stored row, starts the MapView and asks for the map.
 * It then calls onTabsReady, which fills the address and time-ago text from that row. The map and
 * the location arrive separately, so googleMap and currentLocation are shared fields, and the
 * marker is attempted from the callbacks that set them. The later current address replaces the
 * stored one.
 */
package br.com.bridelix.AutoAlarm.activity.homeFake;

import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.BaseActivity;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.model.LastLocation;
import br.com.bridelix.AutoAlarm.util.AddressResolver;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;

public class ActivityMapFake extends BaseActivity implements View.OnClickListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    ImageView backButton;
    TextView addressText;
    TextView timeAgoText;
    /**
     * Must be non-null before onTabsReady reads it; ActivityHomeFake starts this screen only when
     * the "fake_app" row exists.
     */
    LastLocation lastLocation;
    GoogleMap googleMap;
    AutoAlarmBluetoothDevice bluetoothDevice;
    MapView mapView;
    private FusedLocationProviderClient locationClient;
    private GoogleApiClient apiClient;
    private Location currentLocation;

    /**
     * Centers on the point with bearing 0 (north up), tilt 45 degrees and zoom 32, applied at once
     * without animation.
     */
    private void moveCamera(double lat, double lng) {
        CameraPosition newCamera = new CameraPosition.Builder().//location where camera
                target(new LatLng(lat, lng)).//zoom level
                zoom(32.f).//pan - east or west direction
                bearing(0.f).//tilt
                tilt(45.f).build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(newCamera));
    }

    private void fetchLocation() {
        // The completion listener runs on the main thread after onCreate returns, so the address
        // it writes replaces the stored address set by onTabsReady.
        locationClient.getLastLocation().addOnCompleteListener((task -> onLocationResult(task)));
    }

    /**
     * The address text is updated here. The marker is added in onMapReady or onConnected from
     * currentLocation, or here when the result arrives after the map is ready.
     */
    private void onLocationResult(Task task) {
        if (task.isSuccessful() && task.getResult() != null) {
            currentLocation = (Location) task.getResult();
            if (currentLocation == null) {
                return;
            }
            String address = AddressResolver.getAddress(this, currentLocation.getLatitude(), currentLocation.getLongitude());
            addressText.setText(address);
            if (googleMap != null) addMarker();
        }
    }

    private void addMarker() {
        if (currentLocation == null) {
            return;
        }
        // Each call adds another marker, and earlier markers are not cleared.
        LatLng position = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_auto_locator_map))
                .position(position));
        moveCamera(position.latitude, position.longitude);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        addMarker();
    }

    @Override
    public void onConnected(Bundle bundle) {
        currentLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        addMarker();
        if (currentLocation == null) {
            return;
        }
        String address = AddressResolver.getAddress(this, currentLocation.getLatitude(), currentLocation.getLongitude());
        addressText.setText(address);
    }

    @Override
    public void onConnectionSuspended(int suspended) {
    }


    @Override
    public void onTabsReady() {
        super.onTabsReady();
        setupBasicToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        backButton.setOnClickListener(this);
        addressText.setOnClickListener(this);
        String address = AddressResolver.getAddress(this, lastLocation.getLatitude(), lastLocation.getLongitude());
        addressText.setText(address);
        // A stored time of 0 shows " -- ". Under one hour the label counts minutes. Over 60000 and
        // under 119999 ms uses the first string (diff 90000 gives 1); otherwise the second (diff
        // 300000 gives 5, diff 30000 gives 0). From one hour on, over 3600000 and under 7199999 ms
        // uses the first hour string (1). Otherwise it shows whole hours with no cap, so diff
        // 10800000 gives 3 and exactly 3600000 gives 1.
        if (lastLocation.getTime() != 0) {
            long diff = System.currentTimeMillis() - lastLocation.getTime();
            if (diff < (1000 * 60 * 60)) {
                if (diff > (1000 * 60) && diff < ((1000 * 60 * 2) - 1) ) {
                    timeAgoText.setText(getString(R.string.replace_ag_time_ag_fake_plur, (diff/(1000*60)%24)));
                }else timeAgoText.setText(getString(R.string.replace_ag_time_ag_plur_fake, (diff/(1000*60))));
            } else if (diff > (1000 * 60 * 60 ) && diff < ((1000 * 60 * 60 * 2) - 1) ) {
                timeAgoText.setText(getString(R.string.replace_ag_time_ag_fake_sing, (diff/(1000*60*60)%24)));
            } else timeAgoText.setText(getString(R.string.replace_ag_time_ag_sing_fake, (diff/(1000*60*60))));
        }
        else timeAgoText.setText(" -- ");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_toolbar_arrow:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_fake);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        backButton = findViewById(R.id.back_toolbar_arrow);
        addressText = findViewById(R.id.et_address_map_fake);
        timeAgoText = findViewById(R.id.et_time_ago_map_fake);
        bluetoothDevice = AutoAlarmBluetoothDevice.getCurrentActiveDevice(this);
        // Without location permission the permission is only requested, and no location fetch is
        // started in this instance.
        if (hasLocationPermission()) fetchLocation();
        else requestLocationPermission();
        if (!hasBluetoothScanPermission()) {
            requestBluetoothScanPermission();
        }
        lastLocation = LastLocation.getLastLocationByAddress("fake_app");
        mapView = findViewById(R.id.mapView);
        // MapView receives savedInstanceState and is resumed at once, and its onDestroy is
        // forwarded below. A MapsInitializer failure is only printed, and the map is still
        // requested.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(this);
        onTabsReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow and back_toolbar_arrow both close the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
