/*
 * Fills fifteen view fields of ActivityHomeFake from a root view: a header icon and title, four
 * action icons, and nine option layouts. Three of those layouts are held as animationLayout,
 * timerLayout and optionThreeLayout. unbind sets the same fifteen fields to null and works once
 * per binding, throwing IllegalStateException on a second call, so the activity should not touch
 * these fields after unbinding.
 */
package br.com.bridelix.AutoAlarm.activity.homeFake;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityHomeFake_ViewBinding implements Unbinder {

    private ActivityHomeFake target;

    /**
     * One assignment per view that ActivityHomeFake looks up in onCreate, with its id. Names
     * differ from ids, e.g. optionThreeLayout maps to option_five; renaming an id means editing
     * this line, and each view must exist in the layout with the class given.
     */
    public ActivityHomeFake_ViewBinding(ActivityHomeFake target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the source view or the view is not of the
        // given class.
        target.headerIcon = Utils.findRequiredViewAsType(source, R.id.icon_header_fake, "field 'headerIcon'", ImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.home_fake_title, "field 'titleText'", TextView.class);
        target.unlockIcon = Utils.findRequiredViewAsType(source, R.id.icon_fake_unlock, "field 'unlockIcon'", ImageView.class);
        target.activateSoundIcon = Utils.findRequiredViewAsType(source, R.id.icon_fake_activate_sound, "field 'activateSoundIcon'", ImageView.class);
        target.lockIcon = Utils.findRequiredViewAsType(source, R.id.icon_fake_lock, "field 'lockIcon'", ImageView.class);
        target.deactivateSoundIcon = Utils.findRequiredViewAsType(source, R.id.icon_fake_deactivate_sound, "field 'deactivateSoundIcon'", ImageView.class);
        target.optionOneLayout = Utils.findRequiredViewAsType(source, R.id.option_one, "field 'optionOneLayout'", LinearLayout.class);
        target.optionTwoLayout = Utils.findRequiredViewAsType(source, R.id.option_two, "field 'optionTwoLayout'", LinearLayout.class);
        // The third option's id carries a _fake suffix, unlike the other option ids.
        target.animationLayout = Utils.findRequiredViewAsType(source, R.id.option_three_fake, "field 'animationLayout'", LinearLayout.class);
        target.optionFourLayout = Utils.findRequiredViewAsType(source, R.id.option_four, "field 'optionFourLayout'", LinearLayout.class);
        target.optionThreeLayout = Utils.findRequiredViewAsType(source, R.id.option_five, "field 'optionThreeLayout'", LinearLayout.class);
        target.optionSixLayout = Utils.findRequiredViewAsType(source, R.id.option_six, "field 'optionSixLayout'", LinearLayout.class);
        // The seventh option is held as timerLayout.
        target.timerLayout = Utils.findRequiredViewAsType(source, R.id.option_seven, "field 'timerLayout'", LinearLayout.class);
        target.optionEightLayout = Utils.findRequiredViewAsType(source, R.id.option_eight, "field 'optionEightLayout'", LinearLayout.class);
        target.optionNineLayout = Utils.findRequiredViewAsType(source, R.id.option_nine, "field 'optionNineLayout'", LinearLayout.class);
    }

    /**
     * Any field added to the constructor needs a matching null here, or its view stays referenced
     * after unbinding.
     */
    @Override
    public void unbind() {
        ActivityHomeFake target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a repeated call fail at the check above.
        this.target = null;

        target.headerIcon = null;
        target.titleText = null;
        target.unlockIcon = null;
        target.activateSoundIcon = null;
        target.lockIcon = null;
        target.deactivateSoundIcon = null;
        target.optionOneLayout = null;
        target.optionTwoLayout = null;
        target.animationLayout = null;
        target.optionFourLayout = null;
        target.optionThreeLayout = null;
        target.optionSixLayout = null;
        target.timerLayout = null;
        target.optionEightLayout = null;
        target.optionNineLayout = null;
    }

}
