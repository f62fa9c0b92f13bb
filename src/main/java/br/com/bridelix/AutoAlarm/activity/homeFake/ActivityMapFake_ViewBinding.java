/*
 * Gives ActivityMapFake its back arrow, address text and elapsed-time text by looking each up in a
 * root view, and nulls them on unbind. unbind holds for one call per binding, after which it
 * throws IllegalStateException.
 */
package br.com.bridelix.AutoAlarm.activity.homeFake;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Sets the back arrow and the two texts that ActivityMapFake shows. All three ids must exist in
 * the activity's layout with these types.
 */
public class ActivityMapFake_ViewBinding implements Unbinder {

    private ActivityMapFake target;

    /**
     * The source view must already be inflated, since each lookup fails at once if its id is
     * absent.
     */
    public ActivityMapFake_ViewBinding(ActivityMapFake target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_toolbar_arrow, "field 'backButton'", ImageView.class);
        target.addressText = Utils.findRequiredViewAsType(source, R.id.et_address_map_fake, "field 'addressText'", TextView.class);
        target.timeAgoText = Utils.findRequiredViewAsType(source, R.id.et_time_ago_map_fake, "field 'timeAgoText'", TextView.class);
    }

    @Override
    public void unbind() {
        ActivityMapFake target = this.target;
        // A null target means this binding was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.addressText = null;
        target.timeAgoText = null;
    }

}
