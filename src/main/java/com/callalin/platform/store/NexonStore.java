package com.callalin.platform.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.callalin.platform.store.billing.Billing;
import com.callalin.platform.store.billing.Logger;
import com.callalin.platform.store.billing.vendor.BillingVendorManager;
import com.callalin.platform.store.internal.Utility;
import com.callalin.platform.store.internal.Validate;

import java.util.Locale;
import java.util.concurrent.Executor;

/**
 *
 * Entry-point for NexonStore package.
 * Use this class to initialize the package and handle activity resu lts.
 *
 * <p><dl><dt><b>Note:</b></dt><dd>A valid clientId must be supplied for SDK to initialize
 * successfully.</dd></dl>
 */
public class NexonStore {
    private static final String TAG = NexonStore.class.getName();

    /**
     * The market type.
     */
    public static final String MARKET_TYPE = "gps";
    /**
     * The user type.
     */
    public static final String USER_TYPE = "toy";

    private static final String CLIENT_ID_PROPERTY = "com.callalin.platform.store.NexonStoreClientId";
    private static final String TICKET_PREFIX = "ttc.ne1.";


    private static volatile String serverDomain = "store-api.example";
    private static volatile String serverScheme = "https";


    private static volatile String clientId;
    private static volatile String ticket;
    private static Context applicationContext;
    private static Activity activityForDebug;
    private static volatile Executor executor;
    private static volatile boolean isDebugEnabled = false;
    private static Boolean initialized = false;

    private static final Object LOCK = new Object();

    /**
     * Asynchronous callback used by {@link #initialize(Context, InitializeCallback)}.
     */
    public static interface InitializeCallback {
        /**
         * Invoked when the package finishes initializing
         * @param error the error. Can be null if there was no error.
         */
        public void onInitialized(Error error);
    }

    /**
     * Container for error details. Is passed to callback methods when an error
     * occurs. Each error contains a code, message (generally programmer oriented)
     * and description (generally user oriented).
     */
    public static class Error {
        public final int code;
        public final String message;
        public final String description;

        public Error(int code, String message, String description) {
            this.code = code;
            this.message = message;
            this.description = description;
        }

        @Override
        public String toString() {
            return "{code:" + code + ", message:" + message + ", description:" + description + "}";
        }
    }

    /**
     * Initializes the package with defaults. Uses the client ID stored in the manifest metadata.
     * @param applicationContext The application context
     * @param callback the optional callback to receive completion notification
     */
    public static synchronized void initialize(final Context applicationContext, final InitializeCallback callback) {
        // A repeat call reports success at once. Because initialized is set before billing
        // finishes, a second call made while the first is pending also gets a null error.
        if (initialized) {
            if (callback != null) {
                callback.onInitialized(null);
            }
            return;
        }

        Validate.notNull(applicationContext, "ApplicationContext");

        // Stored before loadDefaultsFromMetadata so the metadata lookup uses the application
        // context, not the caller's.
        NexonStore.applicationContext = applicationContext.getApplicationContext();

        Validate.hasInternetPermissions(applicationContext);
        Validate.hasBillingPermission(applicationContext);

        loadDefaultsFromMetadata(NexonStore.applicationContext);

        // Set before billing setup. The failure callback clears it, so a later call can retry.
        initialized = true;

        // Each successful pass issues a fresh ticket of the form "ttc.ne1." followed by the UUID.
        setTicket(TICKET_PREFIX + Utility.getUUID());

        // Initialize billing service; a failure resets the initialized state.
        BillingVendorManager.getInstance().initializeIAB(applicationContext, clientId, new BillingVendorManager.IABInitCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onInitialized(null);
                }
            }

            @Override
            public void onFailedToRequest(int errorCode, String message) {
                // Clears the flag so isInitialized reports false and a later initialize starts
                // over.
                NexonStore.initialized = false;

                if (callback != null) {
                    // The message doubles as the user-facing description.
                    callback.onInitialized(new Error(errorCode, message, message));
                }
            }
        });
    }

    /**
     * Does work for the activity result to call services if necessary.
     * @param requestCode request code received by the activity
     * @param resultCode result code received by the activity
     * @param data the extras bundle received by the activity
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Billing.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Disposes the SDK, cleaning up internal resources and resetting the initialized state.
     */
    public static void dispose() {
        BillingVendorManager.getInstance().dispose();
        // Allows a later initialize to run setup again, including a new ticket.
        initialized = false;
    }

    /**
     * Returns whether the package is initialized or not
     * @return whether the package is initialized or not
     */
    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns whether debug features are enabled. <b>WARNING</b>: Should not ship this way.
     */
    public static boolean isDebugEnabled() {
        return isDebugEnabled;
    }

    /**
     * Sets whether debug features are enabled. <b>WARNING</b>: Should not ship this way.
     * @param enabled Whether to enable debug mode or not.
     */
    public static void setIsDebugEnabled(boolean enabled) {
        isDebugEnabled = enabled;
    }

    /**
     * Returns the server domain used for API requests. Only used in advanced cases.
     * @return the server domain. Most cases should not need to depend on this value.
     */
    public static String getServerDomain() {
        return serverDomain;
    }

    /**
     * Sets the server domain used for API requests. <b>WARNING</b>: Should not ship this way.
     * @param serverDomain Sets the server domain used for API requests.
     */
    public static void setServerDomain(final String serverDomain) {
        // The warning is logged on every call, whatever the build type.
        Logger.w(TAG, "WARNING: Calling setServerDomain from non-DEBUG code.");
        NexonStore.serverDomain = serverDomain;
    }

    /**
     * Returns the server scheme (https, http) used for API requests. Only used in advanced cases.
     * @return the server scheme. Most cases should not need to depend on this value.
     */
    public static String getServerScheme() {
        return serverScheme;
    }

    /**
     * Sets the server scheme (https, http) used for API requests. <b>WARNING</b>: Should not ship this way.
     * @param scheme the server scheme
     */
    public static void setServerScheme(String scheme) {
        Logger.w(TAG, "WARNING: Calling setServerScheme from non-DEBUG code.");
        serverScheme = scheme;
    }

    public static Context getApplicationContext() {
        // Guarded by Validate.isInitialized, unlike getTicket.
        Validate.isInitialized();
        return applicationContext;
    }

    public static String getSdkVersion() {
        return NexonStoreVersion.BUILD;
    }

    public static String getClientId() {
        Validate.isInitialized();
        return clientId;
    }

    public static void setClientId(String clientId) {
        NexonStore.clientId = clientId;
    }

    public static String getTicket() {
        // Not guarded; returns null until initialize or setTicket has run.
        return ticket;
    }

    public static void setTicket(String ticket) {
        NexonStore.ticket = ticket;
    }

    /**
     * Lazily falls back to AsyncTask.THREAD_POOL_EXECUTOR. The lock keeps a concurrent setExecutor
     * from being overwritten by the default.
     */
    public static Executor getExecutor() {
        synchronized (LOCK) {
            if (executor == null) {
                executor = AsyncTask.THREAD_POOL_EXECUTOR;
            }

            return executor;
        }
    }

    public static void setExecutor(Executor executor) {
        // Null is rejected here, so getExecutor never hands out null once a custom executor is
        // set.
        Validate.notNull(executor, "executor");
        synchronized (LOCK) {
            NexonStore.executor = executor;
        }
    }

    public static void setActivityForDebug(Activity activityForDebug) {
        NexonStore.activityForDebug = activityForDebug;
    }

    public static Activity getActivityForDebug() {
        return activityForDebug;
    }

    /**
     * Fills clientId from manifest metadata only when nothing has set it yet. A missing package,
     * absent metadata or an already set id leaves it untouched.
     */
    static void loadDefaultsFromMetadata(Context context) {
        if (context == null) {
            return;
        }
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (ai == null || ai.metaData == null) {
            return;
        }

        // An id set earlier through setClientId takes precedence over the manifest.
        if (clientId != null) {
            return;
        }

        Object tempId = ai.metaData.get(CLIENT_ID_PROPERTY);
        if (tempId instanceof String) {
            String clientIdString = (String) tempId;
            // The prefix match ignores case, and Locale.ROOT keeps lowercasing independent of the
            // device locale. For example, "NXP_abc123" becomes "abc123" and "abc123" stays as is.
            if (clientIdString.toLowerCase(Locale.ROOT).startsWith("nxp_")) {
                clientId = clientIdString.substring(4);
            } else {
                clientId = clientIdString;
            }
        } else if (tempId instanceof Integer) {
            // A purely numeric meta-data value is read as Integer, so such ids must carry the
            // prefix. Values of other types are ignored and leave clientId null.
            throw new NexonStoreException("Client Ids cannot be directly placed in the manifest."
                    + "They must be prefixed by 'NXP_' or be placed in the string resource file.");
        }
    }
}
