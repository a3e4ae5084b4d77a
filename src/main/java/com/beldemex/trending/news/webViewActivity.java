package com.beldemex.trending.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class webViewActivity extends Activity {
	/**
	 * Static, so it keeps its value between launches; an intent without extras loads the previous
	 * address.
	 */
	private static String url = "";
	private ProgressDialog progressBar;
	private WebView web_view;
	private Context mContext=null;
	/**
	 * loadingFinished and redirect are shared by the HelloWebViewClient callbacks to tell a
	 * finished page from one that is redirecting.
	 */
	private boolean loadingFinished = true;
	private boolean redirect = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.web_view);

		mContext=this;

		Bundle extras = getIntent().getExtras();
		if(extras != null)
			url = extras.getString("link_address");	

		web_view = (WebView)findViewById(R.id.web_view);

		if(url.length()>0)
		{
			web_function(url,web_view);
		}
		else
		{
			Toast.makeText(this, "There is something wrong!", 2000).show();
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		// A page still loading leaves its dialog showing; it must not outlive this activity.
		if(progressBar != null)
			progressBar.dismiss();
		super.onDestroy();
	}

	/*
	 * Load URL
	 */
	@SuppressWarnings("deprecation")
	private void web_function(String url,WebView web)
	{
		ConnectivityManager conMan =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
		boolean connected = false;
		if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) 
		{ 
			connected = true; 
		}
		else 
		{ 
			connected = false; 
		} 
		if(connected)
		{
			web.setBackgroundColor(Color.TRANSPARENT);
			web.getSettings().setJavaScriptEnabled(true);
			web.getSettings().setPluginsEnabled(true);
			if(!url.startsWith("http://") && !url.startsWith("https://"))
				url = "http://"+url;
			System.out.println("full url is this++++++++"+url);

			web.loadUrl(url);
			web.setWebViewClient(new HelloWebViewClient());
		}
		else
			alert_closeActivityWhenNoNetworkConnection();
	}

	/*
	 * Showing an Alert dialog when no internet connection
	 */
	private void alert_closeActivityWhenNoNetworkConnection()
	{
		try {
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setMessage("Network connection cannot be detected. Please enable the Internet" +
					" to see this view.").setCancelable(false).setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							
							dialog.cancel();
							// Finishing after the dialog closes leaves nothing behind, since no
							// page can load.
							finish();
						}
					});
			AlertDialog alert = alt_bld.create();
			alert.show();
		} catch (Exception e1) {  }
	}

	/*
	 * Loads every followed link in this activity's WebView and shows a progress dialog while a page loads
	 */

	public class HelloWebViewClient extends WebViewClient {
		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView web_view, String url) {
			// A new load requested before the current page finished counts as a redirect.
			if(!loadingFinished)
				redirect = true;
			loadingFinished = false;
			webViewActivity.this.web_view.loadUrl(url);
			// Returning true after loading here keeps every followed link inside this WebView.
			return true;
		}
		@Override
		public void onPageStarted(WebView web_view, String url, Bitmap favicon) {
			loadingFinished = false;
			// Only one dialog at a time: a new one is created only after the last was dismissed
			// and cleared.
			if(progressBar == null)
				progressBar = ProgressDialog.show(mContext, null,"Loading...");
		}
		@Override
		public void onPageFinished(WebView web_view, String url)
		{
			// For A redirecting to B: the override during A sets redirect, A's finish only clears
			// redirect, and B's finish sets loadingFinished and dismisses the dialog.
			if(!redirect)
				loadingFinished = true;
			if(loadingFinished && !redirect)
			{
				try
				{
					if (progressBar.isShowing())
					{
						progressBar.dismiss();
						progressBar = null;
						System.out.println("In Progress");
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
				redirect = false;		
		}
	}
}
