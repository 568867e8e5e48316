package com.indicator.pager.view;

import android.support.v4.view.ViewPager;

/**
 * Stand-in for a view pager's page indicator library: it tracks the page shown and passes each
 * page event on to the listener set on it.
 */
public class PageIndicator implements ViewPager.OnPageChangeListener {

    private int page;
    private ViewPager.OnPageChangeListener listener;

    public PageIndicator(ViewPager pager) {
        page = pager.getCurrentItem();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        page = position;
        listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        listener.onPageScrollStateChanged(state);
    }
}
