/*
 * Connects SelectBluetoothName's two buttons and name field to the views with the cancel, submit
 * and input_name ids, and clears those three fields again in unbind().
 */
package br.com.bridelix.AutoAlarm.activity.pair;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import android.view.View;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectBluetoothName_ViewBinding implements Unbinder {
    private SelectBluetoothName target;

    public SelectBluetoothName_ViewBinding(SelectBluetoothName target, View source) {
        this.target = target;

        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", AppCompatButton.class);
        target.mSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmit'", AppCompatButton.class);
        // If any of the three ids is missing or has another type, construction throws with the
        // quoted field name.
        target.mNameBt = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'mNameBt'", AppCompatEditText.class);
    }

    @Override
    public void unbind() {
        SelectBluetoothName target = this.target;
        // A second unbind() throws rather than returning.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCancel = null;
        target.mSubmit = null;
        target.mNameBt = null;
    }
}
