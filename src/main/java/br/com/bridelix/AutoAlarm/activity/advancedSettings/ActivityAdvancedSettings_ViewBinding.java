/*
 * ButterKnife binder that fills three view fields of ActivityAdvancedSettings from the inflated
 * layout and clears them again. The constructor looks each view up by id in source and writes it
 * into the activity's fields. unbind nulls the same fields and drops the target reference, so it
 * can run only once.
 */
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
        // Field names and layout ids differ here: actionButton comes from settingsButton and
        // remoteRecordLayout from remoteLayout.
        activity.settingsList = Utils.findRequiredViewAsType(source, R.id.settingsList, "field 'settingsList'", RecyclerView.class);
        activity.actionButton = Utils.findRequiredViewAsType(source, R.id.settingsButton, "field 'actionButton'", AppCompatButton.class);
        activity.remoteRecordLayout = Utils.findRequiredViewAsType(source, R.id.remoteLayout, "field 'remoteRecordLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ActivityAdvancedSettings target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingsList = null;
        target.actionButton = null;
        target.remoteRecordLayout = null;
    }
}
