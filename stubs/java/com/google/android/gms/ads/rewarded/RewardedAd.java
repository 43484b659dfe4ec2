/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAdService;
import com.google.android.gms.ads.StandInFullScreenAd;

/**
 * Load drops its context and ad request, and show drops its activity, all of which the SDK uses.
 */
public final class RewardedAd extends StandInFullScreenAd {

    private static final String KIND = "rewarded ad";

    private RewardedAd(String adUnitId) {
        super(KIND, adUnitId);
    }

    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest adRequest,
                            @NonNull RewardedAdLoadCallback loadCallback) {
        StandInAdService.load(KIND, adUnitId, RewardedAd::new, loadCallback);
    }

    public void show(@NonNull Activity activity, @NonNull OnUserEarnedRewardListener rewardListener) {
        play(rewardListener);
    }
}
