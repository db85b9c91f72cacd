/*
 * Gives each of the three ViewPager callbacks a body that does nothing, so behaviour comes only
 * from what a subclass overrides.
 */
package com.talbetia.repair.ui.other;

import android.support.v4.view.ViewPager;

/**
 * ViewPager页面切换监听，方法默认为空，子类只需重写用到的方法
 */
public class OMOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
