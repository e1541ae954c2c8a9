/*
 * Shows a paged list of text messages fetched as JSON from a server and lets the user forward,
 * share, copy, like, favourite or post each one. onCreate builds the request URL from the intent's
 * "url" extra and the stored language code, then starts GetSms, whose onPostExecute appends the
 * parsed rows to smssList, the same list SmsListAdapter renders. The next, previous and
 * page-picker controls, and a language change from the navigation drawer, each rebuild url from
 * Fixurl plus a page number, clear the list and start a new GetSms. The fields url, page,
 * total_sms and sms_per_page are shared between these handlers and the tasks; the like button also
 * writes url and jsonStr before starting getLike.
 */
package com.seldatec.net.andorid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Telephony;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.facebook.android.Facebook.DialogListener;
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

public class LatestSms_PopularSms extends ActionBarActivity implements
NavigationDrawerFragment.NavigationDrawerCallbacks{

	
	/**
	 * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	ListView lv;
	AdView adView;
	private InterstitialAd interstitial;
	// For Searching
	SearchView searchView;

	// Vibrator object
	Vibrator myVib;

	// For Checking Internet Connection Availability
	Method method;

	// Smss List Adapter
	SmsListAdapter smsListAdapter;

	// Smss to list view
	ArrayList<HashMap<String, String>> smssList;

	// for URL , Tag , Category
	private String url = "";
	/**
	 * Base URL plus "/lang/<code>" but without a page; every page change builds its request by
	 * appending "/page/N" to this value.
	 */
	private String Fixurl = "";
	/**
	 * The bare intent URL with no language or page, kept so a language change can rebuild Fixurl
	 * from scratch.
	 */
	private String Langurl = "";

	String category = "";

	// JSon Format
	String tagname = "";
	/**
	 * Both counts arrive as strings from the server and stay at "5" and "0" until the first
	 * response is parsed; the click handlers and onPostExecute parse them as numbers each time
	 * they are used.
	 */
	String sms_per_page = "5";
	String total_sms = "0";

	/**
	 * One-based number of the page currently requested or shown.
	 */
	int page = 1;

	// Page
	Button pagebut;
	ImageView previous, next;

	// for select page

	AlertDialog levelDialog = null;

	// for Language

	CharSequence[] items = { " English ", " Hindi ", " Both " };

	// Preferences
	SharedPreferences pref,sharedpreferences;
	TelephonyManager tel;

	/**
	 * Holds the raw response of the last like request, which getLike shows as a message; GetSms
	 * uses its own local variable of the same name instead.
	 */
	String jsonStr = "";

	/**
	 * The visible loading overlay for both background tasks; shown in onPreExecute and hidden in
	 * onPostExecute.
	 */
	RelativeLayout rel_progress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views, adapter and the Method helper are all set up before the first GetSms starts,
		// because its callbacks touch lv, the buttons and smssList.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_list);
		// The ad view is only made visible once onAdLoaded fires, so a failed load leaves it as
		// the layout declares it.
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("").build();
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            	super.onAdLoaded();
                adView.setVisibility(AdView.VISIBLE);
            }
        });
		rel_progress = (RelativeLayout)findViewById(R.id.rel_progress);

		
		  mNavigationDrawerFragment = (NavigationDrawerFragment)
	                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
	        // Wires the drawer fragment to the DrawerLayout; taps in it come back through
	        // onNavigationDrawerItemSelected.
	        mNavigationDrawerFragment.setUp(
	                R.id.navigation_drawer,
	                (DrawerLayout) findViewById(R.id.drawer_layout));
	    
		// Two separate preference files: MyPref holds the signed-in user's name (shown as
		// subtitle), SELDATEC holds the language code "lang" and its dialog index "id".
		pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		sharedpreferences = getSharedPreferences("SELDATEC",MODE_PRIVATE);
		lv = (ListView) findViewById(R.id.lv);
		next = (ImageView) findViewById(R.id.next);
		previous = (ImageView) findViewById(R.id.previous);
		pagebut = (Button) findViewById(R.id.pagebut);

		smssList = new ArrayList<HashMap<String, String>>();

		smsListAdapter = new SmsListAdapter(LatestSms_PopularSms.this, smssList);
		lv.setAdapter(smsListAdapter);

		method = new Method(getApplicationContext());


		// Action Bar Color
		ActionBar ab = getSupportActionBar();
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4A77A6")));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Use this if below if you want to set the
			// statusbar background to any color you want
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#3f658d"));
		}
		Intent in = getIntent();

		getSupportActionBar().setTitle(in.getStringExtra("title"));
		getSupportActionBar().setSubtitle("" + pref.getString("name", "Hi guest"));
		// Example with intent URL "U" and stored language "E": url becomes "U/page/1/lang/E",
		// Langurl "U" and Fixurl "U/lang/E". The first request puts the page before the language;
		// later ones use Fixurl and so put it after.
		url = in.getStringExtra("url");
		Fixurl = in.getStringExtra("url");
		url = url + "/page/1";
		url = url + "/lang/" + sharedpreferences.getString("lang", "B");
		Langurl = Fixurl;
		Fixurl = Fixurl + "/lang/" + sharedpreferences.getString("lang", "B");
		Log.d("URL", url);

		// The first page loads only when a network is reported; otherwise a message is shown and
		// the list stays empty.
		if (method.isNetworkStatusAvialable()) {
			new GetSms().execute();
		} else {
			method.message("Internet Connection is not available");
		}

		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves forward while the pages so far do not exceed the total. Example: total 12,
				// 5 per page, on page 2: 12 >= 10, so page 3 is requested; on page 3, 12 >= 15
				// fails and the button is hidden instead.
				if (Integer.parseInt(total_sms) >= (Integer.parseInt(sms_per_page) * page)) {
					page = page + 1;
					url = Fixurl + "/page/" + page;
					// The list is cleared before the fetch so the old page disappears at once;
					// GetSms only appends, so without this clear pages would pile up.
					smssList.clear();
					lv.invalidateViews();
					smsListAdapter.notifyDataSetChanged();
					if (method.isNetworkStatusAvialable()) {
						new GetSms().execute();
					} else {
						method.message("Internet Connection is not available");
					}
				} else {
					next.setVisibility(View.GONE);
				}
			}
		});

		previous.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Page 1 is the floor; taps there do nothing.
				if (page > 1) {
					page = page - 1;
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
		pagebut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both counts must be positive, which keeps the division below from yielding a
				// zero-length or non-finite page count.
				if (Integer.parseInt(total_sms) > 0 && Integer.parseInt(sms_per_page) > 0) {
					// Page count is the total divided by page size, rounded up: 12 messages at 5
					// per page gives 3 choices, "Page 1" to "Page 3".
					int temppage = (int) Math.ceil(Double.parseDouble(total_sms) / Double.parseDouble(sms_per_page));
					final CharSequence[] pages = new CharSequence[temppage];
					for (int i = 0; i < temppage; i++) {
						pages[i] = "Page " + (i + 1);
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(LatestSms_PopularSms.this);
					builder.setTitle(" Go to Page ");
					// The current page is preselected as index page - 1, and a chosen index item
					// maps back to page item + 1.
					builder.setSingleChoiceItems(pages, page - 1, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {

							int temppage = (int) Math.ceil(Double.parseDouble(total_sms) / Double.parseDouble(sms_per_page));

							url = Fixurl + "/page/" + (item + 1);
							page = item + 1;

							Log.e("url", "" + url);
							smssList.clear();
							lv.invalidateViews();
							smsListAdapter.notifyDataSetChanged();
							// The label is set right away; GetSms's onPostExecute sets it again
							// from the fresh counts.
							pagebut.setText("Page " + (item + 1) + "/" + temppage);
							if (method.isNetworkStatusAvialable()) {
								new GetSms().execute();
							} else {
								method.message("Internet Connection is not available");
							}
							// levelDialog is a field so this callback can dismiss the dialog it
							// belongs to; it is assigned just below, before any tap can happen.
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
		final MenuItem myActionMenuItem = menu.findItem(R.id.action_example_new);

		searchView = (SearchView) myActionMenuItem.getActionView();
		// On submit, spaces in the query become "%20" and the text is passed to SearchClass under
		// "et"; the view is iconified and collapsed first.
		searchView.setOnQueryTextListener(new OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				if (!searchView.isIconified()) {
					searchView.setIconified(true);

					String search_text = query.replace(" ", "%20");

					Intent i = new Intent(getApplicationContext(), SearchClass.class);
					i.putExtra("et", search_text);
					startActivity(i);
				}
				myActionMenuItem.collapseActionView();

				// Returning false leaves the SearchView's own submit handling in place.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String query) {
				return false;
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		int itemId = item.getItemId();
		// The action bar's home button behaves like the back key; all other items go to the
		// superclass.
		if (itemId == android.R.id.home) {
			onBackPressed();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	
	
	
	@Override
	public void onNavigationDrawerItemSelected(int position, View drawerView) {
		
		
		// The row's title text is turned into a switch key by removing spaces and lowercasing, so
		// "Favourite Sms" becomes "favouritesms"; a title matching no case does nothing.
		TextView title = (TextView)drawerView.findViewById(R.id.title);
		String name = title.getText().toString();
		name = name.replace(" ", "");
		name = name.toLowerCase();
		
		switch (name)
		{		case "home": 
			{
				Intent inhomemain = new Intent(getApplicationContext(), Home.class);
				startActivity(inhomemain);
			}
				break;
			
		case "language": 
			
			{
			
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Select Language");
			// Preselects the stored index, defaulting to 2 (Both); each choice stores both the
			// code and the index so the dialog reopens on the same item.
			builder.setSingleChoiceItems(items, sharedpreferences.getInt("id", 2), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {

					Editor editor = sharedpreferences.edit();
					switch (item) {

					case 0: // English
						editor.putString("lang", "E");
						editor.putInt("id", 0);
						editor.commit();
						method.message("Language changed to English");
						// Read back after commit, so the new code is used; the current page number
						// is kept, so the reload asks for the same page in the new language.
						Fixurl = Langurl + "/lang/" + sharedpreferences.getString("lang", "B");
						url = Fixurl + "/page/" + page;
						smssList.clear();
						lv.invalidateViews();
						smsListAdapter.notifyDataSetChanged();
						if (method.isNetworkStatusAvialable()) {
							new GetSms().execute();
						} else {
							method.message("Internet Connection is not available");
						}
						break;
					case 1: // Hindi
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
						} else {
							method.message("Internet Connection is not available");
						}
						break;
					case 2: // English & Hindi Both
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
						} else {
							method.message("Internet Connection is not available");
						}
						break;
					default:
						break;

					}
					// Closes the language dialog after any choice, including the default branch.
					levelDialog.dismiss();
				}
			});
			levelDialog = builder.create();
			levelDialog.show();
			
			}
			break;
			
		case "favouritesms": 
			{
				Intent infav = new Intent(getApplicationContext(), FavouriteSms.class);
				startActivity(infav);
			}
				break;
			
		case "moreapps": 
			{
				Intent inmoreapp = new Intent(getApplicationContext(),MoreApps.class);
				startActivity(inmoreapp);
			}
				break;
			
		case "help": 
			{
				Intent inhelp = new Intent(getApplicationContext(),Help.class);
				startActivity(inhelp);
			}
				break;
				
		case "login": 
			{
				Intent in = new Intent(getApplicationContext(),Login.class);
				startActivity(in);
			}
				break;
				
		case "signup": 
			{
				Intent insign = new Intent(getApplicationContext(),Signup.class);
				startActivity(insign);
			}
				break;
				
		case "addsms": 
			{
				Intent inaddsms = new Intent(getApplicationContext(),AddSms.class);
				startActivity(inaddsms);
			}
				break;
				
		case "logout": 
			// Logout clears only the MyPref file; the SELDATEC language settings stay.
			SharedPreferences.Editor editor = pref.edit();
			editor.clear();
			editor.commit();

			// After clearing the user data the home screen is opened.
			Intent inhome = new Intent(getApplicationContext(), Home.class);
			startActivity(inhome);
			break;
		case "mysms": 
			{
				Intent inmysms = new Intent(getApplicationContext(),MySms.class);
				startActivity(inmysms);
			}
				break;
		case "editprofile": 
			{
				Intent inep = new Intent(getApplicationContext(),EditProfile.class);
				startActivity(inep);
			}
				break;
			
		case "ratethisapp": 
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Opens the store listing through the market URI scheme.
				intent.setData(Uri.parse("market://details?id=com.seldatec.net.andorid"));
				startActivity(intent);
			}
				break;
			
		}
		
	}
	
	
	
	
	
	
	/**
	 * Renders the map entries of the list it was given, which is smssList itself, so clearing or
	 * appending to smssList changes what it shows after notifyDataSetChanged.
	 */
	class SmsListAdapter extends BaseAdapter {

		Context context;
		ArrayList<HashMap<String, String>> categoryList;
		/**
		 * Points at the map of the row most recently built; each listener reads its own row's
		 * TextViews rather than this field.
		 */
		HashMap<String, String> resultp = new HashMap<String, String>();
		LayoutInflater inflater;

		public SmsListAdapter(Context context, ArrayList<HashMap<String, String>> smsList) {
			this.context = context;
			this.categoryList = smsList;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is not reused, so each row
			// gets its own set of listeners bound to its own TextViews.
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View itemView = inflater.inflate(R.layout.sms_item, parent, false);
			// Keys read below match the ones GetSms puts into each map; a missing key leaves its
			// TextView showing null.
			resultp = categoryList.get(position);

			TextView title = (TextView) itemView.findViewById(R.id.title);
			TextView txtlikecount = (TextView) itemView.findViewById(R.id.txtlikecount);
			TextView txtlengthcount = (TextView) itemView.findViewById(R.id.txtlengthcount);
			TextView txtagocount = (TextView) itemView.findViewById(R.id.txtagocount);
			final TextView maintitle = (TextView) itemView.findViewById(R.id.maintitle);
			// The row keeps the message id in a TextView so the like and favourite handlers can
			// read it back.
			final TextView txtid = (TextView) itemView.findViewById(R.id.txtid);

			ImageButton forward = (ImageButton) itemView.findViewById(R.id.forward);
			ImageButton share = (ImageButton) itemView.findViewById(R.id.share);
			ImageButton whatsapp = (ImageButton) itemView.findViewById(R.id.whatsapp);
			ImageButton copy = (ImageButton) itemView.findViewById(R.id.copy);
			ImageButton facebookButton = (ImageButton) itemView.findViewById(R.id.facebook);
			ImageButton like = (ImageButton) itemView.findViewById(R.id.like);
			ImageButton favourite = (ImageButton) itemView.findViewById(R.id.favourite);

			// Set Text
			title.setText("By " + resultp.get("user_name"));
			txtlikecount.setText(resultp.get("liked"));
			txtlengthcount.setText(resultp.get("length"));
			txtagocount.setText(resultp.get("posted_ago"));
			maintitle.setText(resultp.get("content"));
			txtid.setText(resultp.get("id"));

			forward.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					myVib.vibrate(50);

					try {
						String defaultSmsPackageName = "";
						// From Lollipop on, sends plain text aimed at the default SMS app; the
						// inner KitKat check always holds there. If no default package is reported
						// the intent is left unrestricted.
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

							if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);
							}

							Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
							targetedShareIntent.setType("text/plain");

							if (defaultSmsPackageName != null) {
								targetedShareIntent.setPackage(defaultSmsPackageName);
							}

							targetedShareIntent.putExtra(Intent.EXTRA_TEXT, maintitle.getText().toString());
							context.startActivity(targetedShareIntent);

						} else {

							// Older versions open the messaging screen with the text in the
							// "sms_body" extra.
							try {
								// SEND SMS
								Intent sendIntent = new Intent(Intent.ACTION_VIEW);
								sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								sendIntent.putExtra("sms_body", maintitle.getText().toString());
								sendIntent.setType("vnd.android-dir/mms-sms");
								context.startActivity(sendIntent);
							} catch (Exception ex) {
								Toast.makeText(context, "SMS failed, please try again later!", Toast.LENGTH_LONG).show();
								ex.printStackTrace();
							}

						}
					} catch (Exception e) {
						// Any failure in either branch, such as no app handling the intent, ends
						// in the same toast.
						Toast.makeText(context, "SMS failed, please try again later!", Toast.LENGTH_LONG).show();
					}
				}
			});
			share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					myVib.vibrate(50);

					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);

					// text is the message you want to share			
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					sendIntent.putExtra(Intent.EXTRA_TEXT, maintitle.getText().toString());
					sendIntent.setType("text/plain");
					// A chooser lets the user pick any app that accepts plain text.
					context.startActivity(Intent.createChooser(sendIntent, "Share via"));
				}
			});

			whatsapp.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					myVib.vibrate(50);

					Intent shareIntent = new Intent();
					shareIntent.setAction(android.content.Intent.ACTION_SEND);

					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, maintitle.getText().toString());
					shareIntent.setType("text/plain");
					// Restricted to one fixed package, so the chooser lists only that app if it is
					// installed.
					shareIntent.setPackage("com.whatsapp");
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					context.startActivity(Intent.createChooser(shareIntent, "Share with"));
				}
			});
			
			copy.setOnClickListener(new OnClickListener() {

				@SuppressLint("NewApi")
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				@SuppressWarnings( "deprecation" )

				@Override
				public void onClick(View v) {
					myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					myVib.vibrate(50);

					// Below Honeycomb the older text clipboard is used; from Honeycomb the
					// ClipData clipboard.
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
					{
						android.text.ClipboardManager clipboard = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE) ;
						clipboard.setText(maintitle.getText().toString());
					}
					else
					{
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE); 
						android.content.ClipData clip = android.content.ClipData.newPlainText("label", maintitle.getText().toString());
						clipboard.setPrimaryClip(clip);
					}
					Toast.makeText(context, "Copied Succesfully.", Toast.LENGTH_SHORT).show();

				}
			});
			
			facebookButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					myVib.vibrate(50);

					// A fresh Facebook object is made per tap and given the saved token; if that
					// session is not valid, login runs first and LoginDialogListener posts
					// messageToPost afterwards.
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
			
			like.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					myVib.vibrate(50);

					// If getDeviceId throws, imei stays the empty literal and the URL ends in
					// "/imei/" with nothing after it.
					tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String imei = "";
					try {
						imei = tel.getDeviceId()
								.toString();
					} catch (Exception e) {
					}
					if (imei == "") {
						url = "https://api.textshare.example/smslikeJson/id/" + txtid.getText().toString() + "/imei/";
					} else {
						url = "https://api.textshare.example/smslikeJson/id/" + txtid.getText().toString() + "/imei/" + imei;
					}
					// getLike sends the url just built; the page buttons always rebuild url from
					// Fixurl, so they are not affected by this overwrite.
					if (method.isNetworkStatusAvialable()) {
						new getLike().execute();
					} else {
						method.message("Internet Connection is not available");
					}
				}
			});

			favourite.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					myVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					myVib.vibrate(50);

					// Stores the id and text through DatabaseHandler and shows whatever message
					// addContact returns.
					DatabaseHandler db = new DatabaseHandler(LatestSms_PopularSms.this);
					String msg = db.addContact(txtid.getText().toString(), maintitle.getText().toString());
					Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_LONG).show();
				}
			});

			return itemView;
		}

		/**
		 * Shared between the Facebook tap handler, postToWall and LoginDialogListener, which reads
		 * messageToPost after login finishes.
		 */
		private Facebook facebook;
		private String messageToPost;

		/**
		 * Keys of the "facebook-credentials" preference file where the access token and its expiry
		 * are kept between taps.
		 */
		private static final String TOKEN = "access_token";
		private static final String EXPIRES = "expires_in";
		private static final String KEY = "facebook-credentials";

		private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
		private final String[] PERMISSIONS = { "publish_stream" };

		/**
		 * Stores the current token and expiry; returns whether the commit succeeded.
		 */
		public boolean saveCredentials(Facebook facebook) {
			Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
			editor.putString(TOKEN, facebook.getAccessToken());
			editor.putLong(EXPIRES, facebook.getAccessExpires());

			return editor.commit();
		}

		/**
		 * With nothing saved, the token is null and expiry 0; the return value is the session's
		 * validity after loading them.
		 */
		public boolean restoreCredentials(Facebook facebook) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
			facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
			facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
			return facebook.isSessionValid();
		}

		public void loginAndPostToWall() {
			// Opens the Facebook login with the listed permissions; -1 is passed as the activity
			// code.
			facebook.authorize(LatestSms_PopularSms.this, PERMISSIONS, -1, new LoginDialogListener());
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
						// The profile request's result is ignored; only the feed post's response
						// is checked.
						facebook.request("me");
						String response = facebook.request("me/feed", parameters, "POST");
						Log.d("Tests", "got response: " + response);
						// A null, empty or "false" response counts as a blank reply rather than a
						// success.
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
		 * Posts each toast to the UI thread, since postToWall calls this from its worker thread.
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
		 * Sends a like request for the URL the like button built and shows the raw response text
		 * as a message.
		 */
		private class getLike extends AsyncTask<Void, Void, Void> {
			// Create a progressBar
			private ProgressDialog pDialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				pDialog = new ProgressDialog(LatestSms_PopularSms.this);
				pDialog.setMessage("Please wait...");
				pDialog.setCancelable(false);
				rel_progress.setVisibility(RelativeLayout.VISIBLE);
				// Paging controls are disabled while the request runs and re-enabled in
				// onPostExecute.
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
				Log.e("Tester", url);

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Dismiss the progress dialog
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
				rel_progress.setVisibility(RelativeLayout.INVISIBLE);
				method.message(jsonStr);

				next.setClickable(true);
				previous.setClickable(true);
				pagebut.setClickable(true);

			}
		}

		class LoginDialogListener implements DialogListener {

			@Override
			public void onComplete(Bundle values) {
				// On successful login the token is saved first, then the pending message is
				// posted.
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
	 * Loads one page: doInBackground fetches and parses into pageSmss off the UI thread,
	 * onPostExecute moves the rows into smssList and updates the paging controls.
	 */
	private class GetSms extends AsyncTask<Void, Void, Void> {
		JSONArray smss = null;
		ArrayList<HashMap<String, String>> pageSmss = new ArrayList<HashMap<String, String>>();
		// Create a progressBar
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(LatestSms_PopularSms.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			rel_progress.setVisibility(RelativeLayout.VISIBLE);
			next.setClickable(false);
			previous.setClickable(false);
			pagebut.setClickable(false);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			
			ServiceHandler sh = new ServiceHandler();

			Log.d("URL", url);
			String jsonStr = sh.makeServiceCall(url, 1);

			Log.d("URL", "" + jsonStr);
			// A null response skips parsing, so the page shows no rows and the counts keep their
			// previous values.
			if (jsonStr != null) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					// Counts are updated before the rows are read; if parsing fails part way, rows
					// already built stay in pageSmss and are still shown, and the exception is
					// only logged.
					sms_per_page = jsonObj.getString("sms_per_page");
					total_sms = jsonObj.getString("total_sms");
					smss = jsonObj.getJSONArray("smss");
					// Entries are gathered apart and added to the adapter's list in onPostExecute,
					// on the UI thread, which then notifies the adapter.
					for (int i = 0; i < smss.length(); i++) {
						JSONObject c = smss.getJSONObject(i);

						// Content and user name come percent-encoded and are decoded here, so
						// "%20" or "+" become spaces.
						String content = URLDecoder
								.decode(c.getString("content"));
						String id = c.getString("id");
						String liked = c.getString("liked");
						String user_id = c.getString("user_id");
						String user_name = URLDecoder
								.decode(c.getString("user_name"));
						String length = c.getString("length");
						String posted = c.getString("posted");
						String posted_ago = c.getString("posted_ago");

						HashMap<String, String> adsmssHash = new HashMap<String, String>();
						adsmssHash.put("id", id);
						adsmssHash.put("content", content);
						adsmssHash.put("liked", liked);
						adsmssHash.put("user_id", user_id);
						adsmssHash.put("user_name", user_name);
						adsmssHash.put("length", length);
						adsmssHash.put("posted", posted);
						adsmssHash.put("posted_ago", posted_ago);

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

			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			rel_progress.setVisibility(RelativeLayout.INVISIBLE);
			// Appends to the list the adapter shares, then notifies it so the new rows are drawn.
			smssList.addAll(pageSmss);
			lv.invalidateViews();
			smsListAdapter.notifyDataSetChanged();
			// Total pages rounded up: 12 messages at 5 per page on page 2 gives the label "Page
			// 2/3".
			int temppage = (int) Math.ceil(Double.parseDouble(total_sms) / Double.parseDouble(sms_per_page));
			pagebut.setText("Page " + page + "/" + temppage);
			// Next stays visible only when messages remain past this page: 12 > 10 on page 2 shows
			// it, 12 > 15 on page 3 hides it.
			if (Double.parseDouble(total_sms) > (Double.parseDouble(sms_per_page) * page)) {
				next.setVisibility(View.VISIBLE);
			} else {
				next.setVisibility(View.GONE);
			}
			// Previous is hidden on page 1 and shown on every later page.
			if (page == 1) {
				previous.setVisibility(View.GONE);
			} else {
				previous.setVisibility(View.VISIBLE);
			}
			new Intresial_Add(getApplicationContext());
			// Re-enables the controls disabled in onPreExecute, even when the fetch or parse
			// failed.
			next.setClickable(true);
			previous.setClickable(true);
			pagebut.setClickable(true);
		}
	}

}
