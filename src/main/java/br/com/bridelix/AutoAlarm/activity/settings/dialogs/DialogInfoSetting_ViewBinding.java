/*
 * Looks up DialogInfoSetting's four @BindView views by id when ButterKnife.bind runs; unbind nulls
 * them so the fragment no longer references the view tree.
 */
package br.com.bridelix.AutoAlarm.activity.settings.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DialogInfoSetting_ViewBinding implements Unbinder {
  private DialogInfoSetting target;

  public DialogInfoSetting_ViewBinding(DialogInfoSetting target, View source) {
    this.target = target;

    // Fails with the quoted field name if the id is absent or the view has another type.
    target.mLinear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'mLinear'", LinearLayout.class);
    target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'mCloseButton'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogInfoSetting target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinear = null;
    target.mCloseButton = null;
    target.mTitle = null;
    target.mInfo = null;
  }
}
