/*
 * Fills ActivityPair's six view fields from a view tree in the constructor and nulls them in
 * unbind(), so the activity stops holding its views once the binding is released.
 */
package br.com.bridelix.AutoAlarm.activity.pair;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the four step labels, the list and the website link of ActivityPair. All six ids are
 * required in the layout.
 */
public class ActivityPair_ViewBinding implements Unbinder {
    private ActivityPair target;

    /**
     * Lookups run in field order, and the first missing id or wrong type throws with the quoted
     * field name, so later fields are not assigned. scanButton is taken from the tutorial_web_page
     * id as a LinearLayout.
     */
    public ActivityPair_ViewBinding(ActivityPair target, View source) {
        this.target = target;

        target.titleText = Utils.findRequiredViewAsType(source, R.id.tutorial_title, "field 'titleText'", TextView.class);
        target.subtitleText = Utils.findRequiredViewAsType(source, R.id.tutorial_subtitle, "field 'subtitleText'", TextView.class);
        target.instructionText = Utils.findRequiredViewAsType(source, R.id.tutorial_instruction, "field 'instructionText'", TextView.class);
        target.hintText = Utils.findRequiredViewAsType(source, R.id.tutorial_hint, "field 'hintText'", TextView.class);
        target.deviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'deviceList'", RecyclerView.class);
        target.scanButton = Utils.findRequiredViewAsType(source, R.id.tutorial_web_page, "field 'scanButton'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ActivityPair target = this.target;
        // A repeated unbind() returns quietly, because the first call already set target to null.
        if (target == null) return;
        this.target = null;

        target.titleText = null;
        target.subtitleText = null;
        target.instructionText = null;
        target.hintText = null;
        target.deviceList = null;
        target.scanButton = null;
    }
}
