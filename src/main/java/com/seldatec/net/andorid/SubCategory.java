/*
 * Shows the subcategories of one parent category and lets the user open the messages of one of
 * them. onCreate takes the title and cid from the starting intent and builds the request url from
 * cid. If the network is up, it starts GetSubCategory, which fetches JSON off the UI thread and
 * fills subCategoryList with an "All" row plus one row per subcategory. onPostExecute then binds
 * that list to a SubCategoryAdapter. A row tap opens SmsList, search opens SearchClass, and drawer
 * labels are routed by a string switch; the language dialog stores its choice in the "SELDATEC"
 * preferences.
 */
package com.seldatec.net.andorid;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing the drawer callbacks makes NavigationDrawerFragment call
 * onNavigationDrawerItemSelected here when a drawer row is tapped.
 */
public class SubCategory extends ActionBarActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {
    ListView lv;
    RelativeLayout rel_progress;
    /**
     * Written on the background thread by GetSubCategory and only read by the adapter after
     * onPostExecute; every map has the keys id, name and sms.
     */
    ArrayList<HashMap<String, String>> subCategoryList;
    /**
     * Base address only; onCreate appends the cid extra once, so a cid of "7" makes the task
     * request this base followed by "7".
     */
    private String url = "http://app.textfeed.example/smsTagJson/cid/";
    private NavigationDrawerFragment mNavigationDrawerFragment;
    SharedPreferences sharedpreferences;
    /**
     * Used here for the network check before fetching and for short user messages such as the
     * language confirmation.
     */
    Method method;
    AlertDialog levelDialog;
    /**
     * Dialog choices by index: 0, 1 and 2 are saved with the lang codes "E", "H" and "B", and the
     * same index is stored under "id".
     */
    CharSequence[] items = {" English ", " Hindi ", " Both "};
    SharedPreferences pref;
    AdView adView;
    SearchView searchView;
    /**
     * Parent category id passed on to SmsList as "parentcatid"; it keeps "0" only until onCreate
     * copies the cid extra into it.
     */
    String pagecid = "0";
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is only made visible once an ad has actually loaded.
                adView.setVisibility(adView.VISIBLE);
            }
        });
        rel_progress = (RelativeLayout) findViewById(R.id.rel_progress);
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
        // Two preference files are used: "SELDATEC" keeps the language code and dialog index, and
        // "MyPref" keeps the user's name and is the one cleared on logout.
        sharedpreferences = getSharedPreferences("SELDATEC", MODE_PRIVATE);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        method = new Method(getApplicationContext());
        this.lv = (ListView) findViewById(R.id.lv);
        subCategoryList = new ArrayList<HashMap<String, String>>();

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4A77A6")));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#3f658d"));
        }
        Intent in = getIntent();
        getSupportActionBar().setTitle(in.getStringExtra("title"));
        // Falls back to "Hi guest" when no name is stored, for example after logout has cleared
        // "MyPref".
        getSupportActionBar().setSubtitle(pref.getString("name", "Hi guest") + "");
        // The url field must be complete before the task starts, because doInBackground reads it
        // directly.
        url = url + in.getStringExtra("cid");
        pagecid = in.getStringExtra("cid");
        // Without a connection no request is made and the list never gets an adapter.
        if (method.isNetworkStatusAvialable()) {
            new SubCategory.GetSubCategory().execute();
        } else {
            method.message("Internet Connection is not available");
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new Intresial_Add(getApplicationContext());
                // The row views were filled by SubCategoryAdapter from the id, name and sms keys,
                // so the "price" extra actually carries the sms value; the "All" row sends id "0".
                TextView id1 = ((TextView) view.findViewById(R.id.id));
                TextView title = ((TextView) view.findViewById(R.id.title));
                TextView price = ((TextView) view.findViewById(R.id.price));
                Intent in = new Intent(getApplicationContext(), SmsList.class);
                in.putExtra("id", id1.getText().toString());
                in.putExtra("title", title.getText().toString());
                in.putExtra("price", price.getText().toString());
                in.putExtra("parentcatid", pagecid);
                startActivity(in);

            }
        });
    }

    public void onBackPressed() {

        super.onBackPressed();

    }


    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu, this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_search, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_example_new);
        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Acts only while the search box is expanded; it collapses it first. Spaces become
                // %20, so "good night" is sent as "good%20night".
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                    String search_text = query.replace(" ", "%20");
                    Intent i = new Intent(getApplicationContext(), SearchClass.class);
                    i.putExtra("et", search_text);
                    startActivity(i);
                }
                myActionMenuItem.collapseActionView();
                // Returning false leaves the submit to the SearchView's own default handling after
                // the activity has been started.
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
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The action bar's up/home button behaves exactly like the back key.
            onBackPressed();
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, View view) {

        TextView title = ((TextView) view.findViewById(R.id.title));
        String name = title.getText().toString();
        // Labels are normalised before matching, so "Rate This App" becomes "ratethisapp"; a label
        // with no matching case falls to default and does nothing.
        name = name.replace(" ", "").toLowerCase();

        switch (name) {
            case "logout":
                // Logout clears only "MyPref"; the language choice in "SELDATEC" survives.
                SharedPreferences.Editor editor = pref.edit();
                editor.clear();
                editor.commit();
                Intent inhome = new Intent(getApplicationContext(), Home.class);
                startActivity(inhome);
                break;
            case "addsms":
                Intent inaddsms = new Intent(getApplicationContext(), AddSms.class);
                startActivity(inaddsms);
                break;
            case "home":
                Intent inhomemain = new Intent(getApplicationContext(), Home.class);
                startActivity(inhomemain);
                break;
            case "signup":
                Intent insign = new Intent(getApplicationContext(), Signup.class);
                startActivity(insign);
                break;
            case "login":
                Intent in = new Intent(getApplicationContext(), Login.class);
                startActivity(in);
                break;
            case "help":
                Intent inhelp = new Intent(getApplicationContext(), Help.class);
                startActivity(inhelp);
                break;
            case "moreapps":
                Intent inmoreapp = new Intent(getApplicationContext(), MoreApps.class);
                startActivity(inmoreapp);
                break;
            case "ratethisapp":
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.seldatec.net.andorid"));
                startActivity(intent);
                break;
            case "favouritesms":
                Intent infav = new Intent(getApplicationContext(), FavouriteSms.class);
                startActivity(infav);
                break;
            case "language":
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Language");

                // The preselected row comes from the stored "id", defaulting to 2 ("Both") when no
                // choice has been saved yet.
                builder.setSingleChoiceItems(items, sharedpreferences.getInt("id", 2), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        // Each case saves both the lang code and its index, so the next dialog
                        // opens with the current choice checked.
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
                        // levelDialog is assigned below before the dialog is shown, so by the time
                        // a click arrives it refers to this dialog.
                        levelDialog.dismiss();
                    }
                });

                levelDialog = builder.create();
                levelDialog.show();
                break;
            case "mysms":
                Intent inmysms = new Intent(getApplicationContext(), MySms.class);
                startActivity(inmysms);
                break;
            case "editprofile":
                Intent inep = new Intent(getApplicationContext(), EditProfile.class);
                startActivity(inep);
                break;
            default:
                break;
        }

    }

    /**
     * Fetches and parses the subcategory list. onPreExecute shows the inline progress,
     * doInBackground builds subCategoryList off the UI thread, and onPostExecute hides the
     * progress and attaches the adapter.
     */
    private class GetSubCategory extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        JSONArray category = null;
        JSONArray subCategory = null;

        @Override
        protected void onPreExecute() {
            // The progress dialog is prepared but the inline progress layout is shown instead
            pDialog = new ProgressDialog(SubCategory.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            rel_progress.setVisibility(rel_progress.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, 1);

            Log.e("Url: ", "> " + url);
            Log.d("Response: ", "> " + jsonStr);

            // A null response adds no rows at all, not even the "All" row, and onPostExecute still
            // sets an adapter over the empty list.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // First entry stands for the whole parent category
                    HashMap<String, String> adSubCategoryHashAll = new HashMap<String, String>();

                    adSubCategoryHashAll.put("id", "0");
                    // The "All" row takes its label and sms value from the intent's title and
                    // price extras rather than from the server response.
                    adSubCategoryHashAll.put("name", "All " + getIntent().getStringExtra("title"));
                    adSubCategoryHashAll.put("sms", getIntent().getStringExtra("price") + "");
                    subCategoryList.add(adSubCategoryHashAll);

                    // Expects a response of the form
                    // {"subCategory":[{"id":…,"name":…,"sms":…},…]}; a missing key throws and is
                    // caught below.
                    subCategory = jsonObj.getJSONArray("subCategory");

                    // looping through all subcategories
                    for (int i = 0; i < subCategory.length(); i++) {
                        JSONObject c = subCategory.getJSONObject(i);

                        String id = c.getString("id");
                        // Names arrive URL-encoded, so "Good%20Night" or "Good+Night" both become
                        // "Good Night".
                        String name = URLDecoder.decode(c.getString("name"));
                        String sms = c.getString("sms");

                        // tmp hash map for single subcategory
                        HashMap<String, String> adSubCategoryHash = new HashMap<String, String>();

                        // adding each child node to HashMap key => value
                        adSubCategoryHash.put("id", id);
                        adSubCategoryHash.put("name", name);
                        adSubCategoryHash.put("sms", sms);

                        // adding subcategory to subcategory list
                        subCategoryList.add(adSubCategoryHash);

                    }

                } catch (Exception e) {
                    // An exception ends the loop at the failing entry; rows added before it stay
                    // in the list and are still displayed.
                    Log.d("Ex", "");
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            rel_progress.setVisibility(rel_progress.INVISIBLE);
            // The adapter is built on the UI thread only after the list is complete, so the list
            // is not changed while it is being drawn.
            SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(getApplicationContext(), subCategoryList);
            lv.setAdapter(subCategoryAdapter);

        }

    }

}
