package com.seldatec.net.andorid;

import android.content.Context;
import android.content.Intent;

/**
 * Shared constants and helpers for push registration.
 */
public final class CommonUtilities {

    // give your server registration url here
    static final String SERVER_URL = "https://app.textshare.example/gcm/register.php";
    // Google project id
    static final String SENDER_ID = "YOUR_SENDER_ID";
    /**
     * Tag used on log messages.
     */
    static final String TAG = "AndroidHive GCM";
 
    /**
     * Action and extra key must match what the receiver of this broadcast listens for.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.example.seldatec.DISPLAY_MESSAGE";
    static final String EXTRA_MESSAGE = "message";
 
    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Broadcasts the message to every receiver registered for DISPLAY_MESSAGE_ACTION.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
