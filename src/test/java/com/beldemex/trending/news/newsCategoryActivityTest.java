/*
 * Drives newsCategoryActivity against the local news server set up by newsServerTestBase. The
 * Spinner fills with the server's three categories, and no network gives a toast. The first
 * category's stories load without a tap, choosing another category refills the static lists, and
 * tapping a story opens newsDetailActivity with that category and position.
 */
package com.beldemex.trending.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class newsCategoryActivityTest extends newsServerTestBase {

	@Test
	public void showsTheServersCategories() throws Exception {
		newsCategoryActivity activity = Robolectric.buildActivity(newsCategoryActivity.class).setup().get();
		Spinner spinner = activity.findViewById(R.id.news_category_spinner);
		// Categories arrive through a background settingTask, so the test polls until the Spinner
		// holds all three.
		waitFor(() -> spinner.getCount() == 3);
		assertEquals("World News", spinner.getItemAtPosition(0));
		assertEquals("Science & Tech", spinner.getItemAtPosition(2));
	}

	@Test
	public void withoutAConnectionAsksForOne() {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With no active network, checkInternetConnection returns false and settingLoader toasts
		// instead of starting a task.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(newsCategoryActivity.class).setup();
		assertEquals("Please enable internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsTheChosenCategorysStoriesAndATapOpensOne() throws Exception {
		newsCategoryActivity activity = Robolectric.buildActivity(newsCategoryActivity.class).setup().get();
		Spinner spinner = activity.findViewById(R.id.news_category_spinner);
		ListView list = activity.findViewById(R.id.news_sub_category_list);
		// the first category's stories come without a tap
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("Summit ends with a climate deal", newsCategoryActivity.titleArr.get(0));

		// Selecting position 2 runs settingLoader(2), which clears and refills the four static
		// lists from that category's feed.
		spinner.setSelection(2);
		// Both conditions are awaited, because the lists fill in the posted Runnable before the
		// ListView lays out its rows.
		waitFor(() -> newsCategoryActivity.titleArr.size() == 2 && list.getChildCount() == 2);
		assertEquals(Arrays.asList("Phones get faster chips!", "Space probe reaches orbit"), newsCategoryActivity.titleArr);
		assertEquals("The probe sends its first pictures next week.", newsCategoryActivity.descriptionArr.get(1));
		assertEquals("Thu, 17 Dec 2026 10:00:00 GMT", newsCategoryActivity.pubDateArr.get(0));
		// Media entries keep the server's absolute address, so the expected URL includes the port
		// chosen at startup.
		assertEquals("http://127.0.0.1:" + server.port() + "/images/tech.png", newsCategoryActivity.mediaArr.get(1));

		assertTrue(childShowing(list, R.id.news_categories_title, "Space probe reaches orbit") != null);
		ImageView image = list.getChildAt(0).findViewById(R.id.sub_category_list_img);
		// ImageLoader decodes off the main thread, so the row's drawable appears only after
		// waiting.
		waitFor(() -> image.getDrawable() != null);

		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(newsDetailActivity.class.getName(), next.getComponent().getClassName());
		// The extras come from shownCategory, here 2, which gives the id "tech" and the title
		// "Science & Tech".
		assertEquals("tech", next.getStringExtra("newsCategory"));
		assertEquals("Science & Tech", next.getStringExtra("news_category1"));
		assertEquals(1, next.getIntExtra("position", -1));
	}
}
