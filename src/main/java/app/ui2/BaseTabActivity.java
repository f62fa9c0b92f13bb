/*
 * Base for tabbed screens. When onTabsReady runs, a ViewPager that the subclass fills in
 * setupPager is linked to a TabLayout. Each time the adapter makes a page primary, it asks
 * getPageColor for that page and paints the tab strip, action bar and status bar with the color,
 * unless the color is 0. Subclasses add pages through TabPagerAdapter.addFragment and supply
 * colors by overriding getPageColor.
 */
package app.ui2;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseTabActivity extends BaseActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    private Drawable backgroundDrawable = null;
    private Drawable indicatorDrawable = null;
    /**
     * Starting value for indicatorColor until setIndicatorColor stores one; drawableCallback reads
     * it.
     */
    private int indicatorColor = -10066330;
    private int currentPage = 0;
    private final Handler handler = new Handler();
    /**
     * Repaints the action bar with indicatorColor when a drawable is invalidated, and runs
     * scheduled drawable work on this activity's handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        public void invalidateDrawable(Drawable drawable) {
            ColorDrawable colorDrawable = new ColorDrawable(BaseTabActivity.this.indicatorColor);
            BaseTabActivity.this.getSupportActionBar().setBackgroundDrawable(colorDrawable);
            BaseTabActivity.this.getSupportActionBar().setBackgroundDrawable(colorDrawable);
        }

        public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
            BaseTabActivity.this.handler.postAtTime(runnable, when);
        }

        public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
            BaseTabActivity.this.handler.removeCallbacks(runnable);
        }
    };

    public void onTabsReady() {
        super.onTabsReady();
        // The views are fetched again here. setupPager runs only when the pager exists, but
        // tabLayout is used unchecked, so it must be present.
        this.viewPager = this.findViewById(2131296891);
        this.tabLayout = this.findViewById(2131296805);
        if (this.viewPager != null) {
            this.setupPager(this.viewPager);
        }

        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this.getBaseContext(), 2131100514));
        this.tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewPager = this.findViewById(2131296891);
        this.tabLayout = this.findViewById(2131296805);
    }

    protected void setIndicatorColor(int color) {
        // A color of 0 (the default from getPageColor) leaves all bars unchanged.
        if (color == 0) {
            return;
        }
        else {
            this.indicatorColor = color;
            new ColorDrawable(color);
            this.tabLayout.setBackgroundColor(color);
            // Also tints the action bar and status bar, so a support action bar must already be
            // set.
            this.setActionBarColor(color);
        }
    }

    protected int getPageColor(int position) {
        // Default of 0 means no page recolors the bars; subclasses return a color per position.
        return 0;
    }

    protected void setupPager(ViewPager pager) {
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * The fragments and titles lists run in parallel by index; addFragment keeps them the same
         * length.
         */
        private final List fragments = new ArrayList();
        private final List titles = new ArrayList();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public int getCount() {
            return this.fragments.size();
        }

        public CharSequence getPageTitle(int position) {
            return (CharSequence)this.titles.get(position);
        }

        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // After setPrimaryItem runs for a page, the bars take that page's color and currentPage records the
            // page.
            super.setPrimaryItem(container, position, object);
            // Runs on every setPrimaryItem call for the page, so the colors are set again even
            // when the page has not changed.
            BaseTabActivity.this.setIndicatorColor(BaseTabActivity.this.getPageColor(position));
            BaseTabActivity.this.currentPage = position;
        }

        public Fragment getItem(int position) {
            return (Fragment)this.fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        public Fragment getFragment(int position) {
            return (Fragment)this.fragments.get(position);
        }
    }
}
