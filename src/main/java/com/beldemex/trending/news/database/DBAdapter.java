/*
 * Wraps a SQLite database with one table that stores a commenter's user name and email address.
 * open must be called before the insert, query or delete methods, because db stays null until
 * then. close releases the connection through the helper. The helper creates the table on first
 * use and, when the version rises, drops and recreates it, so stored rows are lost.
 */
package com.beldemex.trending.news.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {


	private static final String TAG = "DBAdapter";
	
	private static String		DB_PATH = "/data/data/com.nigeria.news.updates/databases/";
	
	private static final String TABLE_COMMENT_INFO = "comment_info";
	private static final String EMAIL_ADDRESS = "email_address";
	private static final String USERNAME = "user_name";
     
     /**
      * This column order fixes the cursor indices for "select *": _id is 0, email_address is 1 and
      * user_name is 2.
      */
     private static final String Table_Comment_Info = "create table comment_info (_id integer primary key autoincrement, "
																	  +"email_address text, "
																	  +"user_name text "
																	
																	  
																	  +");";

     
    private static final String DATABASE_NAME = "dailybiblequotes.db";
 	private static final int DATABASE_VERSION = 1;
	public static final String KEY_ROWID = "_id";
	private final Context context;
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public DBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
		
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
				db.execSQL(Table_Comment_Info);
			
				
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
					db.execSQL("DROP TABLE IF EXISTS comment_info");
			
				onCreate(db);
		}
	}    
	
	
	//---opens the database---
	public DBAdapter open() throws SQLException 
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	//---closes the database---    
	public void close() 
	{
		DBHelper.close();
	}

	
	public long addCommentInfo(String username,String email_address) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(USERNAME, username);
		initialValues.put(EMAIL_ADDRESS, email_address);
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
		return db.insert(TABLE_COMMENT_INFO, null, initialValues);
	}
	
	public Cursor getCommentInfo() throws SQLException {
		// The caller owns the returned cursor and must close it before closing the database.
		Cursor mCursor = db.rawQuery("select * from "+TABLE_COMMENT_INFO, null);
		return mCursor;
	}

	public void deleteCommentInfo() {
		// Removes every row, so calling addCommentInfo afterwards leaves a single stored identity.
		db.execSQL("delete from " + TABLE_COMMENT_INFO);
	}
}
