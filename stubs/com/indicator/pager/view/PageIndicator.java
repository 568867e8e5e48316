package com.indicator.pager.view;

import android.support.v4.view.ViewPager;

/** Stand-in for a view pager's page indicator library; skeleton. */
public class PageIndicator implements ViewPager.OnPageChangeListener {

    public PageIndicator(ViewPager pager) {
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    }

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
