/*
 * Handles the full-screen events of one rewarded ad request. Dismissal and failure to show both
 * null out the cached ad in the owner's rewarded state map entry for the ad unit. Both then ask
 * the owner to load a fresh ad for the same unit and listener, so one is ready for the next show.
 * Showing the ad forwards the event to the request's listener, if one was given. The entry object
 * stays in the map; only its ad reference is cleared.
 */
package eevee.ads.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.nornetec.eevee.admob.EeveeAdmob.RewardedAdEntry;
import com.nornetec.eevee.admob.EeveeAdmob.RewardedAdRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class RewardedFullScreenCallback extends FullScreenContentCallback {

    private static final String TAG = "EeveeAdmob";

    public final RewardedAdRequest request;

    public RewardedFullScreenCallback(RewardedAdRequest request) {
        this.request = request;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.i(TAG, "The RewardedAd is dismissed." + request.adUnitId);
        // The lookup and the write to the entry happen inside the synchronized block. The reload
        // is started only after the block is left.
        synchronized (request.eeveeAdmob.rewardedAdMapLock) {
            RewardedAdEntry rewardedAdEntry = request.eeveeAdmob.rewardedAdStateMap
                    .get(request.adUnitId);
            if (rewardedAdEntry != null) {
                rewardedAdEntry.ad = null;
            }
        }
        // preload the next one
        request.eeveeAdmob.loadRewardedAd(request.adUnitId, request.callback);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        // Called when fullscreen content failed to show.
        Log.w(TAG, "The RewardedAd failed to show." + request.adUnitId + adError.getMessage());
        synchronized (request.eeveeAdmob.rewardedAdMapLock) {
            RewardedAdEntry rewardedAdEntry = request.eeveeAdmob.rewardedAdStateMap
                    .get(request.adUnitId);
            if (rewardedAdEntry != null) {
                rewardedAdEntry.ad = null;
            }
        }
        // preload the next one
        request.eeveeAdmob.loadRewardedAd(request.adUnitId, request.callback);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        Log.i(TAG, "A RewardedAd was shown. " + request.adUnitId);
        // With no listener registered, the show is only logged and nothing else happens.
        if(request.callback != null){
            request.callback.onAdShowedFullScreenContent();
        }
    }
}
