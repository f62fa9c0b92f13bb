/*
 * Asks for a label for the Bluetooth device passed in the arguments and saves it on that device.
 * Cancel closes the dialog. Save rejects an empty label with a toast; otherwise it stores the
 * label and, when the caller's origin code is 0, opens the home screen before closing.
 */
package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.activity.home.ActivityHome;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;

import app.siren.callbacks.SettingsCallback;

import settings.SettingsStore;

public class DeviceLabelDialog extends DialogFragment implements View.OnClickListener {

    AutoAlarmBluetoothDevice device;
    AppCompatButton cancelButton, saveButton;
    AppCompatEditText labelInput;
    SettingsCallback settingsListener;
    SettingsStore settingsStore;
    private int originCall;

    private void setClickListeners() {
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_name_dialog, container);
        // Touching outside the dialog does not close it, so the buttons decide the outcome.
        getDialog().setCanceledOnTouchOutside(false);

        cancelButton = view.findViewById(R.id.cancel_button);
        saveButton = view.findViewById(R.id.save_button);
        labelInput = view.findViewById(R.id.input_edit);

        settingsStore = SettingsStore.getInstance(getActivity());

        Bundle args = getArguments();
        device = args.getParcelable("bluetooth_string");
        // Bundle.getInt returns 0 for a missing key, so a caller that leaves out "origin_call"
        // also gets the jump to the home screen after saving.
        originCall = args.getInt("origin_call");

        setClickListeners();

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                dismiss();
                break;
            case R.id.save_button:
                // Only an exactly empty string is rejected; the early return skips dismiss, so the
                // dialog stays open for the user to retype.
                if (labelInput.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), R.string.invalid_device_name, Toast.LENGTH_SHORT).show();
                    return;
                }

                device.setLabel(labelInput.getText().toString());
                device.save(true);

                if (originCall == 0) {
                    Intent intent = new Intent(getActivity(), ActivityHome.class);
                    startActivity(intent);
                }

                dismiss();

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every close, whether by Cancel or Save, and notifies only when a listener is
        // set.
        if (this.settingsListener != null) {
            this.settingsListener.onDismissed();
        }
    }
}
