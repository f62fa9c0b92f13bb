/*
 * Sets ActivityFaq's recyclerView from the source view by id and nulls it on unbind. The lookup is
 * required, and unbinding twice throws because target is already null.
 */
package br.com.bridelix.AutoAlarm.activity.faq;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityFaq_ViewBinding implements Unbinder {
  private ActivityFaq target;

  public ActivityFaq_ViewBinding(ActivityFaq target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityFaq target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
