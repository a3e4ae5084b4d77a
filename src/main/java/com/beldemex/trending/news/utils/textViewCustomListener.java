/*
 * Makes one phrase inside a TextView's existing text clickable and routes its taps to a ClickSpan
 * listener.
 */
package com.beldemex.trending.news.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.beldemex.trending.news.ClickSpan;

public class textViewCustomListener {

	/*
	 * spans the first match of clickableText in the view's text, ignoring case, with a ClickSpan
	 */
	public static void clickify(TextView view, final String clickableText, final ClickSpan.OnClickListener listener)
	{
		CharSequence text = view.getText();
		// Both sides are lowercased, so "Example" in the text matches "example"; only the first
		// occurrence gets a span.
		int start = text.toString().toLowerCase().indexOf(clickableText.toLowerCase());
		if (start == -1)
			return;
		int end = start + clickableText.length();

		ClickSpan span = new ClickSpan(listener);
		// Text that is already Spannable gets the span in place; other text is copied into a
		// SpannableString and set back on the view.
		if (text instanceof Spannable) {
			((Spannable) text).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			SpannableString s = SpannableString.valueOf(text);
			s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			view.setText(s);
		}

		// Spans receive clicks only under LinkMovementMethod, which is set here and left alone
		// when already present.
		if (!(view.getMovementMethod() instanceof LinkMovementMethod))
			view.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
