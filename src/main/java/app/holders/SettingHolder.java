/*
 * Binds a plain setting row that shows its title and reports each tap, with its position and
 * setting, to the item listener.
 */
package app.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.DeviceSelectListener;
import app.ui2.Payload;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.model.Settings;

public class SettingHolder extends RecyclerView.ViewHolder {

    Context context;

    TextView titleView;

    View itemView;

    public SettingHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        titleView = itemView.findViewById(R.id.text1);
    }

    public void bind(final int position, Payload payload , final DeviceSelectListener listener) {
        final Settings setting = (Settings) payload.payload;
        titleView.setText(setting.getTitle());
        // A tap passes the position captured at bind time together with the setting;
        // DevicesFragment then picks a screen by the setting's id.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position,setting);
            }
        });

    }
}
