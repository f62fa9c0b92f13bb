/*
 * Binds one stored device row: its label, a paired label shown only for the device currently
 * marked active, a tap on that label that selects a device, and an edit icon that reports the
 * row's address. A static paired flag is shared by all holders. Creating a holder clears it, and
 * markPaired or a tap on the label sets it; while it is set, no row shows the paired label.
 */
package app.holders;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.Payload;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;

public class DeviceHolder extends RecyclerView.ViewHolder {

    Context context;

    TextView titleView;

    TextView statusView;

    ImageView iconView;

    View itemView;


    /**
     * Shared by every instance, so one holder's construction or tap changes what all later binds
     * show.
     */
    static boolean paired = false;

    BluetoothAdapter bluetoothAdapter;

    public static void markPaired(){
        paired = true;
    }

    public DeviceHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        bluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        titleView = itemView.findViewById(R.id.text1);
        statusView = itemView.findViewById(R.id.text2);
        iconView = itemView.findViewById(R.id.edit_icon);
        // Each new holder resets the shared flag, so rows bound after this point can show the
        // paired label again.
        paired = false;
    }

    public void bind(int position, Payload payload ,
                     final app.callback.DeviceSelectListener listener ,
                     final NameEditListener editListener ,
                     final DeviceSelectListener deviceSelectListener) {

        final AutoAlarmBluetoothDevice device = (AutoAlarmBluetoothDevice) payload.payload;
        final AutoAlarmBluetoothDevice current = AutoAlarmBluetoothDevice.getCurrentActiveDevice(context);
        // Example: with the flag false and the active device's address equal to this row's
        // address, the label shows. A different address, a null active device or a set flag hides
        // it.
        if(!paired&& current != null && current.getAddress().equals(device.getAddress())){
            statusView.setText(R.string.status_paired);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
        titleView.setText(device.getLabel());

        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the active device found at bind time to the select listener, then sets
                // the shared flag.
                deviceSelectListener.onSelect(current);
                paired = true;
            }
        });

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editListener.onEdit(device.getAddress());
            }
        });

    }

    public interface NameEditListener{
        void onEdit(String address);
    }

    public interface DeviceSelectListener{
        void onSelect(AutoAlarmBluetoothDevice device);
    }
}
