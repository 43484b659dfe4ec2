/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. */
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    private MobileAds() {
    }

    /** Tells the listener, later on the main thread, that initialization is complete. */
    public static void initialize(@NonNull Context context, @NonNull OnInitializationCompleteListener listener) {
        StandInAdService.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
