/*
 * Boots the app in Robolectric the way a launcher would and writes a picture of whatever screen is
 * showing after about four seconds. The launcher class is read from the manifest's launch intent
 * rather than named here, so the capture follows whichever activity the manifest marks.
 */
package telvetec.tvallchannel.freetv.allchannelsguide.appmedia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start, not a test: Robolectric, as the host, creates the manifest's application and
 * starts the launcher activity, lets the main looper run for a few seconds (the app server's
 * answer included) and saves the screen as a PNG. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws straight away if the manifest's launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Each of the 40 rounds advances the looper clock by 100 ms and also sleeps 100 ms of real
        // time. This gives background threads, such as ApiClient calls and icon downloads, about 4
        // seconds to post their results, which the next idle then runs.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view's size follows the Config qualifiers: 360 by 640 dp at xhdpi, twice the
        // baseline density, makes a 720 by 1280 pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the decor view into a Canvas renders the whole window into the bitmap; NATIVE
        // graphics mode makes that produce real pixels.
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " on screen: " + png);
    }
}
