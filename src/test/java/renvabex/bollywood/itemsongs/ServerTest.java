package renvabex.bollywood.itemsongs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

/** Points the app's settings at the stand-in API server for each test. */
abstract class ServerTest {
    ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        AppConfig.apiUrl = server.url("/api.php");
        AppConfig.appListUrl = server.url("/app.php?tag=renvabex&pid=renvabex.bollywood.itemsongs");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
