/*
 * Checks that SplashActivity opens without a title bar and starts nothing at once, then after more
 * than two seconds starts newsCategoryActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes itself.
 */
package com.beldemex.trending.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void opensTheCategoriesAfterItsWaitAndFinishes() throws Exception {
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertNull(shadowOf(activity).peekNextStartedActivity());

		long start = System.currentTimeMillis();
		// waitFor keeps running the main looper, so delayed posts to it can fire while the test
		// waits for the finish.
		newsServerTestBase.waitFor(() -> activity.isFinishing());
		assertTrue(System.currentTimeMillis() - start > 2000);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(newsCategoryActivity.class.getName(), next.getComponent().getClassName());
		// The flags are compared as a whole, so any flag besides FLAG_ACTIVITY_CLEAR_TOP fails the
		// test.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
	}
}
