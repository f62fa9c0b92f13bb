/*
 * Fills FragmentMap's close button and address text from the inflated view, and nulls both on
 * unbind. Both ids must exist with these types or the constructor throws, and a second unbind
 * throws IllegalStateException.
 */
package br.com.bridelix.AutoAlarm.activity.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FragmentMap_ViewBinding implements Unbinder {

    private FragmentMap target;

    public FragmentMap_ViewBinding(FragmentMap target, View source) {
        this.target = target;

        target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'mCloseButton'", ImageView.class);
        target.mParkLocation = Utils.findRequiredViewAsType(source, R.id.park_location, "field 'mParkLocation'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentMap target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the check above.
        this.target = null;

        target.mCloseButton = null;
        target.mParkLocation = null;
    }

}
