/*
 * Robolectric tests of the Home screen against the test server, whose settings map each test fills
 * before launching. They cover where each category row leads, the update prompt and its ten-day
 * day-of-year window, the drawer before and after a login stored in prefs, the search action, push
 * registration once the phone-state permission is granted, the interstitial tap count and the
 * double back press. Most tests start with home(), so no assertion runs against a list that is
 * still loading.
 */
package com.seldatec.net.andorid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class HomeTest extends AppTest {

    /**
     * Builds a fresh Home through its whole start-up lifecycle and blocks until lv has a row,
     * because the categories arrive asynchronously. Each call makes a new activity, which the
     * later tests use to make the screen read prefs and server settings again.
     */
    static Home home() throws InterruptedException {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        waitFor(() -> home.lv.getCount() > 0);
        return home;
    }

    @Test
    public void categoriesShowTheHeaderAndOpenTheirScreens() throws Exception {
        Home home = home();
        assertEquals(View.VISIBLE, home.llheader.getVisibility());
        assertEquals("Welcome to SeldaTec! New SMS every day.", home.txtheader.getText().toString());
        // Row positions follow the server's category data: row 0 opens a single SmsList category,
        // row 2 the latest list, row 3 the popular periods and row 4 a category passed on by cid,
        // as the taps below check.
        assertEquals("Good Morning", text(row(home.lv, 0), R.id.title));
        assertEquals("25", text(row(home.lv, 2), R.id.price));
        assertEquals("Love - Romantic", text(row(home.lv, 4), R.id.title));

        tap(home.lv, 0);
        // Each tap's intent is read before the next tap, so every intent is matched to the row
        // that started it.
        Intent special = started(home);
        assertEquals(SmsList.class.getName(), special.getComponent().getClassName());
        assertEquals("0", special.getStringExtra("parentcatid"));
        assertEquals("20", special.getStringExtra("id"));
        tap(home.lv, 2);
        assertEquals("http://app.smsportal.example/smslistJson/type/latest/",
                started(home).getStringExtra("url"));
        tap(home.lv, 3);
        Intent popular = started(home);
        // Row 3's count must equal the sum of the four period counts it passes on; counts of 2, 2,
        // 6 and 8 would have to show 18.
        int sum = 0;
        for (String period : new String[] {"today", "yesterday", "week", "month"}) {
            sum += Integer.parseInt(popular.getStringExtra("popular_" + period + "_count"));
        }
        assertEquals(String.valueOf(sum), text(row(home.lv, 3), R.id.price));
        tap(home.lv, 4);
        assertEquals("2", started(home).getStringExtra("cid"));
    }

    @Test
    public void versionsCompareByNumberPart() {
        Home home = new Home();
        // Parts compare as numbers, not text: 10 > 9, so 1.2.10 is newer even though the string
        // "1.2.10" sorts before "1.2.9".
        assertEquals(1, (int) home.versionCompare("1.2.10", "1.2.9"));
        // When one version runs out of parts it counts as older: 1.2 against 1.2.1 gives -1.
        assertEquals(-1, (int) home.versionCompare("1.2", "1.2.1"));
        assertEquals(0, (int) home.versionCompare("1.0", "1.0"));
        // An empty or null version yields 0 instead of throwing.
        assertEquals(0, (int) home.versionCompare("", "1.0"));
        assertEquals(0, (int) home.versionCompare(null, "1.0"));
    }

    @Test
    public void versionCheckOffersTheUpdateOncePerTenDays() throws Exception {
        // The server reports a newer version and an interstitial click count of 9; Home reads both
        // when it launches.
        server.settings.put("latest_version", "2.0");
        server.settings.put("interstitial_click", "9");
        Home home = home();
        SharedPreferences window = home.getSharedPreferences("VerAddcount", 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version of this app is available", shadowOf(update).getMessage().toString());
        press(update, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.seldatec.net.andorid",
                started(home).getDataString());
        // VerAddcount keeps the click count together with DOY, the day of year from which the next
        // check is allowed.
        assertEquals(9, window.getInt("interstitial_click", 0));
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // DOY is set ten days ahead and wraps to 0 past day 364: on day 100 it stores 110, while
        // on day 360 it stores 0 because 370 > 364.
        assertEquals(today + 10 > 364 ? 0 : today + 10, window.getInt("DOY", -1));

        // With DOY set to today the window is still closed, so a new launch must not pick up the
        // changed server value 4.
        window.edit().putInt("DOY", today).commit();
        server.settings.put("interstitial_click", "4");
        home();
        assertEquals(9, window.getInt("interstitial_click", 0));
        // With DOY set to yesterday the window has passed, and the next launch stores the server's
        // 4.
        window.edit().putInt("DOY", today - 1).commit();
        home();
        waitFor(() -> window.getInt("interstitial_click", 0) == 4);
        // A marker over ten days ahead, which no launch this year leaves, is last December's.
        window.edit().putInt("DOY", today + 11).commit();
        server.settings.put("interstitial_click", "7");
        home();
        waitFor(() -> window.getInt("interstitial_click", 0) == 7);
    }

    @Test
    public void drawerOffersTheLoggedOutThenTheLoggedInItems() throws Exception {
        Home home = home();
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // Logged out, the drawer has exactly as many rows as Home.logout has entries.
        assertEquals(Home.logout.length, drawer.getCount());
        // Item 1 opens Login, item 5 the store page and item 2 the language picker; choosing entry
        // 1 there stores H under lang in the SELDATEC prefs.
        tap(drawer, 1);
        assertEquals(Login.class.getName(), started(home).getComponent().getClassName());
        tap(drawer, 5);
        assertEquals("market://details?id=com.seldatec.net.andorid",
                started(home).getDataString());
        tap(drawer, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("H", home.getSharedPreferences("SELDATEC", 0).getString("lang", ""));
        // PopularSms has its own drawer fragment; its item 3 opens FavouriteSms.
        PopularSms popular = open(PopularSms.class, new Intent());
        tap(SmsListTest.drawer(popular), 3);
        assertEquals(FavouriteSms.class.getName(), started(popular).getComponent().getClassName());

        // A status of successful in MyPref marks the user as logged in, and only a newly built
        // Home reads it.
        home.getSharedPreferences("MyPref", 0).edit().putString("status", "successful")
                .putString("name", "Ravi Kumar").commit();
        Home loggedIn = home();
        assertEquals("Ravi Kumar", loggedIn.getSupportActionBar().getSubtitle());
        ListView items = (ListView) loggedIn.findViewById(R.id.left_drawer);
        assertEquals("Add SMS", text(row(items, 3), R.id.title));
        // In the logged-in drawer, item 6 logs out: it removes status from MyPref and starts Home
        // again.
        tap(items, 6);
        assertFalse(loggedIn.getSharedPreferences("MyPref", 0).contains("status"));
        assertEquals(Home.class.getName(), started(loggedIn).getComponent().getClassName());
    }

    @Test
    public void actionBarSearchSendsSpacesAsPercent20() throws Exception {
        Home home = home();
        // The action item opens the Search screen, while a query submitted in the expanded search
        // view is sent on directly with its spaces encoded.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_example));
        assertEquals(Search.class.getName(), started(home).getComponent().getClassName());
        home.searchView.setIconified(false);
        home.searchView.setQuery("good morning", true);
        assertEquals("good%20morning", started(home).getStringExtra("et"));
    }

    @Test
    public void pushRegistersOnceThePhoneStatePermissionIsGranted() throws Exception {
        // Without the permission, Home asks for READ_PHONE_STATE at launch; refusing it (request
        // code 3) shows a toast and leaves the registration id empty.
        Home refused = home();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
        refused.onRequestPermissionsResult(3, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("We Need Permission to this action", ShadowToast.getTextOfLatestToast());
        assertEquals("", GCMRegistrar.getRegistrationId(refused));

        // Once the permission is granted and a device id is set, a new Home registers for push and
        // holds a non-empty id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) refused.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        Home first = home();
        String regId = GCMRegistrar.getRegistrationId(first);
        assertFalse(regId.isEmpty());
        // After another launch the server must hold exactly one device record, with the
        // registration id and the device id as its name, and gcmRegIDNotSave must be false.
        home();
        waitFor(() -> server.devices.size() == 1);
        assertEquals(regId, server.devices.get(0).regId);
        assertEquals("356938035643809", server.devices.get(0).name);
        assertFalse(first.getSharedPreferences("MyPref", 0).getBoolean("gcmRegIDNotSave", true));
        // A wake lock must also have been taken during this flow.
        waitFor(() -> ShadowPowerManager.getLatestWakeLock() != null);
    }

    @Test
    public void theServersInterstitialClickSetsWhichTapAsksForAnAd() throws Exception {
        server.settings.put("interstitial_click", "3");
        Home home = home();
        waitFor(() -> home.getSharedPreferences("VerAddcount", 0).getInt("interstitial_click", 0) == 3);
        Robolectric.buildActivity(Splash.class).create();
        // The shared static counter and the log are reset, so counting starts at zero: the taps on
        // rows 5 and 6 log nothing, and the third tap requests an interstitial, matching the
        // server's value of 3.
        Intresial_Add.count = 0;
        ShadowLog.clear();
        tap(home.lv, 5);
        tap(home.lv, 6);
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
        tap(home.lv, 7);
        assertEquals("interstitial requested", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }

    @Test
    public void twoBackPressesWithinTwoSecondsLeave() throws Exception {
        Home home = home();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(10000, 10000, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertEquals("Press back again to leave", ShadowToast.getTextOfLatestToast());
        // This press comes 3000 ms after the first, outside the two-second window, so it counts as
        // a new first press and Home stays open.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(13000, 13000, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertFalse(home.isFinishing());
        // This press comes 1000 ms after the previous one, so Home finishes.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(14000, 14000, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertTrue(home.isFinishing());
        // Leaving starts exactly two intents, a home-category intent and then Splash; each
        // started() call takes the next one, and the null shows no third intent was started.
        assertTrue(started(home).hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Splash.class.getName(), started(home).getComponent().getClassName());
        assertNull(started(home));
    }
}
