/*
 * ButterKnife binder for DialogAdvancedSettings. The constructor finds the title, subtitle, cancel
 * and submit views in the inflated two-button layout and writes them into the dialog's fields,
 * which must happen before setupViews reads them. unbind nulls all four fields and clears target;
 * calling it a second time throws IllegalStateException.
 */
package br.com.bridelix.AutoAlarm.activity.advancedSettings.dialogs;

import androidx.appcompat.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Class that handles Bindings from Dialog Advanced Settings
 */
public class DialogAdvancedSettings_ViewBinding implements Unbinder {
    private DialogAdvancedSettings target;

    public DialogAdvancedSettings_ViewBinding(DialogAdvancedSettings dialog, View source) {
        this.target = dialog;

        dialog.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        dialog.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
        // mConfirm is bound to the submit id, which is the id onClick compares against before
        // dismissing.
        dialog.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", AppCompatButton.class);
        dialog.mConfirm = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mConfirm'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        DialogAdvancedSettings target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mSubtitle = null;
        target.mCancel = null;
        target.mConfirm = null;
    }
}
