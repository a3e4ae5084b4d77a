/*
 * Reports whether the device's active network is connected, asking the system ConnectivityManager
 * again on each call.
 */
package com.beldemex.trending.news.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class connectionManager {

	/*
	 * true when the active network is connected
	 */
	@SuppressWarnings("deprecation")
	public static boolean checkInternetConnection(Context context)
	{
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
		// A null NetworkInfo means no active network, so it is tested first and isConnected is
		// never called on null.
		return networkInfo != null && networkInfo.isConnected();
	}
}
