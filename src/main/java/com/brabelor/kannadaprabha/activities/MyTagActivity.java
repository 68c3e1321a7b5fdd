/*
 * Lets the user choose the news categories (tags) they want alerts for, and saves that choice.
 * onCreate reads the saved language and builds the views. ParseTagAsync then downloads the tag
 * list off the UI thread and, back on it, fills alTag, seeds hashMap_Tag from each tag's saved
 * flag and binds an adapter over that list and map. Done writes each flag to default shared
 * preferences and falls back to default categories when none is chosen. It then stores a
 * comma-joined tag string, passes it to MyTag_Helper and closes. Cancel, back and the menu button
 * only close the screen.
 */
package com.brabelor.kannadaprabha.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.indris.material.RippleView;
import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.adapter.TagRVListAdapter;
import com.brabelor.kannadaprabha.helper.MyTag_Helper;
import com.brabelor.kannadaprabha.parser.DownloadHelper;
import com.brabelor.kannadaprabha.parser.MyTag_DataContainer;
import com.brabelor.kannadaprabha.parser.MyTag_Entity;
import com.brabelor.kannadaprabha.utilities.Constant;
import com.brabelor.newslib.firebase.FirebaseHelper;
import com.brabelor.newslib.utilities.Utilities;
import com.brabelor.rateus.AnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTagActivity extends AppCompatActivity {
	private String TAG = MyTagActivity.class.getSimpleName();
    private Toolbar toolbar;
	RecyclerView rclvwCategoryList;
	RippleView rplvwDone, rplvwCancel;
	/**
	 * Tags in the order the download returns them, filled only in ParseTagAsync.onPostExecute, so
	 * every loop over tags does nothing until the download finishes.
	 */
	ArrayList<MyTag_Entity> alTag = new ArrayList<MyTag_Entity>();
	/**
	 * Maps each tag's getTags() text to whether it is selected; every TagRVListAdapter gets this
	 * same object, so the adapter and saveCategories work on one map.
	 */
	HashMap<String, Boolean> hashMap_Tag = new HashMap<String, Boolean>();
	TextView txtvwSelectAll;
	ImageView ximgvwmenubutton;
	LinearLayout linlayBottom;
	TagRVListAdapter tagRVListAdapter;
	boolean bisoptional_lang = true;
	String Url = "";
	String strTagUrl = "http://tagservice.example:82/api/Wine/GetTags?Appname=Kannada%20Prabha";
	String strNotihub, strchoose5cat, lang;
	TextView xtxtvwTopTitle,tv_toptitle;
	MyTag_Helper myTag_Helper;
	/**
	 * Written on the worker thread and read in onPostExecute; AsyncTask runs these in that order.
	 */
	MyTag_DataContainer myTag_DataContainer = new MyTag_DataContainer();
	DownloadHelper downloadHelper;
	Utilities mUtilities;
	
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_choices_screen);
		 mUtilities=new Utilities(this);
		// getExtras() is called with no null check, so the launching Intent must carry an extras
		// bundle.
		strNotihub = getIntent().getExtras().getString("Title", "User Tag Selection");
		myTag_Helper = new MyTag_Helper(MyTagActivity.this,MyTagActivity.this);
		// Read before initViews, which picks the title texts from it.
		lang = PreferenceManager.getDefaultSharedPreferences(this).getString("LANGUAGE_NAME", "");
		downloadHelper = new DownloadHelper(this);

		// Views must exist first, because onPostExecute calls SetAdapter, which uses
		// rclvwCategoryList.
		initViews();

        SetTagsAll();
		setUpToolbar();
	}

	private void SetTagsAll() {
		// The URL passed here is not used; doInBackground reads the strTagUrl field itself.
		new ParseTagAsync().execute(strTagUrl);
	}

	class ParseTagAsync extends AsyncTask<String, Void, Void> {
		public ParseTagAsync() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hidden again at the end of onPostExecute on every branch.
			mUtilities.showProgressDialog(R.layout.custom_progress_dialog);
		}

		@Override
		protected Void doInBackground(String... params) {
            // When offline nothing is fetched; if parseTag throws, the field keeps the new
            // container from the line below.
            if (mUtilities.isOnline()) {
                try {

					myTag_DataContainer = new MyTag_DataContainer();
					myTag_DataContainer = downloadHelper.parseTag(strTagUrl);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// A null container means parseTag returned null, so the screen closes; an empty list
			// still binds an empty adapter and keeps the screen open.
			if (myTag_DataContainer != null) {
				if (myTag_DataContainer.getTag_Entities().size() > 0) {

					alTag.addAll(myTag_DataContainer.getTag_Entities());
					getCategories();
					SetAdapter();

				} else {
					Toast.makeText(MyTagActivity.this, "Data Not Available",
							Toast.LENGTH_SHORT).show();
					getCategories();
					SetAdapter();
				}
			} else {
                mUtilities.showToast("Data Not Available.");
				finish();
			}
            mUtilities.hideProgressDialog();
		}

	}

	/**
	 * Copies each tag's saved flag into the map, with never-saved tags read as false; for example,
	 * saved "Sports"=true over tags Sports and Cinema gives {Sports:true, Cinema:false}.
	 */
	private HashMap<String, Boolean> getCategories() {

		for (int i = 0; i < alTag.size(); i++) {
			String item = alTag.get(i).getTags();
			boolean isMyTag = getFromPreferences(item);
			if (isMyTag) {
				hashMap_Tag.put(item, true);
			} else {
				hashMap_Tag.put(item, false);
			}

		}
		return hashMap_Tag;
	}

	private void initViews() {

		rclvwCategoryList = (RecyclerView) findViewById(R.id.xrclvwCategoryList);

		rplvwDone = (RippleView) findViewById(R.id.xrplvwDone);
		rplvwCancel = (RippleView) findViewById(R.id.xrplvwCancel);

		txtvwSelectAll = (TextView) findViewById(R.id.xtxtvwSelectAll);
		linlayBottom = (LinearLayout) findViewById(R.id.xlinlayBottom);

		xtxtvwTopTitle = (TextView) findViewById(R.id.xtxtvwTopTitle);
		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);

		// Case-insensitive match against the resource string; any other value, including the empty
		// default, selects the English texts.
		if (lang.equalsIgnoreCase(getString(R.string.Selected_Hshmap_Kannada_Lang))) {
			bisoptional_lang = true;
			xtxtvwTopTitle.setText(R.string.manage_notification_kannada);
			tv_toptitle.setText("ದಯವಿಟ್ಟು ಸುದ್ದಿ ಎಚ್ಚರಿಕೆಗಳನ್ನು ಸ್ವೀಕರಿಸಲು ಬಯಸುವ ವರ್ಗಗಳನ್ನು ಆಯ್ಕೆಮಾಡಿ");
		} else {
			bisoptional_lang = false;
			xtxtvwTopTitle.setText(R.string.manage_notification_english);
			tv_toptitle.setText("Please select categories for which you would like to receive news alerts");
		}

		ximgvwmenubutton = (ImageView) findViewById(R.id.ximgvwmenubutton);
		ximgvwmenubutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		GridLayoutManager manager = new GridLayoutManager(this, 1);
		rclvwCategoryList.setLayoutManager(manager);
        rclvwCategoryList.setHasFixedSize(true);
		rclvwCategoryList.setHasFixedSize(true);


		txtvwSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectAllCategories();
			}
		});

		rplvwDone.setShadowLayer(2, 2, 2, Color.GRAY);
		rplvwCancel.setShadowLayer(2, 2, 2, Color.GRAY);

		rplvwDone.setOnRippleClickListener(new RippleView.a() {

			@Override
			public void onRippleClick(View v) {
                // When offline nothing is saved and the screen just closes.
                if (mUtilities.isOnline()) {
					// Runs first so the loop below reads back the flags just written, including
					// any defaults saveDefaultCategories set to true.
					saveCategories();
					saveInPreferences("MY_TAG", true);
					saveInPreferences("HOME_TAG_CHANGED", true);
					String item = "", suri = "";

					// Build a comma separated, URL encoded list of the selected tags
					for (int i = 0; i < alTag.size(); i++) {
						item = alTag.get(i).getTags();
						if (getFromPreferences(item)) {
							hashMap_Tag.put(item, true);
							suri = suri + item.replace(" ", "%20") + ",";

						} else {
							hashMap_Tag.put(item, false);
						}

					}

					try {
						// The string stays empty when no tag reads true, and then the fixed
						// all-categories value is sent instead.
						if ((suri != null) && (suri != "")) {
							suri = suri.substring(0, suri.length() - 1);
						} else {
							suri = "KannadaPrabha_All";
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The token registrations of Splash and GCM send these again.
					mUtilities.saveInPreferences(Constant.SAVED_TAGS, suri);
					// Passes suri as the last argument and the literal text "null" for the other
					// three.
					myTag_Helper.SaveUserRegistration_TAG_Details("null",
							"null", "null", suri);

					showUserguide();
                } else {
                    showUserguide();
                }


			}
		});

		rplvwCancel.setOnRippleClickListener(new RippleView.a() {

			@Override
			public void onRippleClick(View v) {

				showUserguide();

			}
		});

		txtvwSelectAll.setVisibility(View.VISIBLE);
	}

	private void saveCategories() {
		String item;
		int numSelected = 0;
		for (int i = 0; i < alTag.size(); i++) {
			item = alTag.get(i).getTags();
			if (hashMap_Tag.containsKey(item)) {
				saveInPreferences(item, hashMap_Tag.get(item));
			} else {
				saveInPreferences(item, false);
			}

			if (hashMap_Tag.get(item)) {
				numSelected++;
			}

		}

		if (numSelected == 0) {
			saveDefaultCategories();
		}
	}

	/**
	 * Marks every tag true only in memory; nothing reaches preferences until Done. A new adapter
	 * is set so the list redraws with all tags checked.
	 */
	private void selectAllCategories() {
        mUtilities.showProgressDialog(R.layout.custom_progress_dialog);
		for (int i = 0; i < alTag.size(); i++) {
			String item = alTag.get(i).getTags();
			hashMap_Tag.put(item, true);
		}
		tagRVListAdapter = new TagRVListAdapter(this, alTag, hashMap_Tag);
		rclvwCategoryList.setAdapter(tagRVListAdapter);
        mUtilities.hideProgressDialog();
	}

    private void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Reads the language again on its own rather than using the lang field; same rule as
        // initViews.
        String CurrentLng = PreferenceManager.getDefaultSharedPreferences(this).getString("LANGUAGE_NAME", "");
        setSupportActionBar(toolbar);
        if (CurrentLng.equalsIgnoreCase(getString(R.string.Selected_Hshmap_Kannada_Lang)))
            setTitle(getResources().getString(R.string.manage_notification_kannada));
        else
            setTitle(getResources().getString(R.string.manage_notification_english));
        // The home arrow's click arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    class DownloadResponseTask extends AsyncTask<String, Void, String> {

		DownloadHelper downloader = new DownloadHelper(MyTagActivity.this);

		private DownloadResponseTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected String doInBackground(String... params) {
			String tagName= params[0];
			String url = Url;
			return downloader.getNewsResponse(url, true);
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			try {
				if(response!= null){
					if(response.contains("Success")){
						
					}
					
				}
			} catch (Exception e) {
				
			}
			
			finish();
			
		}

	}

	/**
	 * Builds a new adapter over the shared alTag and hashMap_Tag each time it is called.
	 */
	public void SetAdapter() {
		tagRVListAdapter = new TagRVListAdapter(this, alTag, hashMap_Tag);
		rclvwCategoryList.setAdapter(tagRVListAdapter);
	}

	@Override
	protected void onDestroy() {
		/**
		 * Releases what the GCM library holds; the registration, and with it the notifications, stay.
		 */
		GCMRegistrar.onDestroy(this);
		super.onDestroy();
	}

	/**
	 * Uses its own named preferences file, not the default preferences used by getFromPreferences,
	 * so keys written by one pair of methods are invisible to the other.
	 */
	public boolean getBooleanFromP(String name) {
		boolean value;
		SharedPreferences sp = getSharedPreferences(
				" SHARED_PREFERENCES_NAME ", MODE_PRIVATE);
		value = sp.getBoolean(name, false);
		return value;
	}

	public void saveBooleanInP(String keyName, boolean value) {
		SharedPreferences sp = getSharedPreferences(
				" SHARED_PREFERENCES_NAME ", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(keyName, value);
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * Only closes the screen; Done, Cancel and the offline path all end here.
	 */
	protected void showUserguide() {
		finish();
	}

	/**
	 * Sets each name in Constant.DefTagList to true even if it is not in alTag, and marks MY_TAG
	 * as set.
	 */
	protected void saveDefaultCategories() {
		for (String item : Constant.DefTagList) {
			saveInPreferences(item, true);
		}
		saveInPreferences("MY_TAG", true);
	}

	/**
	 * Each call commits synchronously to default preferences, so the loops above make one disk
	 * write per tag on the UI thread.
	 */
	public void saveInPreferences(String key, boolean value) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Keys never saved read as false, which is how unchosen tags default to unselected.
	 */
	public boolean getFromPreferences(String key) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		return preferences.getBoolean(key, false);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Result code 5 with an empty Intent is set only for the toolbar home item; every
                // other way of closing leaves the default result.
                setResult(5, new Intent());
                finish();
                break;
        }
        // Returns true for every item, so no menu item is passed on to the superclass.
        return true;
    }

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the stop log in onStop under the same screen name.
		AnalyticsHelper.getInstance(this).onStart("UA-XXXXXXXX-X", "My Tag Screen");
		FirebaseHelper.getInstance(this).logScreenStarted("My Tag Screen", 0L);
	}

	@Override
	protected void onStop() {
		FirebaseHelper.getInstance(this).logScreenStopped("My Tag Screen", 0L);
		super.onStop();
	}
}
