/*
 * Binds DialogChooseCar's two buttons, two text views and list from the dialog root view, and
 * nulls them on unbind. Every lookup is required, so the view passed in must contain all five ids;
 * DialogChooseCar passes the root it inflates in onCreateView.
 */
package br.com.bridelix.AutoAlarm.activity.home.dialogs;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DialogChooseCar_ViewBinding implements Unbinder {
  private DialogChooseCar target;

  public DialogChooseCar_ViewBinding(DialogChooseCar target, View source) {
    this.target = target;

    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", AppCompatButton.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mConfirm'", AppCompatButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", TextView.class);
    // mRecyclerView must be set here before setupRecyclerView runs in the dialog.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DialogChooseCar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of running again.
    this.target = null;

    target.mCancel = null;
    target.mConfirm = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mRecyclerView = null;
  }
}
