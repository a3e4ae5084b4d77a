/*
 * The screen SplashActivity opens: a Spinner of the news server's categories above a ListView of
 * the chosen category's stories. A settingTask fetches the categories on create, and another the
 * stories whenever the Spinner selects a category (the first one without a tap). The stories fill
 * the static lists that newsDetailActivity pages through; tapping one opens it there.
 */
package com.beldemex.trending.news;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.beldemex.trending.news.adapter.sub_news_categoryAdapter;
import com.beldemex.trending.news.apis.Apis;
import com.beldemex.trending.news.net.connectionManager;
import com.beldemex.trending.news.serverResult.serverResponse;
import com.beldemex.trending.news.utils.StringManipulator;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings("deprecation")
public class newsCategoryActivity extends Activity{

	/**
	 * The stories of the category shown, index-aligned, one entry per story.
	 */
	public static ArrayList<String> titleArr = new ArrayList<String>();
	public static ArrayList<String> descriptionArr = new ArrayList<String>();
	public static ArrayList<String> pubDateArr = new ArrayList<String>();
	public static ArrayList<String> mediaArr = new ArrayList<String>();

	private ArrayList<String> categoryIdArr = new ArrayList<String>();
	private ArrayList<String> categoryTitleArr = new ArrayList<String>();
	/**
	 * Position of the category whose stories the lists hold, set when they are shown.
	 */
	private int shownCategory = -1;
	private Spinner news_category_spinner;
	private ListView news_sub_category_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_category);

		news_category_spinner = (Spinner) findViewById(R.id.news_category_spinner);
		news_category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				settingLoader(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		news_sub_category_list = (ListView) findViewById(R.id.news_sub_category_list);
		news_sub_category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(newsCategoryActivity.this, newsDetailActivity.class);
				intent.putExtra("newsCategory", categoryIdArr.get(shownCategory));
				intent.putExtra("news_category1", categoryTitleArr.get(shownCategory));
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});

		settingLoader(-1);
	}

	/*
	 * fetch the categories (position -1) or the stories of the category at position
	 */
	private void settingLoader(int position)
	{
		if(connectionManager.checkInternetConnection(this))
		{
			settingTask settingTaskObj = new settingTask(position);
			settingTaskObj.execute();
		}
		else
		{
			Toast.makeText(this, "Please enable internet connection", Toast.LENGTH_SHORT).show();
		}
	}

	public class settingTask extends AsyncTask<String[], Object, String>{

		private Handler handler = new Handler(Looper.getMainLooper());
		private ArrayList<String[]> itemArr = new ArrayList<String[]>();
		private int position;

		public settingTask(int position)
		{
			this.position = position;
		}

		@Override
		protected String doInBackground(String[]... params) {
			try {
				if(position==-1)
					itemArr = getResponse(Apis.news_categories_url, new String[]{"id","title"});
				else
					itemArr = getResponse(Apis.news_subcategory_base_url+StringManipulator.replaceAllPlusToHex(URLEncoder.encode(categoryIdArr.get(position))),
							new String[]{"title","description","pubDate","media"});
			} catch (Exception e) {
				e.printStackTrace();
			}
			setResponse();
			return null;
		}

		/*
		 * parsing XML response: one array per item, holding the text of each tag in turn
		 */
		private ArrayList<String[]> getResponse(String url, String[] tags) throws Exception
		{
			ArrayList<String[]> items = new ArrayList<String[]>();
			String result = StringManipulator.replaceAllSpecialToText(serverResponse.webserviceCallingWithGet(url));

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception featureException) { }
			Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(result.getBytes()));
			NodeList nodeList = doc.getElementsByTagName("item");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element fstElmnt = (Element) nodeList.item(i);
				String[] item = new String[tags.length];
				for (int j = 0; j < tags.length; j++) {
					Node node = fstElmnt.getElementsByTagName(tags[j]).item(0);
					item[j] = node==null ? "" : StringManipulator.replaceAllTextToSpecial(node.getTextContent().trim());
				}
				items.add(item);
			}
			return items;
		}

		/*
		 * on the main thread, show the categories, or refill the story lists and list them
		 */
		public void setResponse()
		{
			handler.post(new Runnable() {
				public void run() {
					if(position==-1)
					{
						for(String[] item : itemArr)
						{
							categoryIdArr.add(item[0]);
							categoryTitleArr.add(item[1]);
						}
						news_category_spinner.setAdapter(new ArrayAdapter<String>(newsCategoryActivity.this, android.R.layout.simple_spinner_item, categoryTitleArr));
					}
					else
					{
						shownCategory = position;
						titleArr.clear();
						descriptionArr.clear();
						pubDateArr.clear();
						mediaArr.clear();
						for(String[] item : itemArr)
						{
							titleArr.add(item[0]);
							descriptionArr.add(item[1]);
							pubDateArr.add(item[2]);
							mediaArr.add(item[3]);
						}
						news_sub_category_list.setAdapter(new sub_news_categoryAdapter(newsCategoryActivity.this, titleArr, mediaArr));
					}
				}
			});
		}
	}
}
