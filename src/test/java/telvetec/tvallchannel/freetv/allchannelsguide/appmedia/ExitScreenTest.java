/*
 * Checks the exit screen, reached as the app reaches it: by pressing back on the start screen and
 * opening the intent that started. It covers the server list split between the popular row and the
 * grid, and the six-hour age rule for the stored exit list. It also checks that an empty answer is
 * requested only once per screen, and how the dialog's Cancel and Exit buttons behave.
 */
package telvetec.tvallchannel.freetv.allchannelsguide.appmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.splashexit.activity.BackActivity;
import utils.PrefsCache;

public class ExitScreenTest extends AppTestBase {

    /** Back on the start screen opens the exit screen. */
    public BackActivity exitScreen() {
        startApp().onBackPressed();
        // The intent started by onBackPressed is popped here, so no other start may come between
        // the two calls.
        return open(BackActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void exitScreenShowsThreeAppsInTheRowAndTheRestInTheGridRefreshedEverySixHours() throws Exception {
        BackActivity exit = exitScreen();
        // The grid's adapter appears only after the server answer is handled, so settle waits for
        // it.
        settle(() -> exit.allAppsGrid.getAdapter() != null);
        assertEquals(3, exit.popularGrid.getAdapter().getItemCount());
        assertEquals(3, exit.allAppsGrid.getAdapter().getItemCount());
        // Tapping position 0 in each grid must open that item's own store link, which shows both
        // adapters bind their own lists.
        assertEquals("https://play.google.com/store/apps/details?id=example.radiofm",
                tap(exit.popularGrid.findViewHolderForAdapterPosition(0).itemView).getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=example.photoframes",
                tap(exit.allAppsGrid.findViewHolderForAdapterPosition(0).itemView).getDataString());

        // a stored list younger than six hours is shown as it is, though the start screen's is fresher
        PrefsCache cache = PrefsCache.getInstance(app);
        String stored = "{\"application_name\":\"Stored\",\"application_link\":\"x\",\"icon\":\"x\"}";
        // Four stored apps fill the row's three and leave one for the grid, hence the count of 1
        // below, where a fetched list would give 3.
        cache.putString("exit_json", "{\"data\":[" + stored + "," + stored + "," + stored + "," + stored + "]}");
        // Five hours is under the six-hour limit, so the screen uses the stored list without
        // asking the server.
        cache.putString("time_of_get_app_exit", hoursAgo(5));
        assertEquals(1, exitScreen().allAppsGrid.getAdapter().getItemCount());

        // At six hours the stored list counts as old and is fetched again, so the grid returns to
        // the server's three.
        cache.putString("time_of_get_app_exit", hoursAgo(6));
        BackActivity later = exitScreen();
        settle(() -> later.allAppsGrid.getAdapter() != null && later.allAppsGrid.getAdapter().getItemCount() == 3);
    }

    /** An empty answer is kept and shows nothing; neither screen asks again. */
    @Test
    public void anEmptyAnswerIsAskedForOnceOnEachScreen() throws Exception {
        AtomicInteger asked = emptyLists();
        exitScreen();
        // More than one request covers both the start screen's request and the exit screen's.
        settle(() -> asked.get() > 1);
        // The extra 300 ms gives a repeated request time to arrive, so a count that stays at 2
        // shows none came.
        Thread.sleep(300);
        assertEquals(2, asked.get());
    }

    @Test
    public void backOnTheExitScreenAsksThenCancelStaysAndExitCloses() {
        BackActivity exit = exitScreen();
        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // cancle is the layout's id for the Cancel button; the exit screen must stay open
        // afterwards.
        dialog.findViewById(R.id.cancle).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(exit.isFinishing());

        exit.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // Exit dismisses the dialog and finishes the activity through finishAffinity.
        dialog.findViewById(R.id.exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(exit.isFinishing());
    }
}
