/*
 * ButterKnife binder for DialogAuxTwo. During ButterKnife.bind in onCreateView, it writes the two
 * buttons, the title and subtitle texts and the recycler view from the inflated list layout into
 * the dialog's fields. Those fields must be filled before setupRecycler and populateOptions use
 * them, which is why bind runs first there. unbind nulls all five fields and clears target; a
 * second call throws IllegalStateException.
 */
package br.com.bridelix.AutoAlarm.activity.advancedSettings.dialogs;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Class that handles Bindings from Dialog Auxiliar Two
 */
public class DialogAuxTwo_ViewBinding implements Unbinder {
    private DialogAuxTwo target;

    public DialogAuxTwo_ViewBinding(DialogAuxTwo dialog, View source) {
        this.target = dialog;

        dialog.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", AppCompatButton.class);
        dialog.mConfirm = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mConfirm'", AppCompatButton.class);
        dialog.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        dialog.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
        dialog.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DialogAuxTwo target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCancel = null;
        target.mConfirm = null;
        target.mTitle = null;
        target.mSubtitle = null;
        target.mRecyclerView = null;
    }
}
