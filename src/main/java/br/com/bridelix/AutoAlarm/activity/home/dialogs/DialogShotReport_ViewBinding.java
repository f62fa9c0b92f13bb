/*
 * Binds the confirm button and three text views of DialogShotReport from its inflated root view,
 * and nulls them on unbind. Each lookup is required, so the shot-report layout must contain all
 * four ids.
 */
package br.com.bridelix.AutoAlarm.activity.home.dialogs;

import androidx.appcompat.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DialogShotReport_ViewBinding implements Unbinder {
  private DialogShotReport target;

  public DialogShotReport_ViewBinding(DialogShotReport target, View source) {
    this.target = target;

    // mConfirm must be set here for setupViews to attach the click listener.
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mConfirm'", AppCompatButton.class);
    target.mLastShotDate = Utils.findRequiredViewAsType(source, R.id.last_shot_date, "field 'mLastShotDate'", TextView.class);
    target.mLastShotText = Utils.findRequiredViewAsType(source, R.id.last_shot_text, "field 'mLastShotText'", TextView.class);
    target.mLastShotType = Utils.findRequiredViewAsType(source, R.id.last_shot_type, "field 'mLastShotType'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogShotReport target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of repeating.
    this.target = null;

    target.mConfirm = null;
    target.mLastShotDate = null;
    target.mLastShotText = null;
    target.mLastShotType = null;
  }
}
