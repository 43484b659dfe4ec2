/*
 * Tests EeveeAdmob against the SDK classes built here, whose StandInAdService answers every load
 * later on the main looper. Each test therefore calls idle before it checks loads, shows and the
 * callbacks they trigger. setUp clears EeveeApp, inflates activity_example so the banner
 * containers exist, and initializes the app before asking for EeveeAdmob. Tests read the
 * package-private ad maps to see which ad object is stored. They also count log lines under
 * EeveeAdmob's tag and the service's tag to tell sets, loads, failed shows and refusals apart.
 */
package com.nornetec.eevee.admob;

import static com.nornetec.eevee.EeveeAppTest.logCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.nornetec.eevee.EeveeApp;
import com.nornetec.eevee.EeveeAppTest;
import com.nornetec.eevee.example.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EeveeAdmobTest {

    /**
     * This id matches the ca-app-pub-<digits>/<digits> form the service accepts, so its loads are
     * served.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-1234567890/2000000001";
    /**
     * StandInAdService logs every served or refused load under this tag.
     */
    private static final String STAND_IN = "AdsStandIn";

    private Activity activity;
    private EeveeAdmob admob;
    /**
     * JUnit builds a new test instance for each method, so these counters start at zero in every
     * test.
     */
    private final RecordingAdListener adListener = new RecordingAdListener();
    private final RecordingCallback callback = new RecordingCallback();
    private final List<RewardItem> rewards = new ArrayList<>();

    @Before
    public void setUp() throws ReflectiveOperationException {
        EeveeAppTest.clearEeveeApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_example);
        EeveeApp.initializeApp(activity);
        admob = EeveeAdmob.getInstance();
    }

    @Test
    public void bannerFromLayoutLoadsWithItsAttributes() {
        // The layout's AdView already carries its id and size, so only the listener is passed.
        admob.setBannerAds(R.id.ad_view, adListener);

        idle();
        assertEquals(1, adListener.loaded);
        // "320x50" is AdSize.BANNER's toString, and the id is the one from the layout, not
        // AD_UNIT_ID.
        assertEquals(1, logCount(STAND_IN, Log.INFO, "Served banner 320x50 ca-app-pub-1234567890/1000000001"));
        // The one-argument form with an id that has no view fails at once, naming the id in its
        // message.
        NullPointerException error = assertThrows(NullPointerException.class, () -> admob.setBannerAds(12345));
        assertTrue(error.getMessage().endsWith("12345"));
    }

    @Test
    public void fixedSizeBannerIsAddedToItsContainer() {
        admob.setBannerAds(R.id.banner_container, AdSize.BANNER, AD_UNIT_ID, adListener);

        // The AdView is the container's first child as soon as the set returns, before any load
        // arrives.
        AdView adView = (AdView) ((FrameLayout) activity.findViewById(R.id.banner_container)).getChildAt(0);
        assertEquals(AD_UNIT_ID, adView.getAdUnitId());
        assertSame(AdSize.BANNER, adView.getAdSize());
        idle();
        assertEquals(1, adListener.loaded);
        // An empty id is refused at once by an exception. The malformed id in
        // invalidIdIsOnlyLogged, by contrast, only fails later, at load.
        assertThrows(IllegalArgumentException.class,
                () -> admob.setBannerAds(R.id.banner_container, AdSize.BANNER, ""));
    }

    /**
     * The qualifiers give a 400 dp wide landscape screen, so the width is 400. The AdSize built
     * here gives a height of 400 / 10 = 40, which lies inside its 32-to-90 dp range in landscape.
     */
    @Test
    @Config(qualifiers = "w400dp-h300dp-land-hdpi")
    public void adaptiveBannerTakesTheScreenWidthInDp() {
        admob.setAdaptiveBannerAds(R.id.adaptive_banner_container, AD_UNIT_ID, adListener);

        AdView adView = (AdView) ((FrameLayout) activity.findViewById(R.id.adaptive_banner_container)).getChildAt(0);
        AdSize expected = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 400);
        assertEquals(AD_UNIT_ID, adView.getAdUnitId());
        assertEquals(400, adView.getAdSize().getWidth());
        // The expected height comes from AdSize's own calculation rather than from a fixed number.
        assertEquals(expected.getHeight(), adView.getAdSize().getHeight());
        idle();
        assertEquals(1, adListener.loaded);
    }

    @Test
    public void interstitialShowsAndReloadsAfterDismissal() {
        admob.setInterstitialAd(AD_UNIT_ID, callback);
        admob.showInterstitialAd(AD_UNIT_ID);
        assertEquals(1, logCount("EeveeAdmob", Log.WARN, "The interstitial ad wasn't ready yet."));
        idle();
        // The loaded ad is kept so it can be compared with the one stored after the reload.
        InterstitialAd shown = admob.interstitialAdMap.get(AD_UNIT_ID).ad;

        admob.showInterstitialAd(AD_UNIT_ID);
        // idle runs the show, its dismissal and the reload that follows, so a different ad object
        // ends up stored.
        idle();

        assertEquals(1, callback.shown);
        assertNotNull(admob.interstitialAdMap.get(AD_UNIT_ID).ad);
        assertNotSame(shown, admob.interstitialAdMap.get(AD_UNIT_ID).ad);
    }

    @Test
    public void rewardedAdShowsRewardsAndReloadsAfterDismissal() {
        admob.setRewardedAd(AD_UNIT_ID, callback);
        admob.showRewardedAd(AD_UNIT_ID, rewards::add);
        assertEquals(1, logCount("EeveeAdmob", Log.WARN, "The rewarded ad wasn't ready yet."));
        idle();
        RewardedAd shown = admob.rewardedAdStateMap.get(AD_UNIT_ID).ad;

        admob.showRewardedAd(AD_UNIT_ID, rewards::add);
        idle();

        assertEquals(1, callback.shown);
        // Only one reward arrives: the first show found no ad yet and gave none.
        assertEquals(1, rewards.size());
        assertNotNull(admob.rewardedAdStateMap.get(AD_UNIT_ID).ad);
        assertNotSame(shown, admob.rewardedAdStateMap.get(AD_UNIT_ID).ad);
    }

    @Test
    public void rewardedInterstitialShowsRewardsAndReloadsAfterDismissal() {
        admob.setRewardedInterstitialAd(AD_UNIT_ID, callback);
        admob.showRewardedInterstitialAd(AD_UNIT_ID, rewards::add);
        // This warning's capitalization differs from the other kinds, and logCount needs the exact
        // text.
        assertEquals(1, logCount("EeveeAdmob", Log.WARN, "The Rewarded interstitial ad wasn't ready yet."));
        idle();
        RewardedInterstitialAd shown = admob.rewardedInterstitialAdStateMap.get(AD_UNIT_ID).ad;

        admob.showRewardedInterstitialAd(AD_UNIT_ID, rewards::add);
        idle();

        assertEquals(1, callback.shown);
        assertEquals(1, rewards.size());
        assertNotNull(admob.rewardedInterstitialAdStateMap.get(AD_UNIT_ID).ad);
        assertNotSame(shown, admob.rewardedInterstitialAdStateMap.get(AD_UNIT_ID).ad);
    }

    @Test
    public void nativeAdIsStoredBeforeItsListenerHearsIt() {
        List<NativeAd> loaded = new ArrayList<>();
        NativeAdOptions options = new NativeAdOptions.Builder().build();
        // The listener cleans the ad from inside its own callback. The "Destroyed" line below
        // shows the ad was already stored when the listener ran.
        admob.setNativeAd(AD_UNIT_ID, nativeAd -> {
            loaded.add(nativeAd);
            admob.cleanNativeAd(AD_UNIT_ID);
        }, options, adListener);
        // Nothing has loaded yet, so this clean only warns.
        admob.cleanNativeAd(AD_UNIT_ID);
        assertEquals(1, logCount("EeveeAdmob", Log.WARN, "The native ad wasn't ready yet."));

        idle();

        assertEquals(1, loaded.size());
        assertEquals(1, adListener.loaded);
        // "with its options" is logged only when NativeAdOptions reached the AdLoader.
        assertEquals(1, logCount(STAND_IN, Log.INFO, "Served native ad with its options " + AD_UNIT_ID));
        assertEquals(1, logCount(STAND_IN, Log.INFO, "Destroyed native ad " + AD_UNIT_ID));
    }

    @Test
    public void unregisteredIdsThrowAndEachIdIsSetOnce() {
        // An id that was never set has no entry, so these calls throw instead of warning that the
        // ad wasn't ready.
        assertThrows(NullPointerException.class, () -> admob.showInterstitialAd(AD_UNIT_ID));
        assertThrows(NullPointerException.class, () -> admob.showRewardedAd(AD_UNIT_ID, rewards::add));
        assertThrows(NullPointerException.class, () -> admob.showRewardedInterstitialAd(AD_UNIT_ID, rewards::add));
        assertThrows(NullPointerException.class, () -> admob.cleanNativeAd(AD_UNIT_ID));

        admob.setInterstitialAd(AD_UNIT_ID);
        admob.setRewardedAd(AD_UNIT_ID);
        admob.setRewardedInterstitialAd(AD_UNIT_ID);
        admob.setNativeAd(AD_UNIT_ID, loaded -> { });

        // A second set for the same id throws even before the first load has arrived.
        assertThrows(IllegalStateException.class, () -> admob.setInterstitialAd(AD_UNIT_ID));
        assertThrows(IllegalStateException.class, () -> admob.setRewardedAd(AD_UNIT_ID));
        assertThrows(IllegalStateException.class, () -> admob.setRewardedInterstitialAd(AD_UNIT_ID));
        assertThrows(IllegalStateException.class, () -> admob.setNativeAd(AD_UNIT_ID, loaded -> { }));
    }

    @Test
    public void failedShowClearsAndReloads() {
        admob.setInterstitialAd(AD_UNIT_ID);
        admob.setRewardedAd(AD_UNIT_ID);
        admob.setRewardedInterstitialAd(AD_UNIT_ID);
        idle();

        // The second show of each finds the ad that the first one is showing.
        for (int show = 0; show < 2; show++) {
            admob.showInterstitialAd(AD_UNIT_ID);
            admob.showRewardedAd(AD_UNIT_ID, rewards::add);
            admob.showRewardedInterstitialAd(AD_UNIT_ID, rewards::add);
        }
        idle();

        // A failure line joins the prefix, the id and the SDK's error with no separator, for
        // example "The interstitialAd failed to show.ca-app-pub-1234567890/2000000001The
        // interstitial ca-app-pub-1234567890/2000000001 was already shown."
        String error = " " + AD_UNIT_ID + " was already shown.";
        assertEquals(1, logCount("EeveeAdmob", Log.WARN,
                "The interstitialAd failed to show." + AD_UNIT_ID + "The interstitial" + error));
        assertEquals(1, logCount("EeveeAdmob", Log.WARN,
                "The RewardedAd failed to show." + AD_UNIT_ID + "The rewarded ad" + error));
        assertEquals(1, logCount("EeveeAdmob", Log.WARN,
                "The Rewarded interstitialAd failed to show." + AD_UNIT_ID + "The rewarded interstitial" + error));
        // One load at the set, one after the dismissal and one after the failed show.
        assertEquals(3, logCount(STAND_IN, Log.INFO, "Served interstitial " + AD_UNIT_ID));
        assertEquals(3, logCount(STAND_IN, Log.INFO, "Served rewarded ad " + AD_UNIT_ID));
        assertEquals(3, logCount(STAND_IN, Log.INFO, "Served rewarded interstitial " + AD_UNIT_ID));
    }

    @Test
    public void invalidIdIsOnlyLogged() {
        // This id doesn't match the ca-app-pub-<digits>/<digits> pattern, so every load of it is
        // refused.
        String invalid = "not-an-ad-unit";
        String error = "Invalid ad unit id: " + invalid;
        // The set calls accept the id; its failure only appears when the load result arrives.
        admob.setBannerAds(R.id.banner_container, AdSize.BANNER, invalid, adListener);
        admob.setInterstitialAd(invalid);
        admob.setRewardedAd(invalid);
        admob.setRewardedInterstitialAd(invalid);

        idle();

        // Only the banner has a listener to hear the failure. For the full-screen kinds, the error
        // is logged at INFO as prefix, id and message joined without separators.
        assertEquals(List.of(error), adListener.failures);
        assertEquals(1, logCount("EeveeAdmob", Log.INFO, "InterstitialAd load failed. " + invalid + error));
        assertEquals(1, logCount("EeveeAdmob", Log.INFO, "RewardedAd load failed. " + invalid + error));
        assertEquals(1, logCount("EeveeAdmob", Log.INFO, "Rewarded InterstitialAd load failed. " + invalid + error));
        // Each entry stays registered with no ad, the same state it has before any load.
        assertNull(admob.interstitialAdMap.get(invalid).ad);
        assertNull(admob.rewardedAdStateMap.get(invalid).ad);
        assertNull(admob.rewardedInterstitialAdStateMap.get(invalid).ad);
    }

    /**
     * Runs the main looper until nothing is due. A chain of posted tasks, such as a show, its
     * dismissal and the reload it starts, therefore finishes within one call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts loads and keeps each failure's message, so a test can check either outcome.
     */
    private static class RecordingAdListener extends AdListener {
        int loaded;
        final List<String> failures = new ArrayList<>();

        @Override
        public void onAdLoaded() {
            loaded++;
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            failures.add(loadAdError.getMessage());
        }
    }

    /**
     * Counts shows only; every other callback keeps its empty default.
     */
    private static class RecordingCallback extends FullScreenContentCallback {
        int shown;

        @Override
        public void onAdShowedFullScreenContent() {
            shown++;
        }
    }
}
