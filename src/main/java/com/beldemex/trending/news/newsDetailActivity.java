/*
 * Shows the stories of one news category in a swipeable pager, one page per story, with a strip of
 * dots marking the current page and a comment section under each story. The story lists come from
 * newsCategoryActivity's static lists and are copied into AwesomePagerAdapter, which builds each
 * page and records its text and views in a detailBean keyed by position. Selecting a page, or the
 * first build of the opened page, starts a settingTask that fetches that story's comments as XML, parses
 * them on a worker thread and fills that page's comment layout on the main thread. Links found in
 * a story's description are made clickable through textLink.
 */
package com.beldemex.trending.news;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldemex.trending.news.apis.Apis;
import com.beldemex.trending.news.dialog.CustomizeDialog;
import com.beldemex.trending.news.model.detailBean;
import com.beldemex.trending.news.net.connectionManager;
import com.beldemex.trending.news.serverResult.serverResponse;
import com.beldemex.trending.news.utils.ImageLoader;
import com.beldemex.trending.news.utils.StringManipulator;
import com.beldemex.trending.news.utils.textViewCustomListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings("deprecation")
public class newsDetailActivity extends Activity{

	/**
	 * Static so the static textLink method and the inner classes can inflate views and start
	 * activities; it points at the most recently created instance.
	 */
	public static   newsDetailActivity activityObj=null;
	/**
	 * news_category goes into the comment request URL, while news_category1 is only shown as the
	 * header title.
	 */
	public static String news_category = "";
	public static String news_category1 = "";
	private    ViewPager awesomePager;
	public static  AwesomePagerAdapter awesomeAdapter;
	private    PageListener pageListener;
	private   RelativeLayout back_btn_click_ly;
	public static LinearLayout footer_bar;
	public TextView news_detail_title=null;
	public TextView news_detail_pub_date=null;
	public TextView news_detail_description=null;
	public ImageView news_detail_img=null;
	public TextView header_title = null;
	public String title = "";
	public String description = "";
	public String media = "";
	public String pubdate= "";
	/**
	 * True from onCreate until the opened page first triggers a comment fetch, so that fetch
	 * happens at most once per creation.
	 */
	private boolean position_flag=false;
	private int noOfPage=0;
	/**
	 * Index of the visible page, taken from the "position" extra and updated by PageListener; it
	 * picks the highlighted dot and the page whose bean settingTask reads. It stays -1 when there
	 * are no extras.
	 */
	private int currentPage=-1;
	private ImageLoader imgLoaderObj=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.news_detail);
		activityObj = this;
		imgLoaderObj = new ImageLoader(activityObj);
		// Set before pager() runs, so the first build of the opened page can start its comment fetch.
		position_flag=true;

		Bundle extras = getIntent().getExtras();

		if(extras !=null)
		{
			news_category = extras.getString("newsCategory");
			news_category1 = extras.getString("news_category1");
			currentPage = extras.getInt("position");
		}

		header_title = (TextView) findViewById(R.id.header_title_tv);
		// String concatenation turns a missing extra into the text "null" instead of failing.
		header_title.setText(""+news_category1);

		back_btn_click_ly = (RelativeLayout)findViewById(R.id.back_btn_click_ly);
		back_btn_click_ly.setVisibility(View.VISIBLE);
		back_btn_click_ly.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		footer_bar=(LinearLayout) findViewById(R.id.footer_bar);

		// Must follow the footer_bar lookup, because pager() ends by drawing the dots into it.
		pager();
	}

	private void pager()
	{
		awesomeAdapter = new AwesomePagerAdapter();
		// The four lists must be index-aligned, one entry per story, since instantiateItem reads
		// the same position from each.
		awesomeAdapter.setArrayValue(newsCategoryActivity.titleArr,newsCategoryActivity.descriptionArr,newsCategoryActivity.pubDateArr,newsCategoryActivity.mediaArr);
		
		awesomePager = (ViewPager) findViewById(R.id.awesomepager);

		awesomePager.setAdapter(awesomeAdapter);
		// Opens the pager on the page given by the "position" extra.
		awesomePager.setCurrentItem(currentPage);

		pageListener = new PageListener();
		awesomePager.setOnPageChangeListener(pageListener);

		// Draws the dots once for the starting page; PageListener redraws them on every page
		// change.
		dotSelection();
	}

	private void dotSelection()
	{
		// Clearing first keeps exactly one dot per story on each redraw; for example 5 stories
		// with currentPage 2 give five dots with the third selected.
		footer_bar.removeAllViews();

		// Counts newsCategoryActivity's list directly, not the adapter's copy.
		for(int i=0;i<newsCategoryActivity.titleArr.size();i++)
		{
			ImageView imgObj = new ImageView(this);
			if(i==currentPage)
				imgObj.setImageResource(R.drawable.selected_dot);
			else
				imgObj.setImageResource(R.drawable.dot);	
			footer_bar.addView(imgObj);
		}
	}

	public class AwesomePagerAdapter extends PagerAdapter {
		@SuppressWarnings("static-access")
		private ImageLoader imgLoaderObject=null;

		/**
		 * One detailBean per position holding the page's text and views; an entry is replaced when
		 * its page is rebuilt and is not removed in destroyItem.
		 */
		private HashMap<Integer,detailBean> position_data_arr= new HashMap<Integer,detailBean>();
		ArrayList<String> titleArr=new ArrayList<String>();
		ArrayList<String> descriptionArr=new ArrayList<String>();
		ArrayList<String> pubDateArr=new ArrayList<String>();
		ArrayList<String> mediaArr=new ArrayList<String>();

		public void setArrayValue(ArrayList<String> titleArr,ArrayList<String> descriptionArr,ArrayList<String> pubDateArr,ArrayList<String> mediaArr)
		{
			this.titleArr.addAll(titleArr);
			this.descriptionArr.addAll(descriptionArr);
			this.pubDateArr.addAll(pubDateArr);
			this.mediaArr.addAll(mediaArr);
			// imgLoaderObject is created here, so setArrayValue must run before the pager asks for
			// any page.
			imgLoaderObject = new ImageLoader(activityObj);
			
		}
	
		public detailBean getDetailArr(){	
			// Returns null when the page at currentPage has never been instantiated.
			return position_data_arr.get(currentPage);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@SuppressWarnings("static-access")
		@Override
		public int getCount() {
			// Also stores the count in noOfPage as a side effect.
			return noOfPage=titleArr.size();
		}

		@Override
		public int getItemPosition (Object object){
			// POSITION_NONE makes ViewPager treat every page as stale on a data change, so all
			// pages are rebuilt rather than reused.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(View arg0, final int position) 
		{
			LayoutInflater li = LayoutInflater.from(activityObj);
			View convertView = li.inflate(R.layout.detail_pager_ly, null);

			// These assign the activity's fields, so they end up holding the last page built,
			// which need not be the page on screen.
			title = titleArr.get(position);
			description =descriptionArr.get(position);
			media =  mediaArr.get(position);
			pubdate =  pubDateArr.get(position);

			TextView news_detail_title=(TextView) convertView.findViewById(R.id.news_detail_title);
			TextView news_detail_pub_date=(TextView) convertView.findViewById(R.id.news_detail_pub_date);
			TextView news_detail_description=(TextView) convertView.findViewById(R.id.news_detail_description);

			news_detail_title.setText(""+title);
			news_detail_pub_date.setText("Publication Date : "+pubdate);
			news_detail_description.setText(""+description);

			ImageView news_detail_img=(ImageView) convertView.findViewById(R.id.news_detail_img);
			imgLoaderObject.DisplayImage(media, news_detail_img);

			// Must run after the description text is set, because textLink scans the text already
			// in the view.
			textLink(news_detail_description); 

			LinearLayout comment_data_layout=(LinearLayout) convertView.findViewById(R.id.comment_data_layout);
			LinearLayout comment_layout=(LinearLayout) convertView.findViewById(R.id.comment_layout);

			// The comment section stays hidden until setResponse finds at least one comment for
			// this page.
			comment_layout.setVisibility(View.GONE);

			detailBean detailObj = new detailBean();
			detailObj.setTitle(title);
			detailObj.setDescription(description);
			detailObj.setPubDate(pubdate);
			detailObj.setImageViewObj(news_detail_img);
			detailObj.setCommentDataLayoutObj(comment_data_layout);
			detailObj.setCommentLayoutObj(comment_layout);

			// Stored before any settingTask is created below, because the task's constructor looks
			// up the bean for currentPage.
			position_data_arr.put(position, detailObj);
			
			// Only the opened page fetches its comments here; other pages fetch when PageListener
			// reports them selected.
			if(position==currentPage && position_flag==true)
			{
				if(connectionManager.checkInternetConnection(activityObj))
				{
					settingTask settingTaskObj = new settingTask();
					settingTaskObj.execute();
				}
				position_flag=false;
			}
			((ViewPager) arg0).addView(convertView);
			// The returned view is the key ViewPager later passes to isViewFromObject and
			// destroyItem.
			return convertView;
		}


		@SuppressWarnings("static-access")
		@Override
		public void destroyItem(View container, int position, Object view) {
			((ViewPager) container).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are identified by their view object itself.
			return view==object;
		}
		@Override
		public void restoreState(Parcelable p, ClassLoader c) {

		}

		@Override
		public Parcelable saveState() {

			// Returning null saves no pager state, and restoreState ignores whatever it gets.
			return null;
		}

		@Override
		public void startUpdate(View arg0) 
		{
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) 
		{
		case R.id.comment_menu:
			// The comment menu item opens CustomizeDialog; the switch has only this case, so the
			// super call still supplies the return value.
			CustomizeDialog cd = new CustomizeDialog(newsDetailActivity.this);
			cd.show();
		}
		return super.onOptionsItemSelected(item);
	}
	private class PageListener extends ViewPager.SimpleOnPageChangeListener
	{
		public void onPageSelected(int position)
		{
			// currentPage is updated before the task is created, because the settingTask
			// constructor reads the bean for currentPage.
			currentPage=position;
			dotSelection();
			// Without a connection no fetch starts, and the page's existing comment views are left
			// as they are.
			if(connectionManager.checkInternetConnection(activityObj))
			{
				settingTask settingTaskObj = new settingTask();
				settingTaskObj.execute();
			}
		}
	}

	public class settingTask extends AsyncTask<String[], Object, String>{

		private ArrayList<String> commenttitleArr = new ArrayList<String>();
		private ArrayList<String> commentdescriptionArr= new ArrayList<String>();
		/**
		 * Bound to the main looper so setResponse can update views from the worker thread.
		 */
		private Handler handler = new Handler(Looper.getMainLooper());

		private String commentResult = null;
		private String title = "";
		public LinearLayout comment_data_layout;
		public LinearLayout comment_layout;

		public settingTask()
		{
			// Captures the title and both layouts when the task is created, so results still go to
			// this page's layouts if the user swipes away before the fetch ends.
			detailBean detailBeanObj = newsDetailActivity.awesomeAdapter.getDetailArr();
			this.title =  detailBeanObj.getTitle();
			this.comment_layout=detailBeanObj.getCommentLayoutObj();
			this.comment_data_layout=detailBeanObj.getCommentDataLayoutObj();

			commenttitleArr.clear();
			commentdescriptionArr.clear();
		}

		@Override
		protected void onPreExecute() {

		}

		@SuppressWarnings("static-access")
		@Override
		protected String doInBackground(String[]... params) {
			// getResponse returns true on every path, so the UI update runs after each fetch,
			// failed or not.
			if(getResponse()) {
				// This is a no-argument overload called directly on the worker thread, not
				// AsyncTask's onPostExecute(String) callback, which is why setResponse posts its
				// work to handler.
				onPostExecute();
			}
			return null;
		}

		protected void onPostExecute() {
			setResponse();
		}

		/*
		 * parsing XML response and adding data into different arrays
		 */
		private boolean getResponse()
		{
			try {
				commenttitleArr.clear();
				commentdescriptionArr.clear();

				String url = Apis.comment_get_url ;
				String delimeter="/";
				// The path is category then title, each URL-encoded and passed through
				// replaceAllPlusToHex; for example the title "Big News" leaves URLEncoder as
				// "Big+News" before that step.
				String query_string=StringManipulator.replaceAllPlusToHex(URLEncoder.encode(news_category))+delimeter+StringManipulator.replaceAllPlusToHex(URLEncoder.encode(title));

				String full_url=url + query_string;

				// Blocking GET on the worker thread; replaceAllSpecialToText is applied to the
				// whole response before parsing, and replaceAllTextToSpecial to each parsed value
				// afterwards.
				commentResult = serverResponse.webserviceCallingWithGet(full_url);
				commentResult=StringManipulator.replaceAllSpecialToText(commentResult);

				// getBytes uses the platform default charset.
				InputStream inputS = new ByteArrayInputStream(commentResult.getBytes());

				if(inputS  != null )
				{
					try{
						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						// keep external entities in the server response from being resolved
						try {
							dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
							dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch (Exception featureException) { }
						DocumentBuilder db = dbf.newDocumentBuilder();
						Document doc = db.parse(inputS);
						doc.getDocumentElement().normalize();
						// Each item element is one comment: its first title becomes the name line
						// and its first description the message, in document order; an empty one
						// adds "" so both lists keep one entry per item.
						NodeList nodeList = doc.getElementsByTagName("item");
						String value = "";
						String description = "";
						for (int i = 0; i < nodeList.getLength(); i++) {
							Node node = nodeList.item(i);
							Element fstElmnt = (Element) node;

							NodeList titleList = fstElmnt.getElementsByTagName("title");
							Element titleElement = (Element) titleList.item(0);
							// An item without a title element leaves titleElement null; the
							// resulting exception ends the loop in the catch below, and comments
							// already collected are kept.
							titleList = titleElement.getChildNodes();
							if(titleList.item(0)!=null)
							{
								// value starts empty and is reset after each add, so each entry is
								// only this item's trimmed title; descriptions below are not
								// trimmed.
								value=value+titleList.item(0).getNodeValue().trim();
								value=StringManipulator.replaceAllTextToSpecial(value);
								commenttitleArr.add(value);
								value="";
							}
							else
								commenttitleArr.add("");

							NodeList descriptionList = fstElmnt.getElementsByTagName("description");
							Element descriptionElement = (Element) descriptionList.item(0);
							descriptionList = descriptionElement.getChildNodes();
							if(descriptionList.item(0)!=null)
							{
								description = description+descriptionList.item(0).getNodeValue();
								description=StringManipulator.replaceAllTextToSpecial(description);
								commentdescriptionArr.add(description);
								description="";
							}                  
							else
								commentdescriptionArr.add("");
						}

					} catch (Exception e) { System.out.println("XML Parsing Excpetion = " + e); }
					return true;
				}

			}catch(Exception e)
			{
				e.printStackTrace();
			}
			return true;
		}

		/*
		 * on the main thread, add a view for each comment to the comment layout of the current page
		 */
		public void setResponse()
		{
			handler.post(new Runnable() {
				public void run() {
					// Cleared first so a repeated fetch for the same page replaces the comments
					// instead of appending; with no comments the layout stays empty and
					// comment_layout keeps its current visibility.
					comment_data_layout.removeAllViews();
					if(commenttitleArr.size()>0)
					{
						comment_layout.setVisibility(View.VISIBLE);
						for(int i =0;i<commenttitleArr.size();i++)
						{
							LayoutInflater li = LayoutInflater.from(activityObj);
							View convertView = li.inflate(R.layout.comment_data_view, null);

							TextView comment_user_name=(TextView)convertView.findViewById(R.id.comment_user_name);
							TextView comment_msg=(TextView)convertView.findViewById(R.id.comment_msg);

							comment_user_name.setText(""+commenttitleArr.get(i));
							// Relies on one description per title at the same index.
							comment_msg.setText(""+commentdescriptionArr.get(i));
							comment_data_layout.addView(convertView);
						}
					}
				}
			});
		}
	}

	/*
	 * make comment a link and popup a webview for the weblink shown in the description/comment.
	 */
	@SuppressWarnings("unused")
	private static void textLink(TextView tv) 
	{
		// The appended space ensures every link, including one at the very end, is followed by a
		// space. Matching uses the lowercase copy, and the original copy is cut at the same
		// indices so the opened link keeps its case.
		String original_sub_str = tv.getText().toString().trim()+" ";
		String lower_sub_str = tv.getText().toString().toLowerCase().trim()+" ";
		boolean loop_flag = true;
		while(loop_flag)
		{

			// Each pass removes one link from the front of the unscanned tail, and the loop ends
			// once no marker remains.
			if(lower_sub_str.indexOf("https://")>=0 || lower_sub_str.indexOf("http://")>=0 || lower_sub_str.indexOf("www.")>=0)
			{
				int https_index = lower_sub_str.indexOf("https://");
				int http_index = lower_sub_str.indexOf("http://");
				int www_index = lower_sub_str.indexOf("www.");
				int min_index = https_index;
				if(min_index == -1)
					min_index = http_index;
				if(min_index == -1)
					min_index = www_index;
				if(min_index >http_index && http_index!=-1)
					min_index = http_index;
				if(min_index >www_index && www_index!=-1)
					min_index = www_index;
				if(min_index ==-1 && http_index>0)
					min_index = http_index;
				if(min_index ==-1 && www_index>0)
					min_index = www_index;

				original_sub_str = original_sub_str.substring(min_index);
				lower_sub_str = lower_sub_str.substring(min_index);

				// The tail now starts with a marker, so its first space lies past index 0 and
				// always exists because of the appended space.
				if(lower_sub_str.indexOf(" ")>0)
				{
					int original_link_address_end = original_sub_str.indexOf(" ");
					int link_address_end = lower_sub_str.indexOf(" ");

					final String original_link_address = original_sub_str.substring(0, original_link_address_end);
					final String link_address = lower_sub_str.substring(0, link_address_end);
					original_sub_str = original_sub_str.substring(original_link_address_end).trim()+" ";
					lower_sub_str = lower_sub_str.substring(link_address_end).trim()+" ";

					// clickify receives the lowercase text of the link.
					textViewCustomListener.clickify(tv,link_address, new ClickSpan.OnClickListener() {
						public void onClick() 
						{

							// YouTube links go to whatever app handles ACTION_VIEW; any other link
							// opens in webViewActivity, which reads the "link_address" extra.
							if(link_address.contains("youtube.com") || link_address.contains("player_embedded"))
							{
								Intent browse;
								try 
								{
									browse = new Intent( Intent.ACTION_VIEW , Uri.parse (""+original_link_address));
									activityObj.startActivity( browse );
								} 
								catch (ActivityNotFoundException e)
								{	
									e.printStackTrace();
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
							}
							else
							{
								Intent i = new Intent(activityObj, webViewActivity.class);
								i.putExtra("link_address", original_link_address);
								activityObj.startActivity(i);
							}
						}
					});
				}
			}
			else
			{
				System.out.println("if out");
				loop_flag = false;
			}
		}


	}		//end of auto linked


	/*
	 * cover the url using the encode method and return the encoded url 
	 */
	public static String DoEncodeUrlService(String url) 
	{
		// A null url returns null, and an empty url returns an empty string.
		String strEncodeUrl =null;
		if(url!=null)
		{
			StringBuffer strBuf = new StringBuffer(); 
			for (int i = 0; i < url.length();) 
			{
				try {
					int c = url.charAt(i++);
					// Letters, digits and the listed punctuation pass through unchanged; any other
					// character becomes '%' plus its lowercase hex code, for example space 32
					// gives "%20" and é 233 gives "%e9".
					if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c == '/') || (c == ':') || (c == '-') || (c == '.') || (c == ','||(c == '?') || (c == '=') || (c == '&') || (c == '\'') || (c == '_') || (c == '*'))) {
						strBuf.append((char) c);
					} 
					else 
					{
						strBuf.append("%");

						// Pads codes below 16 to two digits, so tab 9 gives "%09"; codes above
						// 0xFF give three or four hex digits.
						if (c <= 0xF)
							strBuf.append("0");

						strBuf.append(Integer.toHexString(c));
					}
				} catch (Exception e) {
					break;
				}
			}
			strEncodeUrl = strBuf.toString();
		}
		return strEncodeUrl;		
	}
}
