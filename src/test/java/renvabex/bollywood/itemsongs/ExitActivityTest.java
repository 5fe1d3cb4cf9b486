/*
 * Robolectric tests for the exit screen, reached the way a user reaches it. The main screen is
 * launched, its app grid is awaited, back is pressed, and the intent the main screen started is
 * used to build ExitActivity. The tests then check the grid, the rate-now fallback and the three
 * ways back to the main screen; waitFor is inherited from ServerTest.
 */
package renvabex.bollywood.itemsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest extends ServerTest {

    static ExitActivity exitScreen() throws Exception {
        MainActivity main = MainActivityTest.launch();
        // Waiting for the grid's adapter first means AppConfig.appList has been filled by the main
        // screen before the exit screen reads it.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recyclerView_frame)).getAdapter() != null);
        main.onBackPressed();
        return Robolectric.buildActivity(ExitActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheLoadedAppsWithDownloadedIcons() throws Exception {
        ExitActivity activity = exitScreen();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView_frame);
        // There are six entries because nothing is installed here; MainActivityTest installs one
        // listed package and expects five.
        assertEquals(6, grid.getAdapter().getItemCount());
        // Measuring and laying out the grid makes RecyclerView create its child rows; without
        // this, getChildAt returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        assertEquals("Ringtones Box", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_app_name)).getText().toString());
        ImageView icon = (ImageView) grid.getChildAt(0).findViewById(R.id.img_app);
        waitFor(() -> icon.getDrawable() != null);
        AppGridAdapter adapter = (AppGridAdapter) grid.getAdapter();
        // The downloaded icon is cached under its icon URL, the key that bindHolder uses.
        assertNotNull(adapter.getCachedBitmap(AppConfig.appList.get(0).getIconUrl()));
        grid.getChildAt(1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.quotes",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateNowFallsBackToTheWebStorePage() throws Exception {
        ExitActivity activity = exitScreen();
        // checkActivities(true) makes startActivity throw when no activity resolves an intent, so
        // only the web intent registered below can start; the assertion expects the started intent
        // to carry its Uri.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=renvabex.bollywood.itemsongs"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        activity.findViewById(R.id.txt_rate_now).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void rateLaterPreviousAndBackReturnToTheMainScreen() throws Exception {
        // Each pass builds a fresh main screen and exit screen, since a finished activity cannot
        // be reused.
        for (int way = 0; way < 3; way++) {
            ExitActivity activity = exitScreen();
            if (way == 0) {
                activity.findViewById(R.id.txt_rate_later).performClick();
            } else if (way == 1) {
                activity.findViewById(R.id.Previous_img).performClick();
            } else {
                activity.onBackPressed();
            }
            assertTrue(activity.isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
