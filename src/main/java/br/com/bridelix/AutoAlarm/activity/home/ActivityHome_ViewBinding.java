/*
 * Fills the view fields of ActivityHome from a source view and nulls them again on unbind. The
 * constructor runs one required lookup per field, so the layout must hold every listed id with the
 * matching widget class, or construction throws. unbind clears target first, which turns a second
 * call into an IllegalStateException, and then releases the same fields in the same order.
 */
package br.com.bridelix.AutoAlarm.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityHome_ViewBinding implements Unbinder {
  private ActivityHome target;

  /**
   * Assigns the fifteen view fields that ActivityHome looks up in onCreate, by the same ids. The
   * private aux two text and icon are not set here.
   */
  public ActivityHome_ViewBinding(ActivityHome target, View source) {
    this.target = target;

    target.ultrasoundIcon = Utils.findRequiredViewAsType(source, R.id.ultrasound_icon, "field 'ultrasoundIcon'", ImageView.class);
    target.ultrasoundLabel = Utils.findRequiredViewAsType(source, R.id.text_ultrasound, "field 'ultrasoundLabel'", TextView.class);
    // The ids here do not follow the field names: armButton takes arm_alarm while
    // activateSoundIcon takes arm_button, and the disarm pair below follows the same pattern with
    // disarm_alarm and disarm_button.
    target.armButton = Utils.findRequiredViewAsType(source, R.id.arm_alarm, "field 'armButton'", ImageView.class);
    target.activateSoundIcon = Utils.findRequiredViewAsType(source, R.id.arm_button, "field 'activateSoundIcon'", ImageView.class);
    target.disarmButton = Utils.findRequiredViewAsType(source, R.id.disarm_alarm, "field 'disarmButton'", ImageView.class);
    target.deactivateSoundIcon = Utils.findRequiredViewAsType(source, R.id.disarm_button, "field 'deactivateSoundIcon'", ImageView.class);
    // alarmButton is bound as a LinearLayout, not an ImageView, so the alarm_button element in the
    // layout must be a LinearLayout or a subclass of it.
    target.alarmButton = Utils.findRequiredViewAsType(source, R.id.alarm_button, "field 'alarmButton'", LinearLayout.class);
    target.auxTwoLayout = Utils.findRequiredViewAsType(source, R.id.aux_two_layout, "field 'auxTwoLayout'", LinearLayout.class);
    target.sirenLayout = Utils.findRequiredViewAsType(source, R.id.siren_layout, "field 'sirenLayout'", LinearLayout.class);
    target.panicLayout = Utils.findRequiredViewAsType(source, R.id.panic_layout, "field 'panicLayout'", LinearLayout.class);
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'locationLayout'", LinearLayout.class);
    target.ultrasoundLayout = Utils.findRequiredViewAsType(source, R.id.ultrasound_layout, "field 'ultrasoundLayout'", LinearLayout.class);
    target.timerLayout = Utils.findRequiredViewAsType(source, R.id.timer_layout, "field 'timerLayout'", LinearLayout.class);
    target.lastShotLayout = Utils.findRequiredViewAsType(source, R.id.last_shot_layout, "field 'lastShotLayout'", LinearLayout.class);
    target.helpLayout = Utils.findRequiredViewAsType(source, R.id.help_layout, "field 'helpLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityHome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the activity no longer holds the views after unbind; any change to
    // the constructor's list needs the same change here.
    target.ultrasoundIcon = null;
    target.ultrasoundLabel = null;
    target.armButton = null;
    target.activateSoundIcon = null;
    target.disarmButton = null;
    target.deactivateSoundIcon = null;
    target.alarmButton = null;
    target.auxTwoLayout = null;
    target.sirenLayout = null;
    target.panicLayout = null;
    target.locationLayout = null;
    target.ultrasoundLayout = null;
    target.timerLayout = null;
    target.lastShotLayout = null;
    target.helpLayout = null;
  }
}
