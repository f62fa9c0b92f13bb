/*
 * Shows Bluetooth devices as a list of names and reports a tapped row's position and device to the
 * DeviceSelectListener. setDevices replaces the whole list at once. addDevice grows it one device
 * at a time and redraws right away.
 */
package app.devices;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import br.com.bridelix.AutoAlarm.R;

import app.callback.DeviceSelectListener;

public class DeviceListAdapter extends RecyclerView.Adapter {

    private final List devices;
    private Context context;
    DeviceSelectListener listener;

    public DeviceListAdapter(Context context, DeviceSelectListener listener) {
        this.context = context;
        this.listener = listener;
        devices = new ArrayList();
        setDevices(new ArrayList<>(), false);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_item_layout, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder)holder;

        bindDevice(deviceViewHolder, position);
    }

    /* Bind  and view */

    public void bindDevice(DeviceViewHolder holder, int position) {
        holder.bind(position);
    }

    /* Helpers */

    public void addDevice(final BluetoothDevice device) {
        // No duplicate check is made, so adding the same device twice shows it on two rows.
        devices.add(device);
        notifyDataSetChanged();
    }

    public void setDevices(final List newDevices, boolean push) {
        devices.clear();
        for (int i = 0; i < newDevices.size(); i++) {
            // Each element is cast to BluetoothDevice while copying, so a wrong element type fails
            // here; the adapter keeps its own list, unaffected by later changes to newDevices.
            devices.add((BluetoothDevice) newDevices.get(i));
        }

        if (push) {
            notifyDataSetChanged();
        }
    }

    /* ViewHolder */

    public class DeviceViewHolder extends RecyclerView.ViewHolder  {
        TextView nameView;
        LinearLayout container;

        public DeviceViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.linear_container);
            nameView = v.findViewById(2131296678);
        }

        public void bind(final int position) {
            final BluetoothDevice device = (BluetoothDevice) devices.get(position);

            nameView.setText(device.getName());

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is reported with the device; addDevice,
                    // and setDevices with push, redraw every row, which rebinds these handlers
                    // with current positions.
                    listener.onItemClick(position, device);
                }
            });
        }
    }
}
