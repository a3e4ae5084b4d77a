/*
 * What newsDetailActivity records for one built page: its text and the views that settingTask and
 * CustomizeDialog reach later.
 */
package com.beldemex.trending.news.model;

import android.widget.ImageView;
import android.widget.LinearLayout;

public class detailBean {

	/**
	 * The three text fields start as empty strings, so getTitle returns "" rather than null until
	 * setTitle is called.
	 */
	private String title = "";
	private String description = "";
	private String pubDate = "";
	/**
	 * The view fields stay null until their setters run, so getCommentDataLayoutObj and
	 * getCommentLayoutObj return null until then and callers must not assume a view.
	 */
	private ImageView imageViewObj;
	private LinearLayout commentDataLayoutObj;
	private LinearLayout commentLayoutObj;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setImageViewObj(ImageView imageViewObj) {
		this.imageViewObj = imageViewObj;
	}

	public LinearLayout getCommentDataLayoutObj() {
		return commentDataLayoutObj;
	}

	public void setCommentDataLayoutObj(LinearLayout commentDataLayoutObj) {
		this.commentDataLayoutObj = commentDataLayoutObj;
	}

	public LinearLayout getCommentLayoutObj() {
		return commentLayoutObj;
	}

	public void setCommentLayoutObj(LinearLayout commentLayoutObj) {
		this.commentLayoutObj = commentLayoutObj;
	}
}
