package com.beldemex.trending.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Window;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends newsServerTestBase {

	@Test
	public void opensTheCategoriesAfterItsWaitAndFinishes() throws Exception {
		SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertNull(shadowOf(activity).peekNextStartedActivity());

		long start = System.currentTimeMillis();
		waitFor(() -> activity.isFinishing());
		assertTrue(System.currentTimeMillis() - start > 2000);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(newsCategoryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
	}
}
