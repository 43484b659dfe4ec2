/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. */
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/** Loads native ads: a served load hands a new NativeAd to the listener, then tells the AdListener. */
public final class AdLoader {

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The AdRequest is ignored in this stub: the result depends only on the ad unit id's form,
     * unlike the SDK, which sends the request to its ad service.
     */
    public void loadAd(@NonNull AdRequest adRequest) {
        AdListener adListener = builder.adListener;
        String kind = builder.nativeAdOptions == null ? "native ad" : "native ad with its options";
        StandInAdService.load(kind, builder.adUnitId, () -> {
            builder.onNativeAdLoadedListener.onNativeAdLoaded(new NativeAd(builder.adUnitId));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, loadAdError -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(loadAdError);
            }
        });
    }

    public static final class Builder {

        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener;
        @Nullable
        private NativeAdOptions nativeAdOptions;
        @Nullable
        private AdListener adListener;

        /**
         * The context is ignored in this stub, unlike the SDK's builder, which keeps it for
         * loading.
         */
        public Builder(@NonNull Context context, @NonNull String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(@NonNull NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            this.onNativeAdLoadedListener = onNativeAdLoadedListener;
            return this;
        }

        public Builder withNativeAdOptions(@NonNull NativeAdOptions nativeAdOptions) {
            this.nativeAdOptions = nativeAdOptions;
            return this;
        }

        public Builder withAdListener(@NonNull AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
