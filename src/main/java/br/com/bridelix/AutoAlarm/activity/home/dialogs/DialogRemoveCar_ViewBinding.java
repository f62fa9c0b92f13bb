/*
 * Binds the title, subtitle and both buttons of DialogRemoveCar from its root view and nulls them
 * on unbind; each id must be present with the stated class, or construction throws.
 */
package br.com.bridelix.AutoAlarm.activity.home.dialogs;

import androidx.appcompat.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DialogRemoveCar_ViewBinding implements Unbinder {
  private DialogRemoveCar target;

  /**
   * ButterKnife.bind in onCreateView builds this after the layout is inflated.
   */
  public DialogRemoveCar_ViewBinding(DialogRemoveCar target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", AppCompatButton.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mConfirm'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    DialogRemoveCar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws instead of nulling the fields again.
    this.target = null;

    target.mTitle = null;
    target.mSubtitle = null;
    target.mCancel = null;
    target.mConfirm = null;
  }
}
