/*
 * Lists setting options as tappable rows and marks one of them with a check icon. Until the user
 * taps a row, the mark follows the status stored in the Settings entry for settingId. After a tap
 * it follows the tapped position instead. Each tap reports the option's title to the listener and
 * then redraws every row, so the mark moves.
 */
package app.alarm.ui;

import android.content.Context;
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

public class SettingOptionAdapter extends RecyclerView.Adapter {

    private Context context;
    private final List items;
    OnStatusSelectedListener listener;
    /**
     * Every holder's bind reads this one shared value, so it alone decides which row shows the
     * icon.
     */
    private int selectedIndex;
    int settingId, selectedPosition;

    public SettingOptionAdapter(Context context, int settingId, OnStatusSelectedListener listener) {
        this.context = context;
        this.settingId = settingId;
        this.listener = listener;
        this.items = new ArrayList();
        // 999 means nothing was picked yet; the stored status is shown instead
        this.selectedIndex = 999;
        setItems(new ArrayList<>(), false);
    }

    public class SettingOptionViewHolder extends RecyclerView.ViewHolder  {
        TextView titleView;
        ImageView iconView;
        LinearLayout container;

        public SettingOptionViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.linear_container);
            iconView = v.findViewById(R.id.icon_view);
            titleView = v.findViewById(R.id.title_view);
        }

        public void bind(final int position) {
            final Payload option = (Payload) items.get(position);
            final Settings settings = Settings.getSettingById(settingId);

            titleView.setText(option.title);

            // The stored status wins only while nothing has been tapped. For example, with stored
            // status "Beep 2" and no tap, only the row titled "Beep 2" shows the icon. After a tap
            // on position 4, the stored value is ignored and only row 4 shows it.
            if (selectedIndex == 999 && settings.getStatus().equals(option.title)) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                if (selectedIndex == position) {
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.INVISIBLE);
                }
            }

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener hears the choice before the rows are redrawn; in
                    // SirenSettingsFragment that call sends a device command at once.
                    listener.onStatusSelected(option.title);
                    selectedPosition = position;
                    selectedIndex = position;

                    // A full redraw is needed because the row marked before must lose its icon,
                    // not just the tapped row gain one.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /* Helpers */

    public void setItems(final List newItems, boolean push) {
        // The elements are copied into the adapter's own list, so later changes to newItems do not
        // reach it; push=false skips the redraw, as the constructor does.
        items.clear();
        items.addAll(newItems);

        if (push) notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SettingOptionViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_simple_layout, parent, false);
        return new SettingOptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SettingOptionViewHolder optionViewHolder = (SettingOptionViewHolder)holder;

        bindItem(optionViewHolder, position);
    }

    /* Bind  and view */

    public void bindItem(SettingOptionViewHolder holder, int position) {
        holder.bind(position);
    }
}
