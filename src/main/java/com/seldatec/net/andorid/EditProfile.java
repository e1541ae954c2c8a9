/*
 * Lets the logged-in user rename themselves. onCreate fills the field from the name in MyPref. The
 * save button rejects an empty name, builds a request URL from the stored user_id and the encoded
 * name, and starts SaveProfile when the device is online. SaveProfile shows the progress overlay
 * and fetches the URL off the main thread. When the status is "successful", it writes the new name
 * to MyPref and to the action bar subtitle. The click and the task share the url and jsonStr
 * fields, so url must be set before execute.
 */
package com.seldatec.net.andorid;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Changes the logged-in user's name on the server and in MyPref.
 */
public class EditProfile extends ActionBarActivity {
	EditText name;
	RelativeLayout rel_progress;
	Method method;
	SharedPreferences pref;
	/**
	 * url is written by the click handler and read by doInBackground. jsonStr is written in
	 * doInBackground and read by onPostExecute, and it is null when the call failed.
	 */
	String url, jsonStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		method = new Method(getApplicationContext());
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4A77A6")));
		getSupportActionBar().setTitle("Edit Profile");
		getSupportActionBar().setSubtitle("" + pref.getString("name", "Hi guest"));
		rel_progress = (RelativeLayout) findViewById(R.id.rel_progress);
		name = (EditText) findViewById(R.id.name);
		name.setText(pref.getString("name", ""));
		Button btnsave = (Button) findViewById(R.id.btnsave);
		btnsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (name.getText().toString().length() == 0) {
					name.setError("Please Enter Name!");
				} else {
					url = "http://app.smsbox.example/editProfileJson/userid/" + pref.getString("user_id", "")
							+ "/name/" + URLEncoder.encode(name.getText().toString());
					if (method.isNetworkStatusAvialable()) {
						new SaveProfile().execute();
					} else {
						method.message("Internet Connection is not available");
					}
				}
			}
		});
	}

	private class SaveProfile extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			rel_progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			jsonStr = new ServiceHandler().makeServiceCall(url, 1);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			rel_progress.setVisibility(View.INVISIBLE);
			try {
				// A null or non-JSON body makes this throw, so the catch reports a connection
				// problem rather than a refusal. The stored name changes only on the success
				// branch.
				if (new JSONObject(jsonStr).getString("status").equals("successful")) {
					pref.edit().putString("name", name.getText().toString()).commit();
					getSupportActionBar().setSubtitle(name.getText().toString());
					method.message("Profile updated");
				} else {
					method.message("Profile not updated");
				}
			} catch (Exception e) {
				method.message("Internet Connection Not Avalable");
			}
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}
}
