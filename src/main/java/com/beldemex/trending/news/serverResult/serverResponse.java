/*
 * Performs a blocking HTTP GET and returns the whole response body decoded as UTF-8 text, or null
 * on any exception.
 */
package com.beldemex.trending.news.serverResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class serverResponse {

	/*
	 * blocking GET of url; the body as text, or null when the request fails
	 */
	public static String webserviceCallingWithGet(String url)
	{
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading may each wait up to 15000 ms, that is 15 seconds, before
			// throwing, which then yields null.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1)
				body.write(buffer, 0, count);
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is released on success and failure alike; it stays null only when
			// building the URL or opening the connection threw.
			if (connection != null)
				connection.disconnect();
		}
	}
}
