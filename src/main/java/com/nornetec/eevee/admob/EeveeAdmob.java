/*
 * Wraps the Google Mobile Ads SDK for one activity. It starts the SDK, loads banners into views of
 * that activity, and keeps a registry of interstitial, rewarded, rewarded-interstitial and native
 * ads keyed by ad unit id. Each registry kind follows the same order: a set call registers an
 * empty entry under that kind's lock and starts a load; the SDK's load callback later fills the
 * entry's ad field; a show or clean call reads that field under the lock and acts on it outside
 * the lock. Registering an id twice for one kind throws, and so does showing an id that was never
 * registered, while showing before the load has finished only logs a warning. Each kind has its
 * own map and lock object, so work on one kind does not block another.
 */
package com.nornetec.eevee.admob;

import eevee.ads.callbacks.InterstitialFullScreenCallback;
import eevee.ads.callbacks.RewardedFullScreenCallback;
import eevee.ads.callbacks.RewardedInterstitialFullScreenCallback;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.GuardedBy;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.nornetec.eevee.EeveeApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Map;

public class EeveeAdmob {
    private static final String TAG = "EeveeAdmob";
    /**
     * The activity taken from EeveeApp at construction. Every load, banner lookup and show goes
     * through it, so one instance is tied to that activity.
     */
    private final Activity activity;

    /**
     * Interstitial entries keyed by ad unit id. ArrayMap does no locking of its own, so every read
     * or write must hold interstitialAdMapLock, including access from outside since the map and
     * lock are public. The rewarded and rewarded-interstitial maps follow the same rule with their
     * own locks.
     */
    @GuardedBy("interstitialAdMapLock")
    public final Map<String, InterstitialAdEntry> interstitialAdMap = new ArrayMap<>();
    public final Object interstitialAdMapLock = new Object();
    @GuardedBy("rewardedAdMapLock")
    public final Map<String, RewardedAdEntry> rewardedAdStateMap = new ArrayMap<>();
    public final Object rewardedAdMapLock = new Object();
    @GuardedBy("rewardedInterstitialAdMapLock")
    public final Map<String, RewardedInterstitialAdEntry> rewardedInterstitialAdStateMap = new ArrayMap<>();
    public final Object rewardedInterstitialAdMapLock = new Object();
    @GuardedBy("nativeAdMapLock")
    private final Map<String, NativeAdEntry> nativeAdStateMap = new ArrayMap<>();
    private final Object nativeAdMapLock = new Object();

    /**
     * Reads the activity once and starts SDK initialization with the application context.
     * Completion is only logged, and no method here waits for it before issuing a load.
     */
    public EeveeAdmob(@NonNull EeveeApp eeveeApp) {
        activity = eeveeApp.getActivity();
        MobileAds.initialize(eeveeApp.getApplicationContext(),
                initializationStatus -> Log.i(TAG, "Admob initialized."));
    }

    /**
     * Returns the instance that EeveeApp.get hands out for this class. Both overloads are static
     * synchronized, so concurrent callers pass through the lookup one at a time.
     */
    @NonNull
    public synchronized static EeveeAdmob getInstance() {
        return getInstance(EeveeApp.getInstance());
    }

    @NonNull
    private synchronized static EeveeAdmob getInstance(@NonNull EeveeApp eeveeApp) {
        return eeveeApp.get(EeveeAdmob.class);
    }


    /**
     * Holds the ad last delivered by the load callback for one interstitial unit. ad stays null
     * until then, and this class never resets it after a show. The other three entry classes have
     * the same shape for their ad types.
     */
    public final class InterstitialAdEntry {
        public @Nullable
        InterstitialAd ad;

        /**
         * The id argument is not stored; the map key is the only record of which unit an entry
         * belongs to.
         */
        public InterstitialAdEntry(@NonNull String adUnitId) {
        }
    }

    public final class RewardedAdEntry {
        public @Nullable
        RewardedAd ad;

        public RewardedAdEntry(@NonNull String adUnitId) {
        }
    }

    public final class RewardedInterstitialAdEntry {
        public @Nullable
        RewardedInterstitialAd ad;

        public RewardedInterstitialAdEntry(@NonNull String adUnitId) {
        }
    }


    public final class NativeAdEntry {
        public @Nullable
        NativeAd ad;

        public NativeAdEntry(@NonNull String adUnitId) {
        }
    }

    /**
     * The load callback of one full-screen ad request. It carries the ad unit id, this EeveeAdmob
     * and the caller's callback to the full-screen callback that is built around it.
     */
    public class InterstitialAdRequest extends InterstitialAdLoadCallback {
        public final String adUnitId;
        /**
         * Captures the enclosing EeveeAdmob, so code that receives only this request, such as the
         * full-screen callback constructed from it in the load methods, can reach this instance
         * along with adUnitId and callback.
         */
        public final EeveeAdmob eeveeAdmob = EeveeAdmob.this;
        public final @Nullable
        FullScreenContentCallback callback;

        public InterstitialAdRequest(@NonNull String adUnitId, @Nullable FullScreenContentCallback callback) {
            this.adUnitId = adUnitId;
            this.callback = callback;
        }
    }

    /**
     * Same carrier role as InterstitialAdRequest, but for rewarded loads. The anonymous subclass
     * in loadRewardedAd supplies the SDK callbacks.
     */
    public class RewardedAdRequest extends RewardedAdLoadCallback {
        public final String adUnitId;
        public final EeveeAdmob eeveeAdmob = EeveeAdmob.this;
        public final @Nullable
        FullScreenContentCallback callback;

        public RewardedAdRequest(@NonNull String adUnitId, @Nullable FullScreenContentCallback callback) {
            this.adUnitId = adUnitId;
            this.callback = callback;
        }
    }

    /**
     * Same carrier role for rewarded-interstitial loads, subclassed anonymously in
     * loadRewardedInterstitialAd.
     */
    public class RewardedInterstitialAdRequest extends RewardedInterstitialAdLoadCallback {
        public final String adUnitId;
        public final EeveeAdmob eeveeAdmob = EeveeAdmob.this;
        public final @Nullable
        FullScreenContentCallback callback;

        public RewardedInterstitialAdRequest(@NonNull String adUnitId, @Nullable FullScreenContentCallback callback) {
            this.adUnitId = adUnitId;
            this.callback = callback;
        }
    }

    /**
     * adUnitId内已设置过一次广告，再次设置会报错请知晓
     */
    /*
     * load interstitial ad
     * @param adUnitId The ad unit id
     * @param callback Interstitial Ad 频次设置等回调
     */
    public final void loadInterstitialAd(@NonNull final String adUnitId, @Nullable FullScreenContentCallback callback) {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Starts an asynchronous load with a default request. The anonymous subclass receives the
        // result later, after this method has returned.
        InterstitialAd.load(activity, adUnitId, adRequest,
                new InterstitialAdRequest(adUnitId, callback) {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        Log.i(TAG, "InterstitialAd loaded. " + adUnitId);
                        // The entry is looked up when the ad arrives rather than captured earlier.
                        // If this public method is called without a prior setInterstitialAd, there
                        // is no entry, so the ad is not stored and showInterstitialAd cannot reach
                        // it; its full-screen callback is still attached below.
                        synchronized (interstitialAdMapLock) {
                            InterstitialAdEntry entry = interstitialAdMap.get(adUnitId);
                            if (entry != null) {
                                // If this method is called again for a registered id, the newer ad
                                // overwrites the older one here.
                                entry.ad = interstitialAd;
                            }
                        }

                        // Attached after the lock is released. The callback is built from this
                        // request object rather than from the caller's callback directly.
                        interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(this));
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves the entry's ad null, so a later show only logs a
                        // warning; nothing here retries the load.
                        Log.i(TAG, "InterstitialAd load failed. " + adUnitId + loadAdError.getMessage());
                    }
                });
    }


    /**
     * load rewarded ad
     * @param adUnitId The ad unit id
     * @param callback Rewarded Ad 频次设置等回调
     */
    public final void loadRewardedAd(@NonNull final String adUnitId, @Nullable FullScreenContentCallback callback) {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(activity, adUnitId, adRequest,
                new RewardedAdRequest(adUnitId, callback) {

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        Log.i(TAG, "RewardedAd loaded. " + adUnitId);
                        // Same store-if-registered step as for interstitials: with no entry from
                        // setRewardedAd, the ad is dropped after its callback is attached.
                        synchronized (rewardedAdMapLock) {
                            RewardedAdEntry entry = rewardedAdStateMap.get(adUnitId);
                            if (entry != null) {
                                entry.ad = rewardedAd;
                            }
                        }

                        rewardedAd.setFullScreenContentCallback(new RewardedFullScreenCallback(this));
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Failure leaves the entry empty, and showRewardedAd then logs instead of
                        // showing.
                        Log.i(TAG, "RewardedAd load failed. " + adUnitId + loadAdError.getMessage());
                    }
                });
    }


    /**
     * load Rewarded InterstitialAd
     * @param adUnitId The ad unit id
     * @param callback Rewarded Interstitial Ad 频次设置等回调
     */
    public final void loadRewardedInterstitialAd(@NonNull final String adUnitId, @Nullable FullScreenContentCallback callback) {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedInterstitialAd.load(activity, adUnitId, adRequest,
                new RewardedInterstitialAdRequest(adUnitId, callback) {

                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                        Log.i(TAG, "Rewarded InterstitialAd loaded. " + adUnitId);
                        // Stores into the entry only if setRewardedInterstitialAd registered it;
                        // otherwise the loaded ad is not kept.
                        synchronized (rewardedInterstitialAdMapLock) {
                            RewardedInterstitialAdEntry entry = rewardedInterstitialAdStateMap.get(adUnitId);
                            if (entry != null) {
                                entry.ad = rewardedInterstitialAd;
                            }
                        }

                        rewardedInterstitialAd.setFullScreenContentCallback(new RewardedInterstitialFullScreenCallback(this));
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Failure leaves the entry empty; nothing retries.
                        Log.i(TAG, "Rewarded InterstitialAd load failed. " + adUnitId + loadAdError.getMessage());
                    }
                });
    }


    /**
     * 设置Banner广告
     * @param adResId 用于设置的layout id,请务必在控制台填写正确的对应值
     */
    public void setBannerAds(@IdRes int adResId) {
        // Convenience form that attaches no listener.
        setBannerAds(adResId, null);
    }

    /**
     * 设置Banner广告
     * @param adResId 用于设置的layout id,请务必在控制台填写正确的对应值
     * @param adListener Banner 广告频次回调
     */
    public void setBannerAds(@IdRes int adResId, @Nullable AdListener adListener) {
        // This form expects an AdView already declared in the layout, with its unit id and size
        // set there. It only finds the view and starts a load.
        AdView adView = activity.findViewById(adResId);
        // Throws if the id does not resolve in the activity's current view hierarchy, for example
        // before setContentView.
        Preconditions.checkNotNull(adView, "Cannot find the adview. " + adResId);
        Log.i(TAG, "Load banner ads " + adView.getAdUnitId());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener is attached after the load has started, and only when one is given; passing
        // null leaves whatever listener the view already had.
        if (adListener != null) {
            adView.setAdListener(adListener);
        }
    }

    /**
     * 固定Banner大小
     * @param adResId 用于设置的layout id,请务必在控制台填写正确的对应值
     * @param size 固定 banner 宽高尺寸
     * @param adUnitId Banner 对应的 AdUnit ID
     */
    public void setBannerAds(@IdRes int adResId, @NonNull AdSize size, @NonNull String adUnitId) {
        setBannerAds(adResId, size, adUnitId, null);
    }

    /**
     * 固定Banner大小
     * @param adResId 用于设置的layout id,请务必在控制台填写正确的对应值
     * @param size 固定 banner 宽高尺寸
     * @param adUnitId Banner 对应的 AdUnit ID
     * @param adListener Banner 广告频次回调
     */
    public void setBannerAds(@IdRes int adResId, @NonNull AdSize size, @NonNull String adUnitId, @Nullable AdListener adListener) {
        // Setup a FrameLayout to instantiate an ad
        FrameLayout adContainerView = activity.findViewById(adResId);
        // The id must name a FrameLayout holding the banner. Here the AdView itself is created in
        // code rather than declared in the layout.
        Preconditions.checkNotNull(adContainerView, "Cannot find the container of the adview. " + adResId);
        Preconditions.checkNotNull(size, "ADSize not set");
        Preconditions.checkNotEmpty(adUnitId, "AdUnit id cannot be empty.");

        Log.i(TAG, "Load banner ads in container " + adUnitId);

        // Each call creates and adds a new AdView, so two calls on the same container stack two
        // banners; nothing removes earlier ones.
        AdView mAdView = new AdView(activity);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Unit id and size are set before the view is attached and loaded.
        mAdView.setAdUnitId(adUnitId);
        mAdView.setAdSize(size);
        adContainerView.addView(mAdView);
        mAdView.loadAd(adRequest);
        if (adListener != null) {
            mAdView.setAdListener(adListener);
        }
    }


    /**
     * Adaptive Banner 设置
     * @param adResId 用于设置的layout id,请务必在控制台填写正确的对应值
     * @param adUnitId Banner 对应的 AdUnit ID
     */
    public void setAdaptiveBannerAds(@IdRes int adResId, @NonNull String adUnitId) {
        setAdaptiveBannerAds(adResId, adUnitId, null);
    }


    /**
     * Adaptive Banner 设置
     * @param adResId 用于设置的layout id,请务必在控制台填写正确的对应值
     * @param adUnitId Banner 对应的 AdUnit ID
     * @param adListener Banner 广告频次回调
     */
    public void setAdaptiveBannerAds(@IdRes int adResId, @NonNull String adUnitId, @Nullable AdListener adListener) {
        // Setup a FrameLayout to instantiate an ad
        FrameLayout adContainerView = activity.findViewById(adResId);
        Preconditions.checkNotNull(adContainerView, "Cannot find the container of the adview. " + adResId);
        Preconditions.checkNotEmpty(adUnitId, "AdUnit id cannot be empty.");

        Log.i(TAG, "Load adaptive banner ads. " + adUnitId);


        // As in the fixed-size form, a fresh AdView is added on every call.
        AdView mAdView = new AdView(activity);

        // calculate the adSize
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the default display's metrics, including pixel width and density.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // The adaptive size API takes width in dp, so the pixel width is divided by density and
        // truncated. For example, 1080 px at density 2.75 gives 392.72, which the cast makes 392.
        int adWidth = (int) (widthPixels / density);
        // The size is computed once, for the current orientation; nothing in this method
        // recomputes it later.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.setAdUnitId(adUnitId);
        mAdView.setAdSize(adSize);
        adContainerView.addView(mAdView);
        mAdView.loadAd(adRequest);
        if (adListener != null) {
            mAdView.setAdListener(adListener);
        }
    }


    /**
     * 设置 Interstitial 对应的 AdUnit ID
     * @param adUnitId 对应的 AdUnit ID
     */
    public void setInterstitialAd(@NonNull String adUnitId) {
        // Registers with no full-screen callback from the caller.
        setInterstitialAd(adUnitId, null);
    }

    /**
     * 设置 Interstitial 对应的 AdUnit ID 并设置广告频次回调接口
     * @param adUnitId 对应的 AdUnit ID
     * @param callback InterstitialAd 广告频次回调
     */
    public void setInterstitialAd(@NonNull String adUnitId, @Nullable FullScreenContentCallback callback) {
        // A null or empty id throws before anything is registered.
        Preconditions.checkNotEmpty(adUnitId, "AdUnit id cannot be empty.");
        InterstitialAdEntry entry = new InterstitialAdEntry(adUnitId);
        synchronized (interstitialAdMapLock) {
            // The check and the put happen under one lock, so two callers with the same id cannot
            // both register. The second one throws, and its load never starts.
            Preconditions.checkState(!interstitialAdMap.containsKey(adUnitId), "InterstitialAd " + adUnitId + " already exists!");
            interstitialAdMap.put(adUnitId, entry);
        }
        // The load starts after the lock is released; until it completes, the entry's ad is null.
        loadInterstitialAd(adUnitId, callback);
    }


    /**
     * 显示 Interstitial 广告
     * @param adUnitId ad unit id 请确保传入的值是有过 {@link #setInterstitialAd} 设置过的
     */
    public void showInterstitialAd(@NonNull String adUnitId) {
        Preconditions.checkNotEmpty(adUnitId, "AdUnit id cannot be empty.");

        InterstitialAd interstitialAd;
        synchronized (interstitialAdMapLock) {
            InterstitialAdEntry entry = interstitialAdMap.get(adUnitId);
            // Throws for an id that was never registered. A registered id whose load is pending or
            // failed falls through to the warning instead.
            Preconditions.checkNotNull(entry, "The interstitial Ad is not set." + adUnitId);
            interstitialAd = entry.ad;
        }
        if (interstitialAd != null) {
            // Shown outside the lock. entry.ad is left in place, so a later call passes the same
            // ad object to show again.
            interstitialAd.show(activity);
        } else {
            Log.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * 设置 RewardedAd 对应的 AdUnit ID
     * @param adUnitId 对应的 AdUnit ID
     */
    public void setRewardedAd(@NonNull String adUnitId) {
        // Registers with no full-screen callback from the caller.
        setRewardedAd(adUnitId, null);
    }


    /**
     * 设置 RewardedAd 对应的 AdUnit ID 并设置广告频次回调接口
     * @param adUnitId 对应的 AdUnit ID
     * @param callback RewardedAd 广告频次回调
     */
    public void setRewardedAd(@NonNull String adUnitId, @Nullable FullScreenContentCallback callback) {
        Preconditions.checkNotEmpty(adUnitId, "AdUnit id cannot be empty.");
        RewardedAdEntry entry = new RewardedAdEntry(adUnitId);
        synchronized (rewardedAdMapLock) {
            // Same rule as interstitials: a duplicate id throws under the lock and no second load
            // starts.
            Preconditions.checkState(!rewardedAdStateMap.containsKey(adUnitId), "RewardedAd" + adUnitId + " already exists!");
            rewardedAdStateMap.put(adUnitId, entry);
        }
        loadRewardedAd(adUnitId, callback);
    }


    /**
     * 显示 RewardedAd 广告
     * @param adUnitId ad unit id 请确保传入的值是有过 {@link #setRewardedAd} 设置过的
     * @param onUserEarnedRewardListener 设置完成指回调 如果加载了则位obtain状态
     */
    public void showRewardedAd(@NonNull String adUnitId, @NonNull OnUserEarnedRewardListener onUserEarnedRewardListener) {
        Preconditions.checkNotEmpty(adUnitId, "AdUnit id cannot be empty.");
        // The listener is required because it goes straight into the SDK's show call, which
        // reports the reward through it.
        Preconditions.checkNotNull(onUserEarnedRewardListener, "rewardListener cannot be null.");

        RewardedAd rewardedAd;
        synchronized (rewardedAdMapLock) {
            RewardedAdEntry entry = rewardedAdStateMap.get(adUnitId);
            // Throws for an unregistered id; a pending or failed load only leads to the warning
            // below.
            Preconditions.checkNotNull(entry, "The RewardedAd is not set." + adUnitId);
            rewardedAd = entry.ad;
        }
        if (rewardedAd != null) {
            // Shown outside rewardedAdMapLock, and the entry keeps the ad reference afterwards.
            rewardedAd.show(activity, onUserEarnedRewardListener);
        } else {
            Log.w(TAG, "The rewarded ad wasn't ready yet.");
        }
    }


    /**
     * 设置 RewardedInterstitialAd 对应的 AdUnit ID
     * @param adUnitId 对应的 AdUnit ID
     */
    public void setRewardedInterstitialAd(@NonNull String adUnitId) {
        // Registers with no full-screen callback from the caller.
        setRewardedInterstitialAd(adUnitId, null);
    }

    /**
     * 设置 RewardedInterstitialAd 对应的 AdUnit ID 并设置广告频次回调接口
     * @param adUnitId 对应的 AdUnit ID
     * @param callback RewardedInterstitialAd 广告频次回调
     */
    public void setRewardedInterstitialAd(@NonNull String adUnitId, @Nullable FullScreenContentCallback callback) {
        Preconditions.checkNotEmpty(adUnitId, "AdUnit id cannot be empty.");
        RewardedInterstitialAdEntry entry = new RewardedInterstitialAdEntry(adUnitId);
        synchronized (rewardedInterstitialAdMapLock) {
            // A duplicate id throws here, before loadRewardedInterstitialAd is reached.
            Preconditions.checkState(!rewardedInterstitialAdStateMap.containsKey(adUnitId), "Rewarded InterstitialAd " + adUnitId + " already exists!");
            rewardedInterstitialAdStateMap.put(adUnitId, entry);
        }
        loadRewardedInterstitialAd(adUnitId, callback);
    }

    /**
     * 显示 RewardedInterstitialAd 广告
     * @param adUnitId ad unit id 请确保传入的值是有过 {@link #setRewardedInterstitialAd} 设置过的
     * @param onUserEarnedRewardListener 设置完成指回调 如果加载了则位obtain状态
     */
    public void showRewardedInterstitialAd(@NonNull String adUnitId, @NonNull OnUserEarnedRewardListener onUserEarnedRewardListener) {
        Preconditions.checkNotEmpty(adUnitId, "AdUnit id cannot be empty.");
        Preconditions.checkNotNull(onUserEarnedRewardListener, "rewardListener cannot be null.");

        RewardedInterstitialAd rewardedInterstitialAd;
        synchronized (rewardedInterstitialAdMapLock) {
            RewardedInterstitialAdEntry entry = rewardedInterstitialAdStateMap.get(adUnitId);
            // Throws for an unregistered id; a null ad only logs below.
            Preconditions.checkNotNull(entry, "The Rewarded interstitial Ad  is not set." + adUnitId);
            rewardedInterstitialAd = entry.ad;
        }
        if (rewardedInterstitialAd != null) {
            // Shown outside the lock with the caller's reward listener; the entry keeps the
            // reference.
            rewardedInterstitialAd.show(activity, onUserEarnedRewardListener);
        } else {
            Log.w(TAG, "The Rewarded interstitial ad wasn't ready yet.");
        }
    }


    /**
     * 配置NativeAd 对应的 AdUnit ID
     * @param adUnitId 配置 adUnitId
     * @param onNativeAdLoadedListener 对应的Ad构造完成的回调
     */
    public void setNativeAd(@NonNull String adUnitId, @NonNull NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
        // Registers with default native options and no ad listener.
        setNativeAd(adUnitId, onNativeAdLoadedListener, null, null);
    }


    /**
     * 配置NativeAd 对应的 AdUnit ID
     * @param adUnitId 配置 adUnitId
     * @param onNativeAdLoadedListener 对应的Ad构造完成的回调
     * @param adOptions       NativeAd的配置项 可以为Null则走默认
     * @param adListener       接口定义 为Null则不设置
     */
    public void setNativeAd(@NonNull String adUnitId, @NonNull NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener,
                            @Nullable NativeAdOptions adOptions,
                            @Nullable AdListener adListener) {
        Preconditions.checkNotEmpty(adUnitId, "AdUnit id cannot be empty.");
        // The loaded-ad listener is required because the success path always calls it.
        Preconditions.checkNotNull(onNativeAdLoadedListener, "NativeAd listener cannot be null.");

        NativeAdEntry element = new NativeAdEntry(adUnitId);
        synchronized (nativeAdMapLock) {
            // The duplicate check and registration share one lock; a repeated id throws before any
            // AdLoader is built.
            Preconditions.checkState(!nativeAdStateMap.containsKey(adUnitId), "NativeAd" + adUnitId + " already exists!");
            nativeAdStateMap.put(adUnitId, element);
        }

        // Unlike the full-screen kinds, the native load is built inline here rather than in a
        // separate load method.
        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);
        // 成功
        builder.forNativeAd(nativeAd -> {
            synchronized (nativeAdMapLock) {
                NativeAdEntry entry = nativeAdStateMap.get(adUnitId);
                if(entry!= null){
                    entry.ad = nativeAd;
                }
            }

            Log.w(TAG, "Native ad is loaded.");
            onNativeAdLoadedListener.onNativeAdLoaded(nativeAd);
        });
        // Options and the ad listener are optional; when null, the builder's defaults stay in
        // effect.
        if (adOptions != null) {
            builder.withNativeAdOptions(adOptions);
        }
        if (adListener != null) {
            builder.withAdListener(adListener);
        }

        AdLoader adloader = builder.build();
        AdRequest request = new AdRequest.Builder().build();
        // Issues the load once; the ad arrives later through the lambda above.
        adloader.loadAd(request);
    }


    /**
     * 手动清理对应的Native Ad
     * @param adUnitId 配置对应的 adUnitId
     */
    public void cleanNativeAd(@NonNull String adUnitId) {
        // Destroys the stored native ad but leaves both the entry and its ad reference in the map.
        // The id stays registered, so setNativeAd with it still throws, and a second clean calls
        // destroy on the same object again.
        NativeAd nativeAd;
        synchronized (nativeAdMapLock) {
            NativeAdEntry entry = nativeAdStateMap.get(adUnitId);
            // No empty-id check is made here; an unregistered id, empty included, throws from this
            // null check.
            Preconditions.checkNotNull(entry, "The Native Ad is not set." + adUnitId);
            nativeAd = entry.ad;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        } else {
            Log.w(TAG, "The native ad wasn't ready yet.");
        }
    }

}
