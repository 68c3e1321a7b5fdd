/*
 * Collects the tracking URLs of one VAST ad unit, grouped by event name, once at construction.
 * Each list comes from the unit's getTrackingUrls, which puts the selected inline creative's URLs
 * first and then those of matching wrapper creatives. The getters return those stored lists
 * directly rather than copies.
 */
package unnamed;

import java.util.List;

public class TrackingEvents {

	private VastAdUnit ad;
	private List<String> creativeViewUrls;
	private List<String> startUrls;
	private List<String> firstQuartileUrls;
	private List<String> midpointUrls;
	private List<String> thirdQuartileUrls;
	private List<String> completeUrls;
	private List<String> muteUrls;
	private List<String> unmuteUrls;
	private List<String> pauseUrls;
	private List<String> rewindUrls;
	private List<String> resumeUrls;
	private List<String> fullscreenUrls;
	private List<String> exitFullscreenUrls;
	private List<String> expandUrls;
	private List<String> collapseUrls;
	private List<String> acceptInvitationUrls;
	private List<String> closeLinearUrls;
	private List<String> skipUrls;
	private List<String> progressUrls;

	/**
	 * The unit must already have chosen its creative, since loadUrls reads it straight away;
	 * VastAdUnit builds this object only after that selection.
	 */
	public TrackingEvents(VastAdUnit ad) {
		this.ad = ad;
		loadUrls();
	}
	
	/**
	 * Each call returns a new list, never null. When the unit has no selected linear creative,
	 * every list here is empty.
	 */
	private void loadUrls() {
		creativeViewUrls = ad.getTrackingUrls("creativeView"); //$NON-NLS-1$
		startUrls = ad.getTrackingUrls("start"); //$NON-NLS-1$
		firstQuartileUrls = ad.getTrackingUrls("firstQuartile"); //$NON-NLS-1$
		midpointUrls = ad.getTrackingUrls("midpoint"); //$NON-NLS-1$
		thirdQuartileUrls = ad.getTrackingUrls("thirdQuartile"); //$NON-NLS-1$
		completeUrls = ad.getTrackingUrls("complete"); //$NON-NLS-1$
		muteUrls = ad.getTrackingUrls("mute"); //$NON-NLS-1$
		unmuteUrls = ad.getTrackingUrls("unmute"); //$NON-NLS-1$
		pauseUrls = ad.getTrackingUrls("pause"); //$NON-NLS-1$
		rewindUrls = ad.getTrackingUrls("rewind"); //$NON-NLS-1$
		resumeUrls = ad.getTrackingUrls("resume"); //$NON-NLS-1$
		fullscreenUrls = ad.getTrackingUrls("fullscreen"); //$NON-NLS-1$
		exitFullscreenUrls = ad.getTrackingUrls("exitFullscreen"); //$NON-NLS-1$
		expandUrls = ad.getTrackingUrls("expand"); //$NON-NLS-1$
		collapseUrls = ad.getTrackingUrls("collapse"); //$NON-NLS-1$
		acceptInvitationUrls = ad.getTrackingUrls("acceptInvitationLinear"); //$NON-NLS-1$
		closeLinearUrls = ad.getTrackingUrls("closeLinear"); //$NON-NLS-1$
		skipUrls = ad.getTrackingUrls("skip"); //$NON-NLS-1$
		progressUrls = ad.getTrackingUrls("progress"); //$NON-NLS-1$
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by later callers.
	 */
	public List<String> getStartUrls() {
		return startUrls;
	}

	public List<String> getFirstQuartileUrls() {
		return firstQuartileUrls;
	}

	
	public List<String> getMidpointUrls() {
		return midpointUrls;
	}

	public List<String> getThirdQuartileUrls() {
		return thirdQuartileUrls;
	}

	public List<String> getCompleteUrls() {
		return completeUrls;
	}
	
	public List<String> getPauseUrls() {
		return pauseUrls;
	}
	
	public List<String> getResumeUrls() {
		return resumeUrls;
	}

	public List<String> getFullscreenUrls() {
		return fullscreenUrls;
	}

	public List<String> getExitFullscreenUrls() {
		return exitFullscreenUrls;
	}

	public List<String> getSkipUrls() {
		return skipUrls;
	}

}
