/*
 * Binds the four views of DialogSettingsAlarm from the two-button layout it inflates and nulls
 * them on unbind. An id that is absent, or a view of another class, makes construction throw.
 */
package br.com.bridelix.AutoAlarm.activity.home.dialogs;

import androidx.appcompat.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DialogSettingsAlarm_ViewBinding implements Unbinder {
  private DialogSettingsAlarm target;

  public DialogSettingsAlarm_ViewBinding(DialogSettingsAlarm target, View source) {
    this.target = target;

    // The string argument only names the field in the error raised by a failed lookup.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", AppCompatButton.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mConfirm'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    DialogSettingsAlarm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns any later unbind into an IllegalStateException.
    this.target = null;

    target.mTitle = null;
    target.mSubtitle = null;
    target.mCancel = null;
    target.mConfirm = null;
  }
}
