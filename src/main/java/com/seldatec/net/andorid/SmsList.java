/*
 * Shows one tag's text messages, fetched page by page from a JSON web service, with next and
 * previous arrows, a page-picker dialog, a language choice that changes the request, search and
 * navigation-drawer links. onCreate builds the request URL from the intent's parentcatid and id
 * extras and the stored language, then starts GetSms. Each paging or language action rewrites the
 * shared url field, clears smssList and starts GetSms again. GetSms's onPostExecute appends the
 * parsed page and refreshes the page label and arrows from total_sms and sms_per_page.
 * SmsListAdapter renders each message as a row whose buttons send, share, copy, post to Facebook,
 * like through getLike, or save a favourite.
 */
package com.seldatec.net.andorid;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Telephony;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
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
 * Activity state is shared by click handlers, the adapter and the AsyncTasks.
 * GetSms.doInBackground writes category, tagname, sms_per_page and total_sms from its worker
 * thread, but changes smssList only in onPostExecute on the main thread.
 */
public class SmsList extends ActionBarActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {
    ListView lv;
    /**
     * Backing list handed to SmsListAdapter by reference. Every fetch clears it first and GetSms
     * then appends one page, so it holds only the current page's rows. Each row is a map keyed id,
     * content, liked, user_id, user_name, length, status, posted and posted_ago.
     */
    ArrayList<HashMap<String, String>> smssList;
    private NavigationDrawerFragment mNavigationDrawerFragment;
    TelephonyManager tel;
    SearchView searchView;
    SmsListAdapter smsListAdapter;
    /**
     * Request URL read by whichever task runs next. onCreate extends the service base with /cid,
     * /tid, /page/1 and /lang segments. Paging, the page dialog and the language dialog replace it
     * with Fixurl plus /page/N, and the like button replaces it with a like URL.
     */
    private String url = "http://app.textlist.example/smslistJson";
    /**
     * After onCreate this is base + /cid/<parentcatid> + /tid/<id> + /lang/<code>, the fixed
     * prefix to which the current page number is appended.
     */
    private String Fixurl = "http://app.textlist.example/smslistJson";
    /**
     * Ends up as base + /cid + /tid with no language segment, so a language change can rebuild
     * Fixurl from it without stacking two /lang parts.
     */
    private String Langurl = "http://app.textlist.example/smslistJson";
    String category = "";
    String tagname = "";
    /**
     * Both counters arrive from the server as strings and are parsed wherever paging is computed.
     * Until the first response they are 5 per page and 0 in total, which gives a page count of 0
     * and keeps the page dialog closed.
     */
    String sms_per_page = "5";
    String total_sms = "0";
    /**
     * 1-based current page number; the previous arrow is hidden on page 1.
     */
    int page = 1;
    ImageView next, previous;
    /**
     * Named SELDATEC preferences hold the language code under lang (E, H or B, default B) and its
     * dialog index under id (0, 1 or 2).
     */
    SharedPreferences sharedpreferences;
    /**
     * Holds whichever of the page-picker or language dialog was created most recently, so that
     * dialog's item listener can dismiss it through this field.
     */
    AlertDialog levelDialog = null;
    Button pagebut;
    Method method;
    Vibrator myVib;
    /**
     * Named MyPref preferences supply the user name shown as the subtitle, and the logout drawer
     * item wipes them.
     */
    SharedPreferences pref;
    /**
     * Indices 0, 1 and 2 match the stored id values and the lang codes E, H and B written in the
     * language dialog.
     */
    CharSequence[] items = {" English ", " Hindi ", " Both "};
    AdView adView;
    private InterstitialAd interstitial;
    RelativeLayout rel_progress;
    /**
     * Response body of the latest like request. getLike writes it on its worker thread and shows
     * it in onPostExecute; GetSms declares its own local of the same name instead.
     */
    String jsonStr = "";

    /**
     * Wires up ads, the drawer, the list and the paging controls, then builds the request URLs
     * from the launching intent and the stored language. It starts the first fetch only if a
     * network is available.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_list);

        // Progress overlay shown by GetSms and getLike while a request runs and hidden again in
        // their onPostExecute.
        rel_progress = (RelativeLayout) findViewById(R.id.rel_progress);
        // banner ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();

        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
        // The banner view is switched to VISIBLE only once an ad has loaded.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(adView.VISIBLE);
            }
        });

        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));


        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        sharedpreferences = getSharedPreferences("SELDATEC", Context.MODE_PRIVATE);

        lv = (ListView) findViewById(R.id.lv);
        next = (ImageView) findViewById(R.id.next);
        previous = (ImageView) findViewById(R.id.previous);
        pagebut = (Button) findViewById(R.id.pagebut);

        // The same list instance goes to the adapter, so clearing or filling smssList and then
        // calling notifyDataSetChanged is how the rows change.
        smssList = new ArrayList<HashMap<String, String>>();
        smsListAdapter = new SmsListAdapter(SmsList.this, smssList);
        lv.setAdapter(smsListAdapter);


        method = new Method(getApplicationContext());

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4A77A6")));
        // Colouring the status bar needs API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#3f658d"));
        }

        Intent in = getIntent();
        getSupportActionBar().setTitle(in.getStringExtra("title"));
        // Falls back to Hi guest when MyPref has no name, as after logout.
        getSupportActionBar().setSubtitle("" + pref.getString("name", "Hi guest"));

        // With extras parentcatid=3 and id=7 and no stored language this yields
        // base/cid/3/tid/7/page/1/lang/B. Later page URLs put /lang before /page instead.
        url += "/cid/" + in.getStringExtra("parentcatid");
        url += "/tid/" + in.getStringExtra("id");
        url += "/page/" + "1";
        url += "/lang/" + sharedpreferences.getString("lang", "B");

        Fixurl += "/cid/" + in.getStringExtra("parentcatid");
        Fixurl += "/tid/" + in.getStringExtra("id");


        // Langurl is copied before the language segment is added, so it keeps only the category
        // and tag parts.
        Langurl = Fixurl;
        Fixurl += "/lang/" + sharedpreferences.getString("lang", "B");

        Log.d("URL", url);


        // Without a network a message is shown instead, and the list stays empty until a paging or
        // language action fetches again.
        if (method.isNetworkStatusAvialable()) {


            new GetSms().execute();

        } else
            method.message("Internet Connection is not available");


        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves forward only while total_sms is at least sms_per_page times the current
                // page. For example, with a total of 12 at 5 per page, page 2 passes (12 >= 10)
                // and page 3 loads. On page 3 the test 12 >= 15 fails, so the arrow is hidden
                // instead.
                if (Integer.parseInt(total_sms) >= (Integer.parseInt(sms_per_page) * page)) {
                    page = page + 1;
                    // The new URL is Fixurl plus the page, e.g. base/cid/3/tid/7/lang/B/page/3.
                    url = Fixurl + "/page/" + page;
                    // The list is cleared before the request so the appended page replaces the old
                    // one. Page and url have already moved at this point, so without a network the
                    // list stays empty on the new page until another fetch succeeds.
                    smssList.clear();
                    lv.invalidateViews();
                    smsListAdapter.notifyDataSetChanged();
                    if (method.isNetworkStatusAvialable()) {


                        new GetSms().execute();

                    } else
                        method.message("Internet Connection is not available");
                } else {
                    next.setVisibility(View.GONE);
                }
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing on page 1, where onPostExecute also hides this arrow.
                if (page > 1) {
                    page = page - 1;
                    url = Fixurl + "/page/" + page;
                    smssList.clear();
                    lv.invalidateViews();
                    smsListAdapter.notifyDataSetChanged();
                    if (method.isNetworkStatusAvialable()) {


                        new GetSms().execute();

                    } else
                        method.message("Internet Connection is not available");
                }
            }
        });

        pagebut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Integer.parseInt(total_sms) > 0) {
                    // The page count is the ceiling of total over per-page, e.g. 12 / 5 gives 3;
                    // Math.max keeps the adapter count from going negative.
                    final int temppage = Math.max((int) Math.ceil((Double.parseDouble(total_sms) / Double.parseDouble(sms_per_page))), 0);
                    // Dialog adapter listing Page 1 to Page N in the platform single-choice row
                    // layout, reusing convertView when one is passed in.
                    BaseAdapter a = new BaseAdapter() {
                        @Override
                        public int getCount() {
                            return temppage;
                        }

                        @Override
                        public Object getItem(int position) {
                            return "Page " + (position + 1);
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View row = convertView;
                            if (row == null)
                                row = LayoutInflater.from(SmsList.this).inflate(android.R.layout.select_dialog_singlechoice, parent, false);
                            ((TextView) row.findViewById(android.R.id.text1)).setText((CharSequence) getItem(position));
                            return row;
                        }
                    };


                    AlertDialog.Builder builder = new AlertDialog.Builder(SmsList.this);
                    builder.setTitle(" Go to Page ");

                    // The current page is preselected at index page - 1, and choosing item i loads
                    // page i + 1.
                    builder.setSingleChoiceItems(a, page - 1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            // Recomputes the page count for the button label before the fetch
                            // returns. For example, 12 total at 5 per page shows Page 2/3 when the
                            // second entry is chosen.
                            int temppage = (int) Math.ceil((Double.parseDouble(total_sms) / Double.parseDouble(sms_per_page)));
                            url = Fixurl + "/page/" + (item + 1);
                            page = item + 1;
                            Log.e("url", "" + url);
                            smssList.clear();
                            lv.invalidateViews();
                            smsListAdapter.notifyDataSetChanged();
                            pagebut.setText("Page " + (item + 1) + "/" + temppage);
                            if (method.isNetworkStatusAvialable()) {

                                new GetSms().execute();

                            } else
                                method.message("Internet Connection is not available");

                            levelDialog.dismiss();
                        }
                    });


                    levelDialog = builder.create();
                    levelDialog.show();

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
        getMenuInflater().inflate(R.menu.main_search, menu);

        // The search widget is this menu item's action view; its listener opens SearchClass rather
        // than filtering this list.
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_example_new);

        searchView = (SearchView) myActionMenuItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Acts only when the search field is expanded, and collapses it first. Spaces in
                // the query become %20 before the text goes to SearchClass in the et extra, e.g.
                // love quotes becomes love%20quotes.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                    String search_text = query.replace(" ", "%20");
                    Intent i = new Intent(getApplicationContext(),
                            SearchClass.class);


                    i.putExtra("et", search_text);
                    startActivity(i);
                }
                myActionMenuItem.collapseActionView();
                // Returning false lets the SearchView also run its default submit handling.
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


        // The action bar home button behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, View view) {
        TextView title = (TextView) view.findViewById(R.id.title);
        String name = title.getText().toString();

        // The drawer row's title is matched after removing spaces and lowercasing, e.g. Edit
        // Profile becomes editprofile and Rate This App becomes ratethisapp. A title matching no
        // case does nothing.
        name = name.replace(" ", "").toLowerCase();
        switch (name) {
            case "home":


                Intent inhomemain = new Intent(getApplicationContext(), Home.class);

                startActivity(inhomemain);

                break;


            case "editprofile":

                Intent inep = new Intent(getApplicationContext(), EditProfile.class);

                startActivity(inep);

                break;


            case "mysms":

                Intent inmysms = new Intent(getApplicationContext(), MySms.class);

                startActivity(inmysms);

                break;



            case "logout":

                // Logout clears every key in MyPref, including the name used for the subtitle,
                // then opens Home.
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

                // Opens this app's store listing through a market URI built from its package name.
                Intent gotoMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.seldatec.net.andorid"));
                startActivity(gotoMarket);


                break;


            case "language":

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Select Language");

                // The stored id preselects the current language, defaulting to index 2 (Both) when
                // nothing is stored.
                builder.setSingleChoiceItems(items, sharedpreferences.getInt("id",2), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {


                        SharedPreferences.Editor editor = sharedpreferences.edit();


                        // Each case stores the lang code and index with commit, so the reads just
                        // below already see the new code. It then rebuilds Fixurl from Langurl,
                        // keeps the current page number and refetches that page in the new
                        // language.
                        switch (item) {
                            case 0:
                                editor.putString("lang", "E");
                                editor.putInt("id", 0);
                                editor.commit();
                                method.message("Language changed to English");
                                // For example, with Langurl base/cid/3/tid/7 and page 2, choosing
                                // English gives base/cid/3/tid/7/lang/E/page/2.
                                Fixurl = Langurl + "/lang/" + sharedpreferences.getString("lang", "B");
                                url = Fixurl + "/page/" + page;
                                smssList.clear();
                                lv.invalidateViews();
                                smsListAdapter.notifyDataSetChanged();
                                if (method.isNetworkStatusAvialable()) {


                                    new GetSms().execute();

                                } else
                                    method.message("Internet Connection is not available");
                                break;


                            case 1:
                                editor.putInt("id", 1);
                                editor.putString("lang", "H");
                                editor.commit();
                                method.message("Language changed to Hindi");
                                Fixurl = Langurl + "/lang/" + sharedpreferences.getString("lang", "B");
                                url = Fixurl + "/page/" + page;
                                smssList.clear();
                                lv.invalidateViews();
                                smsListAdapter.notifyDataSetChanged();
                                if (method.isNetworkStatusAvialable()) {


                                    new GetSms().execute();

                                } else
                                    method.message("Internet Connection is not available");

                                break;



                            case 2:


                                editor.putString("lang", "B");
                                editor.putInt("id", 2);
                                editor.commit();
                                method.message("Language changed to Both");
                                Fixurl = Langurl + "/lang/" + sharedpreferences.getString("lang", "B");
                                url = Fixurl + "/page/" + page;
                                smssList.clear();
                                lv.invalidateViews();
                                smsListAdapter.notifyDataSetChanged();
                                if (method.isNetworkStatusAvialable()) {


                                    new GetSms().execute();

                                } else
                                    method.message("Internet Connection is not available");


                                break;
                        }

                        levelDialog.dismiss();
                    }
                });


                levelDialog = builder.create();
                levelDialog.show();



                break;




            case "favouritesms":

                Intent infav = new Intent(getApplicationContext(), FavouriteSms.class);

                startActivity(infav);
                break;


        }
    }

    /**
     * Renders each map in the shared list as one sms_item row and wires that row's action buttons.
     * It also holds the Facebook session helpers used by each row's Facebook button.
     */
    class SmsListAdapter extends BaseAdapter {


        Context context;
        LayoutInflater inflater;
        ArrayList<HashMap<String, String>> categoryList;
        /**
         * Every getView call overwrites resultp, so the click handlers read the row's own
         * TextViews instead of this field.
         */
        HashMap<String, String> resultp = new HashMap<String, String>();


        public SmsListAdapter(Context context,
                              ArrayList<HashMap<String, String>> arraylist) {
            this.context = context;
            this.categoryList = arraylist;

        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        /**
         * Inflates a new row on every call without reusing convertView, fills its text views from
         * the row's map and attaches one listener per button. Each listener reads the message text
         * from maintitle and the id from txtid of its own row.
         */
        @Override
        public View getView(int position, final View convertView, ViewGroup parent) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View itemView = inflater.inflate(R.layout.sms_item, parent, false);

            resultp = categoryList.get(position);

            TextView title = (TextView) itemView.findViewById(R.id.title);
            TextView txtlikecount = (TextView) itemView.findViewById(R.id.txtlikecount);
            TextView txtlengthcount = (TextView) itemView.findViewById(R.id.txtlengthcount);
            TextView txtagocount = (TextView) itemView.findViewById(R.id.txtagocount);
            // maintitle and txtid are final so the button listeners below capture this row's
            // views; txtid holds the id used by like and favourite.
            final TextView maintitle = (TextView) itemView.findViewById(R.id.maintitle);
            final TextView txtid = (TextView) itemView.findViewById(R.id.txtid);

            ImageButton forward = (ImageButton) itemView.findViewById(R.id.forward);
            ImageButton share = (ImageButton) itemView.findViewById(R.id.share);
            ImageButton whatsapp = (ImageButton) itemView.findViewById(R.id.whatsapp);
            ImageButton copy = (ImageButton) itemView.findViewById(R.id.copy);
            ImageButton facebookButton = (ImageButton) itemView.findViewById(R.id.facebook);
            ImageButton like = (ImageButton) itemView.findViewById(R.id.like);
            ImageButton favourite = (ImageButton) itemView.findViewById(R.id.favourite);

            title.setText("By " + resultp.get("user_name"));
            txtlikecount.setText(resultp.get("liked"));
            txtlengthcount.setText(resultp.get("length"));
            txtagocount.setText(resultp.get("posted_ago"));
            txtid.setText(resultp.get("id"));
            maintitle.setText(resultp.get("content"));

            forward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every button vibrates for 50 ms before acting. myVib is the activity field
                    // and is reassigned on each click.
                    myVib = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                    myVib.vibrate(50);
                    try {

                        String appPackageName = "";


                        // From API 21 the text is sent with ACTION_SEND, aimed at the default SMS
                        // app when one is set; the inner API 19 check always holds on this branch.
                        // Below API 21 an ACTION_VIEW intent with an sms_body extra and the
                        // mms-sms MIME type is used. Any exception shows the failure toast.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                appPackageName = Telephony.Sms.getDefaultSmsPackage(context);
                            }
                            Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);

                            targetedShareIntent.setType("text/plain");
                            if (appPackageName != null) { // null if no default SMS app is set
                                targetedShareIntent.setPackage(appPackageName);
                            }

                            targetedShareIntent.putExtra(Intent.EXTRA_TEXT, maintitle.getText().toString());
                            context.startActivity(targetedShareIntent);
                        } else {
                            try {

                                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                sendIntent.putExtra("sms_body", maintitle.getText().toString());
                                // Set the MIME type
                                sendIntent.setType("vnd.android-dir/mms-sms");
                                context.startActivity(sendIntent);
                            } catch (Exception e) {
                                Toast.makeText(context, "SMS failed, please try again later!", Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }


                    } catch (Exception e) {
                        Toast.makeText(context, "SMS failed, please try again later!", Toast.LENGTH_LONG).show();
                    }
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myVib = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                    myVib.vibrate(50);
                    // Offers the plain text to any app accepting ACTION_SEND through a chooser
                    // titled Share via.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    sendIntent.putExtra(Intent.EXTRA_TEXT, maintitle.getText().toString());
                    sendIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(sendIntent, "Share via"));
                }
            });

            whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    myVib = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                    myVib.vibrate(50);

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, maintitle.getText().toString());
                    shareIntent.setType("text/plain");
                    // Restricting the intent to one package means the chooser lists only that
                    // app's targets.
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(Intent.createChooser(shareIntent, "Share with"));
                }
            });

            copy.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onClick(View v) {
                    myVib = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                    myVib.vibrate(50);
                    // Before API 11 only the older text ClipboardManager imported at the top is
                    // available. From API 11 the content ClipboardManager takes a ClipData
                    // labelled label.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(maintitle.getText().toString());

                    } else {


                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", maintitle.getText().toString());
                        clipboard.setPrimaryClip(clip);
                    }
                    Toast.makeText(context, "Copied Succesfully.", Toast.LENGTH_SHORT).show();
                }
            });


            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myVib = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                    myVib.vibrate(50);
                    // Each click makes a new Facebook object loaded with any token saved earlier.
                    // A valid session posts at once; otherwise login runs first, and
                    // LoginDialogListener posts messageToPost after it completes.
                    facebook = new Facebook(APP_ID);
                    restoreCredentials(facebook);

                    messageToPost = maintitle.getText().toString();


                    if (!facebook.isSessionValid()) {
                        loginAndPostToWall();
                    } else {

                        postToWall(messageToPost);
                    }
                }
            });


            like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myVib = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                    myVib.vibrate(50);
                    // Reads the device id through the activity's TelephonyManager; any exception,
                    // including one from a null id, leaves imei empty.
                    tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    String imei = "";
                    try {
                        imei = tel.getDeviceId().toString();
                    } catch (Exception e) {

                    }
                    // Both branches build smslikeJson/id/<message id>/imei/<device id>,
                    // overwriting the shared url. Paging rebuilds url from Fixurl before its own
                    // fetch.
                    if (imei == "")
                        url = "https://app.textlist.example/smslikeJson/id/" + txtid.getText().toString() + "/imei/" + "";
                    else
                        url = "https://app.textlist.example/smslikeJson/id/" + txtid.getText().toString() + "/imei/" + imei;
                    if (method.isNetworkStatusAvialable()) {

                        new getLike().execute();

                    } else

                        method.message("Internet Connection is not available");
                }
            });


            favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myVib = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                    myVib.vibrate(50);
                    // Stores the message id and text via DatabaseHandler.addContact and toasts
                    // whatever string that call returns.
                    DatabaseHandler db = new DatabaseHandler(SmsList.this);
                    String message = db.addContact(txtid.getText().toString(), maintitle.getText().toString());

                    Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_LONG).show();


                }
            });


            return itemView;


        }

        /**
         * Shared by all rows: the last Facebook button click sets both, and LoginDialogListener
         * reads them after login.
         */
        private Facebook facebook;
        private String messageToPost;
        private final static String APP_ID = "YOUR_FACEBOOK_APP_ID"; // change this

        @SuppressWarnings("deprecation")
        private final String[] PERMISSIONS = new String[]{"publish_stream"};

        /**
         * Preferences file name and the two keys under which the access token and its expiry are
         * kept between sessions.
         */
        private final static String KEY = "facebook-credentials";
        private final static String TOKEN = "access_token";
        private final static String EXPIRES = "expires_in";

        /**
         * Store the credentials for the authorized user, so that the login
         * process doesn't need to be performed every time before a post to the
         * Facebook Wall.
         *
         * @param facebook
         * @return boolean - whether the save was successful or not
         */
        public boolean saveCredentials(Facebook facebook) {
            SharedPreferences.Editor editor = context.getSharedPreferences(KEY,
                    Context.MODE_PRIVATE).edit();
            editor.putString(TOKEN, facebook.getAccessToken());
            editor.putLong(EXPIRES, facebook.getAccessExpires());
            return editor.commit();
        }

        /**
         * Retrieve the stored credentials for the authorized user and check
         * whether the session is still valid.
         *
         * @param facebook
         * @return boolean - whether the authentication credentials are valid or
         * not
         */
        public boolean restoreCredentials(Facebook facebook) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    KEY, Context.MODE_PRIVATE);
            // Missing entries restore as a null token and an expiry of 0.
            facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
            facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
            return facebook.isSessionValid();
        }

        /**
         * Function to handle complete authentication cycle.
         */
        public void loginAndPostToWall() {
            // Authorization is launched with SmsList as the activity, and the result arrives in
            // LoginDialogListener.
            facebook.authorize(SmsList.this, PERMISSIONS, -1,
                    new LoginDialogListener());
        }

        /**
         * Function to handle actual wall post process.
         *
         * @param message - Message to be posted on user's wall
         */
        public void postToWall(final String message) {
            // The Graph requests run on a thread of their own, off the UI thread; showToast
            // hands each message back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bundle parameters = new Bundle();
                    parameters.putString("message", message);
                    parameters.putString("description", "topic share");
                    try {
                        // Requests me, then posts the message and a fixed description to me/feed.
                        // A null, empty or false response is reported as blank and any exception
                        // as a failure, each through showToast.
                        facebook.request("me");
                        String response = facebook.request("me/feed", parameters,
                                "POST");
                        Log.d("Tests", "got response: " + response);
                        if (response == null || response.equals("")
                                || response.equals("false")) {
                            showToast("Blank response.");
                        } else {
                            showToast("Message posted to your facebook wall!");
                        }
                    } catch (Exception e) {
                        showToast("Failed to post to wall!");
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        /**
         * @param msg
         */
        private void showToast(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Implementation Class for the Facebook DialogListener interface
         */
        class LoginDialogListener implements Facebook.DialogListener {
            @Override
            public void onComplete(Bundle values) {
                // Credentials are saved before posting. messageToPost is null only if no Facebook
                // button has been clicked yet.
                saveCredentials(facebook);
                if (messageToPost != null) {
                    postToWall(messageToPost);
                }
            }

            @Override
            public void onFacebookError(FacebookError error) {
                showToast("Authentication with Facebook failed!");
            }

            @Override
            public void onError(DialogError error) {
                showToast("Authentication with Facebook failed!");
            }

            @Override
            public void onCancel() {
                showToast("Authentication with Facebook cancelled!");
            }
        }
    }

    /**
     * Fetches the page at url in the background and parses it into pageSmss. Then, on the main
     * thread, it appends those rows to smssList and updates the page label, arrows and
     * clickability. Callers set url and page and clear smssList before calling execute.
     */
    private class GetSms extends AsyncTask<Void, Void, Void> {

        ProgressDialog pDialog;


        /**
         * pageSmss is filled on the worker thread and merged into the adapter's list only in
         * onPostExecute, so the list the ListView reads changes only on the main thread.
         */
        JSONArray smss = null;
        ArrayList<HashMap<String, String>> pageSmss = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(SmsList.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            rel_progress.setVisibility(rel_progress.VISIBLE);

            // Paging controls stay unclickable while a request runs, so no other page can be
            // requested until onPostExecute re-enables them.
            next.setClickable(false);
            previous.setClickable(false);
            pagebut.setClickable(false);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            ServiceHandler sh = new ServiceHandler();
            Log.e("URL", url);
            // A null response skips parsing, leaving the counters from the previous load and
            // adding no rows.
            String jsonStr = sh.makeServiceCall(url,
                    1);

            Log.d("URL", "" + jsonStr);
            if (jsonStr != null) {
                try {


                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // category and tagname take URL-decoded strings from the smss and tagname
                    // keys. The inner catch ignores a missing tagname, while a failure on any
                    // other key ends parsing.
                    category = URLDecoder.decode(jsonObj.getString("smss"));

                    try {
                        tagname = URLDecoder.decode(jsonObj.getString("tagname"));
                    } catch (Exception e) {

                    }
                    // Both counters are replaced before the array is read, so they keep the new
                    // values even if parsing a row fails later.
                    sms_per_page = jsonObj.getString("sms_per_page");
                    total_sms = jsonObj.getString("total_sms");

                    smss = jsonObj.getJSONArray("smss");

                    for (int i = 0; i < smss.length(); i++) {
                        JSONObject c = smss.getJSONObject(i);

                        // content and user_name are decoded with the one-argument
                        // URLDecoder.decode, which uses the platform default charset; every other
                        // field is stored as received. A missing key throws and ends the loop, but
                        // rows already added stay in pageSmss and are shown.
                        String content = URLDecoder.decode(c.getString("content"));
                        String id = c.getString("id");
                        String liked = c.getString("liked");
                        String user_id = c.getString("user_id");
                        String user_name = URLDecoder.decode(c.getString("user_name"));
                        String length = c.getString("length");
                        String status = c.getString("status");
                        String posted = c.getString("posted");
                        String posted_ago = c.getString("posted_ago");

                        HashMap<String, String> adsmssHash = new HashMap<String, String>();

                        adsmssHash.put("id", id);

                        adsmssHash.put("content", content);
                        adsmssHash.put("liked", liked);
                        adsmssHash.put("user_id", user_id);
                        adsmssHash.put("user_name", user_name);
                        adsmssHash.put("length", length);
                        adsmssHash.put("status", status);
                        adsmssHash.put("posted", posted);
                        adsmssHash.put("posted_ago", posted_ago);


                        pageSmss.add(adsmssHash);
                    }
                } catch (Exception e) {
                    // Errors are only logged, and onPostExecute still runs with whatever was
                    // parsed.
                    Log.e("Error", "" + e);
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

            // Appends the parsed rows to the list cleared before execute, so it holds just this
            // page.
            smssList.addAll(pageSmss);
            lv.invalidateViews();
            smsListAdapter.notifyDataSetChanged();
            // For example, total_sms 12 and sms_per_page 5 give ceil(2.4) = 3, shown as Page 2/3
            // on page 2. With a total of 0 the label reads Page 1/0.
            int temppage = (int) Math.ceil((Double.parseDouble(total_sms) / Double.parseDouble(sms_per_page)));
            pagebut.setText("Page " + page + "/" + temppage);

            // Next is shown only while rows remain beyond this page. At 5 per page on page 2, a
            // total of 10 hides it because 10 > 10 fails, while a total of 11 shows it.
            if (Double.parseDouble(total_sms) > (Double.parseDouble(sms_per_page) * page))
                next.setVisibility(View.VISIBLE);
            else
                next.setVisibility(View.GONE);

            if (page == 1)
                previous.setVisibility(View.GONE);
            else
                previous.setVisibility(View.VISIBLE);

            // Creates an Intresial_Add with the application context after every load, including
            // one that added no rows.
            new Intresial_Add(getApplicationContext());

            // Re-enables the paging controls disabled in onPreExecute.
            next.setClickable(true);
            previous.setClickable(true);
            pagebut.setClickable(true);
        }

    }

    /**
     * Sends the like request at url in the background and passes the raw response text to
     * method.message; the caller sets url just before execute.
     */
    private class getLike extends AsyncTask<Void, Void, Void> {

        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(SmsList.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            rel_progress.setVisibility(rel_progress.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            ServiceHandler sh = new ServiceHandler();
            // The response goes into the activity field jsonStr rather than a local so that
            // onPostExecute can read it.
            jsonStr = sh.makeServiceCall(url, 1);
            Log.e("LikeUrl", url);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (pDialog.isShowing())
                pDialog.dismiss();
            rel_progress.setVisibility(View.INVISIBLE);

            method.message(jsonStr);
        }

    }


}
