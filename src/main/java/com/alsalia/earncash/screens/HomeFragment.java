/*
 * Builds the home screen: a banner ad, a pager of Appnext ads, four tiles that open the reward
 * screens, and a countdown to the next claim. onCreateView shows a blocking loading dialog,
 * requests ads through the shared Drawer.appnextApi and wires up the tiles. The ad listener later
 * fills the pager and dismisses the dialog. Ad results, per-ad flags and the selected page are
 * written to static fields on Drawer, so other screens read the same values. The countdown starts
 * in onResume from the end time stored by SessionManager and is cancelled in onPause.
 */
package com.alsalia.earncash.screens;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.indicator.pager.view.PageIndicator;
import com.alsalia.earncash.R;
import com.alsalia.earncash.activity.DailyRewards;
import com.alsalia.earncash.activity.Drawer;
import com.alsalia.earncash.activity.InviteAndEarn;
import com.alsalia.earncash.activity.SpecialOffer;
import com.alsalia.earncash.activity.Spinner;
import com.alsalia.earncash.adapter.AdsPagerAdapter;
import com.alsalia.earncash.util.SessionManager;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private TextView timerText;
    private ClaimTimer countDownTimer;
    private SessionManager appHelper;

    private AdsPagerAdapter adsAdapter;
    private ViewPager adsPager;
    private View rootView;
    private RelativeLayout dailyRewardLayout, luckySpinLayout,
            specialOfferLayout, inviteLayout;
    private AdView adView;

    /**
     * Converts milliseconds to hh:mm:ss by integer division, then takes each unit modulo its
     * range. For 3,725,000 ms this gives 3725 s, 62 min and 1 h, which become 5 s, 2 min and 1 h,
     * so the result is 01:02:05. Hours wrap at 24, so a day or more loses its day part.
     */
    private String formatTime(long millis) {

        String output = "00:00:00";
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;

        seconds = seconds % 60;
        minutes = minutes % 60;
        hours = hours % 24;

        String secondsD = padTwoDigits(seconds);
        String minutesD = padTwoDigits(minutes);
        String hoursD = padTwoDigits(hours);

        output = hoursD + ":" + minutesD + ":" + secondsD;

        return output;
    }

    /**
     * Pads one-digit values with a leading zero: 7 becomes 07, 0 becomes 00, and 12 stays 12.
     */
    private String padTwoDigits(long val) {
        String newString = "00";
        if (val == 0) {
            newString = "00";
        } else if (val / 10 == 0) {
            newString = "0" + val;
        } else {
            newString = String.valueOf(val);
        }
        return newString;
    }

    /**
     * Runs only when SessionManager reports a started timer whose end time lies in the future;
     * otherwise the timer text keeps whatever it last showed. The remaining span becomes the
     * countdown length, with one tick per second.
     */
    private void startTimer() {
        if (appHelper.isTimerStart()
                && appHelper.getEndTime() > System.currentTimeMillis()) {

            long endTime = appHelper.getEndTime() - System.currentTimeMillis();
            // Re-checked because the clock is read a second time and may have passed the end time
            // in between.
            if (endTime > 0) {
                countDownTimer = new ClaimTimer(endTime, 1000);
                countDownTimer.start();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.fragment_home, container, false);

        adView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        // Banner ad events are only logged; nothing on screen depends on them.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

                Log.d("Jd", "onAdLoaded");

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                Log.d("Jd", "onAdFailedToLoad");
                Log.d("Jd", "onAdFailedToLoad" + errorCode);

            }

            @Override
            public void onAdOpened() {

                Log.d("Jd", "onAdOpened");

            }

            @Override
            public void onAdClosed() {

                Log.d("Jd", "onAdClosed");

            }

            @Override
            public void onAdLeftApplication() {
                Log.d("Jd", "onAdLeftApplication");
            }

        });

        // This non-cancellable spinner stays up until the Appnext listener reports loaded ads or
        // an error, or until the screen pauses.
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading");

        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setProgress(0);
        loadingDialog.show();

        // A fresh flag list is created on each view creation and filled by the listener once ads
        // arrive.
        Drawer.adFlags = new ArrayList<Boolean>();
        Drawer.appnextApi.setAdListener(new AppnextAPI.AppnextAdListener() {

            @Override
            public void onAdsLoaded(ArrayList<AppnextAd> appnextAd) {

                Drawer.appnextAds = appnextAd;

                // one flag per loaded ad, all unset
                for (int i = 0; i < Drawer.appnextAds.size(); i++) {

                    // Flags are appended in the same order as the ads, so adFlags.get(i) belongs
                    // to appnextAds.get(i).
                    Drawer.adFlags.add(false);
                }
                // The screen may be gone by the time the ads arrive
                if (!isAdded()) {
                    return;
                }
                // The child fragment manager makes the ad pages live and die with this fragment.
                adsAdapter = new AdsPagerAdapter(getChildFragmentManager(), appnextAd);
                Log.d("JD", "getAppNext ads Size = " + appnextAd.size());
                adsPager = rootView
                        .findViewById(R.id.container);

                adsPager.setAdapter(adsAdapter);
                // With clipping to padding turned off, the 15 dp side padding lets neighbouring
                // ads show at the edges, and the 5 dp page margin separates them.
                adsPager.setClipToPadding(false);

                int padding = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 15, getResources()
                                .getDisplayMetrics());

                adsPager.setPadding(padding, 0, padding, 0);

                int pageMargin = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                                .getDisplayMetrics());

                adsPager.setPageMargin(pageMargin);

                // The indicator receives the pager's page changes and forwards selections to the
                // listener set below, which records the visible ad index in
                // Drawer.currentAdPosition.
                PageIndicator myIndicator = new PageIndicator(adsPager);
                adsPager.addOnPageChangeListener(myIndicator);

                myIndicator
                        .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset,
                                                       int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                Drawer.currentAdPosition = position;
                            }
                        });


                loadingDialog.dismiss();
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "error:" + error,
                        Toast.LENGTH_SHORT).show();

                loadingDialog.dismiss();
            }


        });

        // The creative type and the count of 10 are set before loadAds, so they apply to this
        // request.
        Drawer.appnextApi.setCreativeType("managed");

        Drawer.appnextApi.loadAds(new AppnextAdRequest().setCount(adCount));

        // appHelper is created here, before onResume, because startTimer reads it.
        appHelper = new SessionManager(getActivity());
        dailyRewardLayout = rootView
                .findViewById(R.id.rlDailyReward);
        dailyRewardLayout.setOnClickListener(this);

        luckySpinLayout = rootView
                .findViewById(R.id.rlLuckySpin);
        luckySpinLayout.setOnClickListener(this);

        specialOfferLayout = rootView
                .findViewById(R.id.rlSpecialOffer);
        specialOfferLayout.setOnClickListener(this);

        inviteLayout = rootView
                .findViewById(R.id.rlInvitEarn);
        inviteLayout.setOnClickListener(this);

        timerText = rootView.findViewById(R.id.tvTimer);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Each tile id opens its own activity; any other view falls through with no action.
        switch (v.getId()) {
            case R.id.rlDailyReward:
                startActivity(new Intent(getActivity(), DailyRewards.class));
                break;
            case R.id.rlLuckySpin:
                startActivity(new Intent(getActivity(), Spinner.class));
                break;
            case R.id.rlSpecialOffer:
                startActivity(new Intent(getActivity(), SpecialOffer.class));
                break;
            case R.id.rlInvitEarn:
                startActivity(new Intent(getActivity(), InviteAndEarn.class));
                break;
            default:

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The countdown stops with the screen and is rebuilt on resume
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Dismissing here also covers a pause before the ads have loaded; the dialog is not shown
        // again on resume.
        loadingDialog.dismiss();
    }

    /**
     * Created in onCreateView and used by the ad callbacks and onPause.
     */
    ProgressDialog loadingDialog;
    boolean firstLoad = true;
    /**
     * Number of ads requested in each loadAds call.
     */
    private int adCount = 10;

    /**
     * Counts down once per second, writing the remaining time to the timer text on each tick and
     * the claim prompt when it finishes.
     */
    public class ClaimTimer extends CountDownTimer {

        public ClaimTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            timerText.setText("Clam Now");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timerText.setText(formatTime(millisUntilFinished));
        }

    }

}
