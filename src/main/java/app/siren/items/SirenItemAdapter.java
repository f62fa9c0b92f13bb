/*
 * Shows a list of Payload rows, each with its title and its message prefixed by "Id:". The list
 * given to the constructor is kept by reference, and no method here replaces it. Changes reach the
 * screen only when the caller changes that list and notifies the adapter itself.
 */
package app.siren.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import br.com.bridelix.AutoAlarm.R;

import app.ui2.Payload;
import app.callback.DeviceSelectListener;

public class SirenItemAdapter extends RecyclerView.Adapter {

    private List items;
    private Context context;
    DeviceSelectListener listener;

    public SirenItemAdapter(Context context, DeviceSelectListener listener, List items) {
        this.context = context;
        this.listener = listener;
        this.items = new ArrayList();
        // The caller's list replaces the empty one just made, so the adapter shares it rather than
        // copying it.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SirenItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.siren_item_layout, parent, false);
        return new SirenItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SirenItemViewHolder itemViewHolder = (SirenItemViewHolder)holder;

        bindItem(itemViewHolder, position);
    }

    /* Bind  and view */

    public void bindItem(SirenItemViewHolder holder, int position) {
        holder.bind(position);
    }

    /* ViewHolder */

    public class SirenItemViewHolder extends RecyclerView.ViewHolder  {
        TextView titleView, idView;

        public SirenItemViewHolder(View v) {
            super(v);

            titleView = v.findViewById(R.id.name_view);
            idView = v.findViewById(R.id.id_view);
        }

        public void bind(final int position) {
            final Payload payload = (Payload) items.get(position);

            titleView.setText(payload.title);
            // A message "7" shows as "Id:7", with no space after the colon.
            idView.setText("Id:" + payload.message);
        }
    }
}
