/*
 * Shows a dialog that asks for a label for the AutoAlarmBluetoothDevice passed in the arguments,
 * then saves it on the device with save(true). When it was opened with origin_call 0, it also goes
 * on to ActivityHome. onCreateView reads the device and the origin and wires the two buttons,
 * onClick validates and saves, and onStop reports the dismissal to a callback if one is present.
 */
package br.com.bridelix.AutoAlarm.activity.pair;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.home.ActivityHome;
import app.siren.callbacks.SettingsCallback;
import settings.SettingsStore;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SelectBluetoothName extends DialogFragment implements View.OnClickListener {

    private static final String TAG = SelectBluetoothName.class.getSimpleName();

    @BindView(R.id.cancel)
    AppCompatButton mCancel;
    @BindView(R.id.submit)
    AppCompatButton mSubmit;
    @BindView(R.id.input_name)
    AppCompatEditText mNameBt;

    /**
     * Read from the origin_call argument; only 0 starts ActivityHome after saving, and a missing
     * key also reads as 0.
     */
    private int originCall;
    SettingsCallback callback;
    AutoAlarmBluetoothDevice device;
    SettingsStore storage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_bt_name, container);
        // Only outside touches are disabled; the dialog is still cancelable by the back key.
        getDialog().setCanceledOnTouchOutside(false);
        ButterKnife.bind(this, view);
        storage = SettingsStore.getInstance(getActivity());
        // getArguments() must be non-null here, and the bundle must carry the device under
        // bluetooth_string, or the submit handler fails when it calls device.setLabel.
        Bundle args = getArguments();
        device = args.getParcelable("bluetooth_string");
        originCall = args.getInt("origin_call");
        setClickListeners();
        return view;
    }

    private void setClickListeners() {
        mCancel.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, whether after cancel, submit or the back key, but only when a
        // callback is present.
        if (callback != null) {
            callback.onDismissed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.submit:
                // Validation
                if (mNameBt.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), R.string.validation_device_label, Toast.LENGTH_SHORT).show();
                } else {
                    // The check above rejects only an exactly empty string, so a label made of
                    // spaces is saved as typed.
                    device.setLabel(mNameBt.getText().toString());
                    device.save(true);
                    // Any origin_call other than 0 just closes the dialog after saving.
                    if(originCall == 0) {
                        startActivity(new Intent(getActivity(), ActivityHome.class));
                    }
                    dismiss();
                }
                break;
        }
    }
}
