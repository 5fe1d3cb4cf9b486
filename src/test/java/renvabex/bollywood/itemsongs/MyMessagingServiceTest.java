package renvabex.bollywood.itemsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyMessagingServiceTest extends ServerTest {

    static void receive(String image, String bigTitle, String link, String openType) {
        Bundle data = new Bundle();
        data.putString("title", "New song");
        data.putString("message", "Listen now");
        data.putString("image", image);
        data.putString("b_t", bigTitle);
        data.putString("b_link", link);
        data.putString("o", openType);
        Robolectric.setupService(MyMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    /** Waits out the service's five seconds, then runs what it handed to the main thread. */
    static void afterTheDelay() throws InterruptedException {
        Thread.sleep(6000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Notification posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void postsThePictureTheTextOrTheCustomLayout() throws Exception {
        String image = server.url("/img/push.png");
        receive(image, "", "", "0");
        afterTheDelay();
        Notification picture = posted();
        assertEquals("New song", picture.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Listen now", picture.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertNotNull(picture.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(MainActivity.class.getName(), shadowOf(picture.contentIntent).getSavedIntent().getComponent().getClassName());

        receive(server.url("/missing"), "Big title", "", "3");
        afterTheDelay();
        Notification text = posted();
        assertEquals("Listen now", text.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(text.extras.get(Notification.EXTRA_PICTURE));
        assertNull(text.bigContentView);

        receive(image, "Big title", "https://example.com/song", "0");
        afterTheDelay();
        Notification custom = posted();
        assertNotNull(custom.bigContentView);
        assertEquals("https://example.com/song", shadowOf(custom.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void openType1OpensTheAppAnd2OpensTheLinkWithoutANotification() throws Exception {
        String image = server.url("/img/push.png");
        receive(image, "", "", "1");
        receive(image, "Big title", "https://example.com/song", "2");
        receive("", "", "market://details?id=com.example.garba", "2");
        afterTheDelay();
        assertNull(posted());
        List<String> opened = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            opened.add(intent.getComponent() != null ? intent.getComponent().getClassName() + " " + intent.getDataString()
                    : intent.getAction() + " " + intent.getDataString());
        }
        assertTrue(opened.toString(), opened.contains(MainActivity.class.getName() + " null"));
        assertTrue(opened.toString(), opened.contains("com.android.chrome.Main https://example.com/song"));
        assertTrue(opened.toString(), opened.contains(Intent.ACTION_VIEW + " market://details?id=com.example.garba"));
        assertEquals(3, opened.size());
    }
}
