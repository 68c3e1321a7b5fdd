/*
 * Shows a category's photo galleries in a two-column grid and opens a pager screen when one is
 * tapped. The category id comes from the constructor and is read back from the arguments in
 * onCreate. onViewCreated calls setUpView, which clears the list, sets up the grid and starts the
 * AsyncTask. That task shows a progress dialog, parses the feed into alPhotoGallery in the
 * background, then builds the adapter on the main thread. Screen views and taps are logged to two
 * analytics trackers through setAnalyticsData.
 */
package com.brabelor.kannadaprabha.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.activities.BaseActivity;
import com.brabelor.kannadaprabha.activities.PhotoPagerActivity;
import com.brabelor.kannadaprabha.adapter.PhotoGalleryAdapter;
import com.brabelor.kannadaprabha.helper.EntPhotoGallery;
import com.brabelor.kannadaprabha.helper.ParserUtilitiesCls;
import com.brabelor.kannadaprabha.listeners.PhotoClickListeners;
import com.brabelor.newslib.firebase.FirebaseHelper;
import com.brabelor.newslib.utilities.Utilities;
import com.brabelor.rateus.AnalyticsHelper;

import java.util.ArrayList;

public class PhotoGalleryFragment extends Fragment implements PhotoClickListeners {

	public RecyclerView rvPhotoGallery;
	public ArrayList<EntPhotoGallery> alPhotoGallery = new ArrayList<EntPhotoGallery>();
	/**
	 * Feed address handed to the parser in doInBackground.
	 */
	String strPhotoGalleryUrl = "https://www.news.example/galleryfeed";
	public PhotoGalleryAdapter photoGalleryAdapter;

	public GridLayoutManager gridLayoutManager;
	public Utilities mUtilities;
	public ParserUtilitiesCls parserUtility;
	/**
	 * Category id, forwarded to the pager activity under "CAT_ID".
	 */
	public int iCatId;

	public PhotoGalleryFragment() {
	}

	/**
	 * iCatId is put in the arguments too, so a fragment rebuilt through the empty constructor gets
	 * it back in onCreate.
	 */
	@SuppressLint("ValidFragment")
	public PhotoGalleryFragment(int catId) {
		iCatId = catId;
		Bundle args = new Bundle();
		args.putInt("CAT_ID", catId);
		setArguments(args);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// getInt gives 0 when the arguments hold no "CAT_ID" key.
			iCatId = getArguments().getInt("CAT_ID");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_photo, container,
				false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setUpView(view);

		// Track photo gallery category view.
		setAnalyticsData("Category Showing : Photo Gallery");
	}

	private void setUpView(View view) {

		// Must exist before the AsyncTask starts, because onPreExecute uses it for the progress
		// dialog.
		mUtilities = new Utilities(BaseActivity.cntxtBase);

		// Clears items left from an earlier view, so a recreated view starts empty until the new
		// parse finishes.
		if (alPhotoGallery != null && alPhotoGallery.size() > 0) {
			alPhotoGallery.clear();
		}

		// Retrieve layout item from view
		rvPhotoGallery = (RecyclerView) view.findViewById(R.id.photo_rv_photo);

		// Two-column grid
		gridLayoutManager = new GridLayoutManager(getActivity(), 2);
		rvPhotoGallery.setLayoutManager(gridLayoutManager);

		// To Get Parsed Content for Data
		new get_loadImageUrl().execute();

	}

	class get_loadImageUrl extends AsyncTask<Object, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mUtilities.showProgressDialog(R.layout.custom_progress_dialog);
			// Created on the main thread before doInBackground runs, which reads it from the
			// shared field.
			parserUtility = new ParserUtilitiesCls(BaseActivity.cntxtBase);
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// If parsing throws, the field keeps the cleared list, so onPostExecute sees an
				// empty list and shows neither grid nor toast. The server-error toast appears only
				// when this call returns null.
				alPhotoGallery = parserUtility.getPhotoGalleryData(
						strPhotoGalleryUrl, BaseActivity.cntxtBase);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result is unused; the parsed list reaches onPostExecute through the
			// alPhotoGallery field.
			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (alPhotoGallery != null) {
				// An empty list sets no adapter and shows no message, so the grid stays blank.
				if (alPhotoGallery.size() > 0) {
					// Setting Adapter
					photoGalleryAdapter = new PhotoGalleryAdapter(
							BaseActivity.cntxtBase, alPhotoGallery,
							new PhotoClickListeners() {

								@Override
								public void onPhotoClicked(int position) {
									Intent intentPhoto = new Intent(
											getActivity(),
											PhotoPagerActivity.class);

									// position indexes alPhotoGallery. For example, tapping
									// position 3 sends the fourth gallery's photos, and its
									// headline is sent as "CAPTION" below.
									intentPhoto
											.putParcelableArrayListExtra(
													"PAGER_PHOTO",
													alPhotoGallery
															.get(position)
															.getAlPhotoes());
									intentPhoto.putExtra("CAT_ID", iCatId);
									// Track photo gallery click.
									setAnalyticsData("Photo Showing : "
											+ alPhotoGallery.get(position)
													.getHeadline());
									intentPhoto
											.putExtra(
													"CAPTION",
													alPhotoGallery
															.get(position)
															.getHeadline());

									startActivity(intentPhoto);
								}
							});

					rvPhotoGallery.setAdapter(photoGalleryAdapter);
				}
			} else {
				mUtilities.showToast(BaseActivity.cntxtBase
						.getString(R.string.server_error));
			}
			// Runs after both the success and the null branch, so the dialog from onPreExecute is
			// always dismissed.
			mUtilities.hideProgressDialog();
		}
	}

	@Override
	public void onPhotoClicked(int position) {
		// Clicks are handled by the adapter's own listener.
	}

	public void setAnalyticsData(String label) {
		// The same label is sent as both action and label to each tracker. Firebase gets 0 as the
		// event value.
		AnalyticsHelper.getInstance(getActivity()).TrackEvent("Video Gallery",
				label, label, null);
		FirebaseHelper
				.getInstance(getActivity())
				.logUIEvent("Video Gallery", label, label, 0L);
	}

}
