package d;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the guide screens. Their onBackPressed calls f.a(), which steps back as the system back
 * does: the dispatcher has no callbacks here, so its fallback closes the screen.
 */
public class h_2 extends AppCompatActivity {

    public final Back f = new Back();

    public class Back {
        public void a() {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
