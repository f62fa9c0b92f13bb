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
   * Assigns all fifteen view fields of ActivityHome. Two names differ from their ids:
   * mUltrasoundText uses ultrasound_off_text and mCloseLights uses close_light.
   */
  public ActivityHome_ViewBinding(ActivityHome target, View source) {
    this.target = target;

    target.mUltrasoundOffImage = Utils.a(source, R.id.ultrasound_off_image, "field 'mUltrasoundOffImage'", ImageView.class);
    target.mUltrasoundText = Utils.a(source, R.id.ultrasound_off_text, "field 'mUltrasoundText'", TextView.class);
    target.mTurnOnAlarm = Utils.a(source, R.id.turn_on_alarm, "field 'mTurnOnAlarm'", ImageView.class);
    target.mTurnOnAlarmSound = Utils.a(source, R.id.turn_on_alarm_sound, "field 'mTurnOnAlarmSound'", ImageView.class);
    target.mTurnOffAlarm = Utils.a(source, R.id.turn_off_alarm, "field 'mTurnOffAlarm'", ImageView.class);
    target.mTurnOffAlarmSound = Utils.a(source, R.id.turn_off_alarm_sound, "field 'mTurnOffAlarmSound'", ImageView.class);
    target.mAuxOne = Utils.a(source, R.id.aux_one, "field 'mAuxOne'", LinearLayout.class);
    target.mAuxTwo = Utils.a(source, R.id.aux_two, "field 'mAuxTwo'", LinearLayout.class);
    target.mBlinkLights = Utils.a(source, R.id.blink_lights, "field 'mBlinkLights'", LinearLayout.class);
    target.mCloseLights = Utils.a(source, R.id.close_light, "field 'mCloseLights'", LinearLayout.class);
    target.mActualLocation = Utils.a(source, R.id.actual_location, "field 'mActualLocation'", LinearLayout.class);
    target.mUltrasoundOff = Utils.a(source, R.id.ultrasound_off, "field 'mUltrasoundOff'", LinearLayout.class);
    target.mRangeTest = Utils.a(source, R.id.range_test, "field 'mRangeTest'", LinearLayout.class);
    target.mLastShot = Utils.a(source, R.id.last_shot, "field 'mLastShot'", LinearLayout.class);
    target.mPanic = Utils.a(source, R.id.panic, "field 'mPanic'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityHome target = this.target;
    // Throws if unbind already ran. Every field set in the constructor is nulled below, so a field
    // added there needs a matching line here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUltrasoundOffImage = null;
    target.mUltrasoundText = null;
    target.mTurnOnAlarm = null;
    target.mTurnOnAlarmSound = null;
    target.mTurnOffAlarm = null;
    target.mTurnOffAlarmSound = null;
    target.mAuxOne = null;
    target.mAuxTwo = null;
    target.mBlinkLights = null;
    target.mCloseLights = null;
    target.mActualLocation = null;
    target.mUltrasoundOff = null;
    target.mRangeTest = null;
    target.mLastShot = null;
    target.mPanic = null;
  }
}
