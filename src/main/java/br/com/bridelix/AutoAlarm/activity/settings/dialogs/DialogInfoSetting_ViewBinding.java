package br.com.bridelix.AutoAlarm.activity.settings.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;

/**
 * Looks up the four views by id and assigns them to the dialog's fields. The quoted name
 * identifies the field if a lookup fails.
 */
public class DialogInfoSetting_ViewBinding implements Unbinder {
  private DialogInfoSetting target;

  public DialogInfoSetting_ViewBinding(DialogInfoSetting target, View source) {
    this.target = target;

    target.mLinear = butterknife.a.a_2.a(source, R.id.linear, "field 'mLinear'", LinearLayout.class);
    target.mCloseButton = butterknife.a.a_2.a(source, R.id.close_button, "field 'mCloseButton'", ImageView.class);
    target.mTitle = butterknife.a.a_2.a(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mInfo = butterknife.a.a_2.a(source, R.id.info, "field 'mInfo'", TextView.class);
  }
}
