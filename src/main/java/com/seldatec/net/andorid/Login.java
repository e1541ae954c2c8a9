/*
 * Checks that both fields are filled, builds a login URL with both values encoded and, when the
 * device is online, runs GetLogin. GetLogin shows the progress overlay and fetches the URL off the
 * main thread into jsonStr. On a successful status it stores the session in MyPref, starts Home
 * and finishes this screen. Any other status gives a wrong-credentials message. The click handler
 * and the task communicate through the url and jsonStr fields.
 */
package com.seldatec.net.andorid;

import android.content.Intent;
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

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Logs a user in; on success keeps status, user_id and name in MyPref and reopens Home.
 */
public class Login extends ActionBarActivity {
	EditText email, password;
	RelativeLayout rel_progress;
	Method method;
	SharedPreferences pref;
	String url, jsonStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		method = new Method(getApplicationContext());
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4A77A6")));
		getSupportActionBar().setTitle("Login");
		getSupportActionBar().setSubtitle("" + pref.getString("name", "Hi guest"));
		rel_progress = (RelativeLayout) findViewById(R.id.rel_progress);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		Button btnlogin = (Button) findViewById(R.id.btnlogin);
		btnlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only one error shows per tap. With both fields empty, the email field is flagged
				// and the password is not checked.
				if (email.getText().toString().length() == 0) {
					email.setError("Please Enter Email!");
				} else if (password.getText().toString().length() == 0) {
					password.setError("Please Enter Password!");
				} else {
					// URLEncoder makes both values usable as path segments. An @ in the email, for
					// example, is sent as %40.
					url = "https://app.smsbox.example/loginJson/email/" + URLEncoder.encode(email.getText().toString())
							+ "/password/" + URLEncoder.encode(password.getText().toString());
					if (method.isNetworkStatusAvialable()) {
						new GetLogin().execute();
					} else {
						method.message("Internet Connection is not available");
					}
				}
			}
		});
	}

	private class GetLogin extends AsyncTask<Void, Void, Void> {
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
				// A null body from a failed call, or text that is not JSON, throws here and lands
				// in the catch. The catch reports the connection rather than the credentials.
				JSONObject jsonObj = new JSONObject(jsonStr);
				if (jsonObj.getString("status").equals("successful")) {
					pref.edit().putString("status", "successful").putString("user_id", jsonObj.getString("user_id"))
							.putString("name", URLDecoder.decode(jsonObj.getString("name"))).commit();
					method.message("Login successful");
					startActivity(new Intent(getApplicationContext(), Home.class));
					finish();
				} else {
					method.message("Wrong email or password");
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
