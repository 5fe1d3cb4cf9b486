/*
 * Runs under Robolectric with native graphics on a fixed 360 by 640 dp xhdpi screen. The single
 * start method redirects AppConfig's two URLs, builds MainActivity and polls with loaded until the
 * grid is complete. It then prints the screen's texts and renders the window to a bitmap written
 * as a PNG.
 */
package renvabex.bollywood.itemsongs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apiserver.ApiServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start, not a test (the test run leaves it out by its name): starts the stand-in API
 * server, points the app's settings at it, launches the app as Android's launcher does, prints what
 * the main screen shows and saves the screen as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        // The URLs are set before the activity is built, so requests made during the launch go to
        // the local server.
        AppConfig.apiUrl = server.url("/api.php");
        AppConfig.appListUrl = server.url("/app.php?tag=renvabex&pid=renvabex.bollywood.itemsongs");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView_frame);
        // Polls for at most 400 rounds of 25 ms, about 10 seconds; each round idles the main
        // looper so posted AsyncTask results run. The printing below runs whether or not loading
        // finished.
        for (int i = 0; i < 400 && !loaded(grid); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Action bar title: " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Grid item " + (i + 1) + ": " + ((TextView) grid.getChildAt(i).findViewById(R.id.txt_app_name)).getText());
        }
        TextView empty = (TextView) activity.findViewById(R.id.txt_no_items);
        if (empty.getVisibility() == View.VISIBLE) {
            System.out.println("Message: " + empty.getText());
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and draw renders the whole view tree
        // into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png);
        server.stop();
    }

    private static boolean loaded(RecyclerView grid) {
        // A grid counts as loaded only with an adapter, a child for every item and a drawable on
        // every icon. An adapter with zero items counts as loaded at once, while a grid with 6
        // items but 4 children does not.
        if (grid.getAdapter() == null || grid.getChildCount() < grid.getAdapter().getItemCount()) {
            return false;
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.img_app)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
