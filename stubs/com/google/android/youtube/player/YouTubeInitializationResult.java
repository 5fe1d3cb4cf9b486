package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's start results.
 */
public enum YouTubeInitializationResult {
    SUCCESS, DEVELOPER_KEY_INVALID
}
