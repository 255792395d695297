/*
 * Stand-in for the app's door to the ad network, which is not rebuilt here. It loads no ad and
 * finishes each interstitial at once, so the screen that an interstitial guards opens.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class AdManager {

    public static final String NATIVE_ID = "native";
    public static final String nativeAdId = NATIVE_ID;
    public static final String INTERSTITIAL_ID = "interstitial";
    public static final String interstitialAdId = INTERSTITIAL_ID;

    private static final AdManager instance = new AdManager();

    public interface AdCallback {
        void onAdFinished();
    }

    public static AdManager getInstance(Context context) {
        return instance;
    }

    /** No native ad comes; the container stays as the layout has it. */
    public void loadNativeAd(View container, String adId, String tag) {
    }

    public void loadAd(Activity activity, String adId, String tag) {
    }

    public void showInterstitial(Activity activity, AdCallback callback) {
        callback.onAdFinished();
    }

    public void showInterstitialAd(Activity activity, String adId, String tag) {
    }
}
