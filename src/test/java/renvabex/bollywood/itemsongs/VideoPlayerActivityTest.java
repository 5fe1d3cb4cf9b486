package renvabex.bollywood.itemsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    static VideoPlayerActivity play(String videoId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("video_id", videoId);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void cuesTheGivenVideoKeepsItsLayoutAndClosesOnBack() {
        VideoPlayerActivity activity = play("OqMy3vtn_CB");
        YouTubePlayerView player = (YouTubePlayerView) activity.findViewById(R.id.youtube_player_view);
        assertEquals("Cued video: OqMy3vtn_CB", ((TextView) player.getChildAt(0)).getText().toString());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) player.getLayoutParams();

        activity.onFullscreen(true);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.height);
        RuntimeEnvironment.setQualifiers("+land");
        activity.onFullscreen(false);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
        assertEquals(1f, params.weight, 0f);
        RuntimeEnvironment.setQualifiers("+port");
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertEquals(0f, params.weight, 0f);

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPlayerThatCannotStartIsReported() {
        String key = AppConfig.youtubeKey;
        AppConfig.youtubeKey = "";
        try {
            play("OqMy3vtn_CB");
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The player could not start"));
        } finally {
            AppConfig.youtubeKey = key;
        }
    }
}
