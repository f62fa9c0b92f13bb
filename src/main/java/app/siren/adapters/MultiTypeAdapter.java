/*
 * Shows a mixed list of Payload rows whose code picks the row kind: code 0 becomes an
 * icon-and-switch row and code 1 a status row. getItemViewType returns that code, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder switches on the
 * same code, so each cast matches the holder made for it.
 */
package app.siren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bridelix.AutoAlarm.R;

import app.holders.IconSwitchHolder;
import app.holders.StatusHolder;
import app.siren.callbacks.OnSettingsChangedListener;
import app.siren.callbacks.SettingsUpdateListener;
import app.ui2.Payload;
import app.callback.DeviceSelectListener;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter {

    private final List items;
    private Context context;
    DeviceSelectListener listener;
    SettingsUpdateListener updateListener;
    OnSettingsChangedListener changeListener;

    public MultiTypeAdapter(
            Context context,
            DeviceSelectListener listener,
            SettingsUpdateListener updateListener,
            OnSettingsChangedListener changeListener
    ) {
        this.context = context;
        this.listener = listener;
        this.updateListener = updateListener;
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
        // Must agree with the switch in onBindViewHolder, because RecyclerView hands a holder back
        // only for the view type it was created with.
        return ((Payload) items.get(position)).code;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.switch_common_layout, parent, false);
                return new IconSwitchHolder(context, view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_common_layout, parent, false);
                return new StatusHolder(context, view);
            // Codes 0 and 1 are the only ones given a holder here.
            default: return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Payload payload = (Payload) items.get(position);
        View view = holder.itemView;

        switch (payload.code) {
            case 0:
                IconSwitchHolder switchHolder = (IconSwitchHolder)holder;
                // Switch rows get both the update and change listeners; status rows at code 1 get
                // only the update listener.
                switchHolder.bind(position, payload, updateListener, changeListener);
                break;
            case 1:
                StatusHolder statusHolder = (StatusHolder)holder;
                statusHolder.bind(position, payload, updateListener);
                break;
        }
    }

    /* Helpers */

    public void setItems(final List newItems, boolean push) {
        items.clear();
        // Copies the elements into the adapter's own list; push=false leaves the redraw to the
        // caller.
        items.addAll(newItems);

        if (push) notifyDataSetChanged();
    }
}
