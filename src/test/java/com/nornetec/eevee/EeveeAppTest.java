/*
 * Checks EeveeApp's startup under Robolectric. Each test begins with clearEeveeApp, which resets
 * the app's statics by reflection, because they would otherwise carry over between tests in one
 * sandbox. The tests cover reading the app id and API key from string resources, returning the
 * existing app on a repeat call, giving no app when the strings are missing, refusing a second app
 * built from given options, and deferring the EeveeAdmob setup until a locked user is unlocked.
 * StringsActivity feeds chosen string values through a wrapped application context, and logCount
 * counts log lines; EeveeAdmobTest reuses both helpers.
 */
package com.nornetec.eevee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.UserManager;
import android.util.Log;

import com.nornetec.eevee.admob.EeveeAdmob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EeveeAppTest {

    private Activity activity;

    /** EeveeApp's statics survive from one test to the next in one Robolectric sandbox. */
    public static void clearEeveeApp() throws ReflectiveOperationException {
        // Without this reset, initializeApp(activity) would return the previous test's app, since
        // a repeat call hands back the existing instance.
        Field instance = EeveeApp.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        // A receiver recorded by the locked-user test would otherwise remain for the next test.
        EeveeApp.UserUnlockedReceiver.registeredReceiver.set(null);
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        clearEeveeApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initializeAppReadsOptionsFromResources() {
        // With no options given, the app id and API key are read from the eevee_app_id and
        // eevee_api_key strings.
        EeveeApp app = EeveeApp.initializeApp(activity);

        assertEquals("eevee-example-app", app.getOptions().getApplicationId());
        assertEquals("eevee-example-api-key", app.getOptions().getApiKey());
        assertSame(app, EeveeApp.getInstance());
        assertNotNull(app.get(EeveeAdmob.class));
        // A repeat call without options returns the existing app rather than throwing, unlike the
        // call with options tested below.
        assertSame(app, EeveeApp.initializeApp(activity));
        // Admob reports its initialization through the main looper. One log line after idle also
        // shows that the repeat call didn't initialize Admob a second time.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logCount("EeveeAdmob", Log.INFO, "Admob initialized."));
    }

    @Test
    public void missingEmptyOrBlankStringsGiveNoApp() {
        // A missing or empty string gives null plus a warning, and leaves no instance behind:
        // three calls give three warnings.
        assertNull(EeveeApp.initializeApp(new StringsActivity(null, "key")));
        assertNull(EeveeApp.initializeApp(new StringsActivity("", "key")));
        assertNull(EeveeApp.initializeApp(new StringsActivity("app", null)));
        assertEquals(3, logCount("EeveeApp", Log.WARN,
                "EeveeApp failed to initialize because no default options were found."));
        assertThrows(IllegalStateException.class, EeveeApp::getInstance);

        // A blank value, unlike a missing or empty one, isn't treated as "no options"; instead
        // initializeApp throws.
        assertThrows(IllegalStateException.class,
                () -> EeveeApp.initializeApp(new StringsActivity("app", " ")));
    }

    @Test
    public void initializeAppWithGivenOptionsThrowsOnSecondCall() {
        // fromResource reads the same two strings as initializeApp(activity).
        EeveeOptions options = EeveeOptions.fromResource(activity);

        EeveeApp app = EeveeApp.initializeApp(activity, options);

        assertSame(options, app.getOptions());
        assertNotNull(app.get(EeveeAdmob.class));
        // Unlike the form without options, which returns the existing app, this form refuses a
        // second app.
        IllegalStateException error = assertThrows(IllegalStateException.class,
                () -> EeveeApp.initializeApp(activity, options));
        assertEquals("EeveeApp already exists.", error.getMessage());
    }

    @Test
    public void lockedUserWaitsForUnlockBroadcast() {
        UserManager userManager = activity.getSystemService(UserManager.class);
        // While the user is locked, initializeApp returns an app but has no EeveeAdmob yet. It
        // registers exactly one ACTION_USER_UNLOCKED receiver on the application.
        shadowOf(userManager).setUserUnlocked(false);
        Intent unlocked = new Intent(Intent.ACTION_USER_UNLOCKED);

        EeveeApp app = EeveeApp.initializeApp(activity);

        assertNull(app.get(EeveeAdmob.class));
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(unlocked).size());
        shadowOf(userManager).setUserUnlocked(true);
        activity.sendBroadcast(unlocked);
        // The broadcast is delivered on the main looper, so Admob appears only after idle. By then
        // the receiver has unregistered itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(app.get(EeveeAdmob.class));
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(unlocked).size());
    }

    @Test
    public void lookUpGivesTheOneAdmobAndNothingElse() {
        assertThrows(IllegalStateException.class, EeveeApp::getInstance);
        assertThrows(IllegalStateException.class, EeveeAdmob::getInstance);

        EeveeApp app = EeveeApp.initializeApp(activity);

        assertSame(app.get(EeveeAdmob.class), EeveeAdmob.getInstance());
        // A type that was never registered gives null rather than an exception.
        assertNull(app.get(String.class));
    }

    /** How often the message was logged under the tag, at the given level. */
    public static long logCount(String tag, int type, String message) {
        // Only exact messages count, so a line with extra text, such as an appended ad unit id,
        // isn't included.
        return ShadowLog.getLogsForTag(tag).stream()
                .filter(log -> log.type == type && log.msg.equals(message)).count();
    }

    /** An activity whose app holds the given eevee_app_id and eevee_api_key; null leaves one out. */
    private static class StringsActivity extends Activity {
        /**
         * A key mapped to null marks a string as undefined. A name not in the map falls through to
         * the app's real resources.
         */
        private final Map<String, String> strings = new HashMap<>();

        StringsActivity(String appId, String apiKey) {
            strings.put("eevee_app_id", appId);
            strings.put("eevee_api_key", apiKey);
        }

        @Override
        public Context getApplicationContext() {
            Context app = RuntimeEnvironment.getApplication();
            Resources base = app.getResources();
            // The copy shares the app's assets, metrics and configuration, so lookups that aren't
            // overridden behave as in the app.
            Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public int getIdentifier(String name, String defType, String defPackage) {
                    // 0 is the platform's "not found" identifier, so the caller sees the string as
                    // undefined.
                    boolean missing = strings.containsKey(name) && strings.get(name) == null;
                    return missing ? 0 : super.getIdentifier(name, defType, defPackage);
                }

                @Override
                public String getString(int id) {
                    String name = getResourceEntryName(id);
                    // Mapped names return their values, "" and " " included; all other ids go to
                    // the real string table.
                    return strings.containsKey(name) ? strings.get(name) : super.getString(id);
                }
            };
            // Wrapping the application keeps every other Context call on the real application.
            return new ContextWrapper(app) {
                @Override
                public Resources getResources() {
                    return resources;
                }
            };
        }
    }
}
