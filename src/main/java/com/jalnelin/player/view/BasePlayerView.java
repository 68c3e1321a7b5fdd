/*
 * Hosts a video player inside a RelativeLayout and forwards its lifecycle to one
 * JalnelinPlayerManager created in every constructor. Construction inflates the root player layout
 * into this view and sets up cookies. setup(...) then finds the inflated video views and hands
 * them, the listener and an overlay to that manager. play, pause, reset and detachment from the
 * window all act on the same manager, and both reset and detachment destroy it.
 */
package com.jalnelin.player.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.jalnelin.player.VtnVideoInfoView;
import com.jalnelin.player.VtnVideoUiView;

import unnamed.NetworkUtils;
import unnamed.PlayerOverlay;
import unnamed.R;
import unnamed.JalnelinPlayerManager;
import unnamed.VideoListener;
import unnamed.DualVideoViewPlayer;

public abstract class BasePlayerView extends RelativeLayout {

    protected String appKey;
    public JalnelinPlayerManager playerController;

    public BasePlayerView(Context context) {
        super(context);
        initLayout(context);
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BasePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BasePlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    /**
     * Inflates vtn_player_root with attachToRoot true, so its children become children of this
     * layout and setup can find them by id; cookies are set up with the application context.
     */
    private void initLayout(Context context) {
        playerController    = new JalnelinPlayerManager(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vtn_player_root, this, true);
        NetworkUtils.setupCookies(context.getApplicationContext());
    }

    private VideoListener getPlayerListener() {
        return null;
    }

    /**
     * Sets the started flag and then resumes the manager.
     */
    public void play() {
        playerController.setStarted(true);
        playerController.onResume();
    }

    /**
     * Relies on the ids inflated by initLayout; the casts to VideoView and ViewGroup throw if the
     * layout holds other view types under those ids.
     */
    public void setup(String appKey,
                      VtnVideoUiView uiView,
                      VtnVideoInfoView infoView) {
        this.appKey = appKey;
        playerController.setAppKey(appKey);

        View cover = this.findViewById(R.id.vtn_player_hld);
        VideoView videoPlayer = (VideoView) this.findViewById(R.id.vtn_player);
        View liveCover = this.findViewById(R.id.vtn_live_player_hld);
        VideoView livePlayer = (VideoView) this.findViewById(R.id.vtn_live_player);
        // The regular holder and player and the live holder and player are combined into one
        // DualVideoViewPlayer and handed to the manager.
        DualVideoViewPlayer player = new DualVideoViewPlayer(cover, videoPlayer, liveCover, livePlayer);
        playerController.setVideoListener(getPlayerListener());
        playerController.setPlayerView(player);
        ViewGroup uiWrapper = (ViewGroup) findViewById(R.id.vtn_player_fallback_ui_container);
        // Emptying both fallback containers first means a repeated call to setup does not stack a
        // second copy of the fallback views.
        uiWrapper.removeAllViews();
        ViewGroup infoWrapper = (ViewGroup) findViewById(R.id.vtn_player_fallback_info_container);
        infoWrapper.removeAllViews();

        // Fallback views are inflated when no custom UI / info view is supplied
        if (uiView == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.vtn_videoui_wrapper_view, uiWrapper, true);
            uiWrapper.setVisibility(View.VISIBLE);
        } else {
            uiWrapper.setVisibility(View.GONE);
        }

        if (infoView == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.vtn_videoinfo_wrapper_view, infoWrapper, true);
            infoWrapper.setVisibility(View.VISIBLE);
        } else {
            infoWrapper.setVisibility(View.GONE);
        }

        // The overlay gets the supplied view when one was passed, else the container holding the
        // fallback; the third argument is true exactly when the fallback UI was inflated.
        ViewGroup ui = (uiView == null)? uiWrapper : uiView;
        ViewGroup info = (infoView == null)? infoWrapper : infoView;
        this.playerController.setOverlay(new PlayerOverlay(ui, this, uiView == null, info));
    }

    /**
     * Stops playback with true before pausing the manager, while play sets the started flag before
     * resuming it.
     */
    public void pause() {
        playerController.stopPlayback(true);
        playerController.onPause();
    }

    public void reset() {
        playerController.destroy();
    }

    /**
     * Destroys the manager on detach with the same call reset makes, so the view holds no live
     * player once off screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        playerController.destroy();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
