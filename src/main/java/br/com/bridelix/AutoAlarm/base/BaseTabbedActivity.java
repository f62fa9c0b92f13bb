/*
 * Base activity for screens with a ViewPager and TabLayout. When onTabsReady runs, it looks up
 * both views again, lets a subclass set up the pager through onViewPagerReady, then links the tabs
 * to the pager with a white indicator and fixed tab mode. The nested PageAdapter keeps fragments
 * and titles in parallel lists. Each time the pager sets its primary item, it asks getTabColor for
 * that page, applyTabColor paints the tab bar and action bar, and the color and page index are
 * stored in the activity's fields.
 */
package br.com.bridelix.AutoAlarm.base;

import app.ui2.BaseActivity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.ViewGroup;

import br.com.bridelix.AutoAlarm.R;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

public class BaseTabbedActivity extends BaseActivity {
    @BindView(R.id.viewpager)
     ViewPager mViewPager;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    private Drawable placeholderDrawable = null;
    private Drawable fallbackDrawable = null;
    /**
     * Opaque gray in ARGB until a nonzero page color is applied; the drawable callback reads this
     * value.
     */
    private int tabColor = 0xff666666;
    private int currentPage = 0;

    private final Handler handler = new Handler();

    /**
     * Invalidation repaints the action bar with the current tabColor, and scheduling runs through
     * the handler created with this activity.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            ColorDrawable drawable = new ColorDrawable(tabColor);
            getSupportActionBar().setBackgroundDrawable(drawable);
            getSupportActionBar().setBackgroundDrawable(drawable);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    /**
     * Called before the tabs are linked, so a subclass can attach its adapter here and
     * setupWithViewPager builds tabs from that adapter's titles.
     */
    protected void onViewPagerReady(ViewPager viewPager){

    }

    /**
     * The default of 0 is treated by applyTabColor as no color, so pages keep their colors unless
     * this is overridden.
     */
    protected int getTabColor(int page){
        return 0;
    }

    protected void applyTabColor(int tabColor){
        // If page 2 returns 0, the color applied for the previous page stays on both bars.
        if (tabColor != 0x00) {
            this.tabColor = tabColor;
            new ColorDrawable(tabColor);
            mTabLayout.setBackgroundColor(tabColor);
            setActionBarColor(tabColor);
        }
    }

    @Override
    public void onTabsReady() {
        super.onTabsReady();
        mViewPager = findViewById(R.id.viewpager);
        mTabLayout = findViewById(R.id.tabs);
        if (mViewPager != null) {
            this.onViewPagerReady(mViewPager);
        }
        // Give the TabLayout the ViewPager
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getBaseContext(),R.color.white));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public class PageAdapter extends FragmentPagerAdapter {
        /**
         * Both lists share indices, with the fragment and title for a page at the same position;
         * addFragment appends to both so they stay the same length.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container,position,object);
            applyTabColor(getTabColor(position));
            // Records the last primary position after its color has been applied.
            currentPage = position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public Fragment getFragment(int position){
            return fragments.get(position);
        }
    }
}
