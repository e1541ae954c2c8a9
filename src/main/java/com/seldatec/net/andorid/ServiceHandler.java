package com.seldatec.net.andorid;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes the app's calls to its server.
 */
public class ServiceHandler {

	/**
	 * Fetches url; method 1 is GET, the only one the app uses.
	 *
	 * @return the response body, or null when the call fails
	 */
	public String makeServiceCall(String url, int method) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at end of stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever the server declares. An error status throws from
			// getInputStream, so the result is null.
			return body.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
