/*
 * Supplies DialogChooseBeep with its cancel and submit buttons, title, subtitle and list through
 * id lookups, and nulls those five fields when unbind() runs.
 */
package br.com.bridelix.AutoAlarm.activity.settings.dialogs;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DialogChooseBeep_ViewBinding implements Unbinder {
    private DialogChooseBeep target;

    public DialogChooseBeep_ViewBinding(DialogChooseBeep target, View source) {
        this.target = target;

        // Each of the five lookups throws if its id is missing or the view is of another type; the
        // quoted text names the field in that error.
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", AppCompatButton.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mConfirm'", AppCompatButton.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DialogChooseBeep target = this.target;
        // The binding can be released only once: a second unbind() throws because target is
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCancel = null;
        target.mConfirm = null;
        target.mTitle = null;
        target.mSubtitle = null;
        target.mRecyclerView = null;
    }
}
