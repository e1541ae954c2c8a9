/*
 * Checks the account screens end to end against the test server that AppTest sets up: adding an
 * SMS, reading the phone's SMS boxes, favourites, signup, login, My SMS, profile editing, and the
 * store and help screens. Helpers either put a session straight into MyPref or drive the login
 * form. Tests then wait on toasts, preferences or finishing activities, since results arrive
 * through background tasks.
 */
package com.seldatec.net.andorid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AccountTest extends AppTest {

    /**
     * Writes the same three keys Login stores on success, so a screen opens as for that user
     * without a server login. commit makes the keys visible at once.
     */
    static SharedPreferences loggedIn(String userId, String name) {
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        pref.edit().putString("status", "successful").putString("user_id", userId).putString("name", name).commit();
        return pref;
    }

    @Test
    public void addSmsStoresTheTextUnderItsCategoryLanguageAndUser() throws Exception {
        loggedIn("3", "Anita Sharma");
        AddSms add = open(AddSms.class, new Intent());
        EditText text = (EditText) add.findViewById(R.id.editTextSMS);
        add.findViewById(R.id.btnsave).performClick();
        assertEquals("Please Enter Text!", text.getError().toString());

        text.setText("A joke a day keeps the doctor away");
        ((Spinner) add.findViewById(R.id.maincategoryspinner)).setSelection(3);
        ((RadioButton) add.findViewById(R.id.radioEnglish)).setChecked(true);
        // Selecting spinner position 3 must leave AddSms with catid 5 before the save, since the
        // stored record is checked for category 5 below.
        waitFor(() -> add.catid == 5);
        add.findViewById(R.id.btnsave).performClick();
        waitFor(() -> "Your SMS has been added to Jokes.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text.getText().toString());
        // Drops every stored SMS that does not match the text, category 5, language E and user 3.
        // Exactly one must remain, so the save reached the server once with all four values.
        server.smss.removeIf(sms -> !(sms.content.equals("A joke a day keeps the doctor away")
                && sms.category.equals("5") && sms.lang.equals("E") && sms.user.equals("3")));
        assertEquals(1, server.smss.size());
    }

    /** The phone's SMS boxes, holding messages this test made. */
    public static class Boxes extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers every box URI with two rows in the requested projection. The bodies are
            // First and Second followed by the URI's last segment, so a test can tell which box
            // was read. Each row has two values, so it fits a two-column projection like
            // Inbox_Draft_Sent's.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"+911234", "First " + uri.getLastPathSegment()});
            cursor.addRow(new Object[] {"+915678", "Second " + uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded. The write methods below do nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void smsBoxesNeedReadSmsAndHandTheTappedTextBack() throws Exception {
        Robolectric.setupContentProvider(Boxes.class, "sms");
        AddSms add = open(AddSms.class, new Intent());
        // Without READ_SMS, the draft button asks for the permission and starts no box screen.
        add.findViewById(R.id.btndraft).performClick();
        assertEquals(Manifest.permission.READ_SMS, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(started(add));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        // Once the permission is granted, the send button starts Inbox_Draft_Sent with the sent
        // box's URI as its URL extra.
        add.findViewById(R.id.btnsend).performClick();
        Intent sent = started(add);
        assertEquals("content://sms/sent", sent.getStringExtra("URL"));
        Inbox_Draft_Sent box = Robolectric.buildActivity(Inbox_Draft_Sent.class, sent).setup().get();
        assertEquals("+915678", text(row(box.lv, 1), R.id.lblNumber));
        tap(box.lv, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(box).getResultCode());
        // Delivering the box's result to AddSms must put the tapped body, Second sent, into the
        // text field.
        shadowOf(add).receiveResult(sent, Activity.RESULT_OK, shadowOf(box).getResultIntent());
        assertEquals("Second sent", ((EditText) add.findViewById(R.id.editTextSMS)).getText().toString());
    }

    @Test
    public void favouritesListNewestFirstOfflineAndDelete() throws Exception {
        StartTest.offline();
        // With no rows stored, the list's empty view is what shows.
        FavouriteSms empty = Robolectric.buildActivity(FavouriteSms.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty).getVisibility());
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addContact("5", "Older favourite");
        db.addContact("9", "Newer favourite");
        // A new activity is built so that the two added rows are loaded. The one added last must
        // be listed first.
        FavouriteSms favourites = Robolectric.buildActivity(FavouriteSms.class).setup().get();
        assertEquals("Newer favourite", text(row(favourites.lv, 0), R.id.maintitle));
        // Deleting the top row reloads the list in place, leaving only the older entry.
        row(favourites.lv, 0).findViewById(R.id.delete).performClick();
        assertEquals(1, favourites.lv.getCount());
        assertEquals("Older favourite", text(row(favourites.lv, 0), R.id.maintitle));
    }

    @Test
    public void signupPageCreatesAUserWhoCanLogIn() throws Exception {
        // The signup screen is a WebView. Starting the page load must show the progress overlay,
        // and finishing it must hide the overlay again.
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        WebView page = (WebView) signup.findViewById(R.id.signup);
        assertEquals("https://app.smsbox.example/signup", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://app.smsbox.example/signup", null);
        assertEquals(View.VISIBLE, signup.rel_progress.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://app.smsbox.example/signup");
        assertEquals(View.INVISIBLE, signup.rel_progress.getVisibility());

        // From here on, plain http reaches nothing, so both the form post and the login must
        // succeed over https.
        httpsOnly();
        HttpURLConnection form = (HttpURLConnection) new URL("https://app.smsbox.example/signup").openConnection();
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            // The body is form-encoded: + stands for a space and %40 for @.
            out.write("name=Meera+Rao&email=meera%40example.com&password=secret".getBytes("UTF-8"));
        }
        assertEquals(200, form.getResponseCode());
        // The new account must be able to log in, and the name stored in MyPref must come back
        // decoded.
        Login login = logIn("meera@example.com", "secret");
        waitFor(() -> login.isFinishing());
        assertEquals("Meera Rao", login.pref.getString("name", ""));
    }

    /**
     * Fills both fields and taps login, then returns at once. Callers wait for a toast or for the
     * activity to finish.
     */
    static Login logIn(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.email.setText(email);
        login.password.setText(password);
        login.findViewById(R.id.btnlogin).performClick();
        return login;
    }

    @Test
    public void loginNeedsBothFieldsAndTheRightPassword() throws Exception {
        // With both fields empty, only the email error is asserted, because Login checks the email
        // first.
        Login empty = logIn("", "");
        assertEquals("Please Enter Email!", empty.email.getError().toString());
        Login noPassword = logIn("ravi@example.com", "");
        assertEquals("Please Enter Password!", noPassword.password.getError().toString());

        httpsOnly();
        logIn("ravi@example.com", "wrong");
        waitFor(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        Login login = logIn("ravi@example.com", "ravi123");
        waitFor(() -> login.isFinishing());
        assertEquals("successful", login.pref.getString("status", ""));
        assertEquals("1", login.pref.getString("user_id", ""));
        assertEquals("Ravi Kumar", login.pref.getString("name", ""));
        assertEquals(Home.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void mySmsListsTheUsersOwnSms() throws Exception {
        loggedIn("3", "Anita Sharma");
        MySms mine = open(MySms.class, new Intent());
        assertEquals("My SMS", mine.getSupportActionBar().getTitle());
        // Drawer row 3 reading Add SMS shows that the logged-in entries were chosen.
        assertEquals("Add SMS", text(row(SmsListTest.drawer(mine), 3), R.id.title));
        // The user's list spans two pages, and every row on the first page is attributed to the
        // stored user.
        assertEquals("Page 1/2", mine.pagebut.getText().toString());
        for (int i = 0; i < mine.lv.getCount(); i++) {
            assertEquals("By Anita Sharma", text(row(mine.lv, i), R.id.title));
        }
    }

    @Test
    public void editProfileChangesTheName() throws Exception {
        SharedPreferences pref = loggedIn("1", "Ravi Kumar");
        EditProfile edit = Robolectric.buildActivity(EditProfile.class).setup().get();
        assertEquals("Ravi Kumar", edit.name.getText().toString());
        edit.name.setText("");
        Button save = (Button) edit.findViewById(R.id.btnsave);
        save.performClick();
        assertEquals("Please Enter Name!", edit.name.getError().toString());

        edit.name.setText("Ravi K");
        save.performClick();
        // The saved name must reach MyPref, the action bar subtitle and the server's first user.
        waitFor(() -> "Ravi K".equals(pref.getString("name", "")));
        assertEquals("Ravi K", edit.getSupportActionBar().getSubtitle());
        assertEquals("Ravi K", server.users.get(0).name);
    }

    @Test
    public void moreAppsOpensTheStoreAndHelpExplains() {
        MoreApps more = Robolectric.buildActivity(MoreApps.class).setup().get();
        // MoreApps must launch the store search and finish itself at once. Help must show its
        // title and a non-empty help text.
        assertEquals("market://search?q=pub:SeldaTec", started(more).getDataString());
        assertTrue(more.isFinishing());
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        assertEquals("Help", help.getSupportActionBar().getTitle());
        assertFalse(help.getString(R.string.help_text).isEmpty());
    }
}
