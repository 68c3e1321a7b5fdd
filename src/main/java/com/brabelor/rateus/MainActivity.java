package com.brabelor.rateus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity {

	Typeface typeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		typeface = Typeface.createFromAsset(this.getAssets(),
				"Roboto-Light.ttf");

		Button btnFeedbackRating = (Button) findViewById(R.id.xbtnFeedbackRating);

		btnFeedbackRating.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MainActivity.this, RateDialog.class);
				// This button opens the dialog directly, whatever the open count is.
				intent.putExtra("packagename", "com.example.morningpost");
				intent.putExtra("Appname", "Morning Post");
				intent.putExtra("FeedbackString", "Feedback & Rating");
				startActivity(intent);
			}
		});
		
		callRatingDialog(5); // int value gives, numbers of app open count need to call

	} 
	
	/**
	 * @param AppOpenCount describing the number to trigger rating dialog
	 */
	public void callRatingDialog(int AppOpenCount){
		
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		try{
			/*
			 * Getting the value of number of times app is opened
			 */
			int nAppOpenCount = mSharedPreferences.getInt("AppOpenCount", 0);

			if (AppOpenCount == nAppOpenCount){
				//do nothing
			}
			else if (AppOpenCount == ++nAppOpenCount) {

				// Displays rating dialog when number is matched
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putInt("AppOpenCount", AppOpenCount);
				editor.commit();
				Intent intent = new Intent(MainActivity.this, RateDialog.class);
				intent.putExtra("packagename", "package name");
				intent.putExtra("Appname", "App name");
				intent.putExtra("FeedbackString", "Feedback & Rating");
				startActivity(intent);
			}
			else{
				// Increments the counter value by 1
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putInt("AppOpenCount", nAppOpenCount);
				editor.commit();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	} 
}
