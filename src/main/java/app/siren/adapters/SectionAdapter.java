/*
 * Shows a sectioned settings screen built from Payload rows, where each row's code picks one of
 * five kinds: 0 switch, 1 setting entry, 2 about, 3 device, 4 device name. The code serves as the
 * view type, so onCreateViewHolder and onBindViewHolder both switch on it and each holder cast
 * matches. Binding hands each holder only the listeners it takes: device rows get three,
 * device-name rows none.
 */
package app.siren.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bridelix.AutoAlarm.R;

import app.holders.AboutHolder;
import app.holders.DeviceHolder;
import app.holders.DeviceNameHolder;
import app.holders.SettingHolder;
import app.holders.SwitchHolder;
import app.siren.callbacks.OnSettingsChangedListener;
import app.ui2.Payload;
import app.callback.DeviceSelectListener;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter {

    private List items;
    private Context context;
    DeviceSelectListener listener;
    DeviceHolder.NameEditListener editListener;
    DeviceHolder.DeviceSelectListener selectListener;
    OnSettingsChangedListener changeListener;

    /**
     * The parameter order puts changeListener before selectListener, unlike the field order, so
     * callers must follow the parameter list.
     */
    public SectionAdapter(
            Context context,
            DeviceSelectListener listener,
            DeviceHolder.NameEditListener editListener,
            OnSettingsChangedListener changeListener,
            DeviceHolder.DeviceSelectListener selectListener
            ) {

        this.context = context;
        this.listener = listener;
        this.editListener = editListener;
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.items = new ArrayList();
        setItems(new ArrayList<>(), false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((Payload) items.get(position)).code;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view;

        Log.d("TAG", "onCreateViewHolder: ");

        // Case values match the codes read in onBindViewHolder; a code is also its view type, so
        // both switches must change together.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.switch_layout, parent, false);
                return new SwitchHolder(context, view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_list_layout, parent, false);
                return new SettingHolder(context, view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.about_layout, parent, false);
                return new AboutHolder(context, view);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_layout, parent, false);
                return new DeviceHolder(context, view);
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_name_layout, parent, false);
                return new DeviceNameHolder(context, view);
            default: return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Payload payload = (Payload) items.get(position);
        View view = holder.itemView;

        switch (payload.code) {
            case 0:
                SwitchHolder switchHolder = (SwitchHolder)holder;
                // Switch rows are the only row kind here that receives changeListener.
                switchHolder.bind(position, payload, this.listener, this.changeListener);
                break;
            case 1:
                SettingHolder settingHolder = (SettingHolder)holder;
                settingHolder.bind(position, payload, this.listener);
                break;
            case 2:
                AboutHolder aboutHolder = (AboutHolder) holder;
                aboutHolder.bind(position, payload, this.listener);
                break;
            case 3:
                DeviceHolder deviceHolder = (DeviceHolder)holder;
                // Device rows are the only ones given editListener and selectListener.
                deviceHolder.bind(position, payload, this.listener, this.editListener, this.selectListener);
                break;
            case 4:
                DeviceNameHolder deviceNameHolder = (DeviceNameHolder)holder;
                // Device-name rows bind with no listener.
                deviceNameHolder.bind(position, payload, null);
                break;
        }
    }

    /* Helpers */

    public void setItems(final List newItems, boolean push) {
        items.clear();
        // The list passed in is kept by reference, not copied, after the list held before is
        // emptied in place; later changes to newItems reach the adapter but only show after a
        // redraw.
        items = newItems;

        if (push) notifyDataSetChanged();
    }
}
