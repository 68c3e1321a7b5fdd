/*
 * Combines a VAST ad with its wrappers into the data a player needs: one linear creative, its
 * media file, tracking and click URLs, and a skip offset. The constructor picks the creative from
 * the inline part. Each kind of data then starts from that creative's values and adds or overrides
 * them with the creative findCreative matches in each wrapper. Error URLs, impression URLs and the
 * media file are worked out on first request and cached; tracking, clicks and skip text are loaded
 * at construction.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VastAdUnit {

	private VastAd vastDocument;
	private InLine inLine;
	protected List<VastAd> wrappers = new ArrayList<VastAd>();
	
	private MediaFile mediaFile;
	private List<String> errorUrls;
	private List<String> impressionUrls;
	private String clickThrough;
	
	protected int adIndex;
	
	private Creative selectedCreative;
	private TrackingEvents trackingEvents;
	
	private List<String> clickTrackings = new ArrayList<String>();
	private List<String> customClicks = new ArrayList<String>();

	private String skipOffsetText;
	/**
	 * -1 marks the skip offset as not yet parsed; getSkipOffsetSeconds replaces it with the parsed
	 * result.
	 */
	private int skipOffsetSeconds = -1;

	public VastAdUnit(VastAd ad) {
		attach(ad);
	}
	
	/**
	 * Among the wrapper's creatives that share content with the inline one, the first is kept as a
	 * fallback. A later one matching by id or sequence replaces it, and one matching both ends the
	 * search. With A (no match), B (same sequence) and C (same id and sequence), B replaces A and
	 * then C is returned.
	 */
	private Creative findCreative(Creative linkedCreative, Wrapper wrapper) {
        Creative bestCreative = null;
        if (linkedCreative == null || wrapper == null)
            return bestCreative;
        for (Creative testCreative : wrapper.getCreatives()) {
            if (linkedCreative.sharesContentWith(testCreative)) {
                boolean matchedId = false;
                boolean matchedSequence = false;
                String lcid = linkedCreative.getId();
                String mtid = testCreative.getId();
                String lcSequence = linkedCreative.getSequence();
                String mtSequence = testCreative.getSequence();
                if (lcid != null && mtid != null && lcid.equals(mtid)) {
                    matchedId = true;
                }
                if (lcSequence != null && mtSequence != null && lcSequence.equals(mtSequence)) {
                    matchedSequence = true;
                }
                if (bestCreative == null) {
                    // Fall back to the first match even if no properties match
                    bestCreative = testCreative;
                }
                if (matchedSequence || matchedId) {
                    bestCreative = testCreative;
                }
                if (matchedSequence && matchedId) {
                    bestCreative = testCreative;
                    break;
                }
            }
        }
        return bestCreative;
		
	}
	
	private void attach(VastAd ad) {
		vastDocument = ad;
		inLine = ad.getInLine();
		
		// Without an inline part, init is skipped and selectedCreative, trackingEvents and
		// clickThrough stay null.
		if (inLine != null) {
			init();
		}
	}
	
	private void init() {
		// selects a linear creative
		for (Creative creative : inLine.getCreatives()) {

			// The loop does not stop early, so when several creatives qualify, the last one is
			// selected.
			if (creative.getLinear() != null  && creative.checkLinear() )  {
	            selectedCreative = creative;
			}
		}
		
		// Must come after the creative is chosen, because TrackingEvents reads it through
		// getTrackingUrls during construction.
		trackingEvents = new TrackingEvents(this);
		
        loadVideoClicks();
        loadSkipOffset();
	}
	
	private void ensureMediaFile() {
		if (mediaFile == null) {
			if (selectedCreative != null && selectedCreative.getLinear() != null) {
				this.mediaFile = selectedCreative.getLinear().getPlayableMediaFile();
			}
		}
	}
	
	private void loadVideoClicks() {
		if (selectedCreative != null && selectedCreative.getLinear() != null) {
			VideoClicks videoClicks = selectedCreative.getLinear().getVideoClicks();
			if (videoClicks != null) {
				this.clickThrough = videoClicks.getClickThrough();
				if (clickThrough != null) {
					// Inline entries come first, followed by those of each matching wrapper
					// creative in wrapper order. This happens only when a click-through is present.
					clickTrackings.clear();
					customClicks.clear();
					// The lists now come from the inline VideoClicks, and wrapper entries are
					// appended to them in wrapper order.
					clickTrackings = videoClicks.getClickTrackings();
					customClicks = videoClicks.getCustomClicks();
					for (Wrapper wrapper : this.vastDocument.getWrappers()) {
						Creative creative = findCreative(selectedCreative, wrapper);
						if (creative != null) {
							VideoClicks e = creative.getLinear().getVideoClicks();
							if (e != null) {
								clickTrackings.addAll(e.getClickTrackings());
								customClicks.addAll(e.getCustomClicks());
							}
						}
					}
				}
			}
		}
	}
	
	private void loadSkipOffset() {
		if (selectedCreative != null && selectedCreative.getLinear() != null) {
			skipOffsetText = selectedCreative.getLinear().getSkipOffset();
			// A wrapper's skip offset replaces the inline one, and the last wrapper that has a
			// value wins.
			for (Wrapper wrapper : this.vastDocument.getWrappers()) {
				Creative creative = findCreative(selectedCreative, wrapper);
				if (creative != null) {
					String text = creative.getLinear().getSkipOffset();
					if (text != null) skipOffsetText = text;
				}
			}
		}
	}
	
	public List<String> getErrorUrls() {
		// The first call builds and caches the list, with wrapper errors appended after the inline
		// ones; later calls return that same list.
		if (errorUrls != null) return errorUrls;
		
		errorUrls = inLine.getErrors();
		for (Wrapper wrapper : this.vastDocument.getWrappers()) errorUrls.addAll(wrapper.getErrors());
		
		return errorUrls;
	}

	protected List<String> getTrackingUrls(String event) {
		// A fresh list on each call, empty when no linear creative was selected.
		List<String> urls = new ArrayList<String>();
		
		if (selectedCreative != null && selectedCreative.getLinear() != null) {
			AdTracking tracking = selectedCreative.getLinear().getTrackingEvents();
			if (tracking != null) urls.addAll(tracking.getUrls(event));
			
			for (Wrapper wrapper : this.vastDocument.getWrappers()) {
				Creative creative = findCreative(selectedCreative, wrapper);
				if (creative != null) {
					tracking = creative.getLinear().getTrackingEvents();
					if (tracking != null) urls.addAll(tracking.getUrls(event));
				}
			}
		}
			
		return urls;
	}

	public List<String> getImpressionUrls() {
		if (impressionUrls != null) return impressionUrls;
		
		impressionUrls = inLine.getImpressions();
		for (Wrapper wrapper : this.vastDocument.getWrappers()) impressionUrls.addAll(wrapper.getImpressions());
		
		return impressionUrls;
	}

	public String getMediaUrl() {
		ensureMediaFile();
		
		return mediaFile == null ? null : mediaFile.getUrl();
	}

	public MediaFile getMediaFile() {
		ensureMediaFile();
		
		return mediaFile;
	}

	public TrackingEvents getTrackingEvents() {
		return this.trackingEvents;
	}
	
	public String getClickThrough() {
		return clickThrough;
	}
	
	public List<String> getClickTrackings() {
		return this.clickTrackings;
	}

	public List<String> getCustomClicks() {
		return this.customClicks;
	}
	
	@Override
	public String toString() {
		return vastDocument.toString();
	}

	// Skip offsets

	public boolean hasSkipOffset() {
		// Only text with a percent sign counts; a clock value such as "00:00:05" returns false and
		// is parsed as time instead.
		return this.skipOffsetText != null && this.skipOffsetText.contains("%"); //$NON-NLS-1$
	}

	public int getSkipOffsetSeconds() {
		
		// A missing skip offset becomes 0, which also keeps the parsing branches below from
		// running.
		if (this.skipOffsetText == null) {
			this.skipOffsetSeconds = 0;
		}
		
		if (hasSkipOffset()) {
			if (this.skipOffsetText != null && this.skipOffsetSeconds == -1) {
				
				String s = this.skipOffsetText.trim().replace("%", ""); //$NON-NLS-1$ //$NON-NLS-2$
			
				try {
				
					// "25%" gives 25, stored as is. A value outside 1 to 100 leaves the field at
					// -1, so 0 is returned and the text is parsed again on the next call.
					int percentage = Integer.parseInt(s);
					
					if (percentage > 0 && percentage <= 100) {
						this.skipOffsetSeconds = percentage;
					}
					
				} catch(NumberFormatException e) {
					VtnLog.logErrorTagged("SkipOffset percentile error", e.getLocalizedMessage()); //$NON-NLS-1$
				}
			}
		} else {

			if (this.skipOffsetText != null && this.skipOffsetSeconds == -1) {
				
				int s = 0;
				int m = 0;
				int h = 0;
				
				try {
					// The fraction is dropped and the parts are reversed so seconds come first.
					// "00:01:05.500" gives 5, 1 and 0, which is 65 seconds. "5" has one part, so
					// the minutes lookup throws, is caught, and the result is 5.
					String[] parts = this.skipOffsetText.split("\\.")[0].split(":"); //$NON-NLS-1$ //$NON-NLS-2$
					
					List<String> v = Arrays.asList(parts);
					Collections.reverse(v);
					s = Integer.parseInt(v.get(0));
					m = Integer.parseInt(v.get(1));
					h = Integer.parseInt(v.get(2));
				} catch(NullPointerException e) {
	
				} catch (NumberFormatException e) {
					
				} catch (ArrayIndexOutOfBoundsException e) {
					
				}
				
				// Stored even when zero, so the clock text is parsed only once.
				this.skipOffsetSeconds = Math.max(0, s + (m * 60) + (h * 60 * 60));
				
			}
		}
		
		return Math.max(0,this.skipOffsetSeconds);
	}

}
