/*
 * Lists status options as rows with a title and a message, marking one with an icon. Like
 * SettingOptionAdapter, the mark follows the status stored in the Settings entry for settingId
 * until a row is tapped, then follows the tapped position. Each tap records the position, reports
 * the title to the listener and redraws every row.
 */
package app.alarm.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.model.Settings;

import app.siren.callbacks.OnStatusSelectedListener;
import app.ui2.Payload;

import java.util.ArrayList;
import java.util.List;

public class StatusListAdapter extends RecyclerView.Adapter {

    private final List items;
    private Context context;
    OnStatusSelectedListener listener;
    int selectedPosition, settingId;

    public StatusListAdapter(Context context, int settingId, OnStatusSelectedListener listener, int selectedPosition) {
        this.context = context;
        this.listener = listener;
        this.settingId = settingId;
        this.items = new ArrayList();
        // 999 means nothing was picked yet; the stored status is shown instead
        this.selectedPosition = 999;
        setItems(new ArrayList<>(), false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_radio_layout, parent, false);
        return new StatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        StatusViewHolder statusViewHolder = (StatusViewHolder)holder;

        bindItem(statusViewHolder, position);
    }

    /* Bind and view */

    public void bindItem(StatusViewHolder holder, int position) {
        holder.bind(position);
    }

    /* Helpers */

    public void setItems(final List newItems, boolean push) {
        items.clear();

        // Each element is cast to Payload here, so a list holding anything else fails at setItems
        // rather than later in bind.
        for (int i = 0; i < newItems.size(); i++) {
            items.add((Payload) newItems.get(i));
        }

        if (push) notifyDataSetChanged();
    }

    /* ViewHolder */

    public class StatusViewHolder extends RecyclerView.ViewHolder  {
        TextView titleView, subtitleView;
        ImageView iconView;
        LinearLayout container;

        public StatusViewHolder(View v) {
            super(v);

            container = v.findViewById(R.id.linear_container);
            iconView = v.findViewById(R.id.icon_view);
            titleView = v.findViewById(2131296554);
            subtitleView = v.findViewById(2131296881);

            // Rows start hidden, and bind sets the icon's visibility again on every call, since a
            // recycled holder keeps the previous row's state.
            iconView.setVisibility(View.INVISIBLE);
        }

        public void bind(final int position) {
            final Payload payload = (Payload) items.get(position);

            titleView.setText(payload.title);
            // The subtitle comes from the payload's message, which SettingOptionAdapter's rows do
            // not show.
            subtitleView.setText(payload.message);

            final Settings settings = Settings.getSettingById(settingId);

            Log.d("TAG", "Siren settings.getStatus() " + settings.getStatus() + " == title " + payload.title + " (" + settings.getStatus().equals(payload.title) + ") / mSettingId " + settingId);

            // For example, with no tap yet and a stored status equal to the title at position 1,
            // only row 1 shows the icon; after a tap on row 3, only row 3 does, whatever is
            // stored.
            if (selectedPosition == 999 && settings.getStatus().equals(payload.title)) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                if (selectedPosition == position) {
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.INVISIBLE);
                }
            }

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is stored before the listener is called, the reverse of
                    // SettingOptionAdapter; the full redraw then clears the icon from the row
                    // marked before.
                    selectedPosition = position;
                    listener.onStatusSelected(payload.title);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
