/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A banner. From a layout it takes its ad unit id and size from ads:adUnitId and ads:adSize. */
public final class AdView extends View {

    private static final String ADS_NAMESPACE = "http://schemas.android.com/apk/res-auto";

    @Nullable
    private String adUnitId;
    @Nullable
    private AdSize adSize;
    @Nullable
    private AdListener adListener;

    public AdView(@NonNull Context context) {
        super(context);
    }

    public AdView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        adUnitId = attrs.getAttributeValue(ADS_NAMESPACE, "adUnitId");
        String size = attrs.getAttributeValue(ADS_NAMESPACE, "adSize");
        if ("BANNER".equals(size)) {
            adSize = AdSize.BANNER;
        } else if (size != null) {
            throw new IllegalArgumentException("Unknown ad size: " + size);
        }
    }

    @Nullable
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(@NonNull String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Nullable
    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(@NonNull AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(@Nullable AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports the result to the AdListener set by the time it arrives. */
    public void loadAd(@NonNull AdRequest adRequest) {
        StandInAdService.load("banner " + adSize, adUnitId, () -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, loadAdError -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(loadAdError);
            }
        });
    }
}
