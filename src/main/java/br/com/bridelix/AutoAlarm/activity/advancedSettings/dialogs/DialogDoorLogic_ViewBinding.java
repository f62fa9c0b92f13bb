/*
 * Fills and clears the five view fields of the door-logic dialog. The constructor looks each id up
 * in the inflated source view with a type check and assigns it into the dialog; unbind clears the
 * dialog reference and then each field.
 */
package br.com.bridelix.AutoAlarm.activity.advancedSettings.dialogs;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DialogDoorLogic_ViewBinding implements Unbinder {
    private DialogDoorLogic target;

    public DialogDoorLogic_ViewBinding(DialogDoorLogic target, View source) {
        this.target = target;

        // Each lookup throws when the layout lacks the id or holds a different view type, so the
        // shared list layout must provide all five.
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", AppCompatButton.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mConfirm'", AppCompatButton.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DialogDoorLogic target = this.target;
        // Because target is set to null on the first call, calling unbind twice raises
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCancel = null;
        target.mConfirm = null;
        target.mTitle = null;
        target.mSubtitle = null;
        target.mRecyclerView = null;
    }
}
