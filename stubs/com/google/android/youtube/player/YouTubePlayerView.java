package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the YouTube Android Player API's player view. There is no YouTube service here:
 * initialize answers on the main thread, failing on an empty key, and the player only shows the
 * id of the video it was told to cue.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView screen;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        screen.setMinHeight(200);
        addView(screen);
    }

    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (developerKey == null || developerKey.isEmpty()) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            } else {
                listener.onInitializationSuccess(this, new Player(), false);
            }
        });
    }

    private class Player implements YouTubePlayer {
        private int flags;

        public void addFullscreenControlFlag(int flag) {
            flags |= flag;
        }

        public int getFullscreenControlFlags() {
            return flags;
        }

        public void setFullscreenControlFlags(int flags) {
            this.flags = flags;
        }

        public void cueVideo(String videoId) {
            screen.setText("Cued video: " + videoId);
        }

        public void setOnFullscreenListener(OnFullscreenListener listener) {
        }
    }
}
