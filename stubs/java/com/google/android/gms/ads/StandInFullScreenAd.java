/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. Not
 * part of the SDK: what its interstitial, rewarded and rewarded interstitial ads share. A show plays
 * as a person who watches the ad to the end and closes it; an ad shows once, and a second show fails.
 */
package com.google.android.gms.ads;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class StandInFullScreenAd {

    private final String kind;
    private final String adUnitId;
    @Nullable
    private FullScreenContentCallback callback;
    private boolean shown;

    protected StandInFullScreenAd(String kind, String adUnitId) {
        this.kind = kind;
        this.adUnitId = adUnitId;
    }

    public void setFullScreenContentCallback(@Nullable FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad; a rewarded kind passes the listener that earns the reward. */
    protected void play(@Nullable OnUserEarnedRewardListener rewardListener) {
        boolean again = shown;
        shown = true;
        StandInAdService.post(() -> {
            FullScreenContentCallback callback = this.callback;
            if (again) {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(
                            new AdError("The " + kind + " " + adUnitId + " was already shown."));
                }
                return;
            }
            Log.i(StandInAdService.TAG, "Showed " + kind + " " + adUnitId);
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem(1, "reward"));
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
