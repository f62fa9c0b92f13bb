/*
 * Lists stored cars in a RecyclerView with a check mark on one row. Until the user taps, the mark
 * follows whichever device getCurrentActiveDevice reports, matched by address. After a tap, it
 * follows the tapped position. Each tap reports the device to both listeners and rebinds every row
 * so the mark moves.
 */
package app.ui.bluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import settings.SettingsStore;
import app.siren.callbacks.OnStatusSelectedListener;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.bluetooth.AutoAlarmBluetoothDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter {
    private final List<AutoAlarmBluetoothDevice> devices;
    private Context context;
    OnDeviceSelectedListener selectListener;
    OnStatusSelectedListener settingListener;
    /**
     * 999 means no row has been tapped yet; any other value is the last tapped position.
     */
    int selectedPosition = 999;

    public interface OnDeviceSelectedListener {
        /**
         * Device selected callback.
         *
         * @param label the selected device.
         */
        void onDeviceSelected(AutoAlarmBluetoothDevice label);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        TextView labelView;
        LinearLayout itemLayout;
        SettingsStore database;

        public DeviceViewHolder(View v) {
            super(v);
            itemLayout = v.findViewById(R.id.item_layout);
            checkIcon = v.findViewById(R.id.image_check);
            labelView = v.findViewById(R.id.text_item);
            database = SettingsStore.getInstance(context);
            checkIcon.setVisibility(View.INVISIBLE);
        }

        public void bind(final int position) {
            final AutoAlarmBluetoothDevice device = devices.get(position);
            final AutoAlarmBluetoothDevice currentActiveDevice = AutoAlarmBluetoothDevice.getCurrentActiveDevice(context);

            labelView.setText(device.getLabel());

            // With no active device, visibility is left unchanged. A row then shows whatever its
            // holder last had, which is INVISIBLE for a fresh holder.
            if (currentActiveDevice != null) {
                // Example: with selectedPosition still 999 and the active device at address A,
                // only the row whose device address equals A gets the check.
                if (selectedPosition == 999 && currentActiveDevice.getAddress().equals(device.getAddress())) {
                    checkIcon.setVisibility(View.VISIBLE);
                } else if (selectedPosition == position) {
                    checkIcon.setVisibility(View.VISIBLE);
                } else {
                    checkIcon.setVisibility(View.INVISIBLE);
                }
            }

            // The listener is replaced on every bind and captures this bind's position and device,
            // so a recycled holder reports the row it now shows.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    // settingListener gets the label before selectListener gets the device; both
                    // must be non-null or the tap throws.
                    settingListener.onStatusSelected(device.getLabel());
                    selectListener.onDeviceSelected(device);

                    // Rebinding all rows clears the old mark. After tapping row 2, only position 2
                    // stays VISIBLE.
                    DeviceListAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    public DeviceListAdapter(Context context, OnStatusSelectedListener listener, OnDeviceSelectedListener deviceSelect) {
        super();

        this.context = context;
        this.settingListener = listener;
        this.selectListener = deviceSelect;
        devices = new ArrayList<>();
        // The initial empty load skips notify.
        setDevices(new ArrayList(), false);
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_with_check, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    public void bindViewHolder(DeviceViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Method to set Devices
     *
     * @param list devices to show.
     * @param notify whether to refresh the list.
     */
    public void setDevices(List list, boolean notify) {
        // The final list is cleared and refilled rather than replaced. Each element is cast to
        // AutoAlarmBluetoothDevice, so any other type throws ClassCastException.
        devices.clear();
        for (int index = 0; index < list.size(); index++) {
            devices.add((AutoAlarmBluetoothDevice) list.get(index));
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }
}
