/*
 * Exercises newsDetailActivity end to end, starting from a story tapped in newsCategoryActivity.
 * The ViewPager opens on that story with the matching footer dot selected. Each page shows its
 * story's title, date, description, image and its own comments. The menu's comment dialog
 * validates its fields, posts, and remembers the user. Links in a description become ClickSpans
 * that open webViewActivity or an outside viewer.
 */
package com.beldemex.trending.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldemex.trending.news.apis.Apis;
import com.beldemex.trending.news.serverResult.serverResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class newsDetailActivityTest extends newsServerTestBase {

	/**
	 * Titles of the first category's stories in server order; each index is also the pager
	 * position and footer dot index.
	 */
	private static final String[] WORLD = {"Summit ends with a climate deal", "Rivers rise after storms", "Election results: what we know"};

	/** Taps story i of the first category (World News) and opens what the tap starts. */
	private newsDetailActivity openStory(int i) throws Exception {
		// Going through the category screen fills the static story lists that newsDetailActivity
		// reads, and yields the exact Intent a tap builds.
		newsCategoryActivity categories = Robolectric.buildActivity(newsCategoryActivity.class).setup().get();
		ListView list = categories.findViewById(R.id.news_sub_category_list);
		waitFor(() -> list.getAdapter() != null);
		// A null view is enough, since the click listener uses only the position.
		list.performItemClick(null, i, 0);
		Intent intent = shadowOf(categories).getNextStartedActivity();
		return Robolectric.buildActivity(newsDetailActivity.class, intent).setup().get();
	}

	private static View page(newsDetailActivity detail, int i) {
		// Pages are found by title rather than by child index, because ViewPager children are not
		// ordered by page position.
		return childShowing((ViewPager) detail.findViewById(R.id.awesomepager), R.id.news_detail_title, WORLD[i]);
	}

	private static int selectedDot(newsDetailActivity detail) {
		LinearLayout footer = detail.findViewById(R.id.footer_bar);
		// There is one dot per story, so three.
		assertEquals(WORLD.length, footer.getChildCount());
		int selected = -1;
		for (int i = 0; i < footer.getChildCount(); i++)
			if (shadowOf(((ImageView) footer.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.selected_dot) {
				assertEquals(-1, selected);
				selected = i;
			}
		return selected;
	}

	@Test
	public void pagesThroughTheStoriesFromTheOneOpened() throws Exception {
		for (int i = 0; i < WORLD.length; i++) {
			newsDetailActivity detail = openStory(i);
			// Opening position 0, 1 or 2 must make that position the pager's current item.
			assertEquals(i, ((ViewPager) detail.findViewById(R.id.awesomepager)).getCurrentItem());
			assertNotNull(page(detail, i));
			assertEquals(i, selectedDot(detail));
		}

		newsDetailActivity detail = openStory(1);
		assertEquals("World News", ((TextView) detail.findViewById(R.id.header_title_tv)).getText().toString());
		View page = page(detail, 1);
		// The date carries a "Publication Date : " prefix, so the whole text is compared.
		assertEquals("Publication Date : Tue, 15 Dec 2026 07:30:00 GMT", text(page, R.id.news_detail_pub_date));
		assertEquals("Flood warnings stay in place for three regions, the agency says.", text(page, R.id.news_detail_description));
		ImageView image = page.findViewById(R.id.news_detail_img);
		waitFor(() -> image.getDrawable() != null);

		((ViewPager) detail.findViewById(R.id.awesomepager)).setCurrentItem(2);
		// Moving the pager to page 2 moves the selected dot to index 2 as well.
		assertEquals(2, selectedDot(detail));

		// The header's back area finishes the activity.
		detail.findViewById(R.id.back_btn_click_ly).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void showsEachStorysCommentsUnderItsPage() throws Exception {
		// Comments are posted by GET on comment_url with the path segments name, email, category,
		// story title and message, each percent-encoded: %40 is @, %3A a colon, %21 !, %25 % and
		// %2C a comma.
		String story = Apis.comment_url + "Ann/ann%40example.com/world/Election%20results%3A%20what%20we%20know/";
		assertNotNull(serverResponse.webserviceCallingWithGet(story + "First%21"));
		assertNotNull(serverResponse.webserviceCallingWithGet(story.replace("Ann/ann", "Bob/bob") + "50%25%2C%20at%20least"));
		String rivers = "%40example.com/world/Rivers%20rise%20after%20storms/";
		assertNotNull(serverResponse.webserviceCallingWithGet(Apis.comment_url + "Cy/cy" + rivers + "Stay%20safe"));
		// an empty message, then an empty name: each comment keeps its own name and message
		assertNotNull(serverResponse.webserviceCallingWithGet(Apis.comment_url + "Dee/dee" + rivers));
		// An empty name segment leaves a double slash right after comment_url, which already ends
		// in a slash.
		assertNotNull(serverResponse.webserviceCallingWithGet(Apis.comment_url + "/eve" + rivers + "No%20name"));

		// Opening story 2 starts its comment fetch, and its comment block stays hidden until the
		// comments arrive.
		newsDetailActivity detail = openStory(2);
		LinearLayout comments = page(detail, 2).findViewById(R.id.comment_layout);
		waitFor(() -> comments.getVisibility() == View.VISIBLE);
		LinearLayout data = comments.findViewById(R.id.comment_data_layout);
		// Only story 2's two comments appear, in posting order, with escapes decoded, so
		// "50%25%2C%20at%20least" shows as "50%, at least".
		assertEquals(2, data.getChildCount());
		assertEquals("Ann", text(data.getChildAt(0), R.id.comment_user_name));
		assertEquals("First!", text(data.getChildAt(0), R.id.comment_msg));
		assertEquals("Bob", text(data.getChildAt(1), R.id.comment_user_name));
		assertEquals("50%, at least", text(data.getChildAt(1), R.id.comment_msg));

		ViewPager pager = detail.findViewById(R.id.awesomepager);
		// Moving to page 1 by way of page 0 means page 1's comment block must fill from its own
		// fetch.
		pager.setCurrentItem(0);
		pager.setCurrentItem(1);
		LinearLayout swipedTo = page(detail, 1).findViewById(R.id.comment_layout);
		waitFor(() -> swipedTo.getVisibility() == View.VISIBLE);
		LinearLayout swipedToData = swipedTo.findViewById(R.id.comment_data_layout);
		assertEquals(3, swipedToData.getChildCount());
		// Each row keeps its own name and message even when one is empty: Dee has no message and
		// the last comment has no name.
		String[][] rows = {{"Cy", "Stay safe"}, {"Dee", ""}, {"", "No name"}};
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i][0], text(swipedToData.getChildAt(i), R.id.comment_user_name));
			assertEquals(rows[i][1], text(swipedToData.getChildAt(i), R.id.comment_msg));
		}
		// fetches run one after another, so story 0's has ended too: it has none
		assertEquals(View.GONE, page(detail, 0).findViewById(R.id.comment_layout).getVisibility());
	}

	@Test
	public void postsACommentFromTheMenuAndRemembersTheUser() throws Exception {
		newsDetailActivity detail = openStory(0);
		// The comment menu item opens the comment dialog, whose fields are read below by id.
		shadowOf(detail).clickMenuItem(R.id.comment_menu);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText email = dialog.findViewById(R.id.comment_email_et);
		EditText user = dialog.findViewById(R.id.comment_user_name_et);
		EditText message = dialog.findViewById(R.id.comment_msg_et);
		View save = dialog.findViewById(R.id.comment_save_btn);

		// Save checks the email, its format, the username and the message in that order, toasting
		// the first failure and keeping the dialog open.
		save.performClick();
		assertEquals("Please fill email address", ShadowToast.getTextOfLatestToast());
		// An address without @ fails the format check.
		email.setText("ann.example.com");
		save.performClick();
		assertEquals("Please fill valid email address", ShadowToast.getTextOfLatestToast());
		email.setText("ann@example.com");
		save.performClick();
		assertEquals("Please fill username", ShadowToast.getTextOfLatestToast());
		user.setText("Ann Lee");
		save.performClick();
		assertEquals("Please fill msg field", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		message.setText("Great news, at last!");
		// a failed post says so and keeps the dialog and its text for another try
		String sendTo = Apis.comment_url;
		// Changing the path segment makes the post fail; Apis fields are static, so the original
		// is restored before the next post.
		Apis.comment_url = sendTo.replace("SetComments", "Refused");
		save.performClick();
		// The post runs in the background, so the failure toast is awaited.
		waitFor(() -> "Message could not be posted".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());
		assertEquals("Great news, at last!", message.getText().toString());
		Apis.comment_url = sendTo;
		save.performClick();
		// Success closes the dialog and then toasts.
		waitFor(() -> !dialog.isShowing());
		assertEquals("Message posted successfully", ShadowToast.getTextOfLatestToast());
		// Reading back through comment_get_url with the category and the encoded title returns the
		// post as one XML item, with the name as title and the message as description.
		assertEquals("<items><item><title>Ann Lee</title><description>Great news, at last!</description></item></items>",
				serverResponse.webserviceCallingWithGet(Apis.comment_get_url + "world/Summit%20ends%20with%20a%20climate%20deal"));

		shadowOf(detail).clickMenuItem(R.id.comment_menu);
		Dialog again = ShadowDialog.getLatestDialog();
		// Reopening the dialog prefills the email and name from the earlier post.
		assertEquals("ann@example.com", ((EditText) again.findViewById(R.id.comment_email_et)).getText().toString());
		assertEquals("Ann Lee", ((EditText) again.findViewById(R.id.comment_user_name_et)).getText().toString());
		again.findViewById(R.id.comment_cancel_btn).performClick();
		// Cancel closes the dialog without posting.
		assertFalse(again.isShowing());
	}

	@Test
	public void makesEachLinkInADescriptionClickable() throws Exception {
		newsDetailActivity detail = openStory(0);
		TextView description = page(detail, 0).findViewById(R.id.news_detail_description);
		Spanned text = (Spanned) description.getText();
		ClickSpan[] spans = text.getSpans(0, text.length(), ClickSpan.class);
		// Story 0's description holds three links, and each gets exactly one span, in text order.
		assertEquals(3, spans.length);
		String[] links = {"http://Example.com/Summit/Deal", "www.Example.org/Notes", "https://www.youtube.com/watch?v=Summit1"};
		for (int i = 0; i < links.length; i++)
			assertEquals(links[i], text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());

		// The first two links, which are web pages, open webViewActivity with the link in
		// link_address.
		for (int i = 0; i < 2; i++) {
			spans[i].onClick(description);
			Intent web = shadowOf(detail).getNextStartedActivity();
			assertEquals(webViewActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(links[i], web.getStringExtra("link_address"));
		}
		spans[2].onClick(description);
		Intent video = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals(links[2], video.getDataString());
		// The YouTube link instead fires an implicit ACTION_VIEW with the link as data and no
		// component set.
		assertNull(video.getComponent());
	}
}
