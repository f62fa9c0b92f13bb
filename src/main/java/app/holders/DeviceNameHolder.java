/*
 * Binds a row that shows the name of a system Bluetooth device, with the status line hidden as
 * soon as the holder is built.
 */
package app.holders;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.Payload;

import br.com.bridelix.AutoAlarm.R;

public class DeviceNameHolder extends RecyclerView.ViewHolder {

    Context context;

    LinearLayout container;

    TextView nameView;

    TextView statusView;

    View itemView;


    public DeviceNameHolder(Context context, View v) {
        super(v);
        this.context = context;
        itemView = v;
        container = v.findViewById( R.id.container);
        nameView = v.findViewById( R.id.text1);
        statusView = v.findViewById( R.id.text2);
        // The status line is hidden only here, and bind never shows it again, so the row shows the
        // name only.
        statusView.setVisibility(View.GONE);

    }

    public void bind(final int position, Payload payload, final ActionListener listener) {
        final BluetoothDevice device = (BluetoothDevice) payload.payload;
        // BluetoothDevice.getName can return null when the name is not known, and in that case the
        // text view shows nothing.
        nameView.setText(device.getName());
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                throw null;
            }
        });
    }

    public interface ActionListener{
    }




}
