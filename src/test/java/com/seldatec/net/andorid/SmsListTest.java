/*
 * Robolectric tests of the SMS list screens (category, latest, popular, sub-category and search)
 * against the test server. They cover paging with next, previous and the page picker, the drawer's
 * language switch and how it persists while paging, an offline latest list, and the actions on a
 * single row. The server's sms_per_page setting fixes the page size that the "Page x/y" labels
 * follow. Several tests call holdTasks, trigger a page load and then runHeld, and they require the
 * adapter to still be empty before waiting for rows, which catches a list that changed off the
 * main thread.
 */
package com.seldatec.net.andorid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SmsListTest extends AppTest {

    /**
     * Builds an SmsList intent for a category: both ids are passed as strings and the title is
     * always the same.
     */
    static Intent category(String parentcatid, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), SmsList.class).putExtra("parentcatid", parentcatid)
                .putExtra("id", id).putExtra("title", "Love - Romantic");
    }

    /**
     * True when every row's maintitle is plain ASCII, and also true for an empty list. The tests
     * use it to tell the English rows from the other language's rows, which contain non-ASCII
     * text.
     */
    static boolean english(ListView list) {
        for (int i = 0; i < list.getCount(); i++) {
            if (!text(row(list, i), R.id.maintitle).matches("\\p{ASCII}*")) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void categoryListPagesWithNextPreviousAndThePicker() throws Exception {
        // At two messages per page this category has three pages; page 1 shows next and hides
        // previous.
        server.settings.put("sms_per_page", "2");
        SmsList screen = open(SmsList.class, category("2", "0"));
        assertEquals(2, screen.lv.getCount());
        assertEquals("Page 1/3", screen.pagebut.getText().toString());
        assertEquals(View.VISIBLE, screen.next.getVisibility());
        assertEquals(View.GONE, screen.previous.getVisibility());

        screen.next.performClick();
        waitFor(() -> screen.pagebut.getText().toString().equals("Page 2/3"));
        assertEquals(View.VISIBLE, screen.previous.getVisibility());

        // The picker counts pages from 0, so item 2 jumps to page 3, the last, where next is
        // hidden.
        screen.pagebut.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor(() -> screen.rel_progress.getVisibility() != View.VISIBLE);
        assertEquals("Page 3/3", screen.pagebut.getText().toString());
        assertEquals(View.GONE, screen.next.getVisibility());
        assertEquals("1", text(row(screen.lv, 1), R.id.txtid));

        screen.previous.performClick();
        waitFor(() -> screen.pagebut.getText().toString().equals("Page 2/3"));

        // The list must still be empty after the held work runs and must fill only afterwards.
        holdTasks();
        screen.next.performClick();
        runHeld();
        assertEquals("the list changed off the main thread", 0, screen.lv.getAdapter().getCount());
        waitFor(() -> screen.lv.getCount() == 2);
    }

    @Test
    public void languageChangeReloadsAndKeepsTheNewLanguageWhilePaging() throws Exception {
        server.settings.put("sms_per_page", "2");
        SmsList screen = open(SmsList.class, category("2", "0"));
        // Drawer item 2 opens the language picker; choice 0 stores E and reloads from page 1, and
        // at this page size the English set has two pages.
        tap(drawer(screen), 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> screen.pagebut.getText().toString().equals("Page 1/2"));
        assertEquals("E", screen.getSharedPreferences("SELDATEC", 0).getString("lang", ""));

        // Paging after the switch must keep E, so page 2 is all ASCII as well.
        screen.next.performClick();
        waitFor(() -> screen.pagebut.getText().toString().equals("Page 2/2"));
        assertTrue(english(screen.lv));
    }

    /**
     * A list screen's drawer is the navigation_drawer fragment, and its root view is the ListView.
     */
    static ListView drawer(android.support.v4.app.FragmentActivity screen) {
        return (ListView) screen.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
    }

    @Test
    public void latestListFollowsTheLanguageAndShowsNothingWithoutAnAnswer() throws Exception {
        Intent latest = new Intent(RuntimeEnvironment.getApplication(), LatestSms_PopularSms.class)
                .putExtra("title", "Latest SMS").putExtra("url", "http://app.smsportal.example/smslistJson/type/latest/");
        LatestSms_PopularSms screen = open(LatestSms_PopularSms.class, latest);
        assertEquals("Friends are the family we choose for ourselves.", text(row(screen.lv, 0), R.id.maintitle));
        assertEquals("Page 1/5", screen.pagebut.getText().toString());

        // Choosing 1 reloads the latest list to two pages whose rows are not all ASCII.
        tap(drawer(screen), 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> screen.pagebut.getText().toString().equals("Page 1/2"));
        assertFalse(english(screen.lv));

        holdTasks();
        screen.next.performClick();
        runHeld();
        assertEquals("the list changed off the main thread", 0, screen.lv.getAdapter().getCount());
        waitFor(() -> screen.pagebut.getText().toString().equals("Page 2/2"));
    }

    /** Log as on a device, where a null message throws. */
    @Implements(Log.class)
    public static class DeviceLog extends ShadowLog {
        /**
         * Only Log.d is replaced; every other Log call keeps ShadowLog's behaviour.
         */
        @Implementation
        protected static int d(String tag, String msg) {
            if (msg == null) {
                throw new NullPointerException("println needs a message");
            }
            // Non-null messages are still passed on to ShadowLog, so they stay recorded.
            return ShadowLog.d(tag, msg);
        }
    }

    @Test
    @Config(shadows = DeviceLog.class)
    public void latestListWithNoServerAnsweringShowsAnEmptyList() throws Exception {
        // With the server stopped and DeviceLog in force, the latest list must open without
        // throwing, show no rows and report zero pages.
        server.stop();
        LatestSms_PopularSms offline = open(LatestSms_PopularSms.class, new Intent()
                .putExtra("title", "Latest SMS").putExtra("url", "http://app.smsportal.example/smslistJson/type/latest/"));
        assertEquals(0, offline.lv.getCount());
        assertEquals("Page 1/0", offline.pagebut.getText().toString());
    }

    @Test
    public void subCategoriesOpenTheirSmsList() throws Exception {
        Intent love = new Intent(RuntimeEnvironment.getApplication(), SubCategory.class).putExtra("cid", "2")
                .putExtra("title", "Love - Romantic").putExtra("price", "6");
        SubCategory screen = open(SubCategory.class, love);
        // Row 0 is the "All" entry for the parent category, followed by its sub-categories;
        // tapping row 2 passes that row's id 31 together with the parent's cid 2 as parentcatid.
        assertEquals(3, screen.lv.getCount());
        assertEquals("All Love - Romantic", text(row(screen.lv, 0), R.id.title));
        assertEquals("Missing You", text(row(screen.lv, 2), R.id.title));

        tap(screen.lv, 2);
        Intent list = started(screen);
        assertEquals("31", list.getStringExtra("id"));
        assertEquals("2", list.getStringExtra("parentcatid"));
        // The started intent is opened as a real SmsList to check that it loads that
        // sub-category's messages.
        SmsList missing = open(SmsList.class, list);
        assertEquals("Missing you is the hardest part of my day.", text(row(missing.lv, 0), R.id.maintitle));
    }

    @Test
    public void popularPeriodsOpenTheirLists() throws Exception {
        Intent popular = new Intent(RuntimeEnvironment.getApplication(), PopularSms.class)
                .putExtra("popular_today_count", "2").putExtra("popular_yesterday_count", "2")
                .putExtra("popular_week_count", "6").putExtra("popular_month_count", "8");
        PopularSms screen = open(PopularSms.class, popular);
        // Row 2 is the Week period, and it shows the week count passed in, 6.
        assertEquals("Week", text(row(screen.lv, 2), R.id.title));
        assertEquals("6", text(row(screen.lv, 2), R.id.price));

        tap(screen.lv, 2);
        // The week list is opened from the exact intent that the tap started.
        LatestSms_PopularSms week = open(LatestSms_PopularSms.class, started(screen));
        assertEquals("Week SMS", week.getSupportActionBar().getTitle());
        assertEquals("Page 1/2", week.pagebut.getText().toString());
        assertEquals("2", text(row(week.lv, 0), R.id.txtlikecount));
    }

    @Test
    public void searchFindsPagesAndSaysWhenNothingMatches() throws Exception {
        Search search = open(Search.class, new Intent());
        // With an empty field, the search button puts an error on the text box.
        search.searchbtn.performClick();
        assertEquals("Please Enter Search Text!", search.searchtxt.getError().toString());
        search.searchtxt.setText("good morning");
        search.searchbtn.performClick();
        Intent found = started(search);
        assertEquals("good%20morning", found.getStringExtra("et"));

        SearchClass results = open(SearchClass.class, found);
        // The title shows the query decoded, even though the extra carries %20.
        assertEquals("Search-good morning", results.getSupportActionBar().getTitle());
        assertEquals("Good morning! Start your day with a smile.", text(row(results.lv, 0), R.id.maintitle));

        // A query with no matches leaves the list empty and shows a toast.
        SearchClass none = open(SearchClass.class, new Intent().putExtra("et", "zebra"));
        assertEquals(0, none.lv.getCount());
        assertEquals("No Result Found..", ShadowToast.getTextOfLatestToast());

        // At one message per page, "day" yields six pages.
        server.settings.put("sms_per_page", "1");
        SearchClass paged = open(SearchClass.class, new Intent().putExtra("et", "day"));
        // Next tapped twice while a slow page loads: one page loads, handed over on the main thread.
        holdTasks();
        touch(paged.next);
        touch(paged.next);
        runHeld();
        assertEquals("the list changed off the main thread", 0, paged.lv.getAdapter().getCount());
        waitFor(() -> paged.lv.getCount() > 0);
        // Two quick taps still land on page 2, not page 3, and that page holds a single row.
        assertEquals("Page 2/6", paged.pagebut.getText().toString());
        assertEquals(1, paged.lv.getCount());
    }

    @Test
    public void rowActionsForwardShareCopyLikeAndKeepFavourites() throws Exception {
        SmsList screen = open(SmsList.class, category("0", "21"));
        View row = row(screen.lv, 0);
        String text = "Friends are the family we choose for ourselves.";

        row.findViewById(R.id.forward).performClick();
        assertEquals(text, started(screen).getStringExtra(Intent.EXTRA_TEXT));
        row.findViewById(R.id.share).performClick();
        // The share buttons start a chooser; the actual send intent with the text is inside
        // EXTRA_INTENT.
        Intent share = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
        row.findViewById(R.id.whatsapp).performClick();
        Intent whatsapp = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        row.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewById(R.id.facebook).performClick();
        assertEquals("com.facebook.LoginActivity",
                started(screen).getComponent().getClassName());

        // The like goes through after httpsOnly(), and the server records exactly one like for
        // message 25.
        httpsOnly();
        row.findViewById(R.id.like).performClick();
        waitFor(() -> "Thank you for liking this SMS.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.likes.stream().filter(like -> like.sms.equals("25")).count());

        row.findViewById(R.id.favourite).performClick();
        assertEquals("Message is Added to Favourite", ShadowToast.getTextOfLatestToast());
        // A second tap on favourite reports that the message is already a favourite.
        row.findViewById(R.id.favourite).performClick();
        assertEquals("Message is Already Favourite", ShadowToast.getTextOfLatestToast());
    }
}
