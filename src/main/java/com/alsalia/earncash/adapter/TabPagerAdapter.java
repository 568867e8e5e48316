/*
 * Supplies the history screen's single tab: every request gets a new EarningFragment, and the
 * title always comes from earning_tab.
 */
package com.alsalia.earncash.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

import com.alsalia.earncash.R;
import com.alsalia.earncash.screens.EarningFragment;

/** The history screen's tabs: one, the earning history. */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;

    public TabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return new EarningFragment();
    }

    @Override
    public int getCount() {
        // Fixed at one, which is why getItem and getPageTitle ignore the position.
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(R.string.earning_tab);
    }
}
