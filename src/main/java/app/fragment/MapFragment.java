/*
 * Fragment that shows the active device's last known location on an embedded Google map, with its
 * address as text. onCreateView loads the device, then its LastLocation by Bluetooth address. It
 * drives the MapView lifecycle and requests the map asynchronously. onMapReady stores the map,
 * then adds a marker and moves the camera there. Tapping the map or the address opens ActivityMap;
 * the home button sends animation code 1 to the host activity.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.BaseFragment;

import br.com.bridelix.AutoAlarm.activity.map.ActivityMap;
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

public class MapFragment extends BaseFragment implements View.OnClickListener, OnMapReadyCallback, GoogleMap.OnMapClickListener {
    TextView addressText;
    ImageView homeButton;
    MapView mapView;
    GoogleMap googleMap;
    AutoAlarmBluetoothDevice bluetoothDevice;
    LastLocation lastLocation;

    private void openMap() {
        Intent intent = new Intent(getActivity(), ActivityMap.class);
        startActivity(intent);
    }

    private void moveCamera(double latitude, double longitude) {
        // Zoom 18 shows street-level detail; bearing 0 keeps north up and the 45 degree tilt gives
        // a slanted view.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(18).bearing(0.0f).tilt(45.0f).build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    private void prepareMap() {
    }

    /**
     * Runs only from onMapReady, so googleMap is set by the time the marker is added.
     */
    private void showMarker() {
        LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(2131230936))
                .position(latLng);
        googleMap.addMarker(markerOptions);
        moveCamera(latLng.latitude, latLng.longitude);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492928, container, false);
        homeButton = view.findViewById(2131296401);
        addressText = view.findViewById(2131296692);
        bluetoothDevice = AutoAlarmBluetoothDevice.getCurrentActiveDevice(getActivity());
        // The stored location is read here and used later by setupListeners and showMarker.
        lastLocation = LastLocation.getLastLocationByAddress(bluetoothDevice.getAddress());
        mapView = view.findViewById(2131296569);
        // MapView needs its host's lifecycle forwarded. It is created with the saved state and
        // resumed at once so it can render; onDestroy forwards the teardown.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            // A failure is only printed, and the map is still requested below.
            MapsInitializer.initialize(getActivity());
        } catch(Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(this);
        prepareMap();
        setupListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296401:
                ((connection.ConnectionCallback) getActivity()).updateAlarmAnimation(1);
                break;
            case 2131296692:
                openMap();
                break;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        openMap();
    }

    public void setupListeners() {
        homeButton.setOnClickListener(this);
        addressText.setOnClickListener(this);
        String address = AddressResolver.getAddress(getActivity(), lastLocation.getLatitude(), lastLocation.getLongitude());
        addressText.setText(address);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setOnMapClickListener(this);
        showMarker();
    }
}
