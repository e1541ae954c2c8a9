/*
 * Shows a four-row list of popular SMS periods (today, yesterday, week, month) with counts passed
 * in by the launching intent, and opens LatestSms_PopularSms with a period-specific JSON endpoint
 * when a row is tapped. The same activity also hosts the navigation drawer, an action-bar search
 * that forwards to SearchClass, and a banner ad. Two preference files are used: "MyPref" supplies
 * the user name shown as subtitle and is wiped on logout, while "SELDATEC" holds the language
 * choice edited through the drawer's language dialog. Row clicks and drawer clicks are both
 * dispatched by matching the visible text of the tapped view, so labels must stay in step with the
 * switch cases.
 */
package com.seldatec.net.andorid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class PopularSms extends ActionBarActivity implements
        NavigationDrawerFragment.NavigationDrawerCallbacks {
    ListView lv;
    /**
     * Kept as a field so the dialog's own choice listener can reach it and dismiss it after
     * saving.
     */
    AlertDialog levelDialog;
    /**
     * Row labels; their lowercased text is what the row-click switch matches, so each entry needs
     * a matching case below.
     */
    String[] title = {"Today", "Yesterday", "Week", "Month"};
    /**
     * One icon per row, indexed in parallel with title.
     */
    int[] imageId = {R.mipmap.popular, R.mipmap.popular, R.mipmap.popular,
            R.mipmap.popular};
    /**
     * Fragment managing the behaviors, interactions and presentation of the
     * navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Language choices; the selected index 0, 1 or 2 is saved as "id" and mapped to the lang codes
     * E, H and B.
     */
    CharSequence[] items = {" English ", " Hindi ", " Both "};
    /**
     * Opened on the "SELDATEC" file in onCreate; holds the language keys "lang" and "id".
     */
    SharedPreferences sharedpreferences;
    SearchView searchView;
    /**
     * Opened on "MyPref"; holds "name" for the subtitle and is cleared entirely on logout.
     */
    SharedPreferences pref;

    Method method;

    AdView adView;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular);

        /** Advertise */
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
        // Visibility changes only on a successful load; a failed request leaves the banner in
        // whatever state the layout gives it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(adView.VISIBLE);
            }
        });
        // Built on the application context; used here to show the language-change messages.
        method = new Method(getApplicationContext());

        // Looked up from the layout by id; setUp binds it to the DrawerLayout so the drawer can
        // open and close.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        /** shred prefrance */
        sharedpreferences = getSharedPreferences("SELDATEC", Context.MODE_PRIVATE);

        /** pref */
        pref = getApplicationContext().getSharedPreferences("MyPref",
                MODE_PRIVATE);

        /** get intent */
        Intent in = getIntent();
        String popular_today_count = in.getStringExtra("popular_today_count");
        String popular_yesterday_count = in
                .getStringExtra("popular_yesterday_count");
        String popular_week_count = in.getStringExtra("popular_week_count");
        String popular_month_count = in.getStringExtra("popular_month_count");
        // Counts are ordered to match title, so index 0 pairs "Today" with popular_today_count; an
        // extra missing from the intent leaves a null entry, which the adapter passes straight to
        // setText.
        String sms[] = {popular_today_count, popular_yesterday_count,
                popular_week_count, popular_month_count};
        /** Action Bar */
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#4A77A6")));
        /** version lollipop */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor("#3f658d"));
        }
        getSupportActionBar().setTitle("Popular SMS");
        // Falls back to "Hi guest" when MyPref has no name, for example after logout has cleared
        // it.
        getSupportActionBar().setSubtitle(
                pref.getString("name", "Hi guest") + "");

        lv = (ListView) findViewById(R.id.lv);
        PopularSmsAdapter adapter = new PopularSmsAdapter(
                getApplicationContext(), title, imageId, sms);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, final View view,
                                    int position, long id) {

                /** Intresial Add */
                new Intresial_Add(getApplicationContext());
                // This local title TextView shadows the title array field; it holds the tapped
                // row's label, while price holds that row's count string from the sms array.
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView price = (TextView) view.findViewById(R.id.price);
                // The label is lowercased before matching, e.g. "Week" becomes "week" and selects
                // the week endpoint; text matching no case does nothing.
                switch (title.getText().toString().toLowerCase()) {
                    case "today": {
                        Intent in = new Intent(getApplicationContext(),
                                LatestSms_PopularSms.class);
                        // The next screen's title is the row label plus " SMS", e.g. "Today SMS",
                        // and the count is forwarded unchanged as "price".
                        in.putExtra("title", title.getText().toString() + " SMS");
                        in.putExtra("price", price.getText().toString());
                        in.putExtra("url", "http://app.smsbox.example/popularJson/today/");
                        startActivity(in);
                        break;
                    }
                    case "yesterday": {
                        Intent yesterdayIntent = new Intent(getApplicationContext(),
                                LatestSms_PopularSms.class);
                        yesterdayIntent.putExtra("title", title.getText().toString() + " SMS");
                        yesterdayIntent.putExtra("price", price.getText().toString());
                        yesterdayIntent.putExtra("url", "http://app.smsbox.example/popularJson/yesterday/");
                        startActivity(yesterdayIntent);
                        break;
                    }
                    case "week": {
                        Intent weekIntent = new Intent(getApplicationContext(),
                                LatestSms_PopularSms.class);
                        weekIntent.putExtra("title",  title.getText().toString() + " SMS");
                        weekIntent.putExtra("price", price.getText().toString());
                        weekIntent.putExtra("url", "http://app.smsbox.example/popularJson/week/");
                        startActivity(weekIntent);
                        break;
                    }
                    case "month": {
                        Intent monthIntent = new Intent(getApplicationContext(),
                                LatestSms_PopularSms.class);
                        monthIntent.putExtra("title", title.getText().toString() + " SMS");
                        monthIntent.putExtra("price",  price.getText().toString());
                        monthIntent.putExtra("url", "http://app.smsbox.example/popularJson/month/");
                        startActivity(monthIntent);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_search, menu);
        // The search field is the action view of this menu item, so it exists only once the menu
        // has been inflated.
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_example_new);
        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Only an expanded search box launches a search; it is iconified first so coming
                // back to this screen shows the icon again.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);

                    // Only spaces are encoded, e.g. "good morning" becomes "good%20morning"; other
                    // characters reach SearchClass unchanged under the "et" extra.
                    String search_text = query.replace(" ", "%20");
                    Intent i = new Intent(getApplicationContext(),
                            SearchClass.class);
                    i.putExtra("et", search_text);
                    startActivity(i);

                }
                myActionMenuItem.collapseActionView();
                // Returning false leaves the SearchView free to run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing is not acted on; a search starts only on submit.
                return false;
            }

        });
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value;
        int id = item.getItemId();
        // The action bar's home/up button is routed through onBackPressed, so it behaves exactly
        // like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            value = true;
        } else {
            value = super.onOptionsItemSelected(item);
        }
        return value;

    }

    @Override
    public void onNavigationDrawerItemSelected(int position, View view) {
        TextView title = (TextView) view.findViewById(R.id.title);
        String name = title.getText().toString();
        // Labels are normalised by stripping spaces and lowercasing, e.g. "Rate This App" becomes
        // "ratethisapp", so each drawer label must reduce exactly to one of the cases below;
        // anything else is ignored.
        name = name.replace(" ", "").toLowerCase();

        switch (name) {

            case "addsms": {
                Intent inaddsms = new Intent(
                        getApplicationContext(), AddSms.class);
                startActivity(inaddsms);
                break;
            }
            case "mysms": {

                Intent inmysms = new Intent(
                        getApplicationContext(), MySms.class);
                startActivity(inmysms);
                break;
            }
            case "favouritesms": {
                Intent infav = new Intent(getApplicationContext(),
                        FavouriteSms.class);
                startActivity(infav);
                break;
            }

            case "editprofile": {

                Intent inep = new Intent(getApplicationContext(),
                        EditProfile.class);
                startActivity(inep);
                break;
            }
            case "logout": {
                // clear() removes every key in MyPref, not only the name, and commit() writes
                // synchronously so Home already sees the logged-out state.
                SharedPreferences.Editor editor = pref.edit();
                editor.clear();
                editor.commit();
                Intent inhome = new Intent(getApplicationContext(), Home.class);
                startActivity(inhome);
                break;
            }
            case "home": {
                Intent inhomemain = new Intent(getApplicationContext(),
                        Home.class);
                startActivity(inhomemain);
                break;
            }
            case "login": {
                Intent in = new Intent(getApplicationContext(), Login.class);
                startActivity(in);
                break;
            }
            case "ratethisapp": {
                // Opens this app's store listing through an ACTION_VIEW market URI, leaving it to
                // whichever installed app handles that scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.seldatec.net.andorid"));
                startActivity(intent);
                break;
            }
            case "signup": {

                Intent insign = new Intent(getApplicationContext(),
                        Signup.class);
                startActivity(insign);
                break;
            }
            case "moreapps": {

                Intent inmoreapp = new Intent(getApplicationContext(),
                        MoreApps.class);
                startActivity(inmoreapp);
                break;
            }
            case "help": {

                Intent inhelp = new Intent(getApplicationContext(), Help.class);
                startActivity(inhelp);
                break;
            }
            case "language": {
                // Built on the activity rather than the application context, because an
                // AlertDialog needs a window token to show.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Language");
                builder.setSingleChoiceItems(items,
                        sharedpreferences.getInt("id", 2), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                SharedPreferences.Editor editor = sharedpreferences.edit();

                                // Each branch saves the tapped index as "id" so the dialog reopens
                                // on the current choice, plus a letter code under "lang"; e.g.
                                // tapping Hindi saves id 1 and lang "H".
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
                                // Dismissed by hand because picking an item in a single-choice
                                // list does not close the dialog by itself.
                                levelDialog.dismiss();
                            }

                        });
                levelDialog = builder.create();
                levelDialog.show();
                break;
            }
        }
    }
}
