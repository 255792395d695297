/*
 * Gives every test a fresh app server on a free port, points ApiClient at it before any activity
 * runs, and stops it afterwards. The helpers drive Robolectric the way a user would. startApp and
 * open build activities through setup, and tap clicks a view and returns the next started intent.
 * settle pumps the main looper while background network threads finish, and network switches
 * connectivity. emptyLists and hoursAgo shape what the server answers and how old the cache looks.
 */
package telvetec.tvallchannel.freetv.allchannelsguide.appmedia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.AppServer;
import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.splashexit.activity.FirstActivity;
import utils.ApiClient;

/** Runs each test against its own app server stand-in and reaches screens as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Granting both permissions together lets Start skip the permission screen.
     */
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public AppServer server;
    public Application app;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back from the bound address on the next
        // line, so each test binds a port no other process holds.
        server = new AppServer(0, "stubs/server/apps.tsv");
        ApiClient.baseUrl = "http://localhost:" + server.http.getAddress().getPort() + "/";
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.http.stop(0);
    }

    /** From now on the server answers each list with an empty body; gives how many lists it was asked for. */
    public AtomicInteger emptyLists() {
        AtomicInteger asked = new AtomicInteger();
        // The root context must be removed first, because the server will not accept a second
        // handler on the same path.
        server.http.removeContext("/");
        server.http.createContext("/", ex -> {
            // Only requests whose path ends in /311 are counted; every path still gets the same
            // empty answer.
            if (ex.getRequestURI().getPath().endsWith("/311")) {
                asked.incrementAndGet();
            }
            // Length -1 sends a 200 with no body at all, so ApiClient hands the app an empty
            // string.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        return asked;
    }

    public void network(boolean on) {
        // Online means a connected Wi-Fi network; offline sets no active network at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** Runs the main looper, for the server's answer too, until done holds; fails after 5 s. */
    public void settle(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of idle plus 50 ms of real sleep, about 5 seconds. The sleep lets
        // ApiClient threads finish and post their results, and idle then runs those posts.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs anything posted during the last sleep before the final check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** MyApplication is up; the launcher entry starts the first screen. */
    public FirstActivity startApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through create, start and resume and makes it visible, as a
        // real launch would.
        return Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
    }

    /** Taps a view, lets its press animation end, and gives what it started (null if nothing). */
    public Intent tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getNextStartedActivity removes the intent it returns, so each tap sees only what was
        // started since the last read.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The stored-time format of the cached server lists, hours back from now. */
    public static String hoursAgo(int hours) {
        // hours * 3600_000L is computed as a long; hoursAgo(6), for example, is 21,600,000 ms
        // before now, formatted to the second.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - hours * 3600_000L));
    }

    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
