/*
 * Robolectric tests of the main screen against the local API server that ServerTest provides. They
 * cover launch, push setup, paging of the video list, favourites across tabs and restarts, the All
 * Apps grid, the options menu and back. Helpers launch with a launcher intent, switch
 * bottom-navigation tabs, wait for a list's adapter, and fetch rows after forcing the ListView to
 * create them. Tests read favourites straight from FavoriteStore to check what was persisted.
 * Several tests rely on shared state, such as AppConfig's static fields and the SharedPreferences
 * kept between launches within a test.
 */
package renvabex.bollywood.itemsongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import apiserver.ApiServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    /**
     * setup drives create, start, postCreate, resume and visible, so the returned activity is
     * fully shown.
     */
    static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    static void select(MainActivity activity, int tab) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(tab);
    }

    /**
     * Selects the music tab, then waits until the list has an adapter before handing it to callers
     * that count its rows.
     */
    static ListView videoList(MainActivity activity) throws Exception {
        select(activity, R.id.action_music);
        ListView list = (ListView) activity.findViewById(R.id.list_all_videos);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static View row(ListView list, int position) {
        // A Robolectric ListView has no rows until populated. The child index is the adapter
        // position minus the first visible one; for example, position 1 with the first visible at
        // 0 is child 1.
        shadowOf(list).populateItems();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static String text(MainActivity activity) {
        // Gives an empty string while the no-items message is hidden, so tests can assert that no
        // message shows.
        TextView empty = (TextView) activity.findViewById(R.id.txt_no_items);
        return empty.getVisibility() == View.VISIBLE ? empty.getText().toString() : "";
    }

    static ArrayList<VideoItem> favorites() {
        // The no-arg store is enough here because getFavorites opens the preferences from the
        // Context it is given.
        return new FavoriteStore().getFavorites(RuntimeEnvironment.getApplication());
    }

    @Test
    public void launchShowsTheAppGridSubscribesAndGetsAPushTokenOnce() throws Exception {
        // The token is null before the service has run. Launching should subscribe to two topics,
        // logged as asserted, and start the instance-id service. Running that service yields a
        // token, and a second launch starts no service, which is checked at the end.
        assertNull(FirebaseInstanceId.getInstance().getToken());
        MainActivity activity = launch();
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertEquals("All Apps", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_grid_ads).getVisibility());
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logs.add(item.msg);
        }
        assertTrue(logs.contains("subscribed to topic news"));
        assertTrue(logs.contains("subscribed to topic renvabex.bollywood.itemsongs"));
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(MyFirebaseInstanceIDService.class.getName(), service.getComponent().getClassName());

        Robolectric.buildService(MyFirebaseInstanceIDService.class, service).create().startCommand(0, 1);
        assertNotNull(FirebaseInstanceId.getInstance().getToken());
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg.contains("Refreshed token"));
        assertNull(shadowOf(launch()).getNextStartedService());
    }

    @Test
    public void launchWithoutNetworkShowsTheConnectionError() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test simulates being offline; the launch should then
        // show a dialog with the asserted title.
        shadowOf(manager).setActiveNetworkInfo(null);
        launch();
        List<CharSequence> titles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            titles.add(shadowOf(dialog).getTitle());
        }
        assertTrue(titles.contains("Connection Error!!!"));
    }

    @Test
    public void browsingLoadsTheFirstPageThenTheNextOneOnScroll() throws Exception {
        MainActivity activity = launch();
        ListView list = videoList(activity);
        assertEquals("Latest Bollywood Items", activity.getSupportActionBar().getTitle());
        // Pages hold 10 videos. The first load gives 10, selecting the last row, 9, fetches the
        // next page to reach 20, and selecting 19 brings the final 5 for 25.
        assertEquals(10, list.getCount());
        assertEquals("Item Song 1", ((TextView) row(list, 0).findViewById(R.id.txt_title)).getText().toString());
        list.setSelection(9);
        waitFor(() -> list.getCount() >= 20);
        assertEquals("Item Song 11", ((VideoItem) list.getItemAtPosition(10)).getTitle());
        list.setSelection(19);
        waitFor(() -> list.getCount() >= 25);
        // Forty rounds of selecting the last row, sleeping and idling the main looper give any
        // further request time to land; the count staying at 25 shows no page is fetched after the
        // last.
        for (int i = 0; i < 40; i++) {
            list.setSelection(24);
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(25, list.getCount());
    }

    @Test
    public void aFirstPageThatIsAlsoTheLastShowsItsVideos() throws Exception {
        Path data = Files.createTempFile("data", ".tsv");
        // A one-line TSV file replaces the server's data, and both URLs are pointed at the new
        // server before launch, so the first page is also the last.
        Files.write(data, Collections.singletonList("video\t48\t1\tOnly Song\t-\tv1"));
        server.stop();
        server = new ApiServer(data);
        AppConfig.apiUrl = server.url("/api.php");
        AppConfig.appListUrl = server.url("/app.php");
        ListView list = videoList(launch());
        assertEquals(1, list.getCount());
        assertEquals("Only Song", ((VideoItem) list.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void heartAddsAndRemovesAFavouriteThatOutlastsARestart() throws Exception {
        ListView list = videoList(launch());
        // Row 1 is the second video. Its heart should save it, show a toast and set its tag to
        // active, the state the relaunched list must show.
        row(list, 1).findViewById(R.id.img_favorite).performClick();
        assertEquals("This Song is added to favorite list", ShadowToast.getTextOfLatestToast());
        assertEquals("Item Song 2", favorites().get(0).getTitle());
        assertEquals("active", row(list, 1).findViewById(R.id.img_favorite).getTag());

        // A second launch in the same test keeps the stored favourites, so its heart for the same
        // row should start active and remove the video.
        ListView relaunched = videoList(launch());
        assertEquals("active", row(relaunched, 1).findViewById(R.id.img_favorite).getTag());
        row(relaunched, 1).findViewById(R.id.img_favorite).performClick();
        assertEquals("This Song is removed from favorite list", ShadowToast.getTextOfLatestToast());
        assertTrue(favorites().isEmpty());
        assertEquals("deactive", row(relaunched, 1).findViewById(R.id.img_favorite).getTag());
    }

    @Test
    public void favouritesTabOpensDetailsAndRemovesByItsHeart() throws Exception {
        FavoriteStore store = new FavoriteStore();
        for (int i = 1; i <= 3; i++) {
            // Three favourites with video ids v1 to v3 are stored before launch, so the favourites
            // tab lists them in that order.
            store.addFavorite(RuntimeEnvironment.getApplication(), new VideoItem("" + i, "Song " + i, "", "", "v" + i));
        }
        MainActivity activity = launch();
        select(activity, R.id.action_favorites);
        assertEquals("Favorite Songs", activity.getSupportActionBar().getTitle());
        ListView list = (ListView) activity.findViewById(R.id.list_favorite_videos);
        assertEquals(3, list.getCount());

        // The row is populated before performItemClick so the click has a view. The details screen
        // should get the asserted fetch id, and the store should record v2 as the current video.
        row(list, 1);
        shadowOf(list).performItemClick(1);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleVideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("48", details.getStringExtra("fetch_id"));
        assertEquals("v2", new FavoriteStore(activity).getVideoId());

        // Removal shifts rows: dropping row 0 (Song 1) leaves Song 2 first and Song 3 at row 1.
        // Row 1 and then row 0 remove those two, leaving the empty message.
        row(list, 0).findViewById(R.id.img_favorite).performClick();
        assertEquals("Song 2", favorites().get(0).getTitle());
        assertEquals("Song 3", ((TextView) row(list, 1).findViewById(R.id.txt_title)).getText().toString());
        row(list, 1).findViewById(R.id.img_favorite).performClick();
        row(list, 0).findViewById(R.id.img_favorite).performClick();
        assertTrue(favorites().isEmpty());
        assertEquals("No Favorites Videos", text(activity));

        // Adding on the music tab and removing on the favourites tab must leave the music row's
        // heart inactive, so a later tap adds the video again instead of removing it.
        ListView songs = videoList(activity);
        row(songs, 0).findViewById(R.id.img_favorite).performClick();
        select(activity, R.id.action_favorites);
        row(list, 0).findViewById(R.id.img_favorite).performClick();
        assertTrue(favorites().isEmpty());
        select(activity, R.id.action_music);
        assertEquals("deactive", row(songs, 0).findViewById(R.id.img_favorite).getTag());
        row(songs, 0).findViewById(R.id.img_favorite).performClick();
        assertEquals("This Song is added to favorite list", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesHeartRemovesOneBeforeAnyVideoPageLoaded() throws Exception {
        new FavoriteStore().addFavorite(RuntimeEnvironment.getApplication(), new VideoItem("1", "Song 1", "", "", "v1"));
        // The path points at no page, so no video page ever loads and the favourites heart is
        // checked without any video list.
        AppConfig.apiUrl = server.url("/missing.php");
        MainActivity activity = launch();
        select(activity, R.id.action_favorites);
        row((ListView) activity.findViewById(R.id.list_favorite_videos), 0).findViewById(R.id.img_favorite).performClick();
        assertTrue(favorites().isEmpty());
        assertEquals("No Favorites Videos", text(activity));
    }

    @Test
    public void allAppsLeavesOutInstalledAppsAndOpensAnAppsLink() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.quotes";
        // The installed quotes package should be left out, leaving five of the six listed apps.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        MainActivity activity = launch();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView_frame);
        waitFor(() -> grid.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (AppItem app : AppConfig.appList) {
            names.add(app.getName());
        }
        assertEquals("[Ringtones Box, Photo Frames, Ghazal Collection, Garba Songs, Wallpapers HD]", names.toString());
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("", text(activity));
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        assertEquals("Ringtones Box", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_app_name)).getText().toString());
        grid.getChildAt(0).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.ringtones", link.getDataString());

        // With the five remaining packages installed too, a new launch should leave the static app
        // list empty and show the no-more-apps message.
        for (String name : new String[]{"ringtones", "photoframes", "ghazals", "garba", "wallpapers"}) {
            installed = new PackageInfo();
            installed.packageName = "com.example." + name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
        MainActivity again = launch();
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.recyclerView_frame)).getAdapter() != null);
        assertEquals(0, AppConfig.appList.size());
        assertEquals("No More Applications", text(again));
    }

    @Test
    public void optionsMenuRatesAndShares() {
        MainActivity activity = launch();
        // Rate should open the app's store page. Share should go through a chooser wrapping a text
        // intent that ends with the app's details path.
        shadowOf(activity).clickMenuItem(R.id.rate_app);
        assertEquals("https://play.google.com/store/apps/details?id=renvabex.bollywood.itemsongs",
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=renvabex.bollywood.itemsongs"));
    }

    @Test
    public void backClosesTheMainScreenForTheExitScreen() {
        MainActivity activity = launch();
        // Back should finish the main screen and start exactly one activity, the exit screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(ExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
