/*
 * Collects three star ratings, a priority and free-text comments, then on Submit logs an analytics
 * event and opens an email composer with a summary addressed to the fixed feedback address. Rating
 * listeners and radio-button clicks write into string fields that start at "0" stars and "Low"
 * priority, and the Submit handler reads those fields when it builds the message, so an untouched
 * bar reports "0 Stars". onCreate reads the app name and title from the launching Intent before
 * setUpViews, because the title view is filled from them.
 */
package com.brabelor.rateus;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

public class Feedback extends AppCompatActivity implements View.OnClickListener {
	

	/**
	 * Rating values hold the text of RatingBar.getRating(), e.g. 3.5 stars becomes "3.5"; priority
	 * holds "High", "Medium" or "Low".
	 */
	String strRatedValueDesign = "0", strRatedValueContent = "0",
			strRatedValueTechnical = "0", strPrioirty = "Low";
	String strEmailId = "feedback@apps.example", strAppName = "", strTitle = "";
	TextView txtvwTitle, txtvwDesign, txtvwContent, txtvwTechnical,
	txtvwSubtitleDesign, txtvwSubtitleContent, txtvwSubtitleTechnical;
	RatingBar ratingBarDesign, ratingBarContent, ratingBarTechnical;
	EditText edtxtComments;
	Button btnSubmit;
	RadioButton radiobtnHigh, radiobtnMedium, radiobtnLow;
	public static Typeface typeface;

	/**
	 * Must run after the three bars are found in setUpViews; called earlier, the fields would
	 * still be null.
	 */
	private void getRatingValues() {
		ratingBarDesign
		.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar arg0, float arg1,
					boolean arg2) {
				strRatedValueDesign = String.valueOf(arg0.getRating());
			}
		});

		ratingBarContent
		.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar arg0, float arg1,
					boolean arg2) {
				strRatedValueContent = String.valueOf(arg0.getRating());

			}
		});

		ratingBarTechnical
		.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar arg0, float arg1,
					boolean arg2) {
				strRatedValueTechnical = String.valueOf(arg0.getRating());

			}
		});
	}

	private void setUpViews() {
		ratingBarDesign = (RatingBar) findViewById(R.id.xratingBarDesign);
		ratingBarContent = (RatingBar) findViewById(R.id.xratingBarContent);
		ratingBarTechnical = (RatingBar) findViewById(R.id.xratingBarTechnical);

		txtvwSubtitleDesign = (TextView) findViewById(R.id.xtxtvwSubtitleDesign);
		txtvwSubtitleContent = (TextView) findViewById(R.id.xtxtvwSubtitleContent);
		txtvwSubtitleTechnical = (TextView) findViewById(R.id.xtxtvwSubtitleTechnical);

		txtvwDesign = (TextView) findViewById(R.id.xtxtvwDesign);
		txtvwContent = (TextView) findViewById(R.id.xtxtvwContent);
		txtvwTechnical = (TextView) findViewById(R.id.xtxtvwTechnical);

		txtvwTitle = (TextView) findViewById(R.id.xtxtvwTitle);

		txtvwTitle.setText(strTitle);

		edtxtComments = (EditText) findViewById(R.id.xedtxtComments);
		
		btnSubmit = (Button) findViewById(R.id.xbtnSubmit);

		getRatingValues();

		radiobtnHigh = (RadioButton) findViewById(R.id.xradiobtnHigh);
		radiobtnMedium = (RadioButton) findViewById(R.id.xradiobtnMedium);
		radiobtnLow = (RadioButton) findViewById(R.id.xradiobtnLow);

		radiobtnHigh.setOnClickListener(this);
		radiobtnMedium.setOnClickListener(this);
		radiobtnLow.setOnClickListener(this);

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AnalyticsHelper.getInstance(Feedback.this).TrackEvent("Feedback", "Submit button clicked", "Feedback", null);
				
				// Values are read at click time, giving lines such as " 1. Design : 4.0 Stars" for
				// a design bar set to four stars.
				String strMessage = "Share your experience \n 1. Design : "
						+ strRatedValueDesign + " Stars \n 2. Content : "
						+ strRatedValueContent + " Stars \n 3. Technical : "
						+ strRatedValueTechnical + " Stars" + "\n "
						+ "\nPriority : " + strPrioirty + "\n \nComments : "
						+ edtxtComments.getText().toString();

				// ACTION_SEND with text/plain lets any installed sharing app take the message; if
				// none can, startActivity throws ActivityNotFoundException, which the catch prints
				// instead of crashing.
				try {
					final Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { strEmailId });

					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"Android : " + strAppName + " Feedback");

					emailIntent.setType("text/plain");

					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							strMessage);

					startActivity(emailIntent);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void onClick(View view) {

		onRadioButtonClicked(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		// When extras exist but a key is missing, getString returns null rather than keeping the
		// field's empty default.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			strAppName = extras.getString("Appname");
			strTitle = extras.getString("FeedbackString");
		}

		setupActionBar();
		setUpViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean upHandled = false;
		switch (item.getItemId()) {
		// The toolbar's up button closes this screen instead of navigating to a parent.
		case android.R.id.home:
			finish();		
			upHandled = true;
			break;
		default:
			upHandled = super.onOptionsItemSelected(item);

		}
		return upHandled;
	}

	/**
	 * Each button unchecks the other two itself and records its priority, so only one stays
	 * checked after a checking click; a click that leaves its own button unchecked changes
	 * nothing.
	 */
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked =((RadioButton) view).isChecked();

		// Check which radio button was clicked
		if(view.getId() == R.id.xradiobtnHigh){
			if(checked)
			{
				radiobtnLow.setChecked(false);
				radiobtnMedium.setChecked(false);
				strPrioirty = "High";
			}
		}
		// Check which radio button was clicked
		else if(view.getId() == R.id.xradiobtnMedium) {
			if(checked)
			{
				radiobtnLow.setChecked(false);
				radiobtnHigh.setChecked(false);
				strPrioirty = "Medium";
			}
		}
		// Check which radio button was clicked
		else if(view.getId() == R.id.xradiobtnLow) {
			if(checked)
			{
				radiobtnHigh.setChecked(false);
				radiobtnMedium.setChecked(false);
				strPrioirty = "Low";
			}
		}
	}

	void setupActionBar() {
    	Toolbar toolbar =(Toolbar) findViewById(R.id.xtoolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (null != actionBar) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// This custom back icon replaces the default up arrow; presses on it arrive in
		// onOptionsItemSelected as android.R.id.home.
		Drawable drawable = getResources().getDrawable(R.drawable.ic_back_noti_hub);
		getSupportActionBar().setHomeAsUpIndicator(drawable);

	}
}
