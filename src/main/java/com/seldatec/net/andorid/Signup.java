/*
 * Displays the registration web page in a JavaScript-enabled WebView, but only when Method reports
 * a network connection; otherwise it shows a message and the page stays empty. A custom
 * WebViewClient ties the rel_progress overlay to page loads, showing it when a page starts and
 * hiding it when it finishes, so every navigation inside the WebView toggles it again. The
 * subtitle shows the name stored in MyPref, falling back to "Hi guest".
 */
package com.seldatec.net.andorid;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class Signup extends ActionBarActivity {
	RelativeLayout rel_progress;
	Method method;
	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);

		rel_progress = (RelativeLayout) findViewById(R.id.rel_progress);

		pref = getApplicationContext().getSharedPreferences("MyPref",
				MODE_PRIVATE);

		// Built on the application context; used for the connectivity check and for the
		// no-connection message.
		method = new Method(getApplicationContext());

		/** Action Bar */
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#4A77A6")));
		/** version lollipop */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// finally change the color
			window.setStatusBarColor(Color.parseColor("#40668E"));
		}

		getSupportActionBar().setTitle("Register");
		getSupportActionBar().setSubtitle(
				"" + pref.getString("name", "Hi guest"));
		// Without a connection no URL is loaded and neither client is attached.
		if (method.isNetworkStatusAvialable()) {

			WebView signup = (WebView) findViewById(R.id.signup);

			signup.setClickable(true);
			signup.setFocusableInTouchMode(true);
			signup.getSettings().setJavaScriptEnabled(true);
			signup.loadUrl("https://app.smsbox.example/signup");
			/** Shows the progress layout while a page loads */
			Signup.WebClientClass webViewClient = new Signup.WebClientClass();
			// With a WebViewClient set, links followed from the page load inside this WebView
			// rather than handing off to an external browser.
			signup.setWebViewClient(webViewClient);

			Signup.WebChromeClass webChromeClient = new Signup.WebChromeClass();
			signup.setWebChromeClient(webChromeClient);
		} else {
			method.message("Internet Connection is not available");
		}
	}

	/** My WebChromeClient (inner Class) */
	public class WebChromeClass extends WebChromeClient {
	}

	/** My WebViewClient (inner Class) */
	public class WebClientClass extends WebViewClient {
		ProgressDialog pd = null;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			pd = new ProgressDialog(Signup.this);
			pd.setTitle("Please wait");
			pd.setMessage("Page is loading..");
			// Runs on every page start, including each link followed inside the view, so the
			// overlay reappears for each new page.
			rel_progress.setVisibility(rel_progress.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// INVISIBLE hides the overlay but keeps its layout space, so the page does not shift.
			rel_progress.setVisibility(rel_progress.INVISIBLE);

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_help, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value;
		int id = item.getItemId();
		// The home/up button is routed through onBackPressed, so it closes the screen like the
		// back key.
		if (id == android.R.id.home) {
			onBackPressed();
			value = true;
		} else {
			value = super.onOptionsItemSelected(item);
		}
		return value;

	}

}
