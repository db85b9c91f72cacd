/*
 * Base for screens that show one fragment per tab in a ViewPager. A subclass calls setupView with
 * its pager, tab layout and titles, and the adapter then asks buildFragment for each page. Every
 * fragment the pager creates or restores is recorded in the fragments array. onResume and onPause
 * use that array to switch setReadyForLoad on every recorded fragment.
 */
package com.talbetia.repair.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.talbetia.repair.ui.fragment.BaseFragment;

public abstract class BaseTabActivity extends BaseActivity {

    private String[] titles;
    protected ViewPager viewPager;
    private TabLayout tabLayout;

    protected BaseFragment[] fragments;
    private BaseTabActivity.TabPagerAdapter adapter;

    protected void setupView(ViewPager viewPager, TabLayout tabLayout,
                             String[] titles) {
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.titles = titles;

        // Sized to the titles. Slots fill in only as the pager builds pages, so unvisited
        // positions stay null.
        fragments = new BaseFragment[this.titles.length];
        adapter = new BaseTabActivity.TabPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        // Starts on the first tab.
        viewPager.setCurrentItem(0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        setActivityShowing(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setActivityShowing(false);
    }

    private void setActivityShowing(boolean showing) {
        // fragments is null until setupView runs, and that can happen after onResume.
        if (fragments != null && fragments.length > 0) {
            for (BaseFragment fragment : fragments) {
                if (fragment != null) {
                    fragment.setReadyForLoad(showing);
                }
            }
        }
    }


    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager mgr) {
            super(mgr);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(final int position) {
            BaseFragment fragment = buildFragment(position);
            // getItem runs only when the fragment manager has no fragment for this page, which is
            // why instantiateItem also records fragments.
            fragments[position] = fragment;
            return fragment;
        }

        // a pager restored after recreation reuses the fragment manager's fragments without getItem
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Both paths pass through here, whether the fragment is newly built by getItem or
            // restored.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

    }

    /**
     * 创建fragment
     *
     * @param position position
     * @return fragment
     */
    protected abstract BaseFragment buildFragment(int position);

    protected BaseFragment getFragmentByPosition(int position) {
        // Returns null before setupView runs, for positions past the titles, or for pages not
        // built yet.
        return fragments != null && fragments.length > position ? fragments[position] : null;
    }

}
