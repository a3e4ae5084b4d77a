package com.beldemex.trending.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldemex.trending.news.apis.Apis;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.NewsServer;

/** Starts the news server stand-in on 127.0.0.1 for each test and points Apis at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class newsServerTestBase {

	protected NewsServer server;

	@Before
	public void startServer() throws Exception {
		server = new NewsServer(new InetSocketAddress("127.0.0.1", 0));
		String base = "http://127.0.0.1:" + server.port() + "/";
		Apis.news_categories_url = base + "GetCategories";
		Apis.news_subcategory_base_url = base + "GetRssFeed/";
		Apis.comment_url = base + "SetComments/";
		Apis.comment_get_url = base + "GetComments/";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper while background work goes on, until condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** The child of parent that shows text in the TextView id, or null. */
	protected static View childShowing(ViewGroup parent, int id, String text) {
		for (int i = 0; i < parent.getChildCount(); i++)
			if (parent.getChildAt(i).findViewById(id) != null && text.equals(text(parent.getChildAt(i), id)))
				return parent.getChildAt(i);
		return null;
	}

	/** The text of the TextView id inside view. */
	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
