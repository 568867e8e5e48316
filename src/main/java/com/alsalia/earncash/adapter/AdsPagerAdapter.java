/*
 * Turns a list of Appnext ads into pager pages. The adapter counts its pages from the list it was
 * given, but each AdPage looks up its ad by position in the static Drawer.appnextAds, so the two
 * lists must agree. A page shows the ad's title and loads its image in a background task that
 * hides the progress bar when done. A tap on the page is reported through Drawer's Appnext API.
 */
package com.alsalia.earncash.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsalia.earncash.R;
import com.alsalia.earncash.activity.Drawer;
import com.alsalia.earncash.listeners.CompletionListener;
import com.alsalia.earncash.util.ImageLoaderTask;
import com.appnext.appnextsdk.API.AppnextAd;

import java.util.ArrayList;

/**
 * Pages of the loaded Appnext ads, one a page; each page is read from Drawer.appnextAds by its
 * position.
 */
public class AdsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Used only for the page count.
     */
    private ArrayList<AppnextAd> ads;

    public AdsPagerAdapter(FragmentManager fm, ArrayList<AppnextAd> ads) {
        super(fm);
        this.ads = ads;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Only the position goes into the arguments, so a page that the state pager recreates
        // finds its ad again without holding the ad object.
        args.putInt("position", position);
        AdPage page = new AdPage();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    /** One ad: its image (a spinner until it loads) and title; a tap is reported to Appnext. */
    public static class AdPage extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View pageView = inflater.inflate(R.layout.ad_page, container, false);
            // Reads the static list, so that list must still hold this position whenever the page
            // is created or recreated.
            final AppnextAd ad = Drawer.appnextAds.get(getArguments().getInt("position"));

            ((TextView) pageView.findViewById(R.id.tvAdTitle)).setText(ad.getTitle());

            final ProgressBar progressBar = pageView.findViewById(R.id.pbAdImage);
            ImageView image = pageView.findViewById(R.id.ivAdImage);
            // The completion listener hides the progress bar once the image task reports that it
            // has finished.
            new ImageLoaderTask(image, new CompletionListener() {
                @Override
                public void onComplete() {
                    progressBar.setVisibility(View.GONE);
                }
            }).execute(new String[]{ad.getImageUrl()});

            pageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the static API that Drawer.onCreate creates.
                    Drawer.appnextApi.reportClick(ad);
                }
            });
            return pageView;
        }
    }
}
