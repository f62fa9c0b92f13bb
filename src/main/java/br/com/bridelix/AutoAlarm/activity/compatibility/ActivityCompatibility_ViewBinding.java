package br.com.bridelix.AutoAlarm.activity.compatibility;

import android.view.View;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binding for ActivityCompatibility. It sets messageText from the source view when built and
 * clears it again on unbind.
 */
public class ActivityCompatibility_ViewBinding implements Unbinder {
  private ActivityCompatibility target;

  public ActivityCompatibility_ViewBinding(ActivityCompatibility target, View source) {
    this.target = target;

    target.messageText = Utils.findRequiredViewAsType(source, R.id.tv_description_compatibility, "field 'messageText'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityCompatibility target = this.target;
    // Target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageText = null;
  }
}
