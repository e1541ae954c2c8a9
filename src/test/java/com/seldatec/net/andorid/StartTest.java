/*
 * Tests the splash screen: with a network it shows the version, then starts Home and finishes
 * itself. Without one it offers the favourites, or finishes on refusal, and Home shows a toast
 * instead.
 */
package com.seldatec.net.andorid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    /**
     * Clearing the active network info makes the app see no connection for the rest of the test.
     */
    static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void splashShowsTheVersionThenOpensHome() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.versiontxt)).getText().toString());
        // Home is started after setup rather than during it, so the test waits for that start.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(Home.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutNetworkSplashOffersFavouritesAndHomeSaysSo() throws Exception {
        offline();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network Not Available! Do You Want to See Your Favourite Message!!",
                shadowOf(ask).getMessage().toString());
        press(ask, AlertDialog.BUTTON_POSITIVE);
        assertEquals(FavouriteSms.class.getName(),
                started(splash).getComponent().getClassName());

        // A second Splash shows the same dialog, and its negative button finishes the splash.
        Splash no = Robolectric.buildActivity(Splash.class).setup().get();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(no.isFinishing());

        // Home runs its own network check and reports the missing connection with a toast.
        Robolectric.buildActivity(Home.class).setup();
        waitFor(() -> "Internet Connection is not available".equals(ShadowToast.getTextOfLatestToast()));
    }
}
