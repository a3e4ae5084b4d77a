package com.beldemex.trending.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class webViewActivityTest {

	private static webViewActivity open(String address) {
		// The activity reads its address from the link_address extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), webViewActivity.class).putExtra("link_address", address);
		return Robolectric.buildActivity(webViewActivity.class, intent).setup().get();
	}

	@Test
	public void loadsTheAddressWithHttpAddedAndKeepsFollowedLinksInside() {
		WebView web = open("www.Example.org/Notes").findViewById(R.id.web_view);
		assertEquals("http://www.Example.org/Notes", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// Returning true means the WebView handles the link itself, and it was loaded through
		// loadUrl.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/next"));
		assertEquals("https://example.com/next", shadowOf(web).getLastLoadedUrl());
		client.onPageStarted(web, "https://example.com/next", null);
		// onPageStarted shows a ProgressDialog with "Loading...", and onPageFinished dismisses it.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("Loading...", shadowOf(loading).getMessage().toString());
		client.onPageFinished(web, "https://example.com/next");
		assertFalse(loading.isShowing());
	}

	@Test
	public void withoutAnAddressSaysSoAndCloses() {
		// An empty extra finishes the activity during setup.
		assertTrue(open("").isFinishing());
		assertEquals("There is something wrong!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutANetworkAlertsAndClosesOnOk() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		webViewActivity activity = open("example.com");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		// The activity stays open while the alert shows; only OK finishes it.
		assertFalse(activity.isFinishing());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Work that the click queued on the main looper runs only after idling it.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
