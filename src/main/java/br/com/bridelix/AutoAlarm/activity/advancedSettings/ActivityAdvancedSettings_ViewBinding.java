package br.com.bridelix.AutoAlarm.activity.advancedSettings;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Class that handles Bindings from Activity Advanced Settings
 */

public class ActivityAdvancedSettings_ViewBinding implements Unbinder {
    private ActivityAdvancedSettings target;

    public ActivityAdvancedSettings_ViewBinding(ActivityAdvancedSettings activity, View source) {
        this.target = activity;
        activity.mRecyclerView = Utils.a(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        activity.mRestoreDefault = Utils.a(source, R.id.restore_default, "field 'mRestoreDefault'", AppCompatButton.class);
        activity.mRecordRemoteControl = Utils.a(source, R.id.record_remote_control, "field 'mRecordRemoteControl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ActivityAdvancedSettings target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRestoreDefault = null;
        target.mRecordRemoteControl = null;
    }
}
