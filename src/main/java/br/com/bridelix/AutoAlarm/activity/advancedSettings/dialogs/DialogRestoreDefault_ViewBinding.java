/*
 * Attaches the restore dialog's four views, the title, subtitle and two buttons, by id from the
 * inflated layout, and clears them on unbind. This layout has no list, so unlike the list dialogs'
 * binders no RecyclerView is looked up.
 */
package br.com.bridelix.AutoAlarm.activity.advancedSettings.dialogs;

import androidx.appcompat.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DialogRestoreDefault_ViewBinding implements Unbinder {
    private DialogRestoreDefault target;

    public DialogRestoreDefault_ViewBinding(DialogRestoreDefault target, View source) {
        this.target = target;

        // Each lookup throws if the two-button layout lacks the id or the view has the wrong
        // class.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", AppCompatButton.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mConfirm'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        DialogRestoreDefault target = this.target;
        // A second unbind throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mSubtitle = null;
        target.mCancel = null;
        target.mConfirm = null;
    }
}
