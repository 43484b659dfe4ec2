/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. */
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAdService;
import com.google.android.gms.ads.StandInFullScreenAd;

/**
 * Load passes on neither context nor ad request, and show ignores its activity, though the SDK
 * needs each of them.
 */
public final class RewardedInterstitialAd extends StandInFullScreenAd {

    private static final String KIND = "rewarded interstitial";

    private RewardedInterstitialAd(String adUnitId) {
        super(KIND, adUnitId);
    }

    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest adRequest,
                            @NonNull RewardedInterstitialAdLoadCallback loadCallback) {
        StandInAdService.load(KIND, adUnitId, RewardedInterstitialAd::new, loadCallback);
    }

    public void show(@NonNull Activity activity, @NonNull OnUserEarnedRewardListener rewardListener) {
        play(rewardListener);
    }
}
