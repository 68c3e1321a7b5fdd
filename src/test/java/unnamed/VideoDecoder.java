/*
 * Moves a VideoView's playback along by hand. Each step reads the URI the app last set and treats
 * a new one as an item prepared at position 0. It then advances a started item until the item
 * completes and calls the completion listener. Run steps it by 100 ms.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.VideoView;

import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Decodes for a VideoView, which under Robolectric only records what it is told: each URI set is
 * prepared with the duration of its media file in stubs/data/www/media, the position runs while the
 * view is started, and the media completes at its end.
 */
final class VideoDecoder {

    private final VideoView view;
    private Object uri;
    private int duration;
    private int position;
    private boolean completed;
    /** The URIs prepared, in order. */
    final List<String> played = new ArrayList<>();

    VideoDecoder(VideoView view) {
        this.view = view;
    }

    static int durationOf(String uri) {
        // Ads last 4000 ms and other .mp4 files 8000 ms; anything else, such as an .m3u8 stream,
        // gets 0 and so completes on its first started step.
        return uri.endsWith("/ad1.mp4") || uri.endsWith("/ad2.mp4") ? 4000 : uri.endsWith(".mp4") ? 8000 : 0;
    }

    void step(int millis) {
        ShadowVideoView shadow = shadowOf(view);
        Object current = ReflectionHelpers.getField(view, "mUri");
        // Each setVideoURI is a new item, even of the same media (a break may play its ad twice).
        if (current != null && current != uri) {
            uri = current;
            played.add(uri.toString());
            duration = durationOf(uri.toString());
            position = 0;
            completed = false;
            shadow.setDuration(duration);
            view.seekTo(0);
            if (shadow.getOnPreparedListener() != null) shadow.getOnPreparedListener().onPrepared(null);
        }
        // Advances only in the START state: with 100 ms steps, ad1.mp4 completes after 40, and
        // completed blocks further calls until a new URI.
        if (uri != null && shadow.getCurrentVideoState() == ShadowVideoView.START && !completed) {
            position = Math.min(duration, position + millis);
            view.seekTo(position);
            MediaPlayer.OnCompletionListener listener = shadow.getOnCompletionListener();
            if (position >= duration) {
                completed = true;
                if (listener != null) listener.onCompletion(null);
            }
        }
    }
}
