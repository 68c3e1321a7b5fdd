/*
 * onCreate finds the player view, loads it with the app key and no UI or info overlay, then queues
 * the VIDEO_ID video. onResume plays, onPause pauses and onDestroy resets, so player must be
 * assigned in onCreate before any of these run.
 */
package com.brabelor.kannadaprabha.activities;

import android.app.Activity;
import android.os.Bundle;

import com.brabelor.kannadaprabha.R;
import com.jalnelin.player.VtnVideoInfoView;
import com.jalnelin.player.VtnVideoPlayer;
import com.jalnelin.player.VtnVideoUiView;

import unnamed.VideoListener;
import unnamed.VideoReadyEvent;

/**
 * Plays one gallery video, given by the VIDEO_ID extra, with the Jalnelin player SDK. The player
 * plays while the activity is resumed and is released with it.
 */
public class JalnelinVideoPlayer extends Activity {

    private VtnVideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jalnelin_video_player);
        player = (VtnVideoPlayer) findViewById(R.id.jalnelin_player);
        // All three player events are received and ignored, so playback ending leaves the screen
        // open.
        player.load(getString(R.string.jalnelin_app_key), VtnVideoUiView.NONE, VtnVideoInfoView.NONE,
                new VideoListener() {
                    @Override
                    public void onVtnVideoEvent(String eventName) {
                    }

                    @Override
                    public void onVtnVideoReady(VideoReadyEvent readyEvent) {
                    }

                    @Override
                    public void onVtnVideoPlaybackCompleted() {
                    }
                });
        // getStringExtra returns null when VIDEO_ID is absent.
        player.loadVideo(getIntent().getStringExtra("VIDEO_ID"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.play();
    }

    @Override
    protected void onPause() {
        // Paused before super.onPause so playback stops while the activity is still in its resumed
        // state.
        player.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        player.reset();
        super.onDestroy();
    }
}
