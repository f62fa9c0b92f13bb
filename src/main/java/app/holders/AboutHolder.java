/*
 * Binds a Settings row that shows its title and an info line. The row whose title equals the
 * about_version string shows a fixed version text instead of the setting's own info.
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

public class AboutHolder extends RecyclerView.ViewHolder {

    Context context;

    TextView titleView;

    TextView infoView;

    View itemView;

    public AboutHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        titleView = itemView.findViewById(R.id.text1);
        infoView = itemView.findViewById(R.id.text2);
    }

    /**
     * The version row is found by comparing its title with the localized string, so the two texts
     * must match exactly.
     */
    public void bind(final int position, Payload payload , final DeviceSelectListener listener) {
        final Settings setting = (Settings) payload.payload;
        titleView.setText(setting.getTitle());
        if(setting.getTitle().equals(context.getString(R.string.about_version)))
            infoView.setText("2.0.13");
        else
            infoView.setText(setting.getInfo());

    }
}
