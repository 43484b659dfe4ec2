/*
 * Keeps one process-wide instance tying the host activity, its application context and the
 * resource-based options to the ad service. initializeApp creates and publishes that instance
 * under LOCK, then builds EeveeAdmob. If the user is still locked in direct boot, it instead
 * registers a one-shot ACTION_USER_UNLOCKED receiver that repeats this step once the device is
 * unlocked. getInstance throws until initialization, and get(EeveeAdmob.class) returns null until
 * the device has been unlocked.
 */
package com.nornetec.eevee;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.UserManagerCompat;

import com.nornetec.eevee.admob.EeveeAdmob;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The entry point of Eevee APIs.
 *
 * <p>To get the instance of this class, use {@link #getInstance()}.
 */
public class EeveeApp {


    private static final String TAG = "EeveeApp";

    /** Lock used to synchronize operations that require initialization of EeveeApp. */
    private static final Object LOCK = new Object();

    /**
     * Set only by initializeApp(Activity, EeveeOptions) and never cleared; every read and write
     * goes through LOCK.
     */
    private static EeveeApp INSTANCE = null;

    private final Activity activity;
    private final Context applicationContext;
    private final EeveeOptions options;
    /**
     * Stays null until initializeAllApis runs on an unlocked device.
     */
    private EeveeAdmob eeveeAdmob;

    /**
     * Creates the app for the given activity and options.
     */
    public EeveeApp(Activity activity, EeveeOptions options){
        this.activity = Preconditions.checkNotNull(activity);
        // Kept apart from the activity; it is used for the unlock check and for registering and
        // unregistering the receiver.
        this.applicationContext = activity.getApplicationContext();
        this.options = Preconditions.checkNotNull(options);
    }

    /**
     * Returns the default app instance.
     */
    @NonNull
    public static EeveeApp getInstance() {
        synchronized (LOCK) {
            EeveeApp app = INSTANCE;
            if(app == null) {
                throw new IllegalStateException("EeveeApp is not initialized, make sure to call EeveeApp.initializeApp first.");
            }
            return app;
        }
    }

    /**
     * Initialize api using the context, returning null if no options are found in the resources.
     *
     * @param activity to initialize the apis with.
     * @return the EeveeApp, or null if no default options are found.
     */
    public static @Nullable
    EeveeApp initializeApp(@NonNull Activity activity) {
        Preconditions.checkNotNull(activity, "Activity cannot be null.");
        // Returning an existing instance makes repeated calls harmless. Options are read from
        // resources only when no instance exists yet.
        synchronized (LOCK) {
            EeveeApp existingApp = INSTANCE;
            if(existingApp != null){
                return existingApp;
            }
        }
        EeveeOptions options = EeveeOptions.fromResource(activity.getApplicationContext());
        // Null here means eevee_app_id or eevee_api_key is missing or empty. The caller gets null
        // rather than an exception.
        if (options == null) {
            Log.w(TAG, "EeveeApp failed to initialize because no default options were found.");
            return null;
        }
        return initializeApp(activity, options);
    }

    @NonNull
    public static EeveeApp initializeApp(@NonNull Activity activity, @NonNull EeveeOptions options) {
        EeveeApp app;
        Preconditions.checkNotNull(activity, "Activity cannot be null.");
        synchronized(LOCK) {
            // Unlike the one-argument overload, a second call here throws IllegalStateException
            // instead of returning the existing app.
            Preconditions.checkState(
                    INSTANCE == null,
                    "EeveeApp already exists."
                    );
            app = new EeveeApp(activity, options);
            INSTANCE = app;
        }
        // Runs outside LOCK after the instance is published, so getInstance already succeeds while
        // the APIs may still be unbuilt.
        app.initializeAllApis();
        return app;
    }

    private void initializeAllApis(){
        if (!UserManagerCompat.isUserUnlocked(applicationContext)) {
            Log.i(TAG, "Device in Direct Boot Mode: postponing initialization of APIs");
            // Register a single receiver that initializes the APIs once the user unlocks the device
            AtomicReference<UserUnlockedReceiver> registeredReceiver = UserUnlockedReceiver.registeredReceiver;
            // The static reference and compareAndSet let only one receiver ever be registered,
            // even when several initializations race while the device is locked.
            if (registeredReceiver.get() == null) {
                UserUnlockedReceiver receiver = new UserUnlockedReceiver(applicationContext);
                if (registeredReceiver.compareAndSet(null, receiver)) {
                    applicationContext.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_UNLOCKED));
                }
            }
            // Returning here leaves eeveeAdmob null; the unlock receiver calls this method again
            // later.
            return;
        }

        Log.i(TAG, "Device unlocked: initializing APIs");

        eeveeAdmob = new EeveeAdmob(this);

    }

    /**
     * Returns the activity.
     */
    @NonNull
    public Activity getActivity() {
        return activity;
    }

    @NonNull
    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Returns the options for this app.
     */
    @NonNull
    public EeveeOptions getOptions() {
        return options;
    }


    /**
     * Returns the API instance specified by argument.
     *
     * <p>If null is returned, it means the api is not available or supported.
     */
    public <T> T get(Class<T> service) {
        // Only EeveeAdmob is recognised and every other class yields null. The unchecked cast
        // holds because the class identity was just compared.
        if( service == EeveeAdmob.class) {
            return (T) eeveeAdmob;
        }

        return null;
    }


    /**
     * Unlock receiver
     * To re-initialize APIs when the device gets unlocked
     *
     * @see androidx.core.os.UserManagerCompat
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static class UserUnlockedReceiver extends BroadcastReceiver {
        public final Context context;

        public static final AtomicReference<UserUnlockedReceiver> registeredReceiver =
                new AtomicReference<>();

        public UserUnlockedReceiver(Context context) {
            this.context = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads INSTANCE under the same LOCK that initializeApp uses. Afterwards the receiver
            // unregisters itself through the application context it was registered with.
            synchronized (LOCK) {
                if(INSTANCE != null) {
                    INSTANCE.initializeAllApis();
                }
            }
            this.context.unregisterReceiver(this);
        }
    }
}
