/*
 * Binds ActivitySac's call and website buttons from the view tree and clears them on unbind().
 */
package br.com.bridelix.AutoAlarm.activity.sac;

import androidx.appcompat.widget.AppCompatButton;
import android.view.View;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivitySac_ViewBinding implements Unbinder {
    private ActivitySac target;

    public ActivitySac_ViewBinding(ActivitySac target, View source) {
        this.target = target;

        // Both ids must resolve to AppCompatButton views; otherwise construction throws and names
        // the field.
        target.callButton = Utils.findRequiredViewAsType(source, R.id.callButton, "field 'callButton'", AppCompatButton.class);
        target.websiteButton = Utils.findRequiredViewAsType(source, R.id.websiteButton, "field 'websiteButton'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        ActivitySac target = this.target;
        // unbind() works once; a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.callButton = null;
        target.websiteButton = null;
    }
}
