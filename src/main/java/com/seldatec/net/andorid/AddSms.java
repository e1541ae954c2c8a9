/*
 * Screen for composing an SMS, tagging it with a category and a language, and submitting it to a
 * server over HTTP on a background task. The inbox, draft and sent buttons open Inbox_Draft_Sent
 * for the matching SMS content URI once READ_SMS is granted, and the message picked there comes
 * back through onActivityResult into the text box. The save click builds url from the spinner's
 * catid, the checked language and the stored user id. The getAddSms task then fetches it into
 * jsonStr and shows the reply. The nested InboxAdapter renders SMS rows from maps keyed "body" and
 * "address".
 */
package com.seldatec.net.andorid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddSms extends ActionBarActivity {
	SharedPreferences pref;
	Button btndraft,btninbox,btnsend,btnsave;
	private RadioGroup radioGroup1;
	EditText editTextSMS;
	/**
	 * url is written by the save click before the task starts and read in doInBackground; jsonStr
	 * is written in doInBackground and read in onPostExecute.
	 */
	String jsonStr,url="";
	/**
	 * Server category id for the current spinner choice; stays 0 until the selection listener
	 * first runs.
	 */
	int catid=0;
	Method method;
	Spinner maincategoryspinner;
	RelativeLayout rel_progress;
	AdView adView;
	private InterstitialAd interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_sms);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).
				addTestDevice("").build();
		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(adRequest);
		// The banner is made visible only after an ad has actually loaded.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(adView.VISIBLE);
			}
		});
		rel_progress=(RelativeLayout)findViewById(R.id.rel_progress);
		// Supplies "name" for the action bar subtitle and "user_id" for the submit URL.
		pref = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE); 
		method=new Method(getApplicationContext());
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4A77A6")));
		// setStatusBarColor exists only from Lollipop on, so older devices keep the default status
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	          Window window = this.getWindow();
	          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	          window.setStatusBarColor(Color.parseColor("#40668E"));
	      }
		getSupportActionBar().setTitle("Add SMS");
		getSupportActionBar().setSubtitle(""+pref.getString("name", "Hi guest"));
		radioGroup1= (RadioGroup)findViewById(R.id.radioGroup1);
		editTextSMS=(EditText)findViewById(R.id.editTextSMS);
		btninbox=(Button)findViewById(R.id.btninbox);
		btndraft=(Button)findViewById(R.id.btndraft);
		btnsend=(Button)findViewById(R.id.btnsend);
		btnsave=(Button)findViewById(R.id.btnsave);
		maincategoryspinner=(Spinner)findViewById(R.id.maincategoryspinner);
		 List<String> list = new ArrayList<String>();
		    list.add("Love - Romantic SMS");
		    list.add("Sayings - Quotes SMS");
            list.add("Greetings SMS");
		    list.add("Jokes SMS");
            list.add("Festival SMS");
		    list.add("Day Wishes SMS");
		    list.add("Story SMS");
            list.add("Shayari SMS");
		    list.add("Language SMS");
		    list.add("Season SMS");
		    list.add("Special SMS");
		    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice); 
			maincategoryspinner.setAdapter(dataAdapter); 

			// Server category ids, in the order of the spinner entries
			final int[] categoryIds =new int[] {2,3,4,5,6,7,13,9,8,10,11};
			// Looks up the id by spinner position, so the label list and categoryIds must keep the
			// same order and length (11 each); e.g. position 6, "Story SMS", gives 13 and position
			// 7, "Shayari SMS", gives 9.
			maincategoryspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
					catid=categoryIds[position];
				}

				public void onNothingSelected(AdapterView<?> parentView) {

				}
			});
		btninbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without READ_SMS the tap only asks for the permission; the list opens on a later
				// tap once it is granted.
				if (ContextCompat.checkSelfPermission(AddSms.this,
						Manifest.permission.READ_SMS)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(AddSms.this,
							new String[]{Manifest.permission.READ_SMS},
							MY_PERMISSIONS_REQUEST_READ_SMS);
				}else {
					Intent iinbox = new Intent(getApplicationContext(), Inbox_Draft_Sent.class);
					iinbox.putExtra("URL", "content://sms/inbox");
					// All three buttons use request code 2, so onActivityResult treats a pick from
					// inbox, draft or sent the same way.
					startActivityForResult(iinbox, 2);
				}

			}
		});
		btndraft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ContextCompat.checkSelfPermission(AddSms.this,
						Manifest.permission.READ_SMS)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(AddSms.this,
							new String[]{Manifest.permission.READ_SMS},
							MY_PERMISSIONS_REQUEST_READ_SMS);
				}else {
					Intent idraft = new Intent(getApplicationContext(), Inbox_Draft_Sent.class);
					idraft.putExtra("URL", "content://sms/draft");
					startActivityForResult(idraft, 2);
				}
			}
		});
		btnsend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ContextCompat.checkSelfPermission(AddSms.this,
						Manifest.permission.READ_SMS)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(AddSms.this,
							new String[]{Manifest.permission.READ_SMS},
							MY_PERMISSIONS_REQUEST_READ_SMS);
				}else {
					Intent isent = new Intent(getApplicationContext(), Inbox_Draft_Sent.class);
					isent.putExtra("URL", "content://sms/sent");
					startActivityForResult(isent, 2);
				}
			}
		});
		btnsave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Empty text stops the submission and flags the field instead of sending a blank
				// message.
				if(editTextSMS.getText().toString().length()==0){
					editTextSMS.setError("Please Enter Text!");
				}else{
					int selectedId = radioGroup1.getCheckedRadioButtonId();
					RadioButton languageButton = (RadioButton) findViewById(selectedId);
					String lang;
					// Maps the checked button's label to a one-letter code: Hindi gives H, English
					// gives E, and Both or any other label gives B.
					switch (languageButton.getText().toString()) {
					case "Hindi":
						lang="H";
						break;
					case "English":
						lang="E";
						break;
					case "Both":
						lang="B";
						break;
					default:
						lang="B";
					}
					// Path segments carry language, user, category and text; without a stored
					// user_id the value "2" is sent. The text is URL-encoded so spaces and slashes
					// don't split the path, e.g. "Hi there" becomes "Hi+there".
					url = "http://app.textshare.example/sms/addJson/appkey/"
							+ "YOUR_APP_KEY"
							+ "/lang/"
							+ lang
							+ "/userid/"
							+ pref.getString("user_id", "2")
							+ "/category_id/"
							+ catid
							+ "/sms/"
							+ URLEncoder.encode(editTextSMS.getText().toString());
					Log.e("URL", url);
					// The task starts only when the helper reports a connection; otherwise the
					// user just gets a message and nothing is sent.
					if(method.isNetworkStatusAvialable()){
						new getAddSms().execute();
					}else{
						method.message("Internet Connection is not available");	
					}
				}
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
	}
	/**
	 * onPreExecute shows the rel_progress overlay on the UI thread, doInBackground performs the
	 * blocking request, and onPostExecute hides the overlay, shows the reply and clears the
	 * editor.
	 */
	private class getAddSms extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AddSms.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            rel_progress.setVisibility(View.VISIBLE);
           
        }
		@Override
		protected Void doInBackground(Void... params) {
            // Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();
			// Making a request to url and getting response
			jsonStr = sh.makeServiceCall(url, 1);
			return null;
		}
		
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Prefixing "" means a null response is shown as the text "null" rather than passed on
            // as null.
            rel_progress.setVisibility(View.INVISIBLE);
            method.message(""+jsonStr);
			// Clearing the editor after every reply means the next save starts from an empty
			// message.
			editTextSMS.setText("");
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.main_help, menu);
		return true;
	}
	
	@Override
  	public boolean onOptionsItemSelected(MenuItem item) {
		  boolean result;
		  // The home (up) button acts like the back key; any other item goes to the superclass.
		  switch (item.getItemId()) {
		  case android.R.id.home:
			  onBackPressed();
			  result=true;
		  break;
		 
		  default:
			  result = super.onOptionsItemSelected(item);
		  }
   	return result;
  	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// See which child activity is calling us back.
		super.onActivityResult(requestCode, resultCode, data);
		// Only picks from the SMS list activity that return data replace the text; a result with
		// no data leaves the editor unchanged.
		if (requestCode == 2 && data != null) {
			String message = data.getStringExtra("MESSAGE");
			editTextSMS.setText(message);
		}
	}
	/**
	 * Request code passed with every READ_SMS permission request from the three list buttons.
	 */
	private static final int MY_PERMISSIONS_REQUEST_READ_SMS = 3;
	
	/**
	 * getItem returns null and getItemId returns 0, so callers can't read a row's data through the
	 * adapter and must use smsList directly.
	 */
	public static class InboxAdapter extends BaseAdapter {
		 LayoutInflater inflater;
			
			@SuppressWarnings("unused")
			HashMap<String, String> resultp = new HashMap<String, String>();
			Context context;
			ArrayList<HashMap<String, String>> smsList;
			public InboxAdapter(Context context, ArrayList<HashMap<String, String>> smsList) {
				this.context = context;
				this.smsList=smsList;
			}
			@Override
			public int getCount() {
				return smsList.size();
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public long getItemId(int position) {
				return 0;
			}
			@SuppressLint("ViewHolder")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final String from,msg;
				// A new row is inflated on every call and convertView is ignored, so no view is
				// reused while scrolling.
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				View  itemView = inflater.inflate(R.layout.item_inbox, parent,false);
				resultp=smsList.get(position);
				TextView lblMsg 	= (TextView) itemView.findViewById(R.id.lblMsg);
				TextView lblNo 		= (TextView) itemView.findViewById(R.id.lblNumber);
				msg			= resultp.get("body");
				from 		= resultp.get("address");
				lblMsg.setText(msg);
				lblNo.setText(from);
			 
			return itemView;
			}
		}
}
