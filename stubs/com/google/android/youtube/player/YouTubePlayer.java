package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's player, with the members the app calls.
 */
public interface YouTubePlayer {
    /** Adds a fullscreen control flag. */
    void addFullscreenControlFlag(int flag);

    /** The fullscreen control flags. */
    int getFullscreenControlFlags();

    /** Sets the fullscreen control flags. */
    void setFullscreenControlFlags(int flags);

    /** Cues a video by its id. */
    void cueVideo(String videoId);

    void setOnFullscreenListener(OnFullscreenListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }
}
