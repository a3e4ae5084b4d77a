/*
 * A dialog for posting a comment on the article currently loaded in newsDetailActivity. It
 * prefills the email and user name from the stored comment info and validates the form on save. It
 * then replaces the stored info with the entered values and, if a connection is available, sends
 * the comment as a GET request from an AsyncTask. The task shows a progress dialog, calls the
 * server in the background, then posts a result toast through handler. A non-null server reply
 * dismisses this dialog.
 */
package com.beldemex.trending.news.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.beldemex.trending.news.R;
import com.beldemex.trending.news.apis.Apis;
import com.beldemex.trending.news.database.DBAdapter;
import com.beldemex.trending.news.model.detailBean;
import com.beldemex.trending.news.net.connectionManager;
import com.beldemex.trending.news.newsDetailActivity;
import com.beldemex.trending.news.serverResult.serverResponse;
import com.beldemex.trending.news.utils.StringManipulator;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomizeDialog extends Dialog implements android.view.View.OnClickListener
{
	private Context mContext;
	/**
	 * Replaced with a main-looper Handler once a request starts; setResponse posts through
	 * whichever instance is current at that moment.
	 */
	private Handler handler 			=			new Handler();
	private settingTask settingTaskObj	=			null;
	/**
	 * The server reply from the last request; setResponse treats null as failure.
	 */
	private String commentResult		=			null;
	
	Button comment_cancel_btn,comment_save_btn;
	
	private EditText comment_email_et,comment_user_name_et,comment_msg_et;
	
	private String  comment_email_str						=				"",
					comment_user_str						=				"",
					comment_msg_str							=				"";
	
	
	String title							=				"";
	
	private DBAdapter db;
	public CustomizeDialog(Context context) 
	{
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.commently);
		
		
		mContext = context;
		db = new DBAdapter(mContext);
		
		// Reads the article title from the static adapter at construction time, so the comment
		// refers to the article that was loaded when the dialog was built.
		detailBean detailObjBean				=				newsDetailActivity.awesomeAdapter.getDetailArr();
		title 									=				detailObjBean.getTitle();
		
		
		comment_cancel_btn									=						(Button) findViewById(R.id.comment_cancel_btn);
		comment_cancel_btn.setOnClickListener											(this);
		
		comment_save_btn									=						(Button) findViewById(R.id.comment_save_btn);
		comment_save_btn.setOnClickListener												(this);
		
		
		comment_email_et									=						(EditText) findViewById(R.id.comment_email_et);
		comment_user_name_et								=						(EditText) findViewById(R.id.comment_user_name_et);
		comment_msg_et										=						(EditText) findViewById(R.id.comment_msg_et);
		
		
		
		db.open();
		Cursor comment_info_cursor							=						db.getCommentInfo();
		// Only the first row is read; with "select *", index 1 is the email and index 2 is the
		// user name, following the table's column order.
		if (comment_info_cursor.getCount()>0) {
			comment_info_cursor.moveToFirst();
			
			comment_email_et.setText(""+comment_info_cursor.getString(1));
			comment_user_name_et.setText(""+comment_info_cursor.getString(2));
		}
		comment_info_cursor.close();
		db.close();
		
		
		
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.comment_save_btn)
		{
			
			
			
			comment_email_str				=		""+comment_email_et.getText().toString().trim();
			comment_user_str				=		""+comment_user_name_et.getText().toString().trim();
			
			comment_msg_str					=		""+comment_msg_et.getText().toString().trim();
			
			
			
			// The checks run in this order: email present, email format, user name, message. The
			// first failure focuses that field, shows a toast and returns without saving or
			// sending.
			if(comment_email_str.length()==0)
			{
				comment_email_et.requestFocus();
				Toast.makeText(mContext, "Please fill email address", Toast.LENGTH_SHORT).show();
				return;
			}
			
			
			final Pattern pattern 					= 			Pattern.compile(".+@.+\\.[a-z][a-z]+");
			final Matcher matcher 					= 			pattern.matcher(comment_email_str);
			boolean matchFound 						= 			matcher.matches();
			
			if(!matchFound)
			{
				comment_email_et.requestFocus();
				Toast.makeText(mContext, "Please fill valid email address", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(comment_user_str.length()==0)
			{
				comment_user_name_et.requestFocus();
				Toast.makeText(mContext, "Please fill username", Toast.LENGTH_SHORT).show();
				return;
			}
			
			
			if(comment_msg_str.length()==0)
			{
				comment_msg_et.requestFocus();
				Toast.makeText(mContext, "Please fill msg field", Toast.LENGTH_SHORT).show();
				return;
			}
			
			
			// Deleting before inserting leaves the entered identity as the only stored row, which
			// the constructor prefills the next time.
			try {
				db.open();
					db.deleteCommentInfo();
					db.addCommentInfo(comment_user_str, comment_email_str);
				db.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			
			
			// The request is sent even if saving the identity threw.
			settingLoader();
			
		}
				
		if(v.getId() == R.id.comment_cancel_btn)
		{
			CustomizeDialog.this.dismiss();
		}
		
	}
	

	private void settingLoader()
	{
		if(connectionManager.checkInternetConnection(mContext))
		{
			settingTaskObj			=		new settingTask(mContext);
			settingTaskObj.execute();
			
			handler				=		new Handler(Looper.getMainLooper());
			
		}
		else
		{
			Toast.makeText(mContext, "Please enable internet connection", Toast.LENGTH_SHORT).show();
		}
	}

	
	

	private boolean getResponse() 
	{
		try {
			
			final String url				=				Apis.comment_url;
			final String line_separator		=				"/";
			final StringBuilder content_collector = 		new StringBuilder();
					
					
					// Each value is URL-encoded and passed through replaceAllPlusToHex before the
					// values are joined with "/", in this order: user, email, category, title,
					// message. URLEncoder turns a "/" inside a value into %2F, so a value cannot
					// add extra path segments.
					content_collector.append(StringManipulator.replaceAllPlusToHex(URLEncoder.encode(comment_user_str)))
							  .append(line_separator)
							  .append(StringManipulator.replaceAllPlusToHex(URLEncoder.encode(comment_email_str)))
							  .append(line_separator)
							  .append(StringManipulator.replaceAllPlusToHex(URLEncoder.encode(newsDetailActivity.news_category)))
							  .append(line_separator)
							  .append(StringManipulator.replaceAllPlusToHex(URLEncoder.encode(title)))
							  .append(line_separator)
							  .append(StringManipulator.replaceAllPlusToHex(URLEncoder.encode(comment_msg_str)));
					
			
			final String seg				=			StringManipulator.replaceAllCommaToHex(content_collector.toString());
			
			
			
			
			final String full_url			=			url+seg;
			
			
			System.out.println("full url is below");
			System.out.println(""+full_url);
			
			
			
			// If an earlier step throws, this assignment is skipped and commentResult keeps its
			// previous value.
			commentResult				=			serverResponse.webserviceCallingWithGet(full_url);
			
			
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		// Returns true even when an exception was caught, so the task always goes on to report a
		// result.
		return true;
	}
	
	
	

	public void setResponse()
	{
		handler.post(new Runnable()
		{
			@Override
			public void run() 
			{
				if(commentResult != null)
				{
					Toast.makeText(mContext, "Message posted successfully", Toast.LENGTH_SHORT).show();
					CustomizeDialog.this.dismiss();
				}
				else
					Toast.makeText(mContext, "Message could not be posted", Toast.LENGTH_SHORT).show();
			}
		});	
	}
	 
	public class settingTask extends AsyncTask<String[], Object, String> 
	{

		private ProgressDialog mDialog;
		private Context mContext = null;

		public settingTask(Context context) 
		{
			mContext = context;
		}

		@Override
		protected void onPreExecute() 
		{	
			if (mDialog != null) 
			{
				mDialog.cancel();
				mDialog.dismiss();
				mDialog =		null;
			}
			
			mDialog 				= 		  new ProgressDialog(mContext);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setMessage									("Comment Submitting...");
			mDialog.show();
						
		}

		@Override
		protected String doInBackground(String[]... params) 
		{
			// The framework callback onPostExecute(String) is not overridden. The no-argument
			// onPostExecute below runs only because it is called here, on the background thread,
			// before doInBackground returns.
			if (getResponse()) 
			{
				onPostExecute();
			}
			return null;
		}
		
		/**
		 * Dismisses the progress dialog and hands over to setResponse, whose post moves the toast
		 * and the dismissal onto the handler's thread.
		 */
		protected void onPostExecute() 
		{
			mDialog.dismiss();
            setResponse();
		}
	}
	
	
	
	/**
	 * Percent-encodes a string one character at a time, keeping digits, ASCII letters and / : - .
	 * , ? = & ' _ * unchanged; returns null for null input.
	 */
	public static String DoEncodeUrlService(String data) 
	{
		StringBuffer tmp_sb 	= 	null;
        int ch 					= 	0;
        
        if (null != data) 
        {
            tmp_sb = new StringBuffer();
            int i 	= 0;
            int max = data.length();
            while (i < max) 
            {
                try 
                {
                    ch 	= 	data.charAt(i++);
                    
                    if (((ch >= 0x30) && (ch <= 0x39)) || ((ch >= 0x41) && (ch <= 0x5A)) || 
                    	((ch >= 0x61) && (ch <= 0x7A)) || (ch == 0x2F) || (ch==0x3A) || (ch==0x2D) || (ch==0x2E) || (ch==0x2C) || (ch==0x3F) || (ch==0x3D) || (ch==0x26) || 
                    	(ch==0x27) || (ch==0x5F) || ch==0x2A)
                    {
                    	tmp_sb.append((char)ch);
                    }
                    else
                    {
                    	tmp_sb.append("%");
                        // Pads single-digit codes to two hex digits, so a tab (0x09) becomes "%09"
                        // and a space (0x20) becomes "%20". Integer.toHexString gives lowercase
                        // digits with no upper limit, so "é" (0xE9) becomes "%e9" and a character
                        // above 0xFF yields three or four digits.
                        if (ch <= 0xF)
                        {
                            tmp_sb.append("0");
                        }
                        tmp_sb.append(Integer.toHexString(ch));
                    }
                } 
                catch (Exception e) { break; }
            }            
            return tmp_sb.toString();
        }
        return null;
	}
 }
