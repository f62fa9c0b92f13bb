package br.com.bridelix.AutoAlarm.activity.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds four views of ActivityMap's layout into its fields. Each id must exist in the inflated
 * layout with the listed type, or construction fails.
 */
public class ActivityMap_ViewBinding implements Unbinder {
    private ActivityMap target;

    public ActivityMap_ViewBinding(ActivityMap target, View source) {
        this.target = target;

        target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'mCloseButton'", ImageView.class);
        target.mParkLocation = Utils.findRequiredViewAsType(source, R.id.park_location, "field 'mParkLocation'", TextView.class);
        target.mParkDate = Utils.findRequiredViewAsType(source, R.id.park_date, "field 'mParkDate'", TextView.class);
        target.mParkLastSeen = Utils.findRequiredViewAsType(source, R.id.park_last_seen, "field 'mParkLastSeen'", TextView.class);
    }

    @Override
    public void unbind() {
        ActivityMap target = this.target;
        // A second unbind throws instead of being ignored, so each binding can be released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCloseButton = null;
        target.mParkLocation = null;
        target.mParkDate = null;
        target.mParkLastSeen = null;
    }
}
