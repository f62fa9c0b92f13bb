/*
 * Wires four views from ActivityConnection's layout into its fields when constructed, and clears
 * them on unbind. Each lookup is required, so the source view must already hold all four ids when
 * the binding is built.
 */
package br.com.bridelix.AutoAlarm.activity.connection;

import androidx.appcompat.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityConnection_ViewBinding implements Unbinder {
  private ActivityConnection target;

  public ActivityConnection_ViewBinding(ActivityConnection target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another class; the quoted
    // string only names the field in that error.
    target.bluetoothSwitch = Utils.findRequiredViewAsType(source, R.id.switch_bluetooth_status, "field 'bluetoothSwitch'", Switch.class);
    target.pairButton = Utils.findRequiredViewAsType(source, R.id.bt_pair, "field 'pairButton'", AppCompatButton.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.tv_activate_bluetooth_id, "field 'infoText'", TextView.class);
    target.homeFakeLayout = Utils.findRequiredViewAsType(source, R.id.home_fake_button, "field 'homeFakeLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityConnection target = this.target;
    // Because target is nulled before the fields, a second unbind fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bluetoothSwitch = null;
    target.pairButton = null;
    target.infoText = null;
    target.homeFakeLayout = null;
  }
}
