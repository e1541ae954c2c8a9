/*
 * Shows search results for text messages, fetched a page at a time from a JSON endpoint and listed
 * with actions on each row. The search term comes from the launching intent's "et" extra. GetSms
 * fetches whatever the shared url field holds, parses the paging counts and messages, and appends
 * them to smssList, which SmsListAdapter renders. The next, previous and page-picker controls
 * rebuild url from Fixurl plus "/page/N", clear the list and start a new GetSms. A like click also
 * writes url before its own request, which is why every page change rebuilds url from Fixurl.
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Telephony;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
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
 * The fields below are shared by the click listeners, the adapter and both background tasks, all
 * of which read and write them.
 */
public class SearchClass extends ActionBarActivity {


  ListView lv;
  SmsListAdapter smsListAdapter;
  AdView adView;
  Method method;
  SharedPreferences sharedpreferences;
  Vibrator myVib;
  ImageView next,previous;
  Button pagebut;
  private InterstitialAd interstitial;
  TelephonyManager tel ;
  RelativeLayout rel_progress;
  SharedPreferences pref;
  // URL to search sms JSON
  private String url = "http://app.textlist.example/smslistJson/find/";
  /**
   * Holds the base plus the search term with no page suffix, so each page change can append a
   * fresh "/page/N" instead of stacking suffixes onto url.
   */
  private String Fixurl = "http://app.textlist.example/smslistJson/find/";

  String category = "" ;
  String tagname = "" ;
  /**
   * Paging values stay as the strings the server sends and are parsed at each use. The defaults
   * "5" and "0" make the next button's test 0 >= 5*1 fail until the first response arrives.
   */
  String sms_per_page = "5";
  String total_sms = "0";
    /**
     * One-based index of the page currently shown.
     */
    int page = 1 ;
    /**
     * Kept as a field so the picker's item listener, which is built before the dialog exists, can
     * dismiss it.
     */
    AlertDialog levelDialog = null;
    // sms list shown in the ListView
  ArrayList<HashMap<String, String>> smssList;
  // last response of the like request
  String jsonStr = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_class);

    AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
            .addTestDevice("").build();
    adView = (AdView) findViewById(R.id.adView);
    adView.loadAd(adRequest);
    adView.setAdListener(new AdListener(){
      @Override  public void onAdLoaded() {
        super.onAdLoaded();
        // The banner is made visible only after an ad has loaded.
        adView.setVisibility(adView.VISIBLE);
      }
    });

    rel_progress = (RelativeLayout)findViewById(R.id.rel_progress);

    // The "MyPref" file supplies the signed-in display name for the subtitle, with "Hi guest" as
    // the fallback.
    pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

    sharedpreferences = getSharedPreferences("SELDATEC", Context.MODE_PRIVATE);

    lv = (ListView) findViewById(R.id.lv);
    next = (ImageView)findViewById(R.id.next);
    previous = (ImageView)findViewById(R.id.previous);
    pagebut = (Button) findViewById(R.id.pagebut);
    smssList = new ArrayList<HashMap<String, String>>();

    // The adapter wraps this same list object. Clearing or adding to smssList and then calling
    // notifyDataSetChanged is how the rows refresh.
    smsListAdapter  = new SmsListAdapter(this,smssList);
    lv.setAdapter(smsListAdapter);

    method = new Method(getApplicationContext());

    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4A77A6")));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.parseColor("#40668E"));
    }
    Intent in = getIntent();
    // The activity requires the "et" extra, or this line throws. "%20" becomes a space only in the
    // title; the raw term goes into the URL.
    getSupportActionBar().setTitle("Search-"+in.getStringExtra("et").replace("%20", " "));

    getSupportActionBar().setSubtitle(""+pref.getString("name", "Hi guest"));

    // For a term "good%20night", url becomes ".../find/good%20night/page/1" and Fixurl
    // ".../find/good%20night".
    url = url+ in.getStringExtra("et") ;
    url = url + "/page/1";
    Fixurl = Fixurl + in.getStringExtra("et") ;

      Log.d("URL", url);

    // The first page loads only when a network is available. Otherwise a message is shown and the
    // list stays empty.
    if (method.isNetworkStatusAvialable()) {
      new GetSms().execute();
    } else {
      method.message("Internet Connection is not available");
    }

    next.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // Advances while total >= perPage*page. With 12 messages at 5 per page, page 2 passes (12
        // >= 10) and moves to page 3; on page 3, 12 >= 15 fails and the button is hidden.
        if (Integer.parseInt(total_sms) >= (Integer.parseInt(sms_per_page)) * page) {

                page += 1;
                url = Fixurl + "/page/" + page;
                    // The list is cleared before fetching because GetSms appends, so without
                    // clearing the new page would follow the old one.
                    smssList.clear();
                   lv.invalidateViews();
                   smsListAdapter.notifyDataSetChanged();

                if (method.isNetworkStatusAvialable()) {
                    new GetSms().execute();

                } else {
                    method.message("Internet Connection is not available");
                }
            }
        else {
          next.setVisibility(next.GONE);
        }
      }
    });

    previous.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // Page never drops below 1.
        if (page > 1) {

          page -= 1;
          url = Fixurl + "/page/" + page;
          smssList.clear();
          lv.invalidateViews();
          smsListAdapter.notifyDataSetChanged();

          if (method.isNetworkStatusAvialable()) {
            new GetSms().execute();

          } else {
            method.message("Internet Connection is not available");
          }
        }
      }
    });
    pagebut.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // The picker opens only when there are results, so the page array is never empty.
        if (Integer.parseInt(total_sms) > 0) {
          // Rounds up, so 12 messages at 5 per page gives 3 entries, "Page 1" to "Page 3".
          int temppage = (int) Math.ceil(Double.parseDouble(total_sms) / Double.parseDouble(sms_per_page));
          final CharSequence[] pages = new CharSequence[temppage];
          for (int i = 0; i < temppage; i++) {
            pages[i] = "Page " + (i + 1);
          }
          AlertDialog.Builder builder = new AlertDialog.Builder(SearchClass.this);
          builder.setTitle(" Go to Page ");
          // Preselects the current page, since choice indices are zero-based and page is
          // one-based.
          builder.setSingleChoiceItems(pages, page - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
              int temppage = (int) Math.ceil(Double.parseDouble(total_sms) / Double.parseDouble(sms_per_page));
              url = Fixurl + "/page/" + (item + 1);
              page = item + 1;
              Log.e("url",""+url);
              smssList.clear();
              lv.invalidateViews();
              smsListAdapter.notifyDataSetChanged();
              // The label updates at once; GetSms rewrites it with fresh counts when it finishes.
              pagebut.setText("Page " + (item + 1) + "/" + temppage);
              if (method.isNetworkStatusAvialable()) {
                new GetSms().execute();
              } else {
                method.message("Internet Connection is not available");
              }
              levelDialog.dismiss();
            }
          });
          levelDialog = builder.create();
          levelDialog.show();
        }
      }
    });
  }

  /**
   * Builds each row from one message map and wires its share, copy, Facebook, like and favourite
   * buttons. Facebook session state is held here between a click and the login callback.
   */
  class SmsListAdapter extends BaseAdapter {

    /**
     * Permissions requested when the Facebook login dialog is shown.
     */
    private final String PERMISSIONS[] = {"publish_stream"};
    // Your Facebook Application ID and sharedPreferences keys must be set here.
    private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
    /**
     * Name of the preferences file that stores the Facebook token and expiry under TOKEN and
     * EXPIRES.
     */
    private static final String KEY = "facebook-credentials";
    private static final String TOKEN = "access_token";
    private static final String EXPIRES = "expires_in";

    /**
     * Recreated on every Facebook button click. messageToPost keeps that row's text so the login
     * listener can post it once authorization completes.
     */
    private Facebook facebook;
    private String messageToPost;
    LayoutInflater inflater;
    /**
     * Overwritten on every getView call. The click listeners therefore read text from their own
     * row's TextViews, because by click time resultp may hold a later row.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();

    Context context;
    ArrayList<HashMap<String, String>> categoryList;

    public SmsListAdapter(Context context, ArrayList<HashMap<String, String>> arraylist) {

      this.context = context;
      categoryList = arraylist;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

      // A new view is inflated on every call, ignoring convertView, so each row gets listeners
      // bound to its own TextViews.
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View itemView = inflater.inflate(R.layout.sms_item, parent, false);

      resultp = categoryList.get(position);

      TextView title = (TextView) itemView.findViewById(R.id.title);
      TextView txtlikecount = (TextView) itemView.findViewById(R.id.txtlikecount);
      TextView txtlengthcount = (TextView) itemView.findViewById(R.id.txtlengthcount);
      TextView txtagocount = (TextView) itemView.findViewById(R.id.txtagocount);
      final TextView maintitle = (TextView) itemView.findViewById(R.id.maintitle);
      final TextView txtid  = (TextView) itemView.findViewById(R.id.txtid);
      ImageButton forward = (ImageButton) itemView.findViewById(R.id.forward);
      final ImageButton share = (ImageButton) itemView.findViewById(R.id.share);
      ImageButton whatsapp = (ImageButton) itemView.findViewById(R.id.whatsapp);
      ImageButton copy = (ImageButton) itemView.findViewById(R.id.copy);
      ImageButton facebookButton = (ImageButton) itemView.findViewById(R.id.facebook);
      ImageButton like = (ImageButton) itemView.findViewById(R.id.like);
      ImageButton favourite = (ImageButton) itemView.findViewById(R.id.favourite);

      // These keys must match those GetSms puts into each map; a missing key shows as empty text.
      title.setText("By "+resultp.get("user_name"));
      txtlikecount.setText(resultp.get("liked"));
      txtlengthcount.setText(resultp.get("length"));
      txtagocount.setText(resultp.get("posted_ago"));
      maintitle.setText(resultp.get("content"));
      // The message id is kept in a view so the like and favourite handlers can read it.
      txtid.setText(resultp.get("id"));

      forward.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          /*Step 1 getthe instance of vibrator*/
          myVib = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
          /*Step 2 vibrate for 50 milliseconds*/
          myVib.vibrate(50);
          try {

              String defaultSmsPackage="";
              // Within this branch the KitKat check always passes, so the default SMS app is
              // looked up and ACTION_SEND is aimed at it. If that lookup returns null, the intent
              // stays untargeted and the system chooses.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                      defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
                  }
                  Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                  targetedShareIntent.setType("text/plain");
                  if (defaultSmsPackage != null) {
                      targetedShareIntent.setPackage(defaultSmsPackage);
                  }
                  targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, maintitle.getText().toString());
                  context.startActivity(targetedShareIntent);

              } else {
                  // Before Lollipop the SMS composer is opened through ACTION_VIEW, with the text
                  // in "sms_body" and the mms-sms MIME type.
                  try {
                      Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                      sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      sendIntent.putExtra("sms_body", maintitle.getText().toString());
                      sendIntent.setType("vnd.android-dir/mms-sms");
                      context.startActivity(sendIntent);
                  } catch (Exception e) {
                      Toast.makeText(context, "SMS failed, please try again later!", Toast.LENGTH_LONG).show();
                      e.printStackTrace();
                  }
              }

          } catch (Exception e) {
              // Any failure on the Lollipop path, such as no activity to handle the intent, ends
              // in this toast.
              Toast.makeText(context, "SMS failed, please try again later!", Toast.LENGTH_LONG).show();
          }
        }
      });

      share.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          /*Step 1 getthe instance of vibrator*/
          myVib = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
          /*Step 2 vibrate for 50 milliseconds*/
          myVib.vibrate(50);

          Intent sendIntent = new Intent();
          sendIntent.setAction(Intent.ACTION_SEND);
          sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          sendIntent.putExtra(Intent.EXTRA_TEXT, maintitle.getText().toString());
          sendIntent.setType("text/plain");
          // Lets the user pick any app that accepts plain text.
          context.startActivity(Intent.createChooser(sendIntent, "Share via"));
        }
      });

      whatsapp.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          /*Step 1 getthe instance of vibrator*/
          myVib = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
          /*Step 2 vibrate for 50 milliseconds*/
          myVib.vibrate(50);

          Intent shareIntent = new Intent();
          shareIntent.setAction(Intent.ACTION_SEND);
          shareIntent.putExtra(Intent.EXTRA_TEXT, maintitle.getText().toString());
          shareIntent.setType("text/plain");
          // Restricts the send to WhatsApp's package; the chooser then lists only its matching
          // activities.
          shareIntent.setPackage("com.whatsapp");
          shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          context.startActivity(Intent.createChooser(shareIntent, "Share with"));
        }
      });

      copy.setOnClickListener(new View.OnClickListener() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onClick(View v) {
          /*Step 1 getthe instance of vibrator*/
          myVib = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
          /*Step 2 vibrate for 50 milliseconds*/
          myVib.vibrate(50);

          // Below Honeycomb, the legacy text clipboard is used; newer versions store a ClipData.
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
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

        @Override public void onClick(View arg0) {

            myVib = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
            myVib.vibrate(50);

          facebook = new Facebook(APP_ID);
          // Loads any saved token first. Without a valid session it logs in and the listener posts
          // afterwards; otherwise it posts at once.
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
        public void onClick(View arg0) {
          /*Step 1 getthe instance of vibrator*/
          myVib = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
          /*Step 2 vibrate for 50 milliseconds*/
          myVib.vibrate(50);
          // Written into the activity's tel field. Any exception from reading the device id,
          // including a null result, is swallowed and imei stays "".
          tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
          String imei = "" ;
          try {
            imei = tel.getDeviceId().toString();
          } catch (Exception e) {
          }

          // Builds the like URL in the shared url field that GetSms also reads, for example
          // ".../smslikeJson/id/42/imei/" plus the device id for message 42.
          if (imei == "") {
            url = "https://app.textlist.example/smslikeJson/id/" + txtid.getText().toString() + "/imei/";
          } else {
            url = "https://app.textlist.example/smslikeJson/id/" + txtid.getText().toString() + "/imei/" + imei;
          }

          if (method.isNetworkStatusAvialable()) {
            new getLike().execute();
          } else {
            method.message("Internet Connection is not available");
          }
        }
      });

      favourite.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          /*Step 1 getthe instance of vibrator*/
          myVib = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
          /*Step 2 vibrate for 50 milliseconds*/
          myVib.vibrate(50);

          // addContact returns a status string, which is shown as a toast.
          DatabaseHandler db = new DatabaseHandler(SearchClass.this);
          String message = db.addContact(txtid.getText().toString(),maintitle.getText().toString());
          Toast.makeText(getApplicationContext(), message+"", Toast.LENGTH_LONG).show();
        }
      });



      return itemView;
    }

    /**
     * Persists the current token and expiry and returns whether the commit succeeded.
     */
    public boolean saveCredentials(Facebook facebook) {
      SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
      editor.putString(TOKEN, facebook.getAccessToken());
      editor.putLong(EXPIRES, facebook.getAccessExpires());
      return editor.commit();
    }

    /**
     * With nothing saved, the token is null and the expiry 0; the return value is the resulting
     * session validity.
     */
    public boolean restoreCredentials(Facebook facebook) {
      SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
      facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
      facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
      return facebook.isSessionValid();
    }


    public void loginAndPostToWall() {
      // Always shows the login dialog; LoginDialogListener receives the outcome.
      facebook.authorize(SearchClass.this, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new LoginDialogListener());
    }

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
            facebook.request("me");
            String response = facebook.request("me/feed", parameters, "POST");
            Log.d("Tests", "got response: " + response);
            // A null, empty or "false" response counts as blank, and anything else counts as
            // posted.
            if (response == null || response.equals("") || response.equals("false")) {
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
     * Callable from any thread, because the toast is shown through runOnUiThread.
     */
    private void showToast(final String message) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
      });
    }

    /**
     * On success it saves the credentials, so the next click can skip login, and then posts the
     * pending message.
     */
    class LoginDialogListener implements Facebook.DialogListener {
      @Override
      public void onComplete(Bundle values) {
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

    /**
     * Async task class to send a like by making HTTP call
     * * */
    private class getLike extends AsyncTask<Void, Void, Void> {
      ProgressDialog pDialog;

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(SearchClass.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        // Paging controls are disabled while the request runs so no page load starts on the shared
        // url at the same time.
        rel_progress.setVisibility(rel_progress.VISIBLE);
        next.setClickable(false);
        previous.setClickable(false);
        pagebut.setClickable(false);
      }

      @Override
      protected Void doInBackground(Void... arg0) {
        // Creating service handler class instance
        ServiceHandler sh = new ServiceHandler();

        // Making a request to url and getting response
        jsonStr = sh.makeServiceCall(url, 1);
        Log.e("LikeRequest", url);

        return null;
      }

      @Override
      protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Dismiss the progress dialog
        if (pDialog.isShowing())
          pDialog.dismiss();
        rel_progress.setVisibility(rel_progress.INVISIBLE);
        // The raw server response is shown to the user as-is.
        method.message(jsonStr);
        next.setClickable(true);
        previous.setClickable(true);
        pagebut.setClickable(true);
      }
    }


  }
  /**
   * Async task class to get json by making HTTP call
   * * */
  private class GetSms extends AsyncTask<Void, Void, Void> {
    JSONArray smss = null;
    /**
     * Rows are collected here off the UI thread and merged into smssList only in onPostExecute, so
     * the adapter's list is changed only on the UI thread.
     */
    ArrayList<HashMap<String, String>> pageSmss = new ArrayList<HashMap<String, String>>();
    ProgressDialog pDialog;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      pDialog = new ProgressDialog(SearchClass.this);
      pDialog.setMessage("Please wait...");
      pDialog.setCancelable(false);
      rel_progress.setVisibility(rel_progress.VISIBLE);
      next.setClickable(false);
      previous.setClickable(false);
      pagebut.setClickable(false);
    }

    @Override
    protected Void doInBackground(Void... arg0) {
      // Creating service handler class instance
      ServiceHandler sh = new ServiceHandler();

      // Making a request to url and getting response
      Log.d("URL",url);
      // This local shadows the activity's jsonStr field, so page responses and like responses stay
      // separate.
      String jsonStr = sh.makeServiceCall(url, 1);

      // A null response skips parsing; the paging fields keep their previous values.
      if (jsonStr != null) {
        try {
          JSONObject jsonObj = new JSONObject(jsonStr);

          // Getting paging info and the sms array
          sms_per_page   = jsonObj.getString("sms_per_page");
          total_sms = jsonObj.getString("total_sms");
          smss = jsonObj.getJSONArray("smss");
          // looping through all sms
          for (int i = 0; i < smss.length(); i++) {
            JSONObject c = smss.getJSONObject(i);

            // Content and user names arrive URL-encoded: "+" and "%20" both become spaces.
            String content = URLDecoder.decode(c.getString("content"));
            String id = c.getString("id");
            String liked = c.getString("liked");
            String user_id = c.getString("user_id");
            String user_name = URLDecoder.decode(c.getString("user_name"));
            String length = c.getString("length");
            String status = c.getString("status");
            String posted = c.getString("posted");
            String posted_ago = c.getString("posted_ago");


            // tmp hashmap for single sms
            HashMap<String, String> adsmssHash = new HashMap<String, String>();

            // adding each child node to HashMap key => value
            adsmssHash.put("id", id);
            adsmssHash.put("content", content);
            adsmssHash.put("liked", liked);
            adsmssHash.put("user_id", user_id);
            adsmssHash.put("user_name", user_name);
            adsmssHash.put("length", length);
            adsmssHash.put("status", status);
            adsmssHash.put("posted", posted);
            adsmssHash.put("posted_ago", posted_ago);
            // adding sms to this page's list, which onPostExecute hands to the adapter
            pageSmss.add(adsmssHash);
          }
        } catch (Exception e) {
          Log.e("Error", "" + e);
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

      // Appends; callers clear smssList first when they change page.
      smssList.addAll(pageSmss);
      lv.invalidateViews();
      smsListAdapter.notifyDataSetChanged();
        if (total_sms.equals("0")) {
            method.message("No Result Found..");
        }
        // With 12 messages at 5 per page the label reads "Page N/3"; with none it reads "Page
        // 1/0".
        int temppage = (int) Math.ceil(Double.parseDouble(total_sms) / Double.parseDouble(sms_per_page));
        pagebut.setText("Page " + page + "/" + temppage);
        // Uses a strict comparison, unlike the next button's >=. At 10 messages, 5 per page, page
        // 2, 10 > 10 fails and next is hidden.
        if (Double.parseDouble(total_sms) > (Double.parseDouble(sms_per_page)) * page) {
            next.setVisibility(next.VISIBLE);
        } else {
            next.setVisibility(next.GONE);
        }
        // Previous is hidden on the first page and shown on every later one.
        if (page == 1) {
            previous.setVisibility(previous.GONE);
        } else {
            previous.setVisibility(previous.VISIBLE);
        }

      // Constructed with the application context after every page load.
      new Intresial_Add(getApplicationContext());
      // Re-enables the controls disabled in onPreExecute.
      next.setClickable(true);
      previous.setClickable(true);
      pagebut.setClickable(true);
    }

  }


  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }



  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    getMenuInflater().inflate(R.menu.main_help, menu);

    return true;
  }

  /**
   * The action-bar home button behaves like the back button.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    } else
      return super.onOptionsItemSelected(item);
  }

}
