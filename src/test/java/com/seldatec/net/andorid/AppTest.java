package com.seldatec.net.andorid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.SmsServer;

/**
 * Runs each test against a fresh server replacement, which the app reaches through the JVM's proxy settings.
 * Background tasks run as they are started, so no layout pass meets a list that a task is still filling.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    SmsServer server;
    final List<Runnable> held = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so runs do not collide.
        server = SmsServer.start(0);
        // App URLs name their real hosts. The proxy settings route that traffic to the local
        // server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
        // Trusts the server's own keystore, so https to it validates.
        System.setProperty("javax.net.ssl.trustStore", SmsServer.KEYSTORE.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", SmsServer.KEYSTORE_PASSWORD);
        // AsyncTasks run inline on the thread that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Cuts plain http off, so that only what travels over https reaches the server. */
    static void httpsOnly() throws IOException {
        // Binds and closes a socket to get a port nothing listens on, so http through that proxy
        // fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** Keeps background tasks back, as on a slow server, until runHeld(). */
    void holdTasks() {
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    /** Runs the held background work; what it hands to the main thread waits there. */
    void runHeld() {
        // A task may queue more work, so the loop runs until the list is empty.
        while (!held.isEmpty()) {
            held.remove(0).run();
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Shows activity, made from intent, as the app starts it, and waits until its list has loaded. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        View progress = activity.findViewById(R.id.rel_progress);
        // Screens without rel_progress return at once.
        waitFor(() -> progress == null || progress.getVisibility() != View.VISIBLE);
        return activity;
    }

    /** The list's row at position, as the list shows it. */
    static View row(ListView list, int position) {
        // Builds a fresh row without recycling, as the list does for a first showing.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the list's row at position. */
    static View tap(ListView list, int position) {
        View row = row(list, position);
        list.performItemClick(row, position, position);
        return row;
    }

    /** The next screen that activity started, past any permission request. */
    static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Skips a permission request the activity may have started first.
        return intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())
                ? shadowOf(activity).getNextStartedActivity() : intent;
    }

    /** Taps view as a finger does, so that a view that is not clickable ignores it. */
    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a dialog's button, whose click the dialog posts to the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until done holds, as background tasks finish and post their results. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, before the test fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle handles anything posted after the final check, before the result is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
