/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. Not
 * part of the SDK: it plays the ad service's part for the other stand-in classes. A load is served
 * for an ad unit id of the form ca-app-pub-<digits>/<digits> and fails for any other id; every
 * result is posted to the main Looper, so it never arrives inside the call that asked for it.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.regex.Pattern;

public final class StandInAdService {

    public static final String TAG = "AdsStandIn";

    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    private StandInAdService() {
    }

    /** Runs the task later on the main thread. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Serves one load of the given kind: onServed for a valid ad unit id, else onFailed. */
    public static void load(String kind, @Nullable String adUnitId, Runnable onServed,
                            Consumer<LoadAdError> onFailed) {
        boolean served = adUnitId != null && AD_UNIT_ID.matcher(adUnitId).matches();
        post(() -> {
            if (served) {
                Log.i(TAG, "Served " + kind + " " + adUnitId);
                onServed.run();
            } else {
                Log.w(TAG, "Refused " + kind + " " + adUnitId);
                onFailed.accept(new LoadAdError("Invalid ad unit id: " + adUnitId));
            }
        });
    }

    /** Serves one load of a full-screen ad: a new ad for the id, or a LoadAdError. */
    public static <T> void load(String kind, String adUnitId, Function<String, T> newAd,
                                AdLoadCallback<T> callback) {
        load(kind, adUnitId, () -> callback.onAdLoaded(newAd.apply(adUnitId)), callback::onAdFailedToLoad);
    }
}
