/*
 * Walks the guide menu reached from Start with storage already granted. It checks that each home
 * tile opens its screen with the right extras and that those screens render and page correctly.
 * Most checks read the intent a tap started and then open it as the target activity, so each
 * screen runs with the exact extras the app sends. The last test captures intents while online and
 * opens them offline to check the banner.
 */
package telvetec.tvallchannel.freetv.allchannelsguide.appmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.appdata.activity.CommanDataActivity;
import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.appdata.activity.GuideActivity;
import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.appdata.activity.HomeActivity;
import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.appdata.activity.LiveTvFreeActivity;
import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.appdata.activity.TvChannelsActivity;

public class GuideMenuTest extends AppTestBase {

    /** Start on the start screen, with the storage permissions granted, opens the menu. */
    public HomeActivity home() {
        // Granting first makes Start open HomeActivity directly instead of the permission screen.
        shadowOf(app).grantPermissions(STORAGE);
        return open(HomeActivity.class, tap(startApp().ib_start1));
    }

    @Test
    public void homeTilesAnimateInAndOpenTheirScreens() {
        HomeActivity home = home();
        // Two seconds of looper time lets the tiles' entry animations run; btnPop4 at scale 1
        // shows its animation has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, home.btnPop4.getScaleX(), 0f);
        assertEquals(LiveTvFreeActivity.class.getName(), tap(home.btn1).getComponent().getClassName());

        View[] textTiles = {home.btn2, home.btn3, home.btn4, home.btn5, home.btn6};
        String[] titles = {"Circle", "TV Firma", "Reporter", "Escaner QE", "Racer"};
        // Text tiles btn2 to btn6 open CommanDataActivity with type 0 to 4 and the titles listed
        // in the same order; btn4, for example, sends type 2 and "Reporter".
        for (int type = 0; type < 5; type++) {
            Intent text = tap(textTiles[type]);
            assertEquals(CommanDataActivity.class.getName(), text.getComponent().getClassName());
            assertEquals(type, text.getIntExtra("type", -1));
            assertEquals(titles[type], text.getStringExtra("title"));
        }
        View[] channelTiles = {home.btnTv1, home.btnTv2, home.btnTv3, home.btnTv4, home.btnPop1, home.btnPop2, home.btnPop3, home.btnPop4};
        // Channel tiles continue the type numbers after the five text types: btnTv1 sends 5 and
        // btnPop4, the eighth tile, sends 12.
        for (int i = 0; i < 8; i++) {
            Intent channel = tap(channelTiles[i]);
            assertEquals(TvChannelsActivity.class.getName(), channel.getComponent().getClassName());
            assertEquals(5 + i, channel.getIntExtra("type", -1));
        }
    }

    @Test
    public void textScreenShowsItsTitleAndTextAndBackClosesIt() {
        // btn3 carries type 1, whose title and text are checked against "TV Firma" and the
        // tvfirmad string.
        CommanDataActivity text = open(CommanDataActivity.class, tap(home().btn3));
        assertEquals("TV Firma", text.tvtitle.getText().toString());
        assertEquals(app.getString(R.string.tvfirmad), text.tvData.getText().toString());
        // The back icon must finish the screen rather than start another.
        text.ivback.performClick();
        assertTrue(text.isFinishing());
    }

    @Test
    public void guideTilesOpenTheGuideAtTheirPages() {
        LiveTvFreeActivity list = open(LiveTvFreeActivity.class, tap(home().btn1));
        View[] tiles = {list.guide1, list.guide2, list.guide3, list.guide4, list.guide5, list.guide6};
        // The tiles guide1 to guide6 pass pos 0 to 5 in order.
        for (int pos = 0; pos < 6; pos++) {
            assertEquals(pos, tap(tiles[pos]).getIntExtra("pos", -1));
        }
    }

    @Test
    public void guidePagesThroughTheArrayWithNoDataAtTheEnds() {
        LiveTvFreeActivity list = open(LiveTvFreeActivity.class, tap(home().btn1));
        // guide5 opens at pos 4, so the screen shows entry 4 of guide_array.
        GuideActivity guide = open(GuideActivity.class, tap(list.guide5));
        String[] pages = app.getResources().getStringArray(R.array.guide_array);
        assertEquals(pages[4], guide.tvData.getText().toString());

        // Next moves to index 5, the last page, where the no-data label shows and Next hides.
        guide.ivNext.performClick();
        assertEquals(pages[5], guide.tvData.getText().toString());
        assertEquals(View.VISIBLE, guide.tvNoData.getVisibility());
        assertEquals(View.GONE, guide.ivNext.getVisibility());

        // One step back hides the label again; four more presses reach page 0, where Prev hides
        // and the label shows.
        guide.ivPrev.performClick();
        assertEquals(View.GONE, guide.tvNoData.getVisibility());
        for (int i = 0; i < 4; i++) {
            guide.ivPrev.performClick();
        }
        assertEquals(pages[0], guide.tvData.getText().toString());
        assertEquals(View.VISIBLE, guide.tvNoData.getVisibility());
        assertEquals(View.GONE, guide.ivPrev.getVisibility());
    }

    @Test
    public void channelScreenShowsItsTextAndItsStorePage() {
        TvChannelsActivity channel = open(TvChannelsActivity.class, tap(home().btnPop4));
        assertEquals(app.getString(R.string.DDNews), channel.tvData.getText().toString());
        // While an activity can handle it, the tap yields the store intent itself.
        assertEquals("https://play.google.com/store/apps/details?id=com.DDNews", tap(channel.btnDownladApp).getDataString());
        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // which the screen must catch and answer with the toast.
        shadowOf(app).checkActivities(true);
        tap(channel.btnDownladApp);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideScreensShowTheBannerOnlyOffline() {
        HomeActivity home = home();
        LiveTvFreeActivity list = open(LiveTvFreeActivity.class, tap(home.btn1));
        // Online, the banner is still laid out but stays invisible.
        assertEquals(View.INVISIBLE, list.banner_layout.getVisibility());
        // These intents are captured before going offline; each is then opened offline to check
        // its banner.
        Intent text = tap(home.btn2), channel = tap(home.btnTv1), guide = tap(list.guide1);
        network(false);
        assertEquals(View.VISIBLE, open(LiveTvFreeActivity.class, tap(home.btn1)).banner_layout.getVisibility());
        assertEquals(View.VISIBLE, open(CommanDataActivity.class, text).banner_layout.getVisibility());
        assertEquals(View.VISIBLE, open(TvChannelsActivity.class, channel).banner_layout.getVisibility());
        assertEquals(View.VISIBLE, open(GuideActivity.class, guide).banner_layout.getVisibility());
    }
}
