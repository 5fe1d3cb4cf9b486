package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android Player API's base of an activity that holds a player view.
 */
public class YouTubeBaseActivity extends Activity {
}
