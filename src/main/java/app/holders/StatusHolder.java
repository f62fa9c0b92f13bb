/*
 * Binds a setting row that shows its title and current status text, and handles each tap
 * separately. The icon asks for information about the setting, and the status text reports a
 * status tap; both go through the update listener. Taps on the surrounding container are caught
 * and do nothing.
 */
package app.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.siren.callbacks.SettingsUpdateListener;
import app.ui2.Payload;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.model.Settings;

public class StatusHolder extends RecyclerView.ViewHolder {

    Context context;

    TextView titleView;

    TextView statusView;

    LinearLayout container;

    View itemView;

    ImageView iconView;

    public StatusHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        iconView = itemView.findViewById(R.id.icon);
        titleView = itemView.findViewById(R.id.text1);
        statusView = itemView.findViewById(R.id.text_status);
        container = itemView.findViewById(R.id.status_container);
    }

    public void bind(final int position, Payload payload, final SettingsUpdateListener updateListener) {
        final Settings setting = (Settings) payload.payload;

        titleView.setText(setting.getTitle());
        statusView.setText(setting.getStatus());

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateListener.onInfoClicked(setting);
            }
        });
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateListener.onStatusClicked(setting);
            }
        });
        // Setting an empty listener makes the container clickable, so taps on it are consumed here
        // and not passed on to the parent view.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
