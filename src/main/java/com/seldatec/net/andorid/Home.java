/*
 * Runs the main screen of an SMS catalogue app: a navigation drawer, a search box, a banner ad and
 * a list of categories fetched as JSON. onCreate wires the views and starts GetCategory, which
 * fills categoryList in the background and hands it to the list in onPostExecute. When online and
 * the stored day marker allows, onCreate also starts GetVersionCheck, which saves an ad click
 * count and may offer a store update. Taps on category rows choose the next screen from each row's
 * type string, and drawer taps are matched by their normalised title. With network and
 * READ_PHONE_STATE, register() reads a device id and enrols with GCM; onDestroy cancels that work
 * and unregisters the receiver.
 */
package com.seldatec.net.andorid;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The inner tasks and listeners read and write this activity's fields directly. GetCategory fills
 * categoryList and the count strings, and the row click handler later reads them. The preference
 * files are opened in onCreate before any callback uses them.
 */
public class Home extends AppCompatActivity
{

    // Declare Variable
    Toolbar toolbar;
    SearchView searchView;
    RelativeLayout rel_progress;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mTitle;
    /**
     * Static, so any Home instance sees the same values. register() sets them to the device id and
     * the brand-model string, and the background server registration reads them.
     */
    public static String name, email;
    SharedPreferences pref, sharedpreferences;
    ListView lv;
    TextView txtheader;
    /**
     * Each row is a map with the keys id, name, sms and type. GetCategory appends rows on a
     * background thread and gives the list to CategoryAdapter only in onPostExecute. Nothing in
     * this class clears it.
     */
    ArrayList<HashMap<String, String>> categoryList;
    Method method;
    LinearLayout llheader;
    /**
     * Category endpoint read by GetCategory.
     */
    private String url = "http://app.smsportal.example/mainCategoryJson";
    /**
     * Filled from the category response. Until a response arrives the defaults stand: a tap on
     * Popular then passes empty counts, and an empty message hides the header strip.
     */
    String advertisement = "", message = "", messageColor = "#006400", latestsms_count = "", popular_today_count = "", popular_yesterday_count = "", popular_week_count = "", popular_month_count = "";
    AlertDialog levelDialog;
    /**
     * Indexes 0, 1 and 2 match the cases in the language dialog and the int stored under id in
     * SELDATEC.
     */
    CharSequence[] items = {" English ", " Hindi ", " Both "};
    AsyncTask<Void, Void, Void> mRegisterTask;
    AdView adView;
    /**
     * Drawer titles for a guest. Each title pairs by index with ilogout, so both arrays must keep
     * the same length and order. DrawerItemClickListener also matches on these titles once spaces
     * are removed and the text is lowercased.
     */
    public static String[] logout = {"Home", "Login", "Language", "Favourite SMS", "Sign Up", "Rate this app", "More Apps", "Help"};
    public static final Integer[] ilogout = {R.mipmap.home, R.mipmap.login, R.mipmap.language, R.mipmap.ic_popular,
            R.mipmap.latest, R.mipmap.ic_popular, R.mipmap.moreapps, R.mipmap.help};
    /**
     * Drawer titles for a logged-in user, paired by index with ilogin; the same length and
     * matching rules as the guest arrays apply.
     */
    public static String[] login = {"Home", "Language", "Favourite SMS", "Add SMS", "My SMS", "Edit Profile", "Logout", "Rate this app", "More Apps", "Help"};
    public static final Integer[] ilogin = {R.mipmap.home, R.mipmap.language, R.mipmap.ic_popular, R.mipmap.add_sms,
            R.mipmap.icon4, R.mipmap.icon13, R.mipmap.logout, R.mipmap.ic_popular, R.mipmap.moreapps, R.mipmap.help};

    List<RowItem> rowItems;
    CustomListViewAdapter adapter;
    /**
     * Version endpoint read by GetVersionCheck.
     */
    String urlVer = "http://smsportal.example/uploads/version_add.json";
    /**
     * Event time of the last back press that showed the leave hint. A second press whose down time
     * falls within PERIOD milliseconds of it exits.
     */
    private long lastPressedTime;
    private static final int PERIOD = 2000;
    /**
     * The VerAddcount file holds the DOY marker that throttles the version check and the
     * interstitial_click value that the check saves.
     */
    SharedPreferences sharedPreferencesVerAddcount;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 3;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_drawer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        method = new Method(getApplicationContext());
        // When offline the whole version check is skipped and the marker stays unchanged, so the
        // next launch with network can still run it.
        if (method.isNetworkStatusAvialable()) {
            sharedPreferencesVerAddcount = getSharedPreferences("VerAddcount", MODE_PRIVATE);
            int currentDOY = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            int savedDOY = sharedPreferencesVerAddcount.getInt("DOY", 0);
            // The version check runs when today's day-of-year has passed the saved marker, none is
            // saved yet (0), or the marker lies more than ten days ahead and so is left from an
            // earlier year. The marker is set ten days ahead; for example on day 100 it stores
            // 110, so days 101 to 110 skip the check and day 111 runs it again.
            if (currentDOY > savedDOY || savedDOY == 0 || savedDOY - currentDOY > 10) {
                SharedPreferences.Editor editor = sharedPreferencesVerAddcount.edit();
                // Moves the marker ten days ahead, and any value past 364 wraps to 0. For example,
                // day 360 gives 370 and stores 0, so the next launch runs the check again because
                // a saved 0 always qualifies.
                currentDOY = (currentDOY + 10);
                if (currentDOY > 364) {
                    currentDOY = 0;
                }
                editor.putInt("DOY", currentDOY);
                // commit writes synchronously, so the marker is saved before the network task
                // starts. A failed check therefore still waits for the marker to pass before it
                // runs again.
                editor.commit();
                new GetVersionCheck().execute();
            }
        }
        AdRequest adRequest = new AdRequest.Builder() .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .addTestDevice("").build();
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
        // The banner stays hidden until this listener sees an ad load and makes it visible.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        rel_progress=(RelativeLayout)findViewById(R.id.rel_progress);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // MyPref holds the user's name, the login status and gcmRegIDNotSave; SELDATEC holds the
        // chosen language under lang and id.
        pref = getApplication().getSharedPreferences("MyPref", MODE_PRIVATE);
        sharedpreferences = getSharedPreferences("SELDATEC", MODE_PRIVATE);
        categoryList = new ArrayList<>();
        txtheader = (TextView) findViewById(R.id.txtheader);

        // Tapping the announcement header opens this package's store page through the market
        // scheme.
        txtheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final String appPackageName = "com.seldatec.net.andorid"; // package name of the app
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + appPackageName));
                startActivity(intent);
            }
        });
        // Locate ListView in drawer_main.xml
        lv = (ListView) findViewById(R.id.lv);
        llheader = (LinearLayout) findViewById(R.id.llheader);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4A77A6")));
        // Status bar colouring needs API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#3f658d"));
        }
        getSupportActionBar().setTitle("SeldaTec");
        // Falls back to Hi guest when no name has been stored.
        getSupportActionBar().setSubtitle("" + pref.getString("name", "Hi guest"));
        // The category list loads only when the network check passes; otherwise a message is shown
        // and the list stays empty.
        if (method.isNetworkStatusAvialable()) {
            new GetCategory().execute();
        } else {
            method.message("Internet Connection is not available");
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // A new Intresial_Add is built with the application context on every row tap,
                // before the row type is examined.
                new Intresial_Add(getApplicationContext());
                // The type text holds the value GetCategory put in the row: spical, toplatest,
                // toppop or subcategory. Matching is exact, so a row with any other type opens
                // nothing. The type strings are distinct, so at most one branch runs.
                TextView type = (TextView) arg1.findViewById(R.id.type);
                if (type.getText().toString().equals("subcategory")) {
                    TextView title = (TextView) arg1.findViewById(R.id.title);
                    TextView price = (TextView) arg1.findViewById(R.id.price);
                    TextView cid = (TextView) arg1.findViewById(R.id.id);
                    Intent in = new Intent(getApplicationContext(),
                            SubCategory.class);
                    in.putExtra("title", title.getText().toString());
                    in.putExtra("price", price.getText().toString());
                    in.putExtra("cid", cid.getText().toString());
                    startActivity(in);

                } else if (type.getText().toString().equals("toppop")) {
                    Intent in = new Intent(getApplicationContext(),
                            PopularSms.class);
                    // These four counts come from the last category fetch, not from the tapped
                    // row.
                    in.putExtra("popular_today_count", popular_today_count);
                    in.putExtra("popular_yesterday_count", popular_yesterday_count);
                    in.putExtra("popular_week_count", popular_week_count);
                    in.putExtra("popular_month_count", popular_month_count);
                    startActivity(in);

                }
                if (type.getText().toString().equals("toplatest")) {
                    TextView title = (TextView) arg1.findViewById(R.id.title);
                    TextView price = (TextView) arg1.findViewById(R.id.price);
                    TextView id = (TextView) arg1.findViewById(R.id.id);
                    Intent in = new Intent(getApplicationContext(),
                            LatestSms_PopularSms.class);
                    in.putExtra("title", title.getText().toString());
                    in.putExtra("price", price.getText().toString());
                    // The latest list is always opened on this fixed endpoint, whatever id the row
                    // holds.
                    in.putExtra("url", "http://app.smsportal.example/smslistJson/type/latest/");
                    startActivity(in);

                }

                if (type.getText().toString().equals("spical")) {
                    TextView title = (TextView) arg1.findViewById(R.id.title);
                    TextView price = (TextView) arg1.findViewById(R.id.price);
                    TextView cid = (TextView) arg1.findViewById(R.id.id);

                    Intent in = new Intent(getApplicationContext(),
                            SmsList.class);
                    in.putExtra("id", cid.getText().toString());
                    in.putExtra("title", title.getText().toString());
                    in.putExtra("price", price.getText().toString());
                    // Ad-category rows open as an SMS list whose parent category is 0.
                    in.putExtra("parentcatid","0");
                    startActivity(in);

                }

            }
        });


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Only the exact status successful selects the logged-in menu. A missing status defaults
        // to fail and gives the guest menu.
        if (pref.getString("status", "fail").equals("successful")) {
            rowItems = new ArrayList<>();
            RowItem rowItem;
            // Builds one RowItem per title together with the icon at the same index.
            for (int ii = 0; ii < login.length; ii++) {
                rowItem = new RowItem(ilogin[ii], login[ii]);
                rowItems.add(rowItem);
            }
        } else {
            rowItems = new ArrayList<>();
            RowItem rowItem;
            for (int ii = 0; ii < logout.length; ii++) {
                rowItem = new RowItem(ilogout[ii], logout[ii]);
                rowItems.add(rowItem);
            }
        }
        adapter = new CustomListViewAdapter(getApplicationContext(), R.layout.item_drawer, rowItems);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                toolbar,  /* nav drawer icon to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description */
                R.string.drawer_close  /* "close drawer" description */
        ) {

            // Invalidating the options menu makes the framework call onCreateOptionsMenu again,
            // which rebuilds the search view after each open or close.
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Aligns the toolbar icon with the drawer's current state; onPostCreate repeats this after
        // any state restore.
        mDrawerToggle.syncState();
        try {
            if (method.isNetworkStatusAvialable()) {
                // register() reads the device id, which needs READ_PHONE_STATE. Without the grant
                // it asks here, and registration then continues in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(Home.this,
                        Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);

                } else {
                    // Here registration runs only while gcmRegIDNotSave is true or absent. The
                    // permission callback calls register() without this test.
                    if (pref.getBoolean("gcmRegIDNotSave", true)) {
                        register();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // With the drawer open, any key only closes the drawer and the method returns false.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else {


            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:


                        // For example, a hint press at event time 5000 followed by a press whose
                        // down time is 6500 gives 1500 < 2000, so the app leaves. A press at 7500
                        // instead shows the hint again and resets the time.
                        if (event.getDownTime() - lastPressedTime < PERIOD) {
                            Intent startMain = new Intent(Intent.ACTION_MAIN);
                            startMain.addCategory(Intent.CATEGORY_HOME);
                            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Starts Splash, then the launcher home screen, and then finishes this
                            // activity.
                            Intent i = new Intent(getApplicationContext(), Splash.class);
                            startActivity(i);
                            startActivity(startMain);
                            super.onBackPressed();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "Press back again to leave",
                                    Toast.LENGTH_SHORT).show();
                            lastPressedTime = event.getEventTime();
                        }


                        // With the drawer closed, every back press is consumed here, whether it
                        // exits or only shows the hint.
                        return true;
                }
            }
        }

        // Reached for keys other than back, and after the drawer was closed; it returns false
        // without calling the superclass.
        return handled;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_search, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_example_new);
        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Only an expanded view starts a search. setIconified(true) collapses it first, so
                // the box is closed when the user comes back.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                    // Only spaces are encoded: good morning becomes good%20morning, and other
                    // characters pass through as typed.
                    String search_text = s.replace(" ","%20");
                    Intent i = new Intent(getApplicationContext(), SearchClass.class);
                    i.putExtra("et", search_text);
                    startActivity(i);
                }
                myActionMenuItem.collapseActionView();
                // Returning false leaves SearchView free to run its own default submit handling
                // after this listener.
                return false;
            }


            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // The action_example item opens the separate Search screen; the search view's own item is
        // handled by the query listener above.
        if (item.getItemId() == R.id.action_example) {
            Intent i = new Intent(getApplicationContext(), Search.class);
            startActivity(i);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Compares dot-separated versions part by part and returns -1, 0 or 1. For example, 1.10
     * against 1.9 matches at 1, then 10 beats 9, giving 1. 1.2 against 1.2.1 runs out of parts in
     * the first string, and its shorter length gives -1.
     */
    public Integer versionCompare(String str1, String str2) {
        Integer result = 0;
        try {
            String[] vals1 = str1.split("\\.");
            String[] vals2 = str2.split("\\.");
            int i = 0;
            // set index to first non-equal ordinal or length of shortest version string
            while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
                i++;
            }
            // compare first non-equal ordinal number
            if (i < vals1.length && i < vals2.length) {
                // Integer.valueOf compares the parts as numbers, so 10 ranks above 9 where a
                // string compare would not. A non-numeric part throws, and the catch leaves the
                // result at 0.
                int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
                result = Integer.signum(diff);
            } else {
                // the strings are equal or one string is a substring of the other
                // e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
                result = Integer.signum(vals1.length - vals2.length);
            }
        } catch (Exception e) {
        }
        // A null argument or a part that cannot be parsed also ends in 0 through the catch, so
        // callers see such input as equal.
        return result;
    }


    /**
     * Routes drawer taps by title text rather than position, so the guest and logged-in menus
     * share one switch even though the same entry sits at different indexes.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Marks the row and closes the drawer before the screen for that entry opens.
            selectItem(position, view);
            TextView title = (TextView) view.findViewById(R.id.title);
            String itemName = title.getText().toString();
            // For example, Favourite SMS becomes favouritesms and Rate this app becomes
            // ratethisapp. A title whose normalised form matches no case does nothing further.
            itemName = itemName.replace(" ", "").toLowerCase();
            switch (itemName) {
                case "home": {
                    Intent inhomemain = new Intent(getApplicationContext(), Home.class);
                    startActivity(inhomemain);
                }
                break;

                case "language": {

                    AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                    builder.setTitle("Select Language");
                    // Preselects the stored language index, or 2 (Both) when none is saved.
                    builder.setSingleChoiceItems(items, sharedpreferences.getInt("id", 2), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            switch (item) {
                                case 0:
                                    editor.putString("lang", "E");
                                    editor.putInt("id", 0);
                                    editor.commit();
                                    method.message("Language changed to English");
                                    break;
                                case 1:
                                    editor.putInt("id", 1);
                                    editor.putString("lang", "H");
                                    editor.commit();
                                    method.message("Language changed to Hindi");
                                    break;
                                case 2:
                                    editor.putString("lang", "B");
                                    editor.putInt("id", 2);
                                    editor.commit();
                                    method.message("Language changed to Both");
                                    break;
                            }
                            // The builder's click listener has no dialog of its own, so it
                            // dismisses the one kept in levelDialog once the choice is saved.
                            levelDialog.dismiss();
                        }

                    });
                    levelDialog = builder.create();
                    levelDialog.show();
                }
                break;
                case "favouritesms": {
                    Intent infav = new Intent(getApplicationContext(), FavouriteSms.class);
                    startActivity(infav);
                }
                break;
                case "signup": {
                    Intent insign = new Intent(getApplicationContext(), Signup.class);
                    startActivity(insign);
                }
                break;
                case "login": {
                    Intent in = new Intent(getApplicationContext(), Login.class);
                    startActivity(in);
                }
                break;


                case "addsms":{
                    Intent inaddsms = new Intent(getApplicationContext(), AddSms.class);
                    startActivity(inaddsms);
                }
                break;

                case "logout": {
                    // Clears every MyPref key, including the name, the status and gcmRegIDNotSave,
                    // so the next onCreate shows the guest menu and may register again.
                    SharedPreferences.Editor editor = pref.edit();
                    editor.clear();
                    editor.commit();
                    Intent inhome = new Intent(getApplicationContext(), Home.class);
                    startActivity(inhome);
                }
                break;
                case "mysms":{
                    Intent inmysms = new Intent(getApplicationContext(), MySms.class);
                    startActivity(inmysms);
                }
                break;
                case "editprofile":{
                    Intent inep = new Intent(getApplicationContext(), EditProfile.class);
                    startActivity(inep);
                }
                break;
                case "moreapps":{
                    Intent inmoreapp = new Intent(getApplicationContext(), MoreApps.class);
                    startActivity(inmoreapp);
                }
                break;
                case "help":{
                    Intent inhelp = new Intent(getApplicationContext(), Help.class);
                    startActivity(inhelp);
                }
                break;

                case "ratethisapp":{
                    // Opens this package's store page through the market scheme, as the header tap
                    // does.
                    final String appPackageName = "com.seldatec.net.andorid"; // package name of the app
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + appPackageName));
                    startActivity(intent);
                }
                break;
            }


        }

    }

    /**
     * Rebuilds the adapter from the same rowItems after closing the drawer, so the list redraws
     * with the same entries.
     */
    private void selectItem(int position, View view) {
        mDrawerList.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mDrawerList);
        adapter = new CustomListViewAdapter(getApplicationContext(), R.layout.item_drawer, rowItems);
        mDrawerList.setAdapter(adapter);
    }


    /**
     * Only stores the title in mTitle; the action bar title and subtitle set in onCreate stay as
     * they are.
     */
    public void setTitle(CharSequence title) {
        mTitle = title;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes on so the drawer toggle can update its icon.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Fetches the category JSON in the background and turns it into the rows of the main list. Ad
     * categories come first, then one Latest row and one Popular row, then the main categories.
     * The spinner in rel_progress shows while loading.
     */
    private class GetCategory extends AsyncTask<Void, Void, Void> {

        ProgressDialog pDialog;
        JSONArray adCategory = null;
        JSONArray mainCategory = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Home.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            // The layout spinner is what becomes visible during the load.
            rel_progress.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, 1);

            // A null response leaves categoryList empty and the fields at their defaults, so the
            // list shows no rows and the header is hidden.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // The text fields are URL-decoded before display; messageColor and the counts
                    // are used as received.
                    advertisement = URLDecoder.decode(jsonObj.getString("advertisement"));
                    message = URLDecoder.decode(jsonObj.getString("message"));
                    messageColor = jsonObj.getString("messageColor");
                    latestsms_count = jsonObj.getString("latestsms_count");
                    popular_today_count = jsonObj.getString("popular_today_count");
                    popular_yesterday_count = jsonObj.getString("popular_yesterday_count");
                    popular_week_count = jsonObj.getString("popular_week_count");
                    popular_month_count = jsonObj.getString("popular_month_count");
                    // Getting JSON Array node
                    adCategory = jsonObj.getJSONArray("adCategory");

                    // looping through All adCategory
                    for (int i = 0; i < adCategory.length(); i++) {
                        JSONObject c = adCategory.getJSONObject(i);

                        String id = c.getString("id");
                        String name = URLDecoder.decode(c.getString("name"));
                        String sms = c.getString("sms");

                        // tmp hashmap for single adCategory
                        HashMap<String, String> adCategoryHash = new HashMap<>();

                        // adding each child node to HashMap key => value
                        adCategoryHash.put("id", id);
                        adCategoryHash.put("name", name);
                        adCategoryHash.put("sms", sms);
                        // spical is the type the row click handler sends to SmsList.
                        adCategoryHash.put("type", "spical");

                        // adding adCategory to adCategory list
                        categoryList.add(adCategoryHash);
                    }
                    // The Latest row is built from latestsms_count and always follows the ad
                    // categories.
                    HashMap<String, String> adCategoryHashLatest = new HashMap<>();

                    // adding each child node to HashMap key => value
                    adCategoryHashLatest.put("id", "latest");
                    adCategoryHashLatest.put("name", "Latest SMS");
                    adCategoryHashLatest.put("sms", latestsms_count);
                    adCategoryHashLatest.put("type", "toplatest");

                    // adding adCategory to adCategory list
                    categoryList.add(adCategoryHashLatest);

                    // The Popular row shows the sum of the four counts, for example 5 + 3 + 20 +
                    // 40 = 68. If any count is not an integer, parseInt throws here: the Latest
                    // row has already been added, but the Popular row and every main category are
                    // skipped.
                    int popcount = (Integer.parseInt(popular_today_count) + Integer.parseInt(popular_yesterday_count) +
                            Integer.parseInt(popular_week_count) + Integer.parseInt(popular_month_count));
                    HashMap<String, String> adCategoryHashPopular = new HashMap<>();

                    // adding each child node to HashMap key => value
                    adCategoryHashPopular.put("id", "popular");
                    adCategoryHashPopular.put("name", "Popular SMS");
                    adCategoryHashPopular.put("sms", popcount + "");
                    adCategoryHashPopular.put("type", "toppop");

                    // adding adCategory to adCategory list
                    categoryList.add(adCategoryHashPopular);
                    // Getting JSON Array node
                    mainCategory = jsonObj.getJSONArray("mainCategory");

                    // looping through All categories
                    for (int i = 0; i < mainCategory.length(); i++) {
                        JSONObject c = mainCategory.getJSONObject(i);

                        String id = c.getString("id");
                        String category_name = URLDecoder.decode(c.getString("category_name"));
                        String sms = c.getString("sms");

                        // tmp hashmap for single adCategory
                        HashMap<String, String> adCategoryHash = new HashMap<>();

                        // adding each child node to HashMap key => value
                        adCategoryHash.put("id", id);
                        adCategoryHash.put("name", category_name);
                        adCategoryHash.put("sms", sms);
                        // subcategory is the type the row click handler sends to SubCategory.
                        adCategoryHash.put("type", "subcategory");


                        // adding adCategory to adCategory list
                        categoryList.add(adCategoryHash);
                    }


                } catch (Exception e) {
                    // Any error while parsing lands here after the rows already appended, so the
                    // list may be only partly filled.
                    method.message("Internet Connection Not Avalable");
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();

            rel_progress.setVisibility(View.INVISIBLE);
            // An empty message hides the header strip; otherwise it shows the message in
            // messageColor, whose default is #006400.
            if (message.equals("")) {
                llheader.setVisibility(View.GONE);
            } else {
                llheader.setVisibility(View.VISIBLE);
                txtheader.setText(message);
                txtheader.setTextColor(Color.parseColor(messageColor));
            }
            // The adapter is built only here, on the UI thread, after the background step has
            // finished appending to categoryList.
            CategoryAdapter adapter = new CategoryAdapter(getApplicationContext(), categoryList);
            lv.setAdapter(adapter);
        }

    }


    /**
     * Reads the server's latest version and an ad click count. It saves the count under
     * interstitial_click and offers the store page when the server version is newer than the
     * installed one.
     */
    private class GetVersionCheck extends AsyncTask<Void, Void, Void> {

        private ProgressDialog pDialog;
        String versionName,version = "",new_ver_name = "";
        /**
         * Stays 6 when no response arrives at all; parse failures below set it to 15 instead.
         */
        int interstitial_click=6;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Home.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(urlVer, 1);

            if (jsonStr != null) {
                Log.d("Response: ", "> " + jsonStr);
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    try {
                        // A missing or non-integer interstitial_click falls back to 15.
                        interstitial_click = Integer.parseInt(jsonObj.getString("interstitial_click"));
                    }catch (Exception e){
                        interstitial_click = 15;
                    }
                    // Getting JSON Array node
                    JSONArray ver_message = jsonObj.getJSONArray("ver_message");

                    // Each entry overwrites version and new_ver_name, so with several entries the
                    // last complete one wins.
                    for (int i = 0; i < ver_message.length(); i++) {
                        JSONObject c = ver_message.getJSONObject(i);
                        try {
                            version = c.getString("version");
                            new_ver_name = c.getString("new_ver_id");
                        } catch (Exception e) {
                            // A malformed entry stops the loop and puts in a generic update
                            // message with version 1.
                            interstitial_click = 15;
                            version = "New Update Of this app is available";
                            new_ver_name = "1";
                            break;
                        }
                    }
                } catch (Exception e) {
                    interstitial_click = 15;
                    version = "New Update Of this app is available";
                    new_ver_name = "1";
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();
            Log.e("interstitial_click",""+interstitial_click);
            // Saved on every run, including the default 6 when the request returned nothing.
            SharedPreferences.Editor editor = sharedPreferencesVerAddcount.edit();
            editor.putInt("interstitial_click",interstitial_click);
            editor.commit();
            try {
                // Finds the installed version name; if the package lookup fails, versionName stays
                // null and the compare below gives 0, so no dialog appears.
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            try {
                // The dialog appears only when the server version is strictly newer. For example,
                // the fallback 1 against an installed 1.0 compares equal parts, then length 1
                // against 2 gives -1, so nothing is shown.
                if (versionCompare(new_ver_name, versionName) > 0) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Home.this);
                    // Setting Dialog Message
                    alertDialog.setMessage(version);
                    // On pressing Ok button
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        // Ok opens this package's store page.
                        public void onClick(DialogInterface dialog, int which) {
                            final String appPackageName = "com.seldatec.net.andorid"; // package name of the app
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + appPackageName));
                            startActivity(intent);
                        }
                    });
                    // on pressing cancel button
                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.show();
                }
            } catch (Exception e1) {
            }


        }

    }


    /**
     * Receiving push messages
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pulls the message extra, then wakes the device briefly through WakeLocker by
            // acquiring and at once releasing.
            String newMessage = intent.getExtras().getString("message");
            // Waking up mobile if it is sleeping
            WakeLocker.acquire(getApplicationContext());
            WakeLocker.release();
        }
    };

    /**
     * Builds the device identity and enrols with GCM. It also registers mHandleMessageReceiver,
     * which onDestroy later unregisters. The caller must already hold READ_PHONE_STATE, because
     * getDeviceId needs it.
     */
    void register() {
        final String regId;
        String imei = null;
        Context context = this.getApplicationContext();
        TelephonyManager phonMgr = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (phonMgr != null) {
            imei = phonMgr.getDeviceId();
        }

        // Devices that report no id, or an empty one, use Settings.Secure.ANDROID_ID instead.
        if (imei == null || imei.length() == 0) {
            // device doesn't have a device id
            imei = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        name = imei;
        Log.e("IMEI", "" + name);
        // The brand-model string is stored in the static email field and sent with the id to the
        // server.
        email = Build.BRAND + "-" + Build.MODEL;
        // GCM
        // Make sure the device has the proper dependencies.
        GCMRegistrar.checkDevice(this);
        // Make sure the manifest was properly set - comment out this line
        // while developing the app, then uncomment it when it's ready.
        GCMRegistrar.checkManifest(this);

// Register custom Broadcast receiver to show messages on activity
        registerReceiver(mHandleMessageReceiver, new IntentFilter(
                CommonUtilities.DISPLAY_MESSAGE_ACTION));

// Get GCM registration id
        regId = GCMRegistrar.getRegistrationId(this);
        Log.d("regId", regId);

// Check if regid already presents
        if (regId.equals("")) {
            // Registration is not present, register now with GCM
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");

        } else {

            // Device is already registered on GCM
            if (GCMRegistrar.isRegisteredOnServer(this)) {
                // Skips registration.

            } else {
                // Try to register again, but not in the UI thread.
                // It's also necessary to cancel the thread onDestroy(),
                // hence the use of AsyncTask instead of a raw thread.
                final Context activityContext = this;
                mRegisterTask = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Register on our server
                        // On server creates a new user
                        ServerUtilities.register(activityContext, name, email, regId);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Cleared on completion so that onDestroy cancels only a task that is
                        // still running.
                        mRegisterTask = null;
                    }

                };
                mRegisterTask.execute(null, null, null);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the phone-state request code is handled; other codes fall through and nothing
        // happens.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    register();
                } else {
                    Toast.makeText(getApplicationContext(), "We Need Permission to this action", Toast.LENGTH_SHORT).show();

                }
                return;
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels a server registration still in flight so it does not outlive the activity.
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }
        try {
            // unregisterReceiver throws when the receiver was never registered, which happens
            // whenever register() did not run, so it and the GCM cleanup are wrapped in a try.
            unregisterReceiver(mHandleMessageReceiver);
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

}
