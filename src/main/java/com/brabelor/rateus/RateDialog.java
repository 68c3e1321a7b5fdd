/*
 * Shows three smiley choices for rating the app: Poor and Average open the Feedback screen with
 * this dialog's app name and title, while Good opens the app's store page. Each choice first logs
 * an analytics event through AnalyticsHelper. Package name, app name and title come from the
 * launching Intent's extras when present, falling back to this app's own values.
 */
package com.brabelor.rateus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RateDialog extends Activity implements View.OnClickListener {

	TextView txvwTitle, txtvwPoor, txtvwMedium, txtvwGood, txvwRateus;
	LinearLayout linlayPoor, linlayMedium, linlayGood;
	String strPackageName = "", strAppName = "", strTitle = "";

	AnimationDrawable frameAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_us_dialog);
		// This app's own package and name, unless the extras name others.
		strPackageName = getPackageName();
		strAppName = getString(R.string.app_name);
		strTitle = strAppName + " Feedback";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The two-argument getString returns the default when the key is absent or maps to
			// null, so partial extras keep the remaining defaults.
			strPackageName = extras.getString("packagename", strPackageName);
			strAppName = extras.getString("Appname", strAppName);
			strTitle = extras.getString("FeedbackString", strTitle);
		}

		setUpViews();
	}

	private void setUpViews() {

		txvwTitle = (TextView) findViewById(R.id.xtxvwTitle);
		txtvwPoor = (TextView) findViewById(R.id.xtxtvwPoor);
		txtvwMedium = (TextView) findViewById(R.id.xtxtvwMedium);
		txtvwGood = (TextView) findViewById(R.id.xtxtvwGood);
		txvwRateus = (TextView) findViewById(R.id.xtxvwRateus);

		linlayPoor = (LinearLayout) findViewById(R.id.xlinlayPoor);
		linlayMedium = (LinearLayout) findViewById(R.id.xlinlayMedium);
		linlayGood = (LinearLayout) findViewById(R.id.xlinlayGood);

		linlayPoor.setOnClickListener(this);
		linlayMedium.setOnClickListener(this);
		linlayGood.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Poor and Medium differ only in the analytics label; both forward strAppName and strTitle
		// under the keys Feedback reads.
		if (v == linlayPoor) {
			AnalyticsHelper.getInstance(this).TrackEvent("Rate us dialog", "Smiley clicked", "Poor", null);
			Intent intent = new Intent(RateDialog.this, Feedback.class);
			intent.putExtra("Appname", strAppName);
			intent.putExtra("FeedbackString", strTitle);
			startActivity(intent);
		} else if (v == linlayMedium) {
			AnalyticsHelper.getInstance(this).TrackEvent("Rate us dialog", "Smiley clicked", "Average", null);
			Intent intent = new Intent(RateDialog.this, Feedback.class);
			intent.putExtra("Appname", strAppName);
			intent.putExtra("FeedbackString", strTitle);
			startActivity(intent);
		} else if (v == linlayGood) {
			AnalyticsHelper.getInstance(this).TrackEvent("Rate us dialog", "Smiley clicked", "Good", null);
			// The package name is appended unencoded to the store address, e.g.
			// "...details?id=com.brabelor.kannadaprabha".
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + strPackageName)));
			} catch (ActivityNotFoundException anfe) {
				// Reached when no installed app handles the market: scheme; the same details path
				// is then opened over https.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + strPackageName)));
			}
		}
	}

}
