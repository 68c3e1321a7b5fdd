/*
 * A final player view that passes its public calls on to BasePlayerView or to the inherited
 * playerController. load hands the app key and the optional UI and info views to the base setup,
 * then sets the video listener. loadVideo passes a video key to the controller. Fullscreen and
 * play/pause callbacks go straight to the controller, and reset, play and pause just call the base
 * class.
 */
package com.jalnelin.player;

import android.content.Context;
import android.util.AttributeSet;

import com.jalnelin.player.view.BasePlayerView;

import unnamed.FullscreenState;
import unnamed.PlayPauseCallback;
import unnamed.VideoListener;

public final class VtnVideoPlayer extends BasePlayerView {

	public VtnVideoPlayer(Context context) {
		super(context);
	}

	public VtnVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VtnVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public VtnVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void reset(){
		super.reset();
	}
	
	public void loadVideo( String videoId ) {
		// The id is handed on unchanged as the video key.
		playerController.loadVideoKey(videoId);
	}

	public void load( String appKey, VtnVideoUiView videoUi, VtnVideoInfoView videoInfo, VideoListener videoListener ){
		super.setup(appKey, videoUi, videoInfo);
		playerController.setVideoListener(videoListener);
	}
	
	@Override
	public void play(){
		super.play();
	}
	
	@Override
	public void pause(){
		super.pause();
	}
	
	public void enterFullscreen(){
		// This only switches to fullscreen; nothing in this class leaves it.
		playerController.setFullscreen(true);		
	}
	
	public void setFullscreenListener( FullscreenState fullscreenState ){
		playerController.setFullscreenState(fullscreenState);		
	}
	
	public void setUiController( PlayPauseCallback uiController ){
		playerController.setUiController(uiController);
	}			
	
}
