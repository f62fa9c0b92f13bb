package br.com.bridelix.AutoAlarm.activity.remoteControlRecord;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds eight views of ActivityRemoteControlRecord: four step labels, the header, the list, the
 * toolbar title and the add button. All must be present with these types, or construction fails.
 */
public class ActivityRemoteControlRecord_ViewBinding implements Unbinder {
    private ActivityRemoteControlRecord target;

    public ActivityRemoteControlRecord_ViewBinding(ActivityRemoteControlRecord target, View source) {
        this.target = target;

        target.mRemoteStepOne = Utils.findRequiredViewAsType(source, R.id.remote_step_one, "field 'mRemoteStepOne'", TextView.class);
        target.mRemoteStepTwo = Utils.findRequiredViewAsType(source, R.id.remote_step_two, "field 'mRemoteStepTwo'", TextView.class);
        target.mRemoteStepThree = Utils.findRequiredViewAsType(source, R.id.remote_step_three, "field 'mRemoteStepThree'", TextView.class);
        target.mRemoteStepFour = Utils.findRequiredViewAsType(source, R.id.remote_step_four, "field 'mRemoteStepFour'", TextView.class);
        target.mTextHeader = Utils.findRequiredViewAsType(source, R.id.text_header, "field 'mTextHeader'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        // The field name differs from its id, so renaming either one must keep this pairing.
        target.mAddRemoteControl = Utils.findRequiredViewAsType(source, R.id.remote_control_button, "field 'mAddRemoteControl'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        ActivityRemoteControlRecord target = this.target;
        // A second unbind throws rather than being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRemoteStepOne = null;
        target.mRemoteStepTwo = null;
        target.mRemoteStepThree = null;
        target.mRemoteStepFour = null;
        target.mTextHeader = null;
        target.mRecyclerView = null;
        target.mToolbarTitle = null;
        target.mAddRemoteControl = null;
    }
}
