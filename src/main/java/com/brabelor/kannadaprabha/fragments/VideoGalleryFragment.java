/*
 * Shows a two-column grid of videos loaded from one feed URL, and opens a player when an item is
 * tapped. setUpView builds the Utilities object, clears the list, sets the grid and starts
 * get_loadImageUrl. That task shows a progress dialog and creates the parser on the UI thread,
 * replaces alVideo in the background, and then builds the adapter or shows an error toast.
 * mUtilities, parserUtility and alVideo are shared between the fragment, the task and the click
 * listener, so mUtilities must exist before the task starts.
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
import com.brabelor.kannadaprabha.activities.JalnelinVideoPlayer;
import com.brabelor.kannadaprabha.activities.YoutubeDDActivity;
import com.brabelor.kannadaprabha.adapter.VideoGalleryAdapter;
import com.brabelor.kannadaprabha.helper.ParserUtilitiesCls;
import com.brabelor.kannadaprabha.helper.VideoItem;
import com.brabelor.kannadaprabha.listeners.VideoClickListener;
import com.brabelor.newslib.firebase.FirebaseHelper;
import com.brabelor.newslib.utilities.Utilities;
import com.brabelor.rateus.AnalyticsHelper;

import java.util.ArrayList;

public class VideoGalleryFragment extends Fragment {
	public RecyclerView rvVideoGallery;
	/**
	 * The background task replaces this list as a whole rather than adding to it, and the click
	 * listener reads it by position.
	 */
	public  ArrayList<VideoItem>	alVideo		= new ArrayList<VideoItem>();
	public GridLayoutManager  gridLayoutManager;
	public VideoGalleryAdapter videoGalleryAdapter;
	String	strVideoGalleryUrl	= "https://www.newsportal.example/videofeed";
	public int iCatId;
   public Utilities mUtilities;
	
	public ParserUtilitiesCls parserUtility;

	public VideoGalleryFragment() {
		
	}
	@SuppressLint("ValidFragment")
	public VideoGalleryFragment(int iCatId) {
		this.iCatId = iCatId;
	}

	private void setUpView(View view) {
		// This must run before the task starts, because onPreExecute and onPostExecute both call
		// mUtilities.
		mUtilities= new Utilities(BaseActivity.cntxtBase);
		// Emptied on each new view, so if the parse throws, onPostExecute sees size 0 and shows
		// the server error toast.
		if (alVideo != null && alVideo.size() > 0) {
			alVideo.clear();
		}
		rvVideoGallery = (RecyclerView)view.findViewById(R.id.photo_rv_video);
		gridLayoutManager	= new GridLayoutManager(getActivity(), 2);
		rvVideoGallery.setLayoutManager(gridLayoutManager);
		// Started last, so the RecyclerView already has its layout manager when onPostExecute sets
		// the adapter.
		new get_loadImageUrl().execute();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_video,container,false);
	}
	
	
	@Override
	public void onViewCreated(View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setAnalyticsData("Category Showing : Photo Gallery");
		setUpView(view);
	}

	public void setAnalyticsData(String strScreen) {
		AnalyticsHelper.getInstance(getActivity()).TrackEvent("Video Gallery", strScreen, strScreen, null);
		FirebaseHelper.getInstance(getActivity()).logUIEvent("Video Gallery", strScreen, strScreen, 0L);
	}
	class get_loadImageUrl extends AsyncTask<Object, Void, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			try {
					// On an exception, alVideo keeps the list cleared in setUpView.
					alVideo = parserUtility.getVideoGalleryData(strVideoGalleryUrl, BaseActivity.cntxtBase);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// If the parser returns null, no adapter and no toast are shown; only the dialog is
			// hidden.
			if (alVideo != null ){
				if(alVideo.size()>0){
					videoGalleryAdapter = new VideoGalleryAdapter(BaseActivity.cntxtBase, alVideo, new VideoClickListener() {
						
						@Override
						public void onVideoClicked(String strName, int iPos) {
							// Connectivity is checked at the time of each tap, not when the list
							// loads.
							if (mUtilities.isOnline()) {
								// The Jalnelin key wins over the YouTube key. If both are null, the
								// tap does nothing.
								if(alVideo.get(iPos).getStrJalnelinKey()!=null){
									Intent intent = new Intent(getActivity(), JalnelinVideoPlayer.class);
									intent.putExtra("VIDEO_ID", alVideo.get(iPos).getStrJalnelinKey());
									setAnalyticsData("Jalnelin Video Playing : " + alVideo.get(iPos).getTitle());
									startActivity(intent);
									
								}else if(alVideo.get(iPos).getStrYoutTubeKey()!=null){
									Intent intent = new Intent(getActivity(),YoutubeDDActivity.class);
									intent.putExtra("VIDEO_ID",alVideo.get(iPos).getStrYoutTubeKey());
									setAnalyticsData("Youtube Video Playing : " + alVideo.get(iPos).getTitle());
									startActivity(intent);
								}
							}
							else
							{
								mUtilities.showToast(BaseActivity.cntxtBase.getString(R.string.internet_connection_not_available));
							}
							
						}	
					});
						
					rvVideoGallery.setAdapter(videoGalleryAdapter);
					
				} else{
					mUtilities.showToast(BaseActivity.cntxtBase.getString(R.string.server_error));
				}
			}
			// Runs on every path, so the dialog opened in onPreExecute is always dismissed.
			mUtilities.hideProgressDialog();
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mUtilities
					.showProgressDialog(R.layout.custom_progress_dialog);
			
			// Created on the UI thread before doInBackground uses it.
			parserUtility = new ParserUtilitiesCls(BaseActivity.cntxtBase);
		}
	}


}
