/*
 * Manages the full-screen lifecycle of one rewarded interstitial ad request. After the ad is
 * dismissed or fails to show, the stored ad for the unit is set to null under the owner's
 * rewardedInterstitialAdMapLock. A new load is then started with the same ad unit id and listener,
 * which keeps an ad preloaded. When the ad appears, only the listener is told. Failure and
 * dismissal take the same path, so a failed show never leaves a stale ad behind in the map.
 */
package eevee.ads.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.nornetec.eevee.admob.EeveeAdmob.RewardedInterstitialAdEntry;
import com.nornetec.eevee.admob.EeveeAdmob.RewardedInterstitialAdRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class RewardedInterstitialFullScreenCallback extends FullScreenContentCallback {

    private static final String TAG = "EeveeAdmob";

    public final RewardedInterstitialAdRequest request;

    public RewardedInterstitialFullScreenCallback(RewardedInterstitialAdRequest request) {
        this.request = request;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.i(TAG, "The Rewarded interstitialAd is dismissed." + request.adUnitId);
        synchronized (request.eeveeAdmob.rewardedInterstitialAdMapLock) {
            // A missing entry is skipped, and the reload below still runs.
            RewardedInterstitialAdEntry rewardedInterstitialAdEntry = request.eeveeAdmob.rewardedInterstitialAdStateMap
                    .get(request.adUnitId);
            if (rewardedInterstitialAdEntry != null) {
                rewardedInterstitialAdEntry.ad = null;
            }
        }
        // preload the next one
        request.eeveeAdmob.loadRewardedInterstitialAd(request.adUnitId, request.callback);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        // Called when fullscreen content failed to show.
        Log.w(TAG, "The Rewarded interstitialAd failed to show." + request.adUnitId + adError.getMessage());
        synchronized (request.eeveeAdmob.rewardedInterstitialAdMapLock) {
            RewardedInterstitialAdEntry rewardedInterstitialAdEntry = request.eeveeAdmob.rewardedInterstitialAdStateMap
                    .get(request.adUnitId);
            if (rewardedInterstitialAdEntry != null) {
                rewardedInterstitialAdEntry.ad = null;
            }
        }
        // preload the next one
        request.eeveeAdmob.loadRewardedInterstitialAd(request.adUnitId, request.callback);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        Log.i(TAG, "Rewarded InterstitialAd was shown. " + request.adUnitId);
        // The callback is optional; without it, showing the ad only writes a log line.
        if(request.callback != null) {
            request.callback.onAdShowedFullScreenContent();
        }

    }
}
