/*
 * Assigns DialogSettingsWarning's four bound views from the inflated layout, the title and
 * subtitle first and then the buttons, and clears them on unbind.
 */
package br.com.bridelix.AutoAlarm.activity.settings.dialogs;

import androidx.appcompat.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DialogSettingsWarning_ViewBinding implements Unbinder {
  private DialogSettingsWarning target;

  public DialogSettingsWarning_ViewBinding(DialogSettingsWarning target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails here, with the quoted field name in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", AppCompatButton.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mConfirm'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    DialogSettingsWarning target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeated unbind hits the exception above.
    this.target = null;

    target.mTitle = null;
    target.mSubtitle = null;
    target.mCancel = null;
    target.mConfirm = null;
  }
}
