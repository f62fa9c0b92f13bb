/*
 * Binds a setting row that has an info icon and an on/off switch. The icon passes the setting to
 * the update listener. Toggling the switch stores the new state on the setting, saves it and then
 * notifies the change listener. A SettingsStore instance is obtained once, when the holder is
 * built.
 */
package app.holders;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.siren.callbacks.OnSettingsChangedListener;
import app.siren.callbacks.SettingsUpdateListener;
import settings.SettingsStore;
import app.ui2.Payload;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.model.Settings;

public class IconSwitchHolder extends RecyclerView.ViewHolder {

    Context context;

    TextView titleView;

    SwitchCompat switchView;

    SettingsStore store;

    View itemView;

    ImageView iconView;

    public IconSwitchHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        store = SettingsStore.getInstance(context);
        iconView = itemView.findViewById(R.id.icon);
        titleView = itemView.findViewById(R.id.text1);
        switchView = itemView.findViewById(R.id.switch_view);
    }

    public void bind(final int position, Payload payload, final SettingsUpdateListener updateListener, final OnSettingsChangedListener changeListener) {

        final Settings setting = (Settings) payload.payload;
        titleView.setText(setting.getTitle());
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateListener.onInfoClicked(setting);
            }
        });

        // The old listener is removed before setChecked runs. Otherwise, restoring the saved state
        // on a recycled row would fire the previous row's callback and save the wrong setting.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(setting.isState());
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The state is saved before the change listener runs, so that listener already
                // sees the stored value.
                setting.setState(b);
                setting.save();
                changeListener.onSettingsChanged(b, setting);
            }
        });

    }

}
