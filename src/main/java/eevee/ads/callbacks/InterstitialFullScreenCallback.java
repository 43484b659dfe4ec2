/*
 * Reacts to the full-screen events of one interstitial ad request. When the ad is dismissed or
 * fails to show, it clears the cached ad for that ad unit in the owner's shared map while holding
 * the map's lock. It then starts loading a replacement with the same listener. When the ad is
 * shown, it only forwards the event to the request's listener. The map entry itself is kept, so
 * the unit stays registered while the next load runs.
 */
package eevee.ads.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.nornetec.eevee.admob.EeveeAdmob.InterstitialAdEntry;
import com.nornetec.eevee.admob.EeveeAdmob.InterstitialAdRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialFullScreenCallback extends FullScreenContentCallback {

    private static final String TAG = "EeveeAdmob";

    /**
     * Supplies the ad unit id, the owning EeveeAdmob and the optional listener that all three
     * handlers read.
     */
    public final InterstitialAdRequest request;

    public InterstitialFullScreenCallback(InterstitialAdRequest request) {
        this.request = request;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.i(TAG, "The interstitialAd is dismissed." + request.adUnitId);
        // The map is shared with the loading code, so it is touched only under this lock. The
        // reload below is called after the block ends, so the lock is not held during it.
        synchronized (request.eeveeAdmob.interstitialAdMapLock) {
            InterstitialAdEntry interstitialAdEntry = request.eeveeAdmob.interstitialAdMap
                    .get(request.adUnitId);
            if (interstitialAdEntry != null) {
                interstitialAdEntry.ad = null;
            }
        }
        // preload the next one
        request.eeveeAdmob.loadInterstitialAd(request.adUnitId, request.callback);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        // Called when fullscreen content failed to show.
        Log.w(TAG, "The interstitialAd failed to show." + request.adUnitId + adError.getMessage());
        synchronized (request.eeveeAdmob.interstitialAdMapLock) {
            InterstitialAdEntry interstitialAdEntry = request.eeveeAdmob.interstitialAdMap
                    .get(request.adUnitId);
            if (interstitialAdEntry != null) {
                interstitialAdEntry.ad = null;
            }
        }
        // preload the next one
        request.eeveeAdmob.loadInterstitialAd(request.adUnitId, request.callback);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        Log.i(TAG, "InterstitialAd was shown. " + request.adUnitId);
        // A null listener is allowed; the show event is then only logged.
        if(request.callback != null) {
            request.callback.onAdShowedFullScreenContent();
        }
    }
}
