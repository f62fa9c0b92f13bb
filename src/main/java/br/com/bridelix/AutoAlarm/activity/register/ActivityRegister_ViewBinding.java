/*
 * Binds ActivityRegister's name, email and plate inputs, its save button and its skip label, then
 * clears all five fields in unbind() so the activity no longer refers to its views.
 */
package br.com.bridelix.AutoAlarm.activity.register;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityRegister_ViewBinding implements Unbinder {
    private ActivityRegister target;

    public ActivityRegister_ViewBinding(ActivityRegister target, View source) {
        this.target = target;

        target.mName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'mName'", AppCompatEditText.class);
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'mEmail'", AppCompatEditText.class);
        target.mPlate = Utils.findRequiredViewAsType(source, R.id.input_plate, "field 'mPlate'", AppCompatEditText.class);
        target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", AppCompatButton.class);
        // The skip control is a plain TextView. Every lookup before it must succeed, since the
        // first missing id or wrong type throws and names that field.
        target.mSkipRegister = Utils.findRequiredViewAsType(source, R.id.skip_register, "field 'mSkipRegister'", TextView.class);
    }

    @Override
    public void unbind() {
        ActivityRegister target = this.target;
        // Calling unbind() twice throws on the second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName = null;
        target.mEmail = null;
        target.mPlate = null;
        target.mSave = null;
        target.mSkipRegister = null;
    }
}
