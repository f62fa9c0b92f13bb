/*
 * Wires DialogChooseSiren's five @BindView fields to views in the inflated layout and clears them
 * again on unbind; ButterKnife.bind in the dialog reaches this class by its name.
 */
package br.com.bridelix.AutoAlarm.activity.settings.dialogs;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DialogChooseSiren_ViewBinding implements Unbinder {
  private DialogChooseSiren target;

  public DialogChooseSiren_ViewBinding(DialogChooseSiren target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing from the source
    // view or the view has another type.
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", AppCompatButton.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mConfirm'", AppCompatButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DialogChooseSiren target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw the exception above instead of nulling the
    // fields twice.
    this.target = null;

    target.mCancel = null;
    target.mConfirm = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mRecyclerView = null;
  }
}
