/*
 * Gives player screens the failure half of YouTubePlayer.OnInitializedListener, leaving
 * onInitializationSuccess and the provider to subclasses.
 */
package renvabex.bollywood.itemsongs;

import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the player screen: it gets the player's initialisation result and tells the user when
 * the player could not start
 */

public abstract class YouTubePlayerBaseActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // The failure reason is added to the message through its string form and shown as a long
        // toast.
        Toast.makeText(this, "The player could not start: " + errorReason, Toast.LENGTH_LONG).show();
    }

    /**
     * Subclasses return the provider they initialise the player from.
     */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
