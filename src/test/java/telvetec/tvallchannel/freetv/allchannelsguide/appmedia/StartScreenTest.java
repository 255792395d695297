/*
 * Exercises the launcher screen's buttons and background work against each test's server. It
 * covers the install report, the cached more-apps list and its six-hour refresh, and the storage
 * request behind Start. It also covers the rate, share, privacy, more and back actions. Offline
 * cases switch the shadow connectivity and expect either the banner or a toast instead of a
 * started activity.
 */
package telvetec.tvallchannel.freetv.allchannelsguide.appmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.appdata.activity.HomeActivity;
import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.splashexit.activity.BackActivity;
import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.splashexit.activity.FirstActivity;
import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.splashexit.activity.WebActivity;
import utils.PrefsCache;

public class StartScreenTest extends AppTestBase {

    @Test
    public void appStartsFromTheLauncherEntry() {
        // Robolectric must create the manifest's application class.
        assertTrue(app instanceof MyApplication);
        assertNotNull(startApp().moreAppsGrid);
    }

    @Test
    public void bannerShowsOnlyOffline() {
        // Each startApp builds a new FirstActivity, so the banner follows the connectivity at that
        // activity's creation.
        assertEquals(View.INVISIBLE, startApp().bannerLayout.getVisibility());
        network(false);
        assertEquals(View.VISIBLE, startApp().bannerLayout.getVisibility());
    }

    @Test
    public void firstStartOnlineReportsTheInstallOnce() throws Exception {
        network(false);
        startApp();
        // Offline, the first start stores gm as "0" in the preferences named after the package.
        assertEquals("0", app.getSharedPreferences(app.getPackageName(), 0).getString("gm", ""));
        network(true);
        startApp();
        // The first online start turns gm into "1" and sends the install report.
        assertEquals("1", app.getSharedPreferences(app.getPackageName(), 0).getString("gm", ""));
        settle(() -> server.installs.get() == 1);
        startApp();
        // The third start waits 300 ms so a repeated report could arrive; a count that stays at 1
        // shows it was not sent again.
        Thread.sleep(300);
        assertEquals(1, server.installs.get());
    }

    @Test
    public void moreAppsComeFromTheServerWhenTheCacheIsMissingOrSixHoursOld() throws Exception {
        FirstActivity first = startApp();
        // The server's list holds four apps, and with nothing cached the start screen fetches it.
        settle(() -> first.moreAppsGrid.getAdapter() != null && first.moreAppsGrid.getAdapter().getItemCount() == 4);

        PrefsCache cache = PrefsCache.getInstance(app);
        // Replacing the cached JSON while its stored time is still fresh makes the next start show
        // it as it is: one app and no request.
        cache.putString("splash1_json", "{\"data\":[{\"application_name\":\"Cached\",\"application_link\":\"x\",\"icon\":\"x\"}]}");
        assertEquals(1, startApp().moreAppsGrid.getAdapter().getItemCount());

        // Six hours back counts as stale, so the next start fetches the four apps again.
        cache.putString("time_of_get_app_splash", hoursAgo(6));
        FirstActivity later = startApp();
        settle(() -> later.moreAppsGrid.getAdapter() != null && later.moreAppsGrid.getAdapter().getItemCount() == 4);
        // Position 1 is the second app in the server's list.
        Intent opened = tap(later.moreAppsGrid.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("https://play.google.com/store/apps/details?id=example.newsnow", opened.getDataString());
    }

    @Test
    public void startAsksForStorageThenOpensHome() {
        FirstActivity first = startApp();
        Intent ask = tap(first.ib_start1);
        // Start sends the permission activity's intent; opening it records the request so it can
        // be answered by hand.
        DexterActivity dexter = open(DexterActivity.class, ask);
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Clearing pending starts lets the null check below show that a denial opens nothing.
        shadowOf(app).clearNextStartedActivities();
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getNextStartedActivity());

        // With both permissions granted, Start opens HomeActivity directly.
        shadowOf(app).grantPermissions(STORAGE);
        assertEquals(HomeActivity.class.getName(), tap(first.ib_start1).getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStorePageOrToasts() {
        FirstActivity first = startApp();
        // Rate opens a market URI built from this package name.
        assertEquals("market://details?id=" + app.getPackageName(), tap(first.ib_rate1).getDataString());
        shadowOf(app).checkActivities(true);
        tap(first.ib_rate1);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheBannerAndTheText() {
        shadowOf(app).grantPermissions(STORAGE);
        Intent chooser = tap(startApp().ib_shere1);
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI under MediaStore's external images, which needs the
        // storage permissions granted above.
        assertTrue(image.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Live TV Guide"));
    }

    @Test
    public void privacyShowsThePrivacyLinkOrToastsOffline() throws Exception {
        FirstActivity first = startApp();
        // Waiting for the more-apps adapter ensures the server JSON has arrived, and with it the
        // privacy link that replaces the built-in one.
        settle(() -> first.moreAppsGrid.getAdapter() != null);
        WebActivity web = open(WebActivity.class, tap(first.ib_privacy_policy1));
        // The loaded URL differs from AppLinks' default, which shows the server's value is used.
        assertEquals("http://apps.example/privacy-policy", shadowOf(web.webView).getLastLoadedUrl());
        network(false);
        // Offline, nothing starts and the toast shows instead.
        assertNull(tap(first.ib_privacy_policy1));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreOpensTheAccountLinkOrToastsOffline() throws Exception {
        FirstActivity first = startApp();
        settle(() -> first.moreAppsGrid.getAdapter() != null);
        // The account link here also comes from the server JSON, not from the default.
        assertEquals("http://apps.example/developer", tap(first.ib_more_games1).getDataString());
        network(false);
        assertNull(tap(first.ib_more_games1));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheExitScreen() {
        FirstActivity first = startApp();
        first.onBackPressed();
        // Back on the start screen must start BackActivity.
        assertEquals(BackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
