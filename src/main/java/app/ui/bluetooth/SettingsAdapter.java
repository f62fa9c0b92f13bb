/*
 * Shows a list of Payload entries for one setting, each with its title and its message beneath,
 * and marks one row as chosen. Until the user taps, the check goes to the row whose title equals
 * the stored status of Settings.getSettingById(settingId). After a tap, it goes to the tapped
 * position. A tap passes the title to the listener and rebinds all rows.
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

public class SettingsAdapter extends RecyclerView.Adapter {
    SettingsStore database;
    private Context context;
    private final List items;
    OnStatusSelectedListener settingListener;
    int settingId;
    /**
     * 999 stands for no tap yet and is set by the constructor; otherwise the field holds the last
     * tapped position.
     */
    int selectedSetting;

    public class SettingViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        TextView nameView;
        TextView valueView;
        LinearLayout itemLayout;

        public SettingViewHolder(View v) {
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
            // Looked up again on every bind, so while nothing is tapped, a status changed
            // elsewhere shows on the next refresh.
            Settings setting = Settings.getSettingById(settingId);

            nameView.setText(name);
            valueView.setText(value);

            // While nothing is tapped, setting and its status must be non-null or this throws.
            // After a tap, the && stops before getStatus is called.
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
                    // Example: tapping position 1 sets selectedSetting to 1, and the rebind leaves
                    // only row 1 checked, whatever the stored status is.
                    selectedSetting = position;
                    settingListener.onStatusSelected(name);
                    SettingsAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    public SettingsAdapter(Context context, OnStatusSelectedListener listener, int settingId) {
        super();

        this.context = context;
        this.settingListener = listener;
        this.settingId = settingId;
        items = new ArrayList();
        selectedSetting = 999;
        database = SettingsStore.getInstance(context);
        // Starts empty without notifying observers.
        setItems(new ArrayList(), false);
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_with_subtitle_and_check, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SettingViewHolder viewHolder = (SettingViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    public void bindViewHolder(SettingViewHolder holder, int position) {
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
            // Copies into the adapter's own final list; a non-Payload element throws
            // ClassCastException.
            items.add((Payload) list.get(index));
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }
}
