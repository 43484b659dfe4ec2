/* Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

/** A banner's width and height in dp. */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The given width, with a height of a sixth of it in portrait (50 to 90 dp) and of a tenth of it
     * in landscape (32 to 90 dp).
     */
    @NonNull
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(@NonNull Context context, int width) {
        boolean landscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        int height = landscape ? width / 10 : width / 6;
        return new AdSize(width, Math.max(landscape ? 32 : 50, Math.min(90, height)));
    }

    @NonNull
    @Override
    public String toString() {
        return width + "x" + height;
    }
}
