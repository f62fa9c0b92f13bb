package br.com.bridelix.AutoAlarm.activity.settings.dialogs;

import androidx.appcompat.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;

/**
 * Looks up the title, subtitle and both buttons by id. The quoted field name identifies which one
 * failed if a view is missing.
 */
public class DialogSettingsWarning_ViewBinding implements Unbinder {
  private DialogSettingsWarning target;

  public DialogSettingsWarning_ViewBinding(DialogSettingsWarning target, View source) {
    this.target = target;

    target.mTitle = butterknife.a.a_2.a(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = butterknife.a.a_2.a(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
    target.mCancel = butterknife.a.a_2.a(source, R.id.cancel, "field 'mCancel'", AppCompatButton.class);
    target.mConfirm = butterknife.a.a_2.a(source, R.id.submit, "field 'mConfirm'", AppCompatButton.class);
  }
}
