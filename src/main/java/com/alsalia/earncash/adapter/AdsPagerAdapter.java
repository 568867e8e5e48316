package com.alsalia.earncash.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.appnext.appnextsdk.API.AppnextAd;

import java.util.ArrayList;

/** Skeleton. */
public class AdsPagerAdapter extends FragmentStatePagerAdapter {

    public AdsPagerAdapter(FragmentManager fm, ArrayList<AppnextAd> ads) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
