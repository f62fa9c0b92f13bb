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

  /**
   * Fills the four view fields of the target from source by id. Each lookup is given the class the
   * field is declared as.
   */
  public ActivityConnection_ViewBinding(ActivityConnection target, View source) {
    this.target = target;

    target.mSwitchBT = Utils.a(source, R.id.switch_bt, "field 'mSwitchBT'", Switch.class);
    target.mPair = Utils.a(source, R.id.pair, "field 'mPair'", AppCompatButton.class);
    target.mWelcomeText = Utils.a(source, R.id.welcome_text, "field 'mWelcomeText'", TextView.class);
    target.mFakeApp = Utils.a(source, R.id.fake_app, "field 'mFakeApp'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityConnection target = this.target;
    // A second unbind throws. The target reference is dropped before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchBT = null;
    target.mPair = null;
    target.mWelcomeText = null;
    target.mFakeApp = null;
  }
}
