/*
 * VideoPlayer subclass that adds nothing and passes the view and URL straight through.
 */
package unnamed;

import android.widget.VideoView;

public class ExoVideoView extends VideoPlayer {

    public ExoVideoView(VideoView videoView, String videoUrl) {
        super(videoView, videoUrl);
    }
}
