// Stand-in for Google's GCMRegistrar (the push service can't be had here). register() stands in for the push
// service's reply: it gives this device a new registration id and keeps it, as the other calls do, in prefs.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    /**
     * Stores an id at once, whereas real GCM answers later, asynchronously.
     */
    public static void register(Context context, String... senderIds) {
        prefs(context).edit().putString("regId", UUID.randomUUID().toString()).commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean("onServer", false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean("onServer", flag).commit();
    }

    public static void onDestroy(Context context) {
    }
}
