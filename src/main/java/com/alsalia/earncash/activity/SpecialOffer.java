/*
 * Runs a screen of ten reward levels, each tied to an ad network (IronSource offerwall, rewarded
 * video and interstitial; Appnext rewarded video and interstitial; AdColony interstitial; Kiip
 * moments), and credits points on the server when a reward callback fires. onResume reads the
 * per-level shown flags from levelPrefs to pick the one enabled level and dim the rest, then sets
 * up the ad SDKs again and restarts the Appnext reload loop. onClick checks that level's click
 * flag before showing its ad. Reward callbacks call awardPoints, which posts the points and stores
 * the returned balance, and they set shown flags so the next onResume moves the highlight on.
 * Level 4 stands apart: its own shown flag and a five-minute countdown control it, and the
 * countdown's end time is kept in levelPrefs so it survives leaving the screen.
 */
package com.alsalia.earncash.activity;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.KiipFragmentCompat;
import me.kiip.sdk.Poptart;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.AdColonyZone;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;
import com.ironsource.adunit.IronSource;
import com.ironsource.adunit.integration.IntegrationHelper;
import com.ironsource.adunit.logging.IronSourceError;
import com.ironsource.adunit.sdk.InterstitialListener;
import com.ironsource.adunit.sdk.OfferwallListener;
import com.ironsource.adunit.sdk.RewardedVideoListener;
import com.ironsource.adunit.utils.NetworkStateReceiver;
import com.alsalia.earncash.R;
import com.alsalia.earncash.network.ApiClient;
import com.alsalia.earncash.network.ApiService;
import com.alsalia.earncash.util.DialogLoader;
import com.alsalia.earncash.util.LevelPreferences;
import com.alsalia.earncash.util.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler for the level icons and as the IronSource interstitial and
 * rewarded-video listener; the listener callbacks in this class only write to the log.
 */
public class SpecialOffer extends AppCompatActivity implements View.OnClickListener,InterstitialListener,RewardedVideoListener {
    /**
     * Shared store for the level shown and click flags, the displayed balance and the level 4
     * timer state (running flag, start and end time); every branch of onResume and every reward
     * callback reads or writes it.
     */
    private LevelPreferences levelPrefs;
    private ImageView level1Icon,level2Icon,level3Icon,level4Icon,level5Icon,level6Icon,level7Icon,coin4Icon,level8Icon,
            level9Icon,level10Icon;
    private TextView pointsText, level4Text;
    private RelativeLayout level1Layout,level2Layout,level3Layout,level5Layout,level6Layout,level7Layout,level8Layout,level9Layout,level10Layout;
    private Interstitial interstitial;
    private SessionManager session;
    private KiipFragmentCompat kiipFragment;
    /**
     * Countdown currently driving the level 4 label, or null when none runs; startLevelTimer
     * cancels it before making a new one so two timers never write the label at once.
     */
    private LevelTimer levelTimer;
    private RewardedVideo rewardedVideo;
    private String placementId = "YOUR_APPNEXT_PLACEMENT_ID";
    /**
     * Delay in milliseconds before the first Appnext load and between later reloads.
     */
    private final int refreshDelay = 2000;
    /**
     * Single handler for the Appnext reload loop, so loadAdsRepeatedly and onPause can clear it
     * with removeCallbacksAndMessages(null).
     */
    private final Handler adsHandler = new Handler();
    /**
     * Set only by the Appnext video-ended callback and reset at the start of each
     * showRewardedVideo; the close callback awards points only when it is true, so closing a video
     * early earns nothing.
     */
    private boolean videoEnded;
    public AdColonyInterstitialListener adColonyListener;
    /**
     * Filled AdColony ad stored by onRequestFilled; level 6 can show an ad only once this is
     * non-null.
     */
    private AdColonyInterstitial adColonyAd;
    /**
     * Request options carrying the user metadata, reused for the request in onResume and for
     * re-requests when an ad expires.
     */
    private AdColonyAdOptions adColonyRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        levelPrefs = new LevelPreferences(getApplicationContext());
        setContentView(R.layout.activity_special_offer);
        session = new SessionManager(this);
        // On re-creation the fragment manager has already restored the Kiip fragment, so it is
        // looked up by tag; adding a new one here would leave two attached.
        if (savedInstanceState != null) {
            kiipFragment = (KiipFragmentCompat) getSupportFragmentManager().findFragmentByTag("kiip_fragment_tag");
        }
        else {
            // First creation adds a headless fragment under the tag that the lookup above uses
            // later; grantReward shows poptarts through it.
            kiipFragment = new KiipFragmentCompat();
            getSupportFragmentManager().beginTransaction().add(kiipFragment, "kiip_fragment_tag").commit();
        }
        initViews();
    }

    /**
     * Shows a Kiip reward poptart through the headless fragment; called at session start and end
     * and from the level 8 and 9 moment callbacks.
     */
    public void grantReward(Poptart reward) {
        kiipFragment.showPoptart(reward);
    }
    @Override
    protected void onStart() {
        super.onStart();

        // Kiip sessions open here and close in onStop, so a reward returned at either edge is
        // displayed; failures are ignored.
        Kiip.getInstance().startSession(new Kiip.Callback() {

            @Override
            public void onFinished(Kiip kiip, Poptart reward) { grantReward(reward); }

            @Override

            public void onFailed(Kiip kiip, Exception e) {
            }
        });
    }
    @Override
    protected void onStop() {
        super.onStop();
        Kiip.getInstance().endSession(new Kiip.Callback() {

            @Override
            public void onFinished(Kiip kiip, Poptart reward) { grantReward(reward); }



            @Override
            public void onFailed(Kiip kiip, Exception e) { }

        });
    }
    /**
     * Binds the layouts used for dimming, applies the bundled rounded font to every level label
     * and routes all ten level icons to onClick; the level 4 label and coin icon are kept in
     * fields because the timer and reward code rewrite them.
     */
    private void initViews() {
        level1Layout = findViewById(R.id.rlLevel1);
        level2Layout = findViewById(R.id.rlLevel2);
        level3Layout = findViewById(R.id.rlLevel3);
        level5Layout = findViewById(R.id.rlLevel5);
        level6Layout = findViewById(R.id.rlLevel6);
        level7Layout = findViewById(R.id.rlLevel7);
        level8Layout = findViewById(R.id.rlLevel8);
        level9Layout = findViewById(R.id.rlLevel9);
        level10Layout = findViewById(R.id.rlLevel10);

        TextView title = findViewById(R.id.tvTitle);
        title.setText("Special Offer");

         pointsText = findViewById(R.id.tvPoints);
        // Loaded once from assets and shared by all ten labels.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "ag_book_rounded_bold_black.ttf");

        TextView level1Text = findViewById(R.id.tvLevel1);
        level1Text.setTypeface(typeface);
        TextView level2Text = findViewById(R.id.tvLevel2);
        level2Text.setTypeface(typeface);

        TextView level3Text = findViewById(R.id.tvLevel3);
        level3Text.setTypeface(typeface);

          level4Text = findViewById(R.id.tvLevel4);
        level4Text.setTypeface(typeface);

        TextView level5Text = findViewById(R.id.tvLevel5);
        level5Text.setTypeface(typeface);

        TextView level6Text = findViewById(R.id.tvLevel6);
        level6Text.setTypeface(typeface);

        TextView level7Text = findViewById(R.id.tvLevel7);
        level7Text.setTypeface(typeface);

        TextView level8Text = findViewById(R.id.tvLevel8);
        level8Text.setTypeface(typeface);

        TextView level9Text = findViewById(R.id.tvLevel9);
        level9Text.setTypeface(typeface);

        TextView level10Text = findViewById(R.id.tvLevel10);
        level10Text.setTypeface(typeface);

        level1Icon = findViewById(R.id.ivLevel1);
        level1Icon.setOnClickListener(this);

        level2Icon = findViewById(R.id.ivLevel2);
        level2Icon.setOnClickListener(this);

        level3Icon = findViewById(R.id.ivLevel3);
        level3Icon.setOnClickListener(this);

        level4Icon = findViewById(R.id.ivLevel4);
        level4Icon.setOnClickListener(this);

        level5Icon = findViewById(R.id.ivLevel5);
        level5Icon.setOnClickListener(this);

        level6Icon = findViewById(R.id.ivLevel6);
        level6Icon.setOnClickListener(this);

        level7Icon = findViewById(R.id.ivLevel7);
        level7Icon.setOnClickListener(this);

        level8Icon = findViewById(R.id.ivLevel8);
        level8Icon.setOnClickListener(this);

        level9Icon = findViewById(R.id.ivLevel9);
        level9Icon.setOnClickListener(this);

        level10Icon = findViewById(R.id.ivLevel10);
        level10Icon.setOnClickListener(this);

        // Coin beside level 4, hidden while its countdown runs and shown again in
        // LevelTimer.onFinish.
        coin4Icon = findViewById(R.id.ivCoin4);

        ImageView back = findViewById(R.id.ivBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes or restarts the level 4 countdown first; a timer from a previous visit continues
        // from the stored end time.
        if (levelPrefs.isLevel4Shown()) {
            startLevelTimer();
        }
        // Picks the single enabled level: the first false flag in the order 1, 2, 3, 5, 6, 7, 8,
        // 9, 10 selects a branch that dims layouts up to that level and brightens and enables the
        // next. Example: after the level 6 reward sets flags 1, 2, 3, 5 true and 6 false, the
        // level 6 branch runs and level 7 becomes clickable. If every flag is true, no branch runs
        // and the layouts and click flags keep their current values.
        if (!levelPrefs.isLevel1Shown()) {
            level1Layout.setAlpha(0.5f);
            level2Layout.setAlpha(1);
            levelPrefs.setClickLevel1(false);
            levelPrefs.setClickLevel2(true);
        } else if (!levelPrefs.isLevel2Shown()) {
            level1Layout.setAlpha(0.5f);
            level2Layout.setAlpha(0.5f);
            level3Layout.setAlpha(1);
            levelPrefs.setClickLevel1(false);
            levelPrefs.setClickLevel2(false);
            levelPrefs.setClickLevel3(true);
        } else if (!levelPrefs.isLevel3Shown()) {
            level1Layout.setAlpha(0.5f);
            level2Layout.setAlpha(0.5f);
            level3Layout.setAlpha(0.5f);
            // Level 4 is skipped in this sequence; after level 3 the next enabled level is 5.
            level5Layout.setAlpha(1);
            levelPrefs.setClickLevel1(false);
            levelPrefs.setClickLevel2(false);
            levelPrefs.setClickLevel3(false);
            levelPrefs.setClickLevel5(true);
        } else if (!levelPrefs.isLevel5Shown()) {
            level1Layout.setAlpha(0.5f);
            level2Layout.setAlpha(0.5f);
            level3Layout.setAlpha(0.5f);
            level5Layout.setAlpha(0.5f);
            level6Layout.setAlpha(1);
            levelPrefs.setClickLevel1(false);
            levelPrefs.setClickLevel2(false);
            levelPrefs.setClickLevel3(false);
            // The level 4 click flag is cleared here, but onClick decides level 4 by its shown
            // flag and not by this one.
            levelPrefs.setClickLevel4(false);
            levelPrefs.setClickLevel5(false);
            levelPrefs.setClickLevel6(true);
        }
        else if (!levelPrefs.isLevel6Shown()) {
            level1Layout.setAlpha(0.5f);
            level2Layout.setAlpha(0.5f);
            level3Layout.setAlpha(0.5f);
            level5Layout.setAlpha(0.5f);
            level6Layout.setAlpha(0.5f);
            level7Layout.setAlpha(1);
            levelPrefs.setClickLevel1(false);
            levelPrefs.setClickLevel2(false);
            levelPrefs.setClickLevel3(false);
            levelPrefs.setClickLevel4(false);
            levelPrefs.setClickLevel5(false);
            levelPrefs.setClickLevel7(true);
        }
        else if (!levelPrefs.isLevel7Shown()) {
            level1Layout.setAlpha(0.5f);
            level2Layout.setAlpha(0.5f);
            level3Layout.setAlpha(0.5f);
            level5Layout.setAlpha(0.5f);
            level6Layout.setAlpha(0.5f);
            level7Layout.setAlpha(0.5f);
            level8Layout.setAlpha(1);
            levelPrefs.setClickLevel1(false);
            levelPrefs.setClickLevel2(false);
            levelPrefs.setClickLevel3(false);
            levelPrefs.setClickLevel4(false);
            levelPrefs.setClickLevel5(false);
            levelPrefs.setClickLevel6(false);
            levelPrefs.setClickLevel8(true);
        }
        else if (!levelPrefs.isLevel8Shown()) {
            level1Layout.setAlpha(0.5f);
            level2Layout.setAlpha(0.5f);
            level3Layout.setAlpha(0.5f);
            level5Layout.setAlpha(0.5f);
            level6Layout.setAlpha(0.5f);
            level7Layout.setAlpha(0.5f);
            level8Layout.setAlpha(0.5f);
            level9Layout.setAlpha(1);
            levelPrefs.setClickLevel1(false);
            levelPrefs.setClickLevel2(false);
            levelPrefs.setClickLevel3(false);
            levelPrefs.setClickLevel4(false);
            levelPrefs.setClickLevel5(false);
            levelPrefs.setClickLevel6(false);
            levelPrefs.setClickLevel7(false);
            levelPrefs.setClickLevel9(true);
        }
        else if (!levelPrefs.isLevel9Shown()) {
            level1Layout.setAlpha(0.5f);
            level2Layout.setAlpha(0.5f);
            level3Layout.setAlpha(0.5f);
            level5Layout.setAlpha(0.5f);
            level6Layout.setAlpha(0.5f);
            level7Layout.setAlpha(0.5f);
            level8Layout.setAlpha(0.5f);
            level9Layout.setAlpha(0.5f);
            level10Layout.setAlpha(1);
            levelPrefs.setClickLevel1(false);
            levelPrefs.setClickLevel2(false);
            levelPrefs.setClickLevel3(false);
            levelPrefs.setClickLevel4(false);
            levelPrefs.setClickLevel5(false);
            levelPrefs.setClickLevel6(false);
            levelPrefs.setClickLevel7(false);
            levelPrefs.setClickLevel8(false);
            levelPrefs.setClickLevel10(true);
        }
        else if (!levelPrefs.isLevel10Shown()) {
            // When flags 1 to 9 are all true and 10 is false, the sequence wraps: level 1 is
            // brightened and enabled and every other click flag is cleared.
            level1Layout.setAlpha(1);
            level2Layout.setAlpha(0.5f);
            level3Layout.setAlpha(0.5f);
            level5Layout.setAlpha(0.5f);
            level6Layout.setAlpha(0.5f);
            level7Layout.setAlpha(0.5f);
            level8Layout.setAlpha(0.5f);
            level9Layout.setAlpha(0.5f);
            level10Layout.setAlpha(0.5f);
            levelPrefs.setClickLevel1(true);
            levelPrefs.setClickLevel2(false);
            levelPrefs.setClickLevel3(false);
            levelPrefs.setClickLevel4(false);
            levelPrefs.setClickLevel5(false);
            levelPrefs.setClickLevel6(false);
            levelPrefs.setClickLevel7(false);
            levelPrefs.setClickLevel8(false);
            levelPrefs.setClickLevel9(false);
            levelPrefs.setClickLevel10(false);
        }
        Log.d("JD", "onResume = " + levelPrefs.getBalance());
        // Shows the balance last stored by awardPoints, kept as the string the server returned.
        pointsText.setText(levelPrefs.getBalance());


        // Everything below runs on every resume, including the direct onResume calls from the Kiip
        // callbacks, so SDK setup and listener registration are repeated each time.
        IronSource.onResume(this);
        IntegrationHelper.validateIntegration(this);

        // Clears any earlier interstitial listener before registering this activity again.
        IronSource.removeInterstitialListener();

        IronSource.setInterstitialListener(this);

        // Initialises IronSource for the three units the levels use: offerwall for levels 1 and
        // 10, rewarded video for level 2, interstitial for level 3.
        IronSource.init(this,"YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO,IronSource.AD_UNIT.INTERSTITIAL,IronSource.AD_UNIT.OFFERWALL);

        NetworkStateReceiver.getInstance().shouldTrackNetworkState(true);

        // Restarts the Appnext reload loop that onPause stopped; until its first run 2000 ms later
        // the Appnext fields keep their old values (null on the first visit), so levels 4, 5 and 7
        // report not available.
        loadAdsRepeatedly();

        AdColonyAppOptions adColonyAppOptions = new AdColonyAppOptions()
                .setUserID("unique_user_id");

        AdColony.configure(this, adColonyAppOptions, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");
AdColony.configure(this,"YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");

        // Targeting metadata attached to every AdColony request through adColonyRequest.
        AdColonyUserMetadata adColonyMetadata = new AdColonyUserMetadata()
                .setUserAge(26)
                .setUserEducation("bachelors_degree")
                .setUserGender("male");

        adColonyRequest = new AdColonyAdOptions()
                .setUserMetadata(adColonyMetadata);

        // A new listener is built on every resume; the filled ad it stores is what level 6 shows,
        // and opening that ad is what earns the reward.
        adColonyListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                adColonyAd = ad;
                Log.d("JD","AdColony onRequestFilled");
                // Ad passed in is available to show, store reference in your app, and display when appropriate
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                // No fill leaves adColonyAd unchanged, so level 6 keeps its previous state until a
                // later request fills.
                Toast.makeText(SpecialOffer.this,"Not Available try after some time", Toast.LENGTH_SHORT).show();
                Log.d("JD","AdColony onRequestNotFilled");// Ad request was not filled
            }

            // Awards the level 6 points when the ad opens and sets the flags so the next onResume
            // enables level 7.
            @Override
            public void onOpened(AdColonyInterstitial ad) {
                awardPoints("25", "Level 6");
                levelPrefs.setLevel1Shown(true);
                levelPrefs.setLevel2Shown(true);
                levelPrefs.setLevel3Shown(true);
                levelPrefs.setLevel5Shown(true);
                levelPrefs.setLevel6Shown(false);
                Log.d("JD","AdColony onOpened");
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                // Re-requests with this same listener as callback, so onRequestFilled replaces
                // adColonyAd with a fresh ad.
                AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID",this,adColonyRequest);
                Log.d("JD","AdColony onExpiring");// Request a new ad if ad is expiring
            }
        };

        // Requests only when there is no usable ad, so a filled, unexpired ad from an earlier
        // resume is kept.
        if (adColonyAd == null || adColonyAd.isExpired()) {
            // Query AdColony for ads
            AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", adColonyListener, adColonyRequest);
        }
    }

    /**
     * These IronSource callbacks only log; availability is checked at click time with
     * isRewardedVideoAvailable and isInterstitialReady instead.
     */
    @Override
    public void onRewardedVideoAdOpened() {
        Log.d("JD","Super Sonic onRewardedVideoAdOpened");
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

        Log.d("JD","Super Sonic onInterstitialAdLoadFailed = "+ironSourceError);
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {

        Log.d("JD","Super Sonic onRewardedVideoAvailabilityChanged = "+available);
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

        Log.d("JD","Super Sonic onInterstitialAdShowFailed  = "+ironSourceError);
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        Log.d("JD","Super Sonic onRewardedVideoAdShowFailed");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the Appnext reload loop while the screen is not in front; onResume starts it
        // again.
        adsHandler.removeCallbacksAndMessages(null);
    }

    // Recreates and reloads the Appnext ads every refreshDelay milliseconds, in one loop at a time
    public void loadAdsRepeatedly() {
        final Handler handler = adsHandler;
        // Drops any pending run first, so repeated calls from onResume never stack several loops.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each run replaces both Appnext objects; callbacks attached in showRewardedVideo
                // and showInterstitial stay with the object that was current at click time.
                rewardedVideo = new RewardedVideo(SpecialOffer.this, placementId);
                rewardedVideo.loadAd();
                interstitial = new Interstitial(SpecialOffer.this, placementId);
                interstitial.loadAd();
                // Reposts itself, so the loop runs every refreshDelay milliseconds until the
                // handler is cleared.
                handler.postDelayed(this, refreshDelay);
            }
        }, refreshDelay);
    }

    @Override
    public void onClick(View view) {
        // Each case checks the level's click flag set by onResume and toasts a refusal when it is
        // off; level 4 alone checks its shown flag instead.
        switch (view.getId()) {
            case R.id.ivLevel1:
                if (levelPrefs.isClickLevel1()) {
                    // Levels 1 and 10 both open the IronSource offerwall.
                    showOfferwall(0);
                } else {
                    Toast.makeText(SpecialOffer.this, "This Level is disable please select anthor Level", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivLevel10:
                if (levelPrefs.isClickLevel10()) {
                    showOfferwall(1);
                } else {
                    Toast.makeText(SpecialOffer.this, "This Level is disable please select anthor Level", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivLevel2:
                if (levelPrefs.isClickLevel2()) {
                    if (IronSource.isRewardedVideoAvailable())
                    {
                        // The rewarded video listener is registered right after the show call, so
                        // this activity receives that unit's later callbacks.
                        IronSource.showRewardedVideo("DefaultRewardedVideo");
                        IronSource.setRewardedVideoListener(this);
                    } else
                    {

                        Toast.makeText(SpecialOffer.this,"Not Available try after some time", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SpecialOffer.this, "This Level is disable please select anthor Level", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivLevel3:
                if (levelPrefs.isClickLevel3()) {
                    if (IronSource.isInterstitialReady())
                    {
                        // Callbacks for this unit go to the interstitial listener registered in
                        // onResume.
                        IronSource.showInterstitial("DefaultInterstitial");
                    } else
                    {
                        Toast.makeText(SpecialOffer.this,"Not Available try after some time", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(SpecialOffer.this, "This Level is disable please select anthor Level", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivLevel4:
                // Level 4 is gated only by its shown flag: after its reward the flag is true and
                // the icon stays non-clickable until the countdown finishes.
                if (!levelPrefs.isLevel4Shown()) {
                    // Index 0 selects the level 4 branch of the close callback, for 10 points.
                    showRewardedVideo("10", 0);
                }
                break;
            case R.id.ivLevel5:
                if (levelPrefs.isClickLevel5()) {
                    // Any index other than 0 takes the level 5 branch, here for 15 points.
                    showRewardedVideo("15", 2);
                } else {
                    Toast.makeText(SpecialOffer.this, "This Level is disable please select anthor Level", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivLevel6:
                if (levelPrefs.isClickLevel6()) {

                   // Needs an ad already filled by the AdColony listener; the reward is granted in
                   // its onOpened callback, not here.
                   if(adColonyAd != null) {
                       adColonyAd.show();
                   }
                   else {
                       Toast.makeText(SpecialOffer.this,"Not Available try after some time", Toast.LENGTH_SHORT).show();
                   }
                } else {
                    Toast.makeText(SpecialOffer.this, "This Level is disable please select anthor Level", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ivLevel7:
                if (levelPrefs.isClickLevel7()) {
                    // Appnext interstitial; points are awarded when the ad is clicked, not when it
                    // is shown.
                    showInterstitial();
                } else {
                    Toast.makeText(SpecialOffer.this, "This Level is disable please select anthor Level", Toast.LENGTH_SHORT).show();
                }
                break;

          case R.id.ivLevel8:
                if (levelPrefs.isClickLevel8()) {

                    // Saving this Kiip moment may return a poptart, which is shown; the level 8
                    // points come from the content listener set below, not from this callback.
                    Kiip.getInstance().saveMoment("earn_cash_video",new Kiip.Callback() {
                        @Override
                        public void onFinished(Kiip kiip, Poptart reward) { grantReward(reward);
                        Log.d("JD","reward = "+reward.getMomentId());
                            Log.d("JD","reward = "+reward.getTitle());
                            Log.d("JD","reward = "+reward.getMessage());
                            Log.d("JD","reward = "+reward.getContentType());
                            Log.d("JD","reward = "+reward.getId());
                        }



                        @Override

                        public void onFailed(Kiip kiip, Exception e) {
                            Log.d("JD","KiipOn Failed = "+e.getMessage());
                        }
                    });
                  // Replaces any content listener on the shared Kiip instance; when content
                  // arrives it awards 20 points and sets flags so the level 8 branch of onResume
                  // enables level 9.
                  Kiip.OnContentListener kiipL = new Kiip.OnContentListener() {
                        @Override
                        public void onContent(Kiip kiip, String pushName, int contentCount, String identity, String contentType) {
                            Log.d("JD","onContentListener = "+contentCount);
                            Log.d("JD","onContentListener = "+pushName);
                            Log.d("JD","onContentListener = "+identity);
                            Log.d("JD","onContentListener = "+kiip);
                            awardPoints("20", "Level 8");
                            levelPrefs.setLevel1Shown(true);
                            levelPrefs.setLevel2Shown(true);
                            levelPrefs.setLevel3Shown(true);
                            levelPrefs.setLevel5Shown(true);
                            levelPrefs.setLevel6Shown(true);
                            levelPrefs.setLevel7Shown(true);
                            levelPrefs.setLevel8Shown(false);
                            // Calling onResume directly reapplies the level cascade at once and
                            // also reruns the SDK setup that follows it.
                            onResume();

                        }

                    };
                    Kiip.getInstance().setOnContentListener(kiipL);
                } else {
                    Toast.makeText(SpecialOffer.this, "This Level is disable please select anthor Level", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ivLevel9:
                if (levelPrefs.isClickLevel9()) {

                    // For level 9 the points are awarded when the moment finishes, after the
                    // poptart is shown, and the flags are set so onResume then enables level 10.
                    Kiip.Callback interstitialCallback = new Kiip.Callback() {
                        @Override
                        public void onFinished(Kiip kiip, Poptart reward) {
                         grantReward(reward);
                            Log.d("JD","reward = "+reward.getMomentId());
                            Log.d("JD","reward = "+reward.getTitle());
                            Log.d("JD","reward = "+reward.getMessage());
                            Log.d("JD","reward = "+reward.getContentType());
                            Log.d("JD","reward = "+reward.getId());

                            awardPoints("20", "Level 9");
                            levelPrefs.setLevel1Shown(true);
                            levelPrefs.setLevel2Shown(true);
                            levelPrefs.setLevel3Shown(true);
                            levelPrefs.setLevel5Shown(true);
                            levelPrefs.setLevel6Shown(true);
                            levelPrefs.setLevel7Shown(true);
                            levelPrefs.setLevel8Shown(true);
                            levelPrefs.setLevel9Shown(false);
                            onResume();
                        }

                        @Override
                        public void onFailed(Kiip kiip, Exception e) {
                            Log.d("JD", "Kiip Interstitial Failed = "+e.getMessage());
                        }

                    };
                    Kiip.getInstance().saveMoment("earn_cash_Interstitial", interstitialCallback);

                    // This listener only logs and replaces the level 8 listener on the shared Kiip
                    // instance, so content arriving afterwards awards nothing.
                    Kiip.OnContentListener kiipL = new Kiip.OnContentListener() {
                        @Override
                        public void onContent(Kiip kiip, String pushName, int contentCount, String identity, String contentType) {
                            Log.d("JD","onContentListener = "+contentCount);
                            Log.d("JD","onContentListener = "+pushName);
                            Log.d("JD","onContentListener = "+identity);
                            Log.d("JD","onContentListener = "+kiip);


                        }

                    };
                    Kiip.getInstance().setOnContentListener(kiipL);

                } else {
                    Toast.makeText(SpecialOffer.this, "This Level is disable please select anthor Level", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows the offerwall when IronSource reports it available, otherwise toasts; the listener
     * registered afterwards only logs show failures and availability changes.
     */
    private void showOfferwall(int resultId) {

        if(IronSource.isOfferwallAvailable())
        {
            IronSource.showOfferwall("DefaultOfferWall");
        }else
        {
            Toast.makeText(SpecialOffer.this,"Not Available try after some time", Toast.LENGTH_SHORT).show();
        }
        IronSource.setOfferwallListener(new OfferwallListener() {

            @Override
            public void onOfferwallShowFailed(IronSourceError ironSourceError) {
                Log.d("JD","Super Sonic ironSourceError ="+ironSourceError);
            }

            @Override
            public void onOfferwallAvailable(boolean isAvailable) {
              Log.d("JD","Super Sonic onOfferwallAvailable");
            }

        });
    }

    /**
     * Shows the Appnext interstitial kept by the reload loop; null means the loop has not run
     * since this screen first resumed. Callbacks are attached even when nothing was shown, and
     * only the click callback awards points.
     */
    private void showInterstitial() {

        if (interstitial == null) {
            Log.d("JD", "AppNext Not Load");
            Toast.makeText(this,"Not Available try after some time", Toast.LENGTH_SHORT).show();
            return;
        }

        if (interstitial.isAdLoaded()){
            //show it
            interstitial.showAd();
            Log.d("JD", "AppNext Interstitial Loaded");
        }
        else{
            //ad isn't loaded. Toast a msg
            Log.d("JD", "AppNext Not Load");
            Toast.makeText(this,"Not Available try after some time", Toast.LENGTH_SHORT).show();
        }

        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
                Log.d("JD", "AppNext Interstitial adLoaded");
            }
        });

        interstitial.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                Log.d("JD", "AppNext Interstitial adOpened");
            }
        });

        interstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                awardPoints("10", "Level 7");
                // Marks flags 1 to 6 shown and 7 not, so the level 7 branch of onResume enables
                // level 8; no onResume call follows, so the change appears on the next resume.
                levelPrefs.setLevel1Shown(true);
                levelPrefs.setLevel2Shown(true);
                levelPrefs.setLevel3Shown(true);
                levelPrefs.setLevel5Shown(true);
                levelPrefs.setLevel6Shown(true);
                levelPrefs.setLevel7Shown(false);

                Log.d("JD", "AppNext Interstitial adClicked");
            }
        });

        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                Log.d("JD", "AppNext Interstitial onAdClosed");
            }
        });

        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                Log.d("JD", "AppNext Interstitial error");
                Log.d("JD", "Appnext Interstitial Ad Error = " + error);
                // Errors are matched by message text; only the two known strings get their own log
                // line.
                switch (error) {
                    case "No Ads":
                        Log.v("appnext", "no ads");
                        break;
                    case "Connection Error":
                        Log.v("appnext", "connection problem");
                        break;
                    default:
                        // Other Errors
                        Log.v("appnext", "other error");
                        break;
                }
            }
        });
    }
    /**
     * Shows the current Appnext rewarded video for level 4 (levelIndex 0) or level 5 (any other
     * index) and awards the given points only after both the video-ended and closed callbacks have
     * fired.
     */
    private void showRewardedVideo(final String points,final int levelIndex)
    {
        Log.d("JD","AppNextVideo ShowRewaredVideo");
        // Reset before the null check so a previous video's end never counts for this one.
        videoEnded = false;
        if (rewardedVideo == null) {
            Log.d("JD","AppNextVideo No Load");
            Toast.makeText(this,"Not Available try after some time", Toast.LENGTH_SHORT).show();
            return;
        }
        if (rewardedVideo.isAdLoaded()){
            //show it
            Log.d("JD","AppNextVideo isAdLoaded");
            rewardedVideo.showAd();
        }
        else{
            //ad isn't loaded. Toast a msg
            Log.d("JD","AppNextVideo No Load");
            Toast.makeText(this,"Not Available try after some time", Toast.LENGTH_SHORT).show();
        }

        rewardedVideo.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
                Log.d("JD","AppNextVideo geTId = "+rewardedVideo.getRewardsAmountRewarded());
                Log.d("JD","AppNextVideo bannerID = "+bannerId);
            }
        });

        rewardedVideo.setOnAdOpenedCallback(new OnAdOpened() {
            @Override
            public void adOpened() {
                Log.d("JD","AppNextVideo adOpened ");
            }
        });

        rewardedVideo.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                Log.d("JD","AppNextVideo geTId = "+rewardedVideo.getRewardsAmountRewarded());
                Log.d("JD","AppNextVideo adClicked ");
            }
        });

        rewardedVideo.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                // A close with no video end before it, such as an early exit, returns without
                // reward.
                if (!videoEnded) {
                    return;
                }
                // Level 4 awards the points, starts the countdown, hides the coin, pads the label
                // for the timer text and locks the icon; when no countdown is stored as running,
                // startLevelTimer begins a fresh 300000 ms one.
                if (levelIndex == 0) {
                     awardPoints(points, "Level 4");
                    startLevelTimer();
                    coin4Icon.setVisibility(View.GONE);
                    level4Text.setPadding(0, 0, 25, 0);
                    level4Icon.setClickable(false);
                    levelPrefs.setLevel4Shown(true);
                } else {
                    // Level 5 sets the flags so the level 5 branch of onResume enables level 6 on
                    // the next resume.
                    levelPrefs.setLevel1Shown(true);
                    levelPrefs.setLevel2Shown(true);
                    levelPrefs.setLevel3Shown(true);
                    levelPrefs.setLevel5Shown(false);
                    awardPoints(points, "Level 5");
                }
                Log.d("JD","AppNextVideo geTId = "+rewardedVideo.getRewardsAmountRewarded());
                Log.d("JD","AppNextVideo onAdClosed ");
            }
        });

        rewardedVideo.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                switch (error) {
                    case "No Ads":
                        Log.v("JD","AppNextVideo no ads");
                        break;
                    case "Connection Error":
                        Log.v("JD","AppNextVideo connection problem");
                        break;
                    default:
                        // Other Errors
                        Log.v("JD","AppNextVideo other error");
                        break;
                }}
        });

        rewardedVideo.setOnVideoEndedCallback(new OnVideoEnded() {
            @Override
            public void videoEnded() {
                // Only this callback sets the flag that the close callback checks before
                // rewarding.
                videoEnded = true;
                Log.d("JD","AppNextVideo videoEnded ");
            }
        });
    }
    // Resumes the saved level 4 countdown, or starts a new five-minute one
    private void startLevelTimer() {
        // Cancelling first keeps a single timer writing the level 4 label, since both onResume and
        // the level 4 reward reach this method.
        cancelLevelTimer();
        if (levelPrefs.isTimerStart()) {
            // Remaining time comes from the stored end time. Example: an end time 120000 ms ahead
            // gives a 120000 ms countdown ticking each second, starting near 02:00.
            if (levelPrefs.getEndTime() > System.currentTimeMillis()) {
                long remaningTime = levelPrefs.getEndTime() - System.currentTimeMillis();
                if (remaningTime > 0) {
                    levelTimer = new LevelTimer(remaningTime, 1000);
                    levelTimer.start();
                }
            } else {
                // The stored end time passed while away: onFinish of a throwaway timer is called
                // directly to reset the flags, icon, coin and label without counting.
                new LevelTimer(0, 1000).onFinish();
            }
        } else {
            // No stored countdown, so the start and end times are saved for a later resume to
            // continue, then a 300000 ms timer starts.
            levelPrefs.setTimerStart(true);
            levelPrefs.setStartTime(System.currentTimeMillis());
            levelPrefs.setEndTime(System.currentTimeMillis() + (60000 * 5));
            levelTimer = new LevelTimer(60000 * 5, 1000);
            levelTimer.start();
        }
    }

    private void cancelLevelTimer() {
        if (levelTimer != null) {
            levelTimer.cancel();
            levelTimer = null;
        }
    }

    /**
     * Countdown for the level 4 lock; an inner class so it can write the activity's views and
     * levelPrefs.
     */
    public class LevelTimer extends CountDownTimer {

        public LevelTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Rewrites the level 4 label each second as mm:ss.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            String timer = formatTime(millisUntilFinished);
            level4Text.setText("" + timer);
        }

        /**
         * Unlocks level 4: clears the running and shown flags so onClick accepts it again,
         * restores the coin and puts back the label of 10 points.
         */
        @Override
        public void onFinish() {
            levelPrefs.setTimerStart(false);
            level4Icon.setClickable(true);
            coin4Icon.setVisibility(View.VISIBLE);
            level4Text.setText("10");
            levelPrefs.setLevel4Shown(false);
        }
    }

    /**
     * Converts milliseconds to mm:ss, dropping hours through the modulo. Example: 299000 ms gives
     * 299 s, seconds 299 % 60 = 59, minutes 4, so 04:59.
     */
    private String formatTime(long time) {
        int seconds = (int) (time / 1000) % 60;
        int minutes = (int) ((time / (1000 * 60)) % 60);
        return twoDigits(minutes) + ":" + twoDigits(seconds);
    }

    /**
     * Pads to two digits: 0 gives 00, 7 gives 07, 42 stays 42.
     */
    private String twoDigits(long n) {
        return (n == 0 ? "00" : n / 10 == 0 ? "0" + n : String.valueOf(n));
    }

    /**
     * Posts points and a type label to the server and shows the returned balance; without network
     * it shows the no-internet dialog and sends nothing.
     */
    private void awardPoints(String points, String type) {
        if (session.isNetworkAvailable()) {
            // The wait dialog stays up until the response or failure path dismisses it.
            DialogLoader.showWaitDialog(this, false);
            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            HashMap<String, String> data = new HashMap<>();
            data.put("apikey", "YOUR_API_KEY");
            data.put("user_id", session.getId());
            data.put("points", points);
            // Form fields sent to addUserPoints; value is always 0 from this screen.
            data.put("value", "0");
            data.put("type", type);

            apiService.addUserPoints(data).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A non-2xx reply is routed into onFailure, so it shows the same
                    // slow-connection dialog as a network error.
                    if (!response.isSuccessful()) {
                        onFailure(call, new IOException(response.message()));
                        return;
                    }
                    try {
                        DialogLoader.dismissDialog();
                        // Expects a JSON body with msg and balance; a parse or read error is only
                        // printed, leaving the stored balance and the display unchanged.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        Log.d("JD", "msg = " + jsonObject.getString("msg"));
                        // The server's balance is stored as given and is what onResume displays
                        // next time.
                        levelPrefs.saveBalance(jsonObject.getString("balance"));
                        Log.d("JD", "getTotal Balance = " + levelPrefs.getBalance());
                        pointsText.setText(levelPrefs.getBalance());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Dismisses the wait dialog before showing the slow-connection dialog, for
                    // transport errors and rejected replies alike.
                    DialogLoader.dismissDialog();
                    DialogLoader.showSlowConnectionDialog(SpecialOffer.this);
                }
            });
        } else {
            session.showNoInternetDialog();
        }
    }
}
