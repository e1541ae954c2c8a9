/*
 * Sends one form-encoded POST to CommonUtilities.SERVER_URL and reports the outcome through
 * CommonUtilities.displayMessage. A success is also recorded in GCMRegistrar, and as a false
 * gcmRegIDNotSave flag in MyPref.
 */
package com.seldatec.net.andorid;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Registers this device's push id with the app's server.
 */
public final class ServerUtilities {

	/**
	 * Posts regId, name and email to SERVER_URL once; on success marks the device registered.
	 */
	static void register(Context context, String name, String email, String regId) {
		String body = "regId=" + URLEncoder.encode(regId) + "&name=" + URLEncoder.encode(name)
				+ "&email=" + URLEncoder.encode(email);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(CommonUtilities.SERVER_URL).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Reading the response code completes the request. Any code other than 200 becomes an
			// IOException, so it shares the failure path with network errors and leaves both
			// registration flags unchanged.
			int status = conn.getResponseCode();
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
			GCMRegistrar.setRegisteredOnServer(context, true);
			context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("gcmRegIDNotSave", false).commit();
			CommonUtilities.displayMessage(context, "Device registered on server");
		} catch (IOException e) {
			CommonUtilities.displayMessage(context, "Could not register device on server: " + e.getMessage());
		}
	}
}
