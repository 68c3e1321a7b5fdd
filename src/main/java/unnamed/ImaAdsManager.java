/*
 * Drives one IMA ad over a VideoViewPlayer and turns the SDK's results into MediaPlayer-style
 * completion, error and prepared callbacks. The constructor creates the ads loader and registers
 * this object as its error and loaded listener. requestAds then sends the request, the SDK calls
 * onAdsManagerLoaded, and the resulting AdsManager is initialised and started. Ad events go to an
 * optional AdEventHandler. VideoView completion, VideoView errors and SDK errors all lead to
 * finishAd or failAd, which share the finished flag, so only the first of them notifies the
 * caller.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

class ImaAdsManager implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener, AdsLoader.AdsLoadedListener {
	
	private final Context context;
	private VideoViewPlayer videoView;
	private ViewGroup adContainer;
	private ImaSdkFactory imaSdkFactory;
	private AdsLoader adsLoader;
	private AdsManager adsManager;
	private VideoAdPlayer videoAdPlayer;
	private AdDisplayContainer adDisplayContainer;
	private ContentProgressProvider contentProgressProvider;
	private AdEventHandler eventHandler;
	/**
	 * Set by finishAd or failAd and never cleared here, so each instance reports at most one
	 * completion or error.
	 */
	private boolean finished = false;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer.OnPreparedListener preparedListener;

	public ImaAdsManager(Context context, VideoViewPlayer videoView,
			ViewGroup adContainer) {
		this.context = context;
		this.videoView = videoView;
		this.adContainer = adContainer;
		initLoader();
	}

	private void initLoader() {
		imaSdkFactory = ImaSdkFactory.getInstance();
		adsLoader = imaSdkFactory.createAdsLoader(context);
		adsLoader.addAdErrorListener(this);
		adsLoader.addAdsLoadedListener(this);
		initAdPlayer();
	}

	private void initAdPlayer() {
		// The SDK is handed this player, but each method only logs, getAdProgress always reports
		// time not ready and getVolume reports zero. Position, duration and completion are read
		// from the VideoViewPlayer elsewhere in this class.
		videoAdPlayer = new VideoAdPlayer() {

			@Override
			public void stopAd() {
				VtnLog.logTrace("VIDEOADPLAYER:stopAd()"); //$NON-NLS-1$
			}

			@Override
			public void playAd() {
				VtnLog.logTrace("VIDEOADPLAYER:playAd()"); //$NON-NLS-1$
				
			}

			@Override
			public void pauseAd() {
				VtnLog.logTrace("VIDEOADPLAYER:pauseAd()"); //$NON-NLS-1$
			}

			@Override
			public void resumeAd() {
				VtnLog.logTrace("VIDEOADPLAYER:resumeAd()"); //$NON-NLS-1$
			}

			@Override
			public void loadAd(String adUrl) {
				VtnLog.logVerbose("VIDEOADPLAYER:loadAd() ADURL: " + adUrl); //$NON-NLS-1$
			}

			@Override
			public void addCallback(VideoAdPlayerCallback callback) {
				VtnLog.logTrace("VIDEOADPLAYER:addCallback()"); //$NON-NLS-1$
			}

			@Override
			public void removeCallback(VideoAdPlayerCallback callback) {
				VtnLog.logTrace("VIDEOADPLAYER:removeCallback()"); //$NON-NLS-1$
			}

			@Override
			public VideoProgressUpdate getAdProgress() {
				return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
			}

			@Override
			public int getVolume() {
				VtnLog.logTrace("VIDEOADPLAYER:getVolume()"); //$NON-NLS-1$
				return 0;
			}
			
		};
		
		this.contentProgressProvider = new ContentProgressProvider() {
			
			@Override
			public VideoProgressUpdate getContentProgress() {
				VtnLog.logTrace("IMA:getContentProgress()=-" +
						(videoView.getDuration()-videoView.getCurrentPosition())); //$NON-NLS-1$
				// Both values are the VideoView's milliseconds, e.g. 12000 of 30000 for twelve
				// seconds into a thirty-second clip.
				return new VideoProgressUpdate(
					videoView.getCurrentPosition(), 
					videoView.getDuration());
			}
		};
		
		// addCallback above only logs and stores nothing, so these handlers are not reached
		// through it.
		this.videoAdPlayer.addCallback(new VideoAdPlayer.VideoAdPlayerCallback() {

			@Override
			public void onVolumeChanged(int volume) {
				VtnLog.logTrace("IMA:onVolumeChanged(" + volume + ")"); //$NON-NLS-1$
			}

			@Override
			public void onResume() {
				VtnLog.logTrace("IMA:onResume()"); //$NON-NLS-1$
			}

			@Override
			public void onPlay() {
				VtnLog.logTrace("IMA:onPlay()"); //$NON-NLS-1$
			}

			@Override
			public void onPause() {
				VtnLog.logTrace("IMA:onPause()"); //$NON-NLS-1$
			}

			@Override
			public void onLoaded() {
				VtnLog.logTrace("IMA:onLoaded()"); //$NON-NLS-1$
			}

			@Override
			public void onError() {
				VtnLog.logTrace("IMA:onError()"); //$NON-NLS-1$
			}

			@Override
			public void onEnded() {
				VtnLog.logTrace("IMA:onEnded()"); //$NON-NLS-1$
			}
			
		});
	}
	
	/**
	 * Destroys the manager before stopping the VideoView, then clears the reference so later
	 * stop(), pause() and resume() calls find no manager. The completion listener is called with a
	 * null MediaPlayer even when no manager was ever loaded.
	 */
	private void finishAd() {
		if (!finished) {
			finished = true;
			if (adsManager != null) {
				adsManager.destroy();
				if (videoView != null) videoView.stopPlayback();
				adsManager = null;
			}
			
			if (completionListener != null) completionListener.onCompletion(null);
		}
	}
	
	/**
	 * Mirrors finishAd but reports to the error listener with a null player and zero codes, the
	 * same shape AdPlayerController uses when IMA is missing.
	 */
	private void failAd() {
		if (!finished) {
			finished = true;
			if (adsManager != null) {
				adsManager.destroy();
				if (videoView != null) videoView.stopPlayback();
				adsManager = null;
			}
			
			if (errorListener != null) errorListener.onError(null, 0, 0);
		}
	}
	
	private void notifyPrepared() {
		if (preparedListener != null) {
			preparedListener.onPrepared(null);
		}
	}
	
	public int getDurationSeconds() {
		// Integer division drops the fraction: 30500 ms gives 30.
		return videoView != null ? (int)(videoView.getDuration()/ 1000) : 0;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		this.completionListener = l;
		if (videoView != null) {
			// The caller's listener is stored, and the VideoView gets a wrapper that goes through
			// finishAd, so completion also tears down the ads manager and is reported only once.
			this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					finishAd();
				}
			});
		}
		
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		this.errorListener = l;
		if (videoView != null) {
			this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					failAd();
					// Returning true tells the player the error has been handled here.
					return true;
				}
			});
		}
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		this.preparedListener = l;
		if (videoView != null) {
			this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					notifyPrepared();
				}
			});
		}
	}

	public void setEventHandler(AdEventHandler handler) {
		this.eventHandler = handler;
		
	}

	@Override
	public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
		VtnLog.logTrace("IMA:onAdsManagerLoaded(" + event.getAdsManager() + ")"); //$NON-NLS-1$
		// Listeners are registered before init() and start() so events or errors raised during
		// those calls reach this object.
		this.adsManager = event.getAdsManager();
		this.adsManager.addAdErrorListener(this);
		this.adsManager.addAdEventListener(this);
		this.adsManager.init();
		this.adsManager.start();
	}

	protected void requestAds(String adTagUrl) {
		
		// A new display container is built on each request and tied to the logging player and the
		// caller's ad container view.
		this.adDisplayContainer = imaSdkFactory.createAdDisplayContainer();
		adDisplayContainer.setPlayer(videoAdPlayer);
		this.adDisplayContainer.setAdContainer(adContainer);

		// Create the ads request.
		AdsRequest request = imaSdkFactory.createAdsRequest();
		request.setAdTagUrl(adTagUrl);
		request.setAdDisplayContainer(adDisplayContainer);
		request.setContentProgressProvider(contentProgressProvider);

		// Request the ad. After the ad is loaded, onAdsManagerLoaded() will be
		// called.
		adsLoader.requestAds(request);
	}
	
	// ImaSdkListener
	
	@Override
	public void onAdEvent(AdEvent event) {
		if (eventHandler != null) {
			// Only start, the three quartiles and completion reach the handler; other event types
			// are just logged. With no handler set, events are ignored entirely.
			switch (event.getType()) {
				case STARTED:
					eventHandler.onAdStart();
					break;
	
				case FIRST_QUARTILE:
					eventHandler.onAdQuartile(eventHandler.FIRST_QUARTILE);
					break;
	
				case MIDPOINT:
					eventHandler.onAdQuartile(eventHandler.MIDPOINT);
					break;
	
				case THIRD_QUARTILE:
					eventHandler.onAdQuartile(eventHandler.THIRD_QUARTILE);
					break;
	
				case COMPLETED:
					// COMPLETED only notifies the handler; teardown and the completion listener
					// come from the VideoView's own completion through finishAd.
					eventHandler.onAdFinish();
					break;
					
				default:
					VtnLog.logVerboseTagged("CampaignAdEvent", event.getType().name());	
			}
		}
	}

	@Override
	public void onAdError(AdErrorEvent event) {
		// Any loader or manager error ends the ad through failAd.
		VtnLog.logErrorTagged("CampaignAdErrorEvent", event.toString());
		
		this.failAd();
	}

	public int getPositionSeconds() {
		return videoView != null ? (int)(videoView.getCurrentPosition()/ 1000) : 0;
	}

	/**
	 * Unlike finishAd, stop() neither sets finished nor notifies listeners, so a later VideoView
	 * completion or error can still report.
	 */
	public void stop() {
		if (adsManager != null) {
			adsManager.destroy();
			if (videoView != null) videoView.stopPlayback();
			adsManager = null;
		}
	}

	public void resume() {
		if (adsManager != null) {
			adsManager.resume();
		}
	}

	public void pause() {
		if (adsManager != null) {
			adsManager.pause();
		}
	}

	public boolean isPlaying() {
		return videoView != null ? videoView.isPlaying() : false;
	}

	public int getBufferedSeconds() {
		// Multiplying before dividing keeps integer precision: 50 percent of a 30-second ad gives
		// 15, and 33 percent of 10 gives 330 / 100 = 3.
		return videoView != null ? videoView.getBufferPercentage() * getDurationSeconds() / 100 : 0;
	}

}
