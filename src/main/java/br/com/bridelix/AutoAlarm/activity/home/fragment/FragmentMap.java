/*
 * Shows where the car of the current active Bluetooth device was last parked. onCreateView finds
 * the device, loads its LastLocation by address, creates and resumes the MapView by hand, and
 * takes the GoogleMap from it synchronously. setupView then adds a car marker, centres the camera
 * on it and writes the resolved street address. Tapping the map or the address opens ActivityMap,
 * while the close button asks the host activity, as a ConnectionCallback, to play alarm animation
 * code 1.
 */
package br.com.bridelix.AutoAlarm.activity.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.map.ActivityMap;
import app.ui2.BaseFragment;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;
import br.com.bridelix.AutoAlarm.model.LastLocation;
import br.com.bridelix.AutoAlarm.util.AddressResolver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import connection.ConnectionCallback;

public class FragmentMap extends BaseFragment implements View.OnClickListener, GoogleMap.OnMapClickListener,
        OnMapReadyCallback {

    @BindView(R.id.close_button)
    ImageView mCloseButton;
    @BindView(R.id.park_location)
    TextView mParkLocation;

    GoogleMap map;
    MapView mapView;
    LastLocation lastLocation;
    AutoAlarmBluetoothDevice device;

    /**
     * Jumps without animation to a close view: zoom 18, a north-up bearing of 0 and a 45-degree
     * tilt.
     */
    private void moveCamera(double latitude, double longitude) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(latitude, longitude))
                .zoom(18.0f)
                .bearing(0.0f)
                .tilt(45f)
                .build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    private void openMapActivity(){
        Intent i = new Intent(getActivity(), ActivityMap.class);
        startActivity(i);
    }

    /**
     * Needs both map and lastLocation set, and each call adds another marker.
     */
    private void showCarMarker(){
        LatLng position = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_marker))
                .position(position));
        moveCamera(position.latitude, position.longitude);
    }

    private void init(){

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView is hosted by hand, so the fragment forwards its destroy event to let the map
        // release its resources.
        mapView.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        ButterKnife.bind(this, view);
        device = AutoAlarmBluetoothDevice.getCurrentActiveDevice(getActivity());
        // Both the active device and a stored location for its address must exist, or later calls
        // fail on null.
        lastLocation = LastLocation.getLastLocationByAddress(device.getAddress());
        mapView = view.findViewById(R.id.map_view);
        // MapView needs onCreate with the saved state before use, and resuming right away makes it
        // draw.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            // Prepares the factories that showCarMarker and moveCamera use. A failure is only
            // printed and setup continues.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setupView uses map right away, so it must be non-null here.
        map = mapView.getMap();
        init();
        setupView();
        return view;
    }

    public void setupView() {
        showCarMarker();
        mCloseButton.setOnClickListener(this);
        mParkLocation.setOnClickListener(this);
        map.setOnMapClickListener(this);
        String location = AddressResolver.getAddress(getActivity(), lastLocation.getLatitude(), lastLocation.getLongitude());
        mParkLocation.setText(location);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        openMapActivity();
    }

    public void onClick(View view) {
        switch (view.getId()){
            case R.id.park_location:
                openMapActivity();
                break;
            case R.id.close_button:
                ((ConnectionCallback) getActivity()).updateAlarmAnimation(1);
                break;
        }
    }
}
