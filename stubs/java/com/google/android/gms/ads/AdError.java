/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. */
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class AdError {

    private final String message;

    public AdError(@NonNull String message) {
        this.message = message;
    }

    @NonNull
    public String getMessage() {
        return message;
    }
}
