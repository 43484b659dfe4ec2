/*
 * onCreate must call EeveeApp.initializeApp before EeveeAdmob.getInstance, which throws
 * IllegalStateException while no app exists. Each full-screen or native ad is set under an id
 * constant here, and its button later shows or cleans the ad under that same id. The three private
 * factories build listeners that prefix each log line with the ad's name, so one log under TAG
 * tells the ads apart.
 */
package com.nornetec.eevee.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.nornetec.eevee.EeveeApp;
import com.nornetec.eevee.admob.EeveeAdmob;

/**
 * The host app's one screen: it initializes Eevee, sets up one ad of each kind and shows them from
 * its buttons. Listeners and callbacks log what they hear.
 */
public class ExampleActivity extends Activity {

    private static final String TAG = "ExampleActivity";

    /**
     * Each ad kind gets its own id. A show or clean call finds only an ad that was set under the
     * same string, and an id that was never set makes those calls throw NullPointerException.
     */
    static final String BANNER_AD_UNIT_ID = "ca-app-pub-1234567890/1000000002";
    static final String ADAPTIVE_BANNER_AD_UNIT_ID = "ca-app-pub-1234567890/1000000003";
    static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-1234567890/1000000004";
    static final String REWARDED_AD_UNIT_ID = "ca-app-pub-1234567890/1000000005";
    static final String REWARDED_INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-1234567890/1000000006";
    static final String NATIVE_AD_UNIT_ID = "ca-app-pub-1234567890/1000000007";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example);

        EeveeApp.initializeApp(this);
        EeveeAdmob admob = EeveeAdmob.getInstance();

        // This banner is declared as an AdView in activity_example and takes its ad unit id and
        // size from its layout attributes, so only a listener is passed.
        admob.setBannerAds(R.id.ad_view, loggingAdListener("Layout banner"));
        admob.setBannerAds(R.id.banner_container, AdSize.BANNER, BANNER_AD_UNIT_ID,
                loggingAdListener("Banner"));
        // No size is passed: the banner's width is the screen width in dp, and its height follows
        // from that width.
        admob.setAdaptiveBannerAds(R.id.adaptive_banner_container, ADAPTIVE_BANNER_AD_UNIT_ID,
                loggingAdListener("Adaptive banner"));
        // These callbacks hear only the shows; the reward listeners are given later, with each
        // show call.
        admob.setInterstitialAd(INTERSTITIAL_AD_UNIT_ID, loggingCallback("Interstitial"));
        admob.setRewardedAd(REWARDED_AD_UNIT_ID, loggingCallback("Rewarded ad"));
        admob.setRewardedInterstitialAd(REWARDED_INTERSTITIAL_AD_UNIT_ID,
                loggingCallback("Rewarded interstitial"));
        // The lambda is the native ad's loaded listener. EeveeAdmob stores the ad before calling
        // it, so the listener could clean the ad at once.
        admob.setNativeAd(NATIVE_AD_UNIT_ID, nativeAd -> Log.i(TAG, "Native ad loaded."));

        // A tap before the load has arrived only logs a warning that the ad wasn't ready yet.
        // After a dismissal a new ad loads, so a later tap shows a fresh one.
        findViewById(R.id.show_interstitial).setOnClickListener(
                view -> admob.showInterstitialAd(INTERSTITIAL_AD_UNIT_ID));
        findViewById(R.id.show_rewarded).setOnClickListener(
                view -> admob.showRewardedAd(REWARDED_AD_UNIT_ID, loggingRewardListener("Rewarded ad")));
        findViewById(R.id.show_rewarded_interstitial).setOnClickListener(
                view -> admob.showRewardedInterstitialAd(REWARDED_INTERSTITIAL_AD_UNIT_ID,
                        loggingRewardListener("Rewarded interstitial")));
        // Destroys the stored native ad. Before the ad has loaded, this only logs a warning.
        findViewById(R.id.clean_native).setOnClickListener(
                view -> admob.cleanNativeAd(NATIVE_AD_UNIT_ID));
    }

    /**
     * Only load success and failure are overridden. Other AdListener events keep their empty
     * defaults.
     */
    private static AdListener loggingAdListener(String name) {
        return new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i(TAG, name + " loaded.");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.w(TAG, name + " failed to load: " + loadAdError.getMessage());
            }
        };
    }

    /**
     * Failures to show and dismissals reach the empty defaults, so only a successful show is
     * logged.
     */
    private static FullScreenContentCallback loggingCallback(String name) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Log.i(TAG, name + " shown.");
            }
        };
    }

    private static OnUserEarnedRewardListener loggingRewardListener(String name) {
        // Logs the amount and type of the reward that the show reports, after the ad's name.
        return rewardItem -> Log.i(TAG, name + " earned " + rewardItem.getAmount() + " " + rewardItem.getType() + ".");
    }
}
