package renvabex.bollywood.itemsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SingleVideoDetailsActivityTest extends ServerTest {

    static SingleVideoDetailsActivity open(String videoId, String fetchId) {
        FavoriteStore store = new FavoriteStore(RuntimeEnvironment.getApplication());
        store.setId(videoId);
        store.setVideoId("yt" + videoId);
        store.setThumbnail(AppConfig.apiUrl.replace("api.php", "img/v" + videoId + ".png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleVideoDetailsActivity.class);
        return Robolectric.buildActivity(SingleVideoDetailsActivity.class, intent.putExtra("fetch_id", fetchId)).setup().get();
    }

    @Test
    public void listsRelatedVideosAndReopensOnTheTappedOne() throws Exception {
        SingleVideoDetailsActivity activity = open("1", "48");
        ListView related = (ListView) activity.findViewById(R.id.list_related_videos);
        waitFor(() -> related.getAdapter() != null);
        assertEquals(24, related.getCount());
        assertEquals("Item Song 2", ((VideoItem) related.getItemAtPosition(0)).getTitle());

        related.performItemClick(null, 3, 3);
        assertTrue(activity.isFinishing());
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleVideoDetailsActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("48", reopened.getStringExtra("fetch_id"));
        FavoriteStore store = new FavoriteStore(activity);
        assertEquals("5", store.getId());
        assertTrue(store.getThumbnail().endsWith("/img/v5.png"));
    }

    @Test
    public void relatedAnswerWithoutStatus200LeavesTheListEmpty() throws Exception {
        SingleVideoDetailsActivity activity = open("1", "99");
        waitFor(() -> ShadowLog.getLogsForTag("SingleVideoDetails").stream().anyMatch(log -> log.msg.startsWith("onSuccess")));
        assertNull(((ListView) activity.findViewById(R.id.list_related_videos)).getAdapter());
    }

    @Test
    public void playAndThumbnailOpenThePlayerRateOpensTheStoreAndBackCloses() throws Exception {
        SingleVideoDetailsActivity activity = open("7", "48");
        for (int button : new int[]{R.id.txt_play, R.id.img_profile}) {
            activity.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent player = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals("yt7", player.getStringExtra("video_id"));
        }
        activity.findViewById(R.id.img_rate_app).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=renvabex.bollywood.itemsongs",
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.img_back).performClick();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
