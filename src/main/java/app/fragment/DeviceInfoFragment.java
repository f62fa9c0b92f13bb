/*
 * Fragment showing the active Bluetooth device's label under an underlined title; tapping the
 * device row asks the hosting ActivityHome to connect to it. onCreateView finds the views, stores
 * the active device in a field, then showDevice fills in the texts.
 */
package app.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.BaseFragment;

import br.com.bridelix.AutoAlarm.activity.home.ActivityHome;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;

public class DeviceInfoFragment extends BaseFragment implements View.OnClickListener {
    LinearLayout deviceLayout;
    TextView titleText;
    TextView labelText;
    AutoAlarmBluetoothDevice bluetoothDevice;

    private void loadDevice() {
        bluetoothDevice = AutoAlarmBluetoothDevice.getCurrentActiveDevice(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492933, container, false);
        deviceLayout = view.findViewById(2131296845);
        titleText = view.findViewById(2131296409);
        labelText = view.findViewById(2131296439);
        loadDevice();
        showDevice();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cast requires an ActivityHome host. The device passed is the one stored in
            // onCreateView, not the one fetched again in showDevice.
            case 2131296845:
                ((ActivityHome)getActivity()).connectDevice(bluetoothDevice);
                break;
        }
    }

    public void showDevice() {
        // Clicks on the row reach onClick only after this registration.
        deviceLayout.setOnClickListener(this);

        AutoAlarmBluetoothDevice device = AutoAlarmBluetoothDevice.getCurrentActiveDevice(getActivity());
        // Falls back to the device name when no label is set
        String label = (device.getLabel() == null || device.getLabel().isEmpty()) ? device.getName() : device.getLabel();
        // Wraps the string resource in u tags so Html.fromHtml renders it underlined.
        titleText.setText(Html.fromHtml("<u>" + getString(2131886208) + "</u>"));
        labelText.setText(label);
    }
}
