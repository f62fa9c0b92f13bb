package br.com.bridelix.AutoAlarm.activity.pair;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the four step labels, the list and the video container of ActivityPair. All six ids are
 * required in the layout.
 */
public class ActivityPair_ViewBinding implements Unbinder {
    private ActivityPair target;

    public ActivityPair_ViewBinding(ActivityPair target, View source) {
        this.target = target;

        target.mPairStepOne = Utils.findRequiredViewAsType(source, R.id.pair_step_one, "field 'mPairStepOne'", TextView.class);
        target.mPairStepTwo = Utils.findRequiredViewAsType(source, R.id.pair_step_two, "field 'mPairStepTwo'", TextView.class);
        target.mPairStepThree = Utils.findRequiredViewAsType(source, R.id.pair_step_three, "field 'mPairStepThree'", TextView.class);
        target.mPairStepFour = Utils.findRequiredViewAsType(source, R.id.pair_step_four, "field 'mPairStepFour'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ActivityPair target = this.target;
        // Unlike the other bindings, a repeated unbind here returns quietly, so calling it twice
        // is allowed.
        if (target == null) return;
        this.target = null;

        // Clearing the fields drops the activity's references to the view tree.
        target.mPairStepOne = null;
        target.mPairStepTwo = null;
        target.mPairStepThree = null;
        target.mPairStepFour = null;
        target.mRecyclerView = null;
        target.mVideo = null;
    }
}
