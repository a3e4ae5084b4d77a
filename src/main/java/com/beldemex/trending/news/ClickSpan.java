/*
 * A clickable stretch of text that hands its click to a ClickSpan.OnClickListener.
 */
package com.beldemex.trending.news;

import android.text.style.ClickableSpan;
import android.view.View;

public class ClickSpan extends ClickableSpan {

	private OnClickListener mListener;

	public ClickSpan(OnClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View widget) {
		if (mListener != null)
			mListener.onClick();
	}

	public interface OnClickListener {
		void onClick();
	}
}
