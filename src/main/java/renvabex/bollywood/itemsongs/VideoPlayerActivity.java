/*
 * Plays one video, whose id comes from the video_id extra, in a YouTubePlayerView initialised with
 * AppConfig.youtubeKey. Once the player is ready it cues that video, unless the player state was
 * restored. Player fullscreen callbacks and configuration changes both call updatePlayerLayout,
 * which sizes the view from the fullscreen flag and the orientation. Back shows the shared
 * progress dialog and loads an interstitial; the activity finishes after the ad closes or if it
 * fails to load.
 */
package renvabex.bollywood.itemsongs;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * This class is full screen video player
 */

public class VideoPlayerActivity extends YouTubePlayerBaseActivity implements YouTubePlayer.OnFullscreenListener {

    /**
     * Mirrors the player's last fullscreen callback; it is false until the first one arrives.
     */
    private boolean fullscreen;
    YouTubePlayerView playerView;
    private YouTubePlayer youTubePlayer;
    Context appContext;
    String videoId = "";
    InterstitialAd interstitialAd;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);
        initPlayer();
    }

    private void initPlayer() {
        appContext = this;
        videoId = getIntent().getStringExtra("video_id");
        playerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        playerView.initialize(AppConfig.youtubeKey, this);
        // Runs before the player has finished initialising, while fullscreen is still false.
        updatePlayerLayout();
        MobileAds.initialize(this, getResources().getString(R.string.ad_app_id));
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_video_unit_id));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePlayerLayout();
    }

    private void updatePlayerLayout() {
        // The cast requires the player view's parent to be a LinearLayout.
        LinearLayout.LayoutParams playerParams = (LinearLayout.LayoutParams) playerView.getLayoutParams();
        if (fullscreen) {
            playerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            playerParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            // Outside fullscreen the weight is reset first, then set to 1 only in landscape, so in
            // that orientation the player shares the parent's spare space by weight.
            playerParams.weight = 0;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                playerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                playerParams.weight = 1;
            } else {
                playerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return playerView;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;
        player.addFullscreenControlFlag(8);
        player.setOnFullscreenListener(this);
        player.setFullscreenControlFlags(player.getFullscreenControlFlags());
        // A restored player keeps its own state, so cueing again is skipped; cueVideo loads the
        // video without starting playback.
        if (!wasRestored) {
            player.cueVideo(videoId);
        }
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        // Stored before the layout update, which reads it.
        fullscreen = isFullscreen;
        updatePlayerLayout();
    }

    @Override
    public void onBackPressed() {
        // Leaving is held until the interstitial loads or fails, since super is not called.
        AppConfig.showProgressDialog(appContext);
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                dismissLoadingDialog();
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    private void dismissLoadingDialog() {
        if (AppConfig.progressDialog != null) {
            if (AppConfig.progressDialog.isShowing()) {
                AppConfig.progressDialog.dismiss();
            }
        }
    }
}
