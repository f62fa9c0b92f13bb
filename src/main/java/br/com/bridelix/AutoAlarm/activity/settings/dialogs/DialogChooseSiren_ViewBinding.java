package br.com.bridelix.AutoAlarm.activity.settings.dialogs;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;

/**
 * Looks up the five views by id and assigns them to the dialog's fields. The quoted field name
 * identifies which field failed if a view is missing or has another type.
 */
public class DialogChooseSiren_ViewBinding implements Unbinder {
  private DialogChooseSiren target;

  public DialogChooseSiren_ViewBinding(DialogChooseSiren target, View source) {
    this.target = target;

    target.mCancel = butterknife.a.a_2.a(source, R.id.cancel, "field 'mCancel'", AppCompatButton.class);
    target.mConfirm = butterknife.a.a_2.a(source, R.id.submit, "field 'mConfirm'", AppCompatButton.class);
    target.mTitle = butterknife.a.a_2.a(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = butterknife.a.a_2.a(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
    target.mRecyclerView = butterknife.a.a_2.a(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }
}
