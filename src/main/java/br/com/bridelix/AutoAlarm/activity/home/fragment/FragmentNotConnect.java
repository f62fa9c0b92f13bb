/*
 * Shows the paired device's name with an underlined connect link, for when no connection is
 * active. onCreateView binds the views and stores the current active device with loadDevice, then
 * setupView labels the screen. Tapping the link container passes that stored device to
 * ActivityHome.connectDevice. setupView fetches the active device again for the displayed name
 * rather than using the field.
 */
package br.com.bridelix.AutoAlarm.activity.home.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.home.ActivityHome;
import app.ui2.BaseFragment;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;

import butterknife.BindView;
import butterknife.ButterKnife;

public class FragmentNotConnect extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.to_connect)
    LinearLayout mToConnect;
    @BindView(R.id.connect_text)
    TextView mConnectText;
    @BindView(R.id.device_paired)
    TextView mDevicePaired;
    AutoAlarmBluetoothDevice device;

    private void loadDevice(){
        device = AutoAlarmBluetoothDevice.getCurrentActiveDevice(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_to_connect, container, false);
        ButterKnife.bind(this, view);
        loadDevice();
        setupView();
        return view;
    }

    public void setupView() {
        mToConnect.setOnClickListener(this);
        AutoAlarmBluetoothDevice activeDevice = AutoAlarmBluetoothDevice.getCurrentActiveDevice(getActivity());
        // Prefer the user label, fall back to the device name
        String name = activeDevice.getLabel() == null || activeDevice.getLabel().isEmpty() ? activeDevice.getName() : activeDevice.getLabel();
        // The string resource is wrapped in u tags and parsed as HTML, so only its text is shown,
        // underlined.
        mConnectText.setText(Html.fromHtml("<u>" + getString(R.string.connect) + "</u>"));
        mDevicePaired.setText(name);
    }


    public void onClick(View view) {
        switch (view.getId()){
            case R.id.to_connect:
                ((ActivityHome) getActivity()).connectDevice(device);
                break;
        }
    }
}
