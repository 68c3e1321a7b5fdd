/*
 * Wraps an optional IMA-backed ad player around a VideoView so callers can drive one ad with play,
 * pause and stop calls. The constructor tries to build an ImaAdsManager. If the IMA classes cannot
 * be loaded, that manager stays null and every method falls back to a no-op or zero. Set the ad
 * tag URL and listeners before the first play(), because that call sends the request with whatever
 * URL and error listener are stored at that moment.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.VideoView;

public class AdPlayerController {
	
	private final Context context; 
	private ImaAdsManager adPlayer;
	private String adTagUrl;
	private boolean started = false;
	private MediaPlayer.OnErrorListener errorListener;

	public AdPlayerController(final Context context, VideoView videoView, ViewGroup adDisplayContainer) {
		VtnLog.logVerbose("adDisplayContainer: " + adDisplayContainer); //$NON-NLS-1$
		this.context = context;
		VideoViewPlayer videoPlayer = new VideoViewPlayer(videoView);
		
		
		// NoClassDefFoundError is caught so a build without the IMA library still constructs;
		// adPlayer is then left null.
		try {
			this.adPlayer = new ImaAdsManager(context, videoPlayer, adDisplayContainer);
		} catch(NoClassDefFoundError | ClassCastException e) {
			
			VtnLog.logTrace("GOOGLE IMA NOT AVAILABLE"); //$NON-NLS-1$
		}
		
	}
	
	/**
	 * The started flag sends the request at most once per controller, and later calls do nothing.
	 * With no ad player, the stored error listener is told at once, with a null player and zero
	 * codes, so the caller can move on.
	 */
	private void startAds() {
		if (!started) {
			this.started = true;
			if (adPlayer != null) {
				this.adPlayer.requestAds(adTagUrl);
			}
			if (adPlayer == null) {
				if (errorListener != null) {
					errorListener.onError(null, 0, 0);
				}
			}
		}
	}
	
	public void play() {
		startAds();
		if (adPlayer != null) {
			this.adPlayer.resume();
		}
	}

	public void seekTo(int seconds) {
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
		if (adPlayer != null) {
			this.adPlayer.setOnCompletionListener(onCompletionListener);
		}
	}

	/**
	 * The listener is also kept here because startAds needs it when there is no ad player to
	 * forward it to.
	 */
	public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
		this.errorListener = onErrorListener;
		if (adPlayer != null) {
			this.adPlayer.setOnErrorListener(onErrorListener);
		}
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
		if (adPlayer != null) {
			this.adPlayer.setOnPreparedListener(onPreparedListener);
		}
	}

	public void setEventHandler(AdEventHandler handler) {
		if (adPlayer != null) {
			this.adPlayer.setEventHandler(handler);
		}
	}

	public void setAdTagUrl(String adTagUrl) {
		this.adTagUrl = adTagUrl;	
	}

	public void pause() {
		if (adPlayer != null) {
			this.adPlayer.pause();
		}
	}

	public void stop() {
		destroyAds();
	}

	public int getDuration() {
		return this.adPlayer != null ? this.adPlayer.getDurationSeconds() : 0;
	}

	public boolean isPlaying() {
		return this.adPlayer != null ? this.adPlayer.isPlaying() : false;
	}

	public int getPosition() {
		return this.adPlayer != null ? this.adPlayer.getPositionSeconds() : 0;
	}

	public int getBufferedSeconds() {
		return this.adPlayer != null ? this.adPlayer.getBufferedSeconds() : 0;
	}

	public void destroyAds() {
		if (adPlayer != null) {
			adPlayer.stop();
		}
	}
}
