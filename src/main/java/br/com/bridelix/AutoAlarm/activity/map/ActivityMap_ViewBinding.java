/*
 * Looks up the map screen's back button and three last-position labels in a view tree and stores
 * them in ActivityMap's fields; unbind() clears them again and may run only once.
 */
package br.com.bridelix.AutoAlarm.activity.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityMap_ViewBinding implements Unbinder {
    private ActivityMap target;

    /**
     * Each lookup throws an exception naming the quoted field if its id is absent or the view has
     * another type, so the layout must hold all four.
     */
    public ActivityMap_ViewBinding(ActivityMap target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backButton'", ImageView.class);
        target.addressText = Utils.findRequiredViewAsType(source, R.id.last_position_address, "field 'addressText'", TextView.class);
        target.timeText = Utils.findRequiredViewAsType(source, R.id.last_position_time, "field 'timeText'", TextView.class);
        target.elapsedText = Utils.findRequiredViewAsType(source, R.id.last_position_elapsed, "field 'elapsedText'", TextView.class);
    }

    @Override
    public void unbind() {
        ActivityMap target = this.target;
        // A second unbind() throws here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.addressText = null;
        target.timeText = null;
        target.elapsedText = null;
    }
}
