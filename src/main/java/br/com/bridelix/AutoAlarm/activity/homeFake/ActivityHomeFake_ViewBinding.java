package br.com.bridelix.AutoAlarm.activity.homeFake;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityHomeFake_ViewBinding implements Unbinder {

    private ActivityHomeFake target;

    /**
     * One assignment per control. Some field names differ from their ids: mUltrasoundText maps to
     * ultrasound_off_text and mCloseLights maps to close_light. Renaming either id means editing
     * this line, and each view must exist in the layout with the class given.
     */
    public ActivityHomeFake_ViewBinding(ActivityHomeFake target, View source) {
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

}
