/*
 * Starts the example app, with Robolectric doing the Android host's part and no more: it starts
 * ExampleActivity, lets the main looper run, taps each button (the interstitial's twice, so that
 * the ad reloaded after the dismissal shows) and prints the log to stdout. Not a test: it asserts
 * nothing, and the test run leaves it out (see README).
 */
package com.nornetec.eevee.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] taps = {R.id.show_interstitial, R.id.show_interstitial, R.id.show_rewarded,
                R.id.show_rewarded_interstitial, R.id.clean_native};
        for (int button : taps) {
            activity.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
