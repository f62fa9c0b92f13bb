package br.com.bridelix.AutoAlarm.activity.homeFake;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Same two fields as FragmentMap's binding plus park_date. All three ids must exist in the
 * activity's layout with these types.
 */
public class ActivityMapFake_ViewBinding implements Unbinder {

    private ActivityMapFake target;

    public ActivityMapFake_ViewBinding(ActivityMapFake target, View source) {
        this.target = target;

        target.mCloseButton = Utils.a(source, R.id.close_button, "field 'mCloseButton'", ImageView.class);
        target.mParkLocation = Utils.a(source, R.id.park_location, "field 'mParkLocation'", TextView.class);
        target.mParkDate = Utils.a(source, R.id.park_date, "field 'mParkDate'", TextView.class);
    }

}
