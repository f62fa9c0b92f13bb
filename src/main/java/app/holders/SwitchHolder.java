/*
 * Binds a setting row with a title and a switch. Toggling the switch writes the new state to the
 * setting, saves it, logs the title and then tells the change listener. In DevicesFragment, that
 * listener turns Bluetooth on or off.
 */
package app.holders;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.siren.callbacks.OnSettingsChangedListener;
import app.callback.DeviceSelectListener;
import app.ui2.Payload;

import br.com.bridelix.AutoAlarm.R;
import br.com.bridelix.AutoAlarm.model.Settings;

public class SwitchHolder extends RecyclerView.ViewHolder {

    Context context;

    TextView titleView;

    SwitchCompat switchView;

    View itemView;

    public SwitchHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        titleView = itemView.findViewById(R.id.text1);
        switchView = itemView.findViewById(R.id.switch_view);
    }

    public void bind(final int position, Payload payload , DeviceSelectListener selectListener , final OnSettingsChangedListener changeListener) {
        final Settings setting = (Settings) payload.payload;
        titleView.setText(setting.getTitle());
        // The listener is cleared first so that setChecked on a recycled row does not fire the
        // callback bound for a previous setting and save that setting with this row's state.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(setting.isState());
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The new state is saved before the change listener runs, so the listener sees the
                // stored value.
                setting.setState(b);
                setting.save();
                Log.d("SwitchAppHolderView" , "onCheckedChanged: " + setting.getTitle());
                changeListener.onSettingsChanged(b,setting);
            }
        });
    }
}
