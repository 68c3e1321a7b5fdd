package com.jalnelin.cast;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.jalnelin.cast.base.CastDeviceService;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

import unnamed.ActiveCastManager;
import unnamed.CastManager;
import unnamed.CastPlayer;
import unnamed.CastUtils;
import unnamed.DeviceHolder;
import unnamed.PlaylistItem;
import unnamed.QueryBuilder;
import unnamed.RemoteDevice;
import unnamed.VtnLog;

/**
 * Plays queued PlaylistItems on the selected device one at a time. queueBusy stops a second item
 * from starting while currentPlayer still has work.
 */
public class VtnCastService extends CastDeviceService implements ActiveCastManager {
	private final IBinder binder = new LocalBinder();    
    /**
     * Set when enqueue starts playback. Cleared when onPlayerStateChanged finds nothing left to
     * advance, or when a dequeued item has a null key.
     */
    private boolean queueBusy = false;
    private CastPlayer currentPlayer;

    // Items that are waiting to be played
    List<PlaylistItem> queue = new ArrayList<PlaylistItem>();

    public class LocalBinder extends Binder {
        public CastManager getService() {
            return VtnCastService.this;
        }
    }

    protected String getAppKey() {
        return appKey;
    }

    @Override
    public void sendCastMessage( Context context, String message ){
        // The context argument is ignored. The message is broadcast to the cast event receivers,
        // and the base class uses this path to announce device events.
        CastUtils.sendCastMessage(getApplicationContext(), message);
    }

    protected void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public void insertFirst(String category, Object object) {
        // Same as insertNext: the item goes to the front. The category is ignored, and objects
        // that are not PlaylistItems are dropped silently.
        if( object instanceof PlaylistItem ) enqueue((PlaylistItem)object, true);
    }

    @Override
    public HashMap<String, RemoteDevice> getDeviceMap(){
        return devices;
    }

    @Override
    public void insertLast(String category, Object object) {
        if( object instanceof PlaylistItem ) enqueue((PlaylistItem)object, false);
    }

    @Override
    public boolean hasItem(String itemIdentifier) {
        boolean hasVideo = false;
        // Matching goes through PlaylistItem.equals against a probe built only from the
        // identifier, with its other fields empty.
        PlaylistItem item = new PlaylistItem(itemIdentifier, "", "");
        for (PlaylistItem video : queue) {
            if (video.equals(item)) {
                hasVideo = true;
                break;
            }
        }
        return hasVideo;
    }

    @Override
    public List<PlaylistItem> getQueue() {
        return queue;
    }

    @Override
    public void removeItem(String itemIdentifier) {
        PlaylistItem item = new PlaylistItem( itemIdentifier, "","");
        for (PlaylistItem video : queue) {
            if (video.equals(item)) {
            	// Swap the probe for the queued instance so remove() targets the element actually
            	// in the list. If nothing matched, removing the probe leaves the queue unchanged,
            	// but the update message is still sent.
            	item = video;
                break;
            }
        }

        try{
            queue.remove(item);
            CastUtils.sendCastMessage(getApplicationContext(), "MSG_PLAY_QUEUE_UPDATED");
        }catch( ConcurrentModificationException cme){
            VtnLog.logError("Unable to remove video from queue: " + itemIdentifier);
        }
    }

    @Override
    public void insertNext(String category, Object object) {
        if( object instanceof PlaylistItem ) enqueue((PlaylistItem)object, true);
    }

    @Override
    public DeviceHolder getDeviceHolder() {
        return deviceHolder;
    }

    @Override
    public void onPlayerStateChanged(){
    	VtnLog.logDebug( "playerStateChanged");
        CastUtils.sendCastMessage(getApplicationContext(), "MSG_PLAYER_STATE_CHANGED");

        // Reacts only once playback has stopped. The current player is first asked to advance, and
        // the queue moves on only when it cannot. With no player yet, the queue moves on at once.
        if( device != null ){
        	if (!device.isPlaying()) {
            	VtnLog.logDebug( "playerStateChanged: !isInPlayState");
            	if( currentPlayer != null ){
                    if( currentPlayer.advance()  ){
                        VtnLog.logDebug("playerStateChanged: moveToNextVideo");
                    }
                    // Nothing left to play
                    else{
                        VtnLog.logDebug( "playerStateChanged: moveToNext item");

                        // Signal queue can process next video
                        queueBusy = false;
                        playNextInQueue();
                    }
            	}
                else{
                    queueBusy = false;
                    playNextInQueue();
                }
        	}
        }
    }

    @Override
    public RemoteDevice getActiveDevice() {
        return device;
    }

    /**
     * Enqueue video item
     * Method will only enqueue the item if it is not found in queue already
     */
    private boolean enqueue(PlaylistItem item, boolean stackOnFront) {
        boolean result = false;

        if( item != null ) {
            boolean hasItem = false;

            // Check if current queue has unique item
            for (PlaylistItem video : queue) {
                if (video.equals(item)) {
                    hasItem = true;
                    break;
                }
            }

            // Save item
            if( !hasItem ) {

                // Front insertion makes this item the next one dequeued, ahead of older entries.
                if(stackOnFront) queue.add(0, item);
                else queue.add(item);
                result = true;

                CastUtils.sendCastMessage(getApplicationContext(), "MSG_PLAY_QUEUE_UPDATED");

                // Process queue item
                if (!queueBusy) {
                    queueBusy = true;
                    playNextInQueue();
                }
            }
        }

        return result;
    }

    /**
     * Fetch item from the queue and start a cast session for it
     * Also notifies listeners that the queue was updated
     *
     */
    private void playNextInQueue() {
        if( queue.size() > 0 ){
            // The head is removed before it plays, so the item being cast no longer counts for
            // hasItem or the duplicate check in enqueue.
            String itemIdentifier = queue.remove(0).getKey();

            VtnLog.logInfo("dequeue: " + itemIdentifier + ", Pending queue size: " + queue.size());

            // Start session
            if (itemIdentifier != null) {
                // Prepare data to cast
                currentPlayer = new CastPlayer( getApplicationContext(), this, this.getAppKey());
                currentPlayer.startSession(itemIdentifier, new QueryBuilder());
            }
            // Out of video, set queue not busy
            else{
                // Only the flag is cleared here. Remaining items wait for the next enqueue or
                // player state change.
                queueBusy = false;
            }

            // Notify clients queue updated
            CastUtils.sendCastMessage(getApplicationContext(), "MSG_PLAY_QUEUE_UPDATED");
        }
        else{
            VtnLog.logInfo( "No item in cast queue");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The current item's polling ends with the service, as the controllers' does.
        if( currentPlayer != null ) currentPlayer.resetProgress(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        notifyDeviceAvailability();
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId ) {
        if( intent != null ){
            // Stored as the app key that every later CastPlayer is created with. A missing extra
            // keeps the previous key.
            String key = intent.getStringExtra("JALNELIN_APP_KEY");
            if( key != null ){
                VtnLog.logVerboseTagged(logTag, key );
                setAppKey( key );
            }
        }
        notifyDeviceAvailability();
        // With START_STICKY the system may restart the service with a null intent, which is why
        // the intent is null-checked above.
        return START_STICKY;
    }
}
