/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. */
package com.google.android.gms.ads.nativead;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.StandInAdService;

public final class NativeAd {

    private final String adUnitId;

    public NativeAd(@NonNull String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Releases the ad. */
    public void destroy() {
        Log.i(StandInAdService.TAG, "Destroyed native ad " + adUnitId);
    }

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(@NonNull NativeAd nativeAd);
    }
}
