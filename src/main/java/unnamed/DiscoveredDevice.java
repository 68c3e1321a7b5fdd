/*
 * Represents one discovered UPnP renderer as a RemoteDevice. play asks the device to play a URL
 * and hands itself to DiscoveryController.pollUntilStopped, which keeps calling hasStoppedPlaying
 * until it returns true and then tells the manager. The playing flag, the stop latch and the stats
 * object are shared between these calls and the action callbacks that update them. Only play
 * resets the latch and the stats.
 */
package unnamed;

/**
 * A device whose playback state comes from actions sent through device.execute.
 */
public class DiscoveredDevice implements RemoteDevice {

    private final UpnpDevice device;
    private final DiscoveryController controller;
    /**
     * Latch set once a transport query sees playing turn into not playing; only play clears it.
     */
    private boolean stoppedPlaying;
    private boolean connected;
    private boolean playing;

    private PlaybackStats stats;

    public DiscoveredDevice(UpnpDevice device, DiscoveryController controller) {
        this.device = device;
        this.controller = controller;
    }

    @Override
    public String getId() {
        return device.getId();
    }

    @Override
    public void play(String url, String title) {
        // Clearing the latch first keeps a stop from an earlier play from ending the new poll at
        // once.
        stoppedPlaying = false;
        stats = new PlaybackStats();
        // When the device refuses to play, the manager is told right away and no poll starts.
        if (device.play(url)) {
            controller.pollUntilStopped(this);
        } else {
            controller.notifyPlayerStateChanged();
        }
    }

    @Override
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public String getIconUrl(int width, int height) {
        return device.findBestIcon(width, height);
    }

    @Override
    public String getName() {
        return device.getName();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public PlaybackStats getPlaybackStats() {
        // Reads the track position info and refreshes stats from it. The method returns the stats
        // field as it stands once execute returns.
        device.execute(new PositionInfoAction(device){
            @Override
            public void onPositionInfo(PositionInfoAction action) {
                VtnLog.logPollTagged("CAST_STATS", action.getTrackDuration()
                        + ", " + action.getAbsCount() + ", " + action.getAbsTime()
                        + ", " + action.getRelCount() + ", " + action.getRelTime()
                        + ", " + action.getTrackUri() + ", " + action.getTrack());
                if (stats == null) stats = new PlaybackStats();
                stats.setContentId(action.getTrackUri());
                // A negative parse result counts as unknown and becomes 0.
                int duration = NetworkUtils.parseDuration(action.getTrackDuration());
                if (duration < 0) duration = 0;
                stats.setDuration(duration);
                int position = NetworkUtils.parseDuration(action.getRelTime());
                // The relative time is preferred; a zero or negative value falls back to the
                // absolute time.
                if (position <= 0) position = NetworkUtils.parseDuration(action.getAbsTime());
                // A position past the duration is reset to 0: duration 300 with position 320 gives
                // 0, and an unknown duration of 0 zeroes every positive position.
                if (position < 0 || position > duration) position = 0; // Discard
                stats.setPosition(position);
            }
        });
        return stats;
    }

    public boolean hasStoppedPlaying() {
        // Queries the transport state and updates playing and the latch. Returns the latch as it
        // stands once execute returns.
        device.execute(new TransportInfoAction(device){
            @Override
            public void onTransportInfo(TransportInfoAction action) {
                String state = getTransportState();
                boolean wasPlaying = playing;
                // PLAYING, PAUSED_PLAYBACK and TRANSITIONING count as playing, compared without
                // regard to case. Every other state, including NO_MEDIA_PRESENT, STOPPED and
                // unknown ones, counts as not playing.
                if ("PLAYING".equalsIgnoreCase(state) || "PAUSED_PLAYBACK".equalsIgnoreCase(state) || "TRANSITIONING".equalsIgnoreCase(state)) {
                    playing = true;
                } else if ("NO_MEDIA_PRESENT".equalsIgnoreCase(state) || "STOPPED".equalsIgnoreCase(state)) {
                    playing = false;
                } else {
                    playing = false;
                }
                // Only a fall from playing sets the latch, so a device that never reports a
                // playing state keeps being polled until the poll is cancelled.
                if (wasPlaying && !playing) stoppedPlaying = true;
            }
        });
        return stoppedPlaying;
    }

}
