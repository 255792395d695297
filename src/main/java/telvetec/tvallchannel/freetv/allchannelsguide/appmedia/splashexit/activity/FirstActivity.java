/*
 * Runs the start screen: animated buttons for start, rate, share, privacy and more apps, a
 * two-column grid of promoted apps, and either a native ad or a fallback banner depending on
 * connectivity. onCreate also starts a DownloadTask once, guarded by the "gm" preference, then
 * calls checkSplashTime. checkSplashTime chooses between the cached splash JSON and a fresh fetch
 * from the hours since the last stored fetch. fetchSplashData saves a successful body with a new
 * timestamp and loops back through checkSplashTime, and loadSplashDataFromCache parses it into
 * static lists, updates AppLinks and attaches the adapter on the UI thread. Back press opens
 * BackActivity instead of closing this screen.
 */
package telvetec.tvallchannel.freetv.allchannelsguide.appmedia.splashexit.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ads.AdManager;

import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.R;
import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.appdata.activity.HomeActivity;

import adapter.MoreAppsAdapter;

import utils.ApiClient;
import utils.AppLinks;
import utils.DownloadTask;
import utils.PrefsCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * A single Animation instance shared by every button. Each click replaces its listener, so
     * whichever button was clicked last decides what runs when the animation ends.
     */
    public Animation buttonAnimation;
    public ImageView ib_start1, ib_album1, ib_rate1, ib_shere1, ib_privacy_policy1, ib_more_games1;

    /**
     * "0" until the one-time DownloadTask has been started, then "1". It is read from prefs in
     * onCreate.
     */
    public String gmValue;
    public PrefsCache prefsCache;
    /**
     * Package-named SharedPreferences holding only the "gm" flag, kept apart from the JSON and
     * timestamps in prefsCache.
     */
    public SharedPreferences prefs;
    /**
     * Static editor, reassigned in onCreate when the "gm" flag is switched to "1".
     */
    public static SharedPreferences.Editor editor;
    public static ArrayList<String> startNames = new ArrayList<>();
    public RecyclerView moreAppsGrid;

    //more Apps
    public static ArrayList<String> moreImages = new ArrayList<String>();
    /**
     * The three more lists are index-aligned: entry i in each is one app. loadSplashDataFromCache
     * clears them before refilling, since being static they persist across activity instances.
     */
    public static ArrayList<String> moreNames = new ArrayList<String>();
    public static ArrayList<String> moreLinks = new ArrayList<>();

    public LinearLayout bannerLayout;

    /**
     * Difference between now and the stored splash fetch time. It is negative if the stored time
     * is later than the current clock.
     */
    public long elapsedMillis = 0;

    /**
     * Set once a response or a failure arrives. It stops loadSplashDataFromCache from fetching again
     * when the cache or its data array is empty.
     */
    public boolean responseReceived = false;

    /**
     * Whole hours from elapsedMillis, truncated, so 5 h 59 min counts as 5.
     */
    public int hoursElapsed = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first);
        bannerLayout = findViewById(R.id.banner_layout);

        // Online, the banner layout is hidden and a native ad is loaded into its container.
        // Offline, the banner is shown instead.
        if (isNetworkAvailable()) {
            bannerLayout.setVisibility(View.INVISIBLE);

            AdManager.getInstance(this).loadNativeAd(findViewById(R.id.native_container), AdManager.nativeAdId,"");


        } else {
            bannerLayout.setVisibility(View.VISIBLE);

        }

        buttonAnimation = AnimationUtils.loadAnimation(FirstActivity.this, R.anim.jump);

        startNames.clear();
        prefsCache = PrefsCache.getInstance(FirstActivity.this);
        final String app_name = getResources().getString(R.string.app_name);

        // The key-value store is named after the package and private to this app.
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gmValue = prefs.getString("gm", "");
        // On the very first start no value exists, so "0" is written and read back. commit writes
        // synchronously, so the read sees it.
        if (gmValue.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            gmValue = prefs.getString("gm", "");
        }

        // the download task runs only once, on the first start with a connection
        if (isNetworkAvailable()) {
            // If creating or starting the task throws, the flag is not switched to "1", so the
            // task is tried again on a later online start.
            try {
                // The task runs only while the flag is "0". If the first start is offline, the
                // flag stays "0" until a start with a connection.
                if (gmValue.equals("0")) {

                    DownloadTask downloadTask = new DownloadTask(getApplicationContext());
                    downloadTask.execute(app_name);

                    // Writing "1" right after execute keeps every later start from running the
                    // task again.
                    editor = prefs.edit();
                    editor.putString("gm", "1");
                    editor.commit();
                }
            } catch (Exception e) {
            }

        }

        ib_start1 = findViewById(R.id.ivStart);
        ib_album1 = findViewById(R.id.ivAlbum);
        ib_rate1 = findViewById(R.id.ivRate);
        ib_shere1 = findViewById(R.id.ivShare);
        ib_privacy_policy1 = findViewById(R.id.ivPrivacy);
        ib_more_games1 = findViewById(R.id.ivMore);
        moreAppsGrid = findViewById(R.id.grid_More_Apps);

        // Two columns stacked vertically. The spacing decoration below assumes exactly two.
        GridLayoutManager manager = new GridLayoutManager(FirstActivity.this, 2, GridLayoutManager.VERTICAL, false);
        moreAppsGrid.setLayoutManager(manager);
        // 5 dp as whole pixels. For example, density 2.0 gives 10 px.
        int spacingInPixels = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));

        moreAppsGrid.addItemDecoration(new FirstGridSpacing(2, spacingInPixels, true));

        moreAppsGrid.setItemAnimator(new DefaultItemAnimator());


        // All six image buttons route to onClick, which switches on the view id.
        ib_start1.setOnClickListener(this);
        ib_album1.setOnClickListener(this);
        ib_rate1.setOnClickListener(this);
        ib_shere1.setOnClickListener(this);
        ib_privacy_policy1.setOnClickListener(this);
        ib_more_games1.setOnClickListener(this);
        // Either loads the cached grid or starts a fetch that fills it later.
        checkSplashTime();


    }

    @Override
    public void onBackPressed() {
        // Opens the exit screen on top. This activity is not finished, so it stays on the back
        // stack underneath.
        Intent intent = new Intent(this, BackActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each handled case plays the jump animation first and performs its action in
        // onAnimationEnd, so the action waits until the animation finishes.
        switch (v.getId()) {
            case R.id.ivStart:
                ib_start1.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation anim) {

                    }

                    @Override
                    public void onAnimationEnd(Animation anim) {
                        // From API 23 on, storage permissions are requested first, and
                        // HomeActivity opens only once all are granted (action 1). Older versions
                        // go straight there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestStoragePermission(1);
                        } else {
                            Intent intent = new Intent(FirstActivity.this, HomeActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation anim) {

                    }
                });
                break;

            case R.id.ivRate:
                ib_rate1.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // A market-scheme link to this app's own store page, built from the
                        // package name at run time.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // These flags start the store view in a new task and clear that task's
                        // existing activities first.
                        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(FirstActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    }


                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;

            case R.id.ivShare:
                ib_shere1.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestStoragePermission(3);
                        } else {
                            shareApp();
                        }
                    }


                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;

            case R.id.ivPrivacy:

                ib_privacy_policy1.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The privacy screen opens only with a connection. Otherwise a toast
                        // explains why nothing happened.
                        if (isNetworkAvailable()) {
                            startActivity(new Intent(getApplicationContext(), WebActivity.class));
                        } else {
                            Toast.makeText(FirstActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;

            case R.id.ivMore:

                ib_more_games1.startAnimation(buttonAnimation);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (isNetworkAvailable()) {
                            // AppLinks.accountLink may have been replaced by the "ac_link" value
                            // of the splash JSON in loadSplashDataFromCache.
                            Uri uri = Uri.parse(AppLinks.accountLink);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(FirstActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(FirstActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;
        }
    }

    /**
     * Action codes: 1 opens HomeActivity, 3 shares the app, and 2 or any other value does nothing.
     * If any permission is denied, no action runs.
     */
    public void requestStoragePermission(final int action) {
        Dexter.withActivity(this).withPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE).
                withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            switch (action) {
                                case 1:
                                    startActivity(new Intent(FirstActivity.this, HomeActivity.class));
                                    break;
                                case 2:
                                    break;
                                case 3:
                                    shareApp();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues without a custom rationale, so the system permission dialog is
                        // shown again.
                        token.continuePermissionRequest();
                    }
                }).check();
    }



    /**
     * Sends a chooser with text and the banner image. The bitmap is inserted into MediaStore so
     * the receiving app can read it through the returned content Uri. On API 23+ callers reach
     * this through requestStoragePermission(3).
     */
    public void shareApp() {
        Intent sharingintent = new Intent(Intent.ACTION_SEND);
        sharingintent.setType("image/*");
        sharingintent.putExtra(Intent.EXTRA_TEXT, "Live TV Guide" + "\nCreated By : " + "https://play.google.com/store/apps/details?id=telvetec.tvallchannel.freetv.allchannelsguide.appmedia");
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.banner);
        ContentResolver cr = getContentResolver();
        Uri uri = Uri.parse(MediaStore.Images.Media
                .insertImage(cr, icon, null, null));
        sharingintent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sharingintent, "Share App using"));
    }


    /**
     * The request runs off the main thread. On success the body and the current time are stored,
     * then checkSplashTime sees zero hours and loads from the cache. On failure the cache is shown.
     */
    public final void fetchSplashData() {
        // The request runs on a new thread. Its callbacks call into the cache loader, which posts
        // its view changes with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.request("", "splash_18/311", false, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(int responseCode, String res) {
                        // Set first, so an empty data array in this body won't trigger another
                        // fetch from the loader.
                        responseReceived = true;
                        System.out.println("Response-" + res);
                        System.out.println("Code-" + responseCode);

                        // Stored exactly as received. A body that is not JSON only produces a
                        // logged JSONException when loaded.
                        prefsCache.putString("splash1_json", res);

                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        String formattedDate = sdf.format(c.getTime());
                        prefsCache.putString("time_of_get_app_splash", formattedDate);
                        // The timestamp was just saved, so this computes zero hours and loads the
                        // new cache.
                        checkSplashTime();
                    }

                    @Override
                    public void onFailure(int responseCode, String res) {
                        responseReceived = true;
                        // The old cache and timestamp stay as they were, and the loader shows them
                        // without fetching again.
                        loadSplashDataFromCache();
                    }

                });
            }
        }).start();
    }

    /**
     * A network counts as available while it is connected or still connecting. No active network
     * returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    public final void checkSplashTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = sdf.format(c.getTime());

        // A separate key from BackActivity's exit timestamp, so the two lists refresh
        // independently.
        String prevFormattedDate = prefsCache.getString("time_of_get_app_splash");

        try {
            Date now = sdf.parse(formattedDate);
            Date previous = sdf.parse(prevFormattedDate);
            elapsedMillis = now.getTime() - previous.getTime();
            hoursElapsed = (int) (elapsedMillis / (1000 * 60 * 60));

        } catch (Exception exception) {
            exception.printStackTrace();
            // A missing or unparseable stored time becomes zero hours. That selects the cache, and
            // an empty cache then triggers the first fetch.
            hoursElapsed = 0;
        }

        // use the cached data if it is younger than 6 hours or there is no connection
        if ((hoursElapsed >= 0 && hoursElapsed < 6) || !isNetworkAvailable()) {
            // Example: fetched at 09:00 and now 14:30 gives 5 hours, so the cache is used. At
            // 15:00 it is 6 hours, and a fetch starts if online. Offline always uses the cache,
            // whatever the age.
            loadSplashDataFromCache();
        } else {
            // Reached when online and the data is 6 or more hours old, or when the age is negative
            // after a clock change.
            fetchSplashData();
        }
    }

    /**
     * Fills AppLinks and the more-apps grid from the stored splash JSON. An empty store triggers a
     * fetch unless the server has already answered.
     */
    public final void loadSplashDataFromCache() {
        // The same key fetchSplashData writes, so this reads the most recent successful body.
        String jsonResponse = prefsCache.getString("splash1_json");
        if (!TextUtils.isEmpty(jsonResponse)) {
            // need to parse here
            try {
                JSONObject object = new JSONObject(jsonResponse);

                // A missing or empty value keeps the previous AppLinks value. Both links are set
                // before "data" is read, so they still update if the array is missing.
                if (object.optString("ac_link") != null && !TextUtils.isEmpty(object.optString("ac_link"))) {

                    AppLinks.accountLink = object.optString("ac_link");


                }
                if (object.optString("privacy_link") != null && !TextUtils.isEmpty(object.optString("privacy_link"))) {

                    AppLinks.privacyLink = object.optString("privacy_link");

                }
                // Throws JSONException when "data" is absent or not an array, leaving the grid
                // unchanged.
                JSONArray data = object.getJSONArray("data");
                Log.e("---array", "" + data.toString());
                // Unlike the exit screen, every entry of the array goes into the single grid.
                if (data.length() != 0) {
                    //clear previous data.
                    moreImages.clear();
                    moreNames.clear();
                    moreLinks.clear();
                    for (int i = 0; i < data.length(); i++) {
                        // getString throws on a missing field. Parsing stops there with the lists
                        // holding the earlier entries, and no new adapter is set.
                        JSONObject obj = data.getJSONObject(i);
                        String app_name = obj.getString("application_name");
                        String app_link = obj.getString("application_link");
                        String app_image = obj.getString("icon");

                        // The icon value is appended as a file name to a fixed image base address.
                        String imgURL = "http://apps.example/images/" + app_image;
                        moreImages.add(imgURL);
                        moreNames.add(app_name);
                        moreLinks.add(app_link);
                    }
                    // Built on whatever thread called this method. setAdapter is posted to the UI
                    // thread because this can run from the fetch callbacks.
                    final MoreAppsAdapter moreAppsAdapter = new MoreAppsAdapter(FirstActivity.this, moreLinks, moreImages, moreNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            moreAppsGrid.setAdapter(moreAppsAdapter);
                        }
                    });
                } else {
                    // An empty array fetches only while no answer has arrived. After that it is
                    // left empty, which prevents endless fetch and load cycles.
                    if (!responseReceived)
                        fetchSplashData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!responseReceived) {
            // No cached body yet: fetch unless the server already answered (for example with a
            // failure).
            fetchSplashData();
        }
    }

    /**
     * Equal gaps for two columns. Example with spacing 10: column 0 gets left 10 and right 5, and
     * column 1 gets left 5 and right 10. The middle gap totals 10, matching both outer edges.
     */
    public class FirstGridSpacing extends RecyclerView.ItemDecoration {

        public int spacing;

        // only the spacing is used; the grid always has two columns with edges
        public FirstGridSpacing(int spanCount, int spacing, boolean includeEdge) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Position modulo 2 gives the column, matching the two-span layout manager.
            int column = position % 2; // item column

            // Multiplication happens before the integer division. With an odd spacing such as 11,
            // column 1 gets left 11 - 5 = 6 and right 11.
            outRect.left = spacing - column * spacing / 2;
            outRect.right = (column + 1) * spacing / 2;

            // Only the first row gets top spacing. Bottom spacing on every item keeps rows one
            // spacing apart.
            if (position < 2) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        }
    }
}
