/*
 * Butter Knife binding that finds the pager and tab views under the given root and assigns them to
 * the activity's fields, throwing if either is missing or of another type.
 */
package br.com.bridelix.AutoAlarm.base;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import br.com.bridelix.AutoAlarm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseTabbedActivity_ViewBinding implements Unbinder {
  private BaseTabbedActivity target;

  public BaseTabbedActivity_ViewBinding(BaseTabbedActivity target, View source) {
    this.target = target;

    // Same ids that onTabsReady looks up.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    BaseTabbedActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
