/*
 * Thin adapter over a VideoView that gives ImaAdsManager durations and positions in milliseconds,
 * listener setters and a stop call.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.VideoView;

public class VideoViewPlayer {
	
	private final VideoView videoView;

	public VideoViewPlayer(VideoView videoView) {
		this.videoView = videoView;
	}

	public long getDuration() {
		return videoView.getDuration();
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener oc) {
		this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The MediaPlayer is reset and handed the view's surface again before the caller's
				// listener runs.
				mp.reset();
				mp.setDisplay(videoView.getHolder());
				oc.onCompletion(mp);
			}
		});
		
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener oe) {
		this.videoView.setOnErrorListener(oe);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener op) {
		this.videoView.setOnPreparedListener(op);
	}

	public long getCurrentPosition() {
		return videoView.getCurrentPosition();
	}

	public boolean isPlaying() {
		return videoView.isPlaying();
	}

	public int getBufferPercentage() {
		return videoView.getBufferPercentage();
	}

	public void stopPlayback() {
		// suspend() follows stopPlayback() to release the view's player resources.
		videoView.stopPlayback();
		videoView.suspend();
	}

}
