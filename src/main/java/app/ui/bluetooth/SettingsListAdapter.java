/*
 * Renders one setting's possible values as rows, each a Payload shown as title and message, and
 * keeps a single check mark among them. Before any tap, the mark goes to the row whose title
 * matches the status stored for settingId in Settings. After a tap, it moves to the tapped row.
 * Each tap hands the row's title to settingListener and redraws every row.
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
import app.ui2.Payload;
import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.model.Settings;

import java.util.ArrayList;
import java.util.List;

public class SettingsListAdapter extends RecyclerView.Adapter {
    SettingsStore database;
    private Context context;
    private final List items;
    OnStatusSelectedListener settingListener;
    int settingId;
    /**
     * Holds 999 from the constructor until the first tap, then the tapped position.
     */
    int selectedSetting;

    public class SettingListViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView valueView;
        ImageView checkIcon;
        LinearLayout itemLayout;

        public SettingListViewHolder(View v) {
            super(v);
            itemLayout = v.findViewById(R.id.item_layout);
            checkIcon = v.findViewById(R.id.image_check);
            nameView = v.findViewById(R.id.text_name);
            valueView = v.findViewById(R.id.text_value);
            checkIcon.setVisibility(View.INVISIBLE);
        }

        public void bind(final int position) {
            Payload item = (Payload) items.get(position);
            final String name = item.title;
            String value = item.message;
            // Fetched on each bind rather than cached, so each rebind reflects the current stored
            // status.
            Settings setting = Settings.getSettingById(settingId);

            nameView.setText(name);
            valueView.setText(value);

            // Example: with stored status "Off", nothing tapped and titles "On" and "Off", only
            // the second row is checked. The status is read only while selectedSetting is 999, and
            // then a null setting or status throws.
            if (selectedSetting == 999 && setting.getStatus().equals(name)) {
                checkIcon.setVisibility(View.VISIBLE);
            } else if (selectedSetting == position) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.INVISIBLE);
            }

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedSetting = position;
                    settingListener.onStatusSelected(name);
                    SettingsListAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    public SettingsListAdapter(Context context, OnStatusSelectedListener listener, int settingId) {
        super();

        this.context = context;
        this.settingListener = listener;
        this.settingId = settingId;
        items = new ArrayList();
        selectedSetting = 999;
        database = SettingsStore.getInstance(context);
        setItems(new ArrayList(), false);
    }

    @Override
    public SettingListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_with_subtitle_and_check, parent, false);
        return new SettingListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SettingListViewHolder viewHolder = (SettingListViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    public void bindViewHolder(SettingListViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Method to set Items
     *
     * @param list items to show.
     * @param notify whether to refresh the list.
     */
    public void setItems(List list, boolean notify) {
        items.clear();
        for (int index = 0; index < list.size(); index++) {
            // Each element is cast to Payload as it is copied. A wrong type throws
            // ClassCastException partway through, leaving the list partly filled.
            items.add((Payload) list.get(index));
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }
}
