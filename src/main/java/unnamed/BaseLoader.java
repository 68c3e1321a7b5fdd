/*
 * Mutable state holder with no behavior, whose public fields callers set directly; only
 * completeEnabled starts true, while every other flag starts false and every counter starts at
 * zero.
 */
package unnamed;

/**
 * Tracking and playback state of one queued ad or content item.
 */
public class BaseLoader {
    public boolean firstQuartileFired;
    public boolean midpointFired;
    public boolean thirdQuartileFired;
    public boolean completeFired;
    public boolean replay;
    public boolean liveBreak;
    public boolean dispatched;
    public boolean quartileOneSent;
    public boolean quartileTwoSent;
    public boolean completeEnabled = true;
    public boolean completeSent;
    /**
     * Set by the playback controller when the item has finished.
     */
    public boolean ended;
    public int progressPercent;
    public int triggerCursor;
    public int triggerTotal;
    public int triggerLimit;
}
