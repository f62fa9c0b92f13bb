/*
 * Shows FAQ entries in a RecyclerView: each row inflates about_layout, and its view holder puts a
 * Payload's title into text1 and its message into text2. setItems replaces the adapter's own list,
 * and bind reads the row's position from that list, so every element must be a Payload.
 */
package adapter;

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

/**
 * Lists FAQ entries as Payload items: the question in title and its answer in message.
 */
public class FaqAdapter extends RecyclerView.Adapter {

    /**
     * A raw list: nothing checks element types when items are added, so a non-Payload fails only
     * when bind casts it.
     */
    private final List items;
    private Context context;

    public FaqAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.about_layout, parent, false);
        return new FaqViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FaqViewHolder) holder).bind(position);
    }

    public void setItems(List newItems, boolean push) {
        // Copies the new items into this adapter's list rather than keeping the caller's list, so
        // later changes to the caller's list don't reach the rows.
        items.clear();
        items.addAll(newItems);

        // With push false the RecyclerView isn't told of the change; the caller must notify it
        // before the rows are bound again.
        if (push) notifyDataSetChanged();
    }

    /**
     * Not static, so the holder can read the enclosing adapter's items in bind.
     */
    public class FaqViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, textView;

        public FaqViewHolder(View v) {
            super(v);

            titleView = v.findViewById(R.id.text1);
            textView = v.findViewById(R.id.text2);
        }

        public void bind(int position) {
            Payload payload = (Payload) items.get(position);

            titleView.setText(payload.title);
            textView.setText(payload.message);
        }
    }
}
