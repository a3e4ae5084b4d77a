/*
 * Shows the splash layout without a title bar, then a background thread waits about three seconds
 * in 100 ms sleeps and opens newsCategoryActivity, finishing itself so Back does not return here.
 */
package com.beldemex.trending.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class SplashActivity extends Activity{

	private int WaiitingTime_Seconds=3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		Thread splash_thread = new Thread(){
			@Override
			public void run(){
				try{
					int waited=0;
					while(waited<WaiitingTime_Seconds*1000){
						sleep(100);
						waited+=100;
					}

				}
				catch(InterruptedException e){
					e.printStackTrace();
				}
				finally{
					// The launch sits in finally, so an interrupted wait still moves on to the
					// category screen, unless Back has already finished the splash.
					if(!isFinishing())
					{
						Intent intent = new Intent(SplashActivity.this,newsCategoryActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				}
			}
		};
		splash_thread.start();
	}
}
