/*
 * Holds settings read once from system properties, plus state the screens share: one static
 * loading dialog, the static app list the grid screens show, and an icon scaler. Everything is
 * static and public, so any class, tests included, can read or replace it at run time.
 */
package renvabex.bollywood.itemsongs;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The app's settings and what its screens share: the loading dialog and the app list
 */

public class AppConfig {

    /**
     * Settings; a run points them elsewhere with -Ditemsongs.apiUrl=..., -Ditemsongs.appListUrl=...
     * and -Ditemsongs.youtubeKey=...
     */
    public static String apiUrl = System.getProperty("itemsongs.apiUrl", "http://apps.example/android_app/itemsongs/api.php");
    /**
     * These fields are not final, so they can be reassigned after startup; the tests point both
     * URLs at a local server before launching the main screen.
     */
    public static String appListUrl = System.getProperty("itemsongs.appListUrl", "http://apps.example/android_app/all/app.php?tag=renvabex&pid=renvabex.bollywood.itemsongs");
    public static String youtubeKey = System.getProperty("itemsongs.youtubeKey", "youtube-data-api-key");

    /**
     * Filled by MainActivity from the app list; the All Apps tab and the exit screen show it.
     */
    public static ArrayList<AppItem> appList = new ArrayList<>();

    /**
     * Only the latest dialog is referenced here, and it keeps the screen it was made with.
     */
    public static ProgressDialog progressDialog;

    private static final int ICON_SIZE = 144;

    /**
     * Shows the one loading dialog on the given screen, closing the one shown before.
     */
    public static void showProgressDialog(Context context) {
        // The earlier dialog must be dismissed first, because once the field is overwritten
        // nothing here can reach it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    /**
     * Scales a downloaded app icon to the grid's icon size; null stays null, and an icon of that
     * size is returned as it is.
     */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        // For example, a 200 by 100 icon becomes 144 by 144, since the aspect ratio is not kept,
        // while a 144 by 144 icon comes back as the same object.
        if (bitmap == null || (bitmap.getWidth() == ICON_SIZE && bitmap.getHeight() == ICON_SIZE)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, ICON_SIZE, ICON_SIZE, true);
    }
}
