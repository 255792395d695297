/*
 * Shows the exit screen. It has a row of featured apps, a three-column grid of other apps and a
 * confirmation dialog on back press, all built from a JSON list kept in PrefsCache. onCreate sets
 * up both grids and calls checkAndRefresh, which chooses between a network fetch and the cache
 * from the hours since the last saved fetch. fetchExitData stores a successful body with a fresh
 * timestamp and re-enters checkAndRefresh. loadExitDataFromCache parses the stored body into
 * static lists, updates AppLinks and attaches adapters on the UI thread. The responseReceived flag
 * links fetch and load, so an empty cache leads to a fetch only until the server has answered
 * once.
 */
package telvetec.tvallchannel.freetv.allchannelsguide.appmedia.splashexit.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import ads.AdManager;

import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.R;

import listener.CancelClickListener;
import listener.ExitClickListener;

import adapter.AllAppsAdapter;
import adapter.ExitAppsAdapter;

import utils.ApiClient;
import utils.AppLinks;
import utils.PrefsCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends AppCompatActivity {

    /**
     * Holds the exit JSON under "exit_json" and its fetch time under "time_of_get_app_exit". Both
     * are written by fetchExitData and read by checkAndRefresh and loadExitDataFromCache.
     */
    public PrefsCache prefs;

    //popular App
    public RecyclerView popularGrid;


    // other app
    public RecyclerView allAppsGrid;

    public static ArrayList<String> spareImages = new ArrayList<>();
    public static ArrayList<String> spareNames = new ArrayList<>();


    //exit App
    public static ArrayList<String> popularImages = new ArrayList<String>();
    /**
     * The three popular lists are index-aligned: entry i of each describes the same app. They are
     * static, so they outlive this activity, and loadExitDataFromCache clears them before
     * refilling so repeated visits don't append duplicates.
     */
    public static ArrayList<String> popularNames = new ArrayList<String>();
    public static ArrayList<String> popularLinks = new ArrayList<>();

    /**
     * Same index-aligned layout, holding every entry after the first three of the data array.
     */
    public static ArrayList<String> allAppImages = new ArrayList<String>();
    public static ArrayList<String> allAppNames = new ArrayList<String>();
    public static ArrayList<String> allAppLinks = new ArrayList<>();

    public Dialog exitDialog;

    /**
     * Difference between now and the stored fetch time. It is negative when the stored time lies
     * in the future, for example after the device clock was moved back.
     */
    public long elapsedMillis = 0;

    /**
     * Whole hours from elapsedMillis, truncated toward zero, so 5 h 59 min counts as 5.
     */
    public int hoursElapsed;

    /**
     * Set once a response or a failure arrives. If the cache or its data array is empty, this stops
     * another fetch, which would otherwise repeat fetch, save, load, fetch without end.
     */
    public boolean responseReceived = false;

    @Override
    public void onBackPressed() {

        // A new dialog is built on every back press. Because it is not cancelable, back and
        // outside touches can't close it, and only the cancel and exit buttons act.
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_app_dialog);
        exitDialog.setCancelable(false);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = exitDialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.ExirDialogAnimation;
        // The native ad goes into a container inside the dialog's layout, so it is requested anew
        // each time the dialog is built.
        AdManager.getInstance(this).loadNativeAd(exitDialog.findViewById(R.id.native_container), AdManager.nativeAdId,"");


        Button cancel = exitDialog.findViewById(R.id.cancle);
        Button exit = exitDialog.findViewById(R.id.exit);


        cancel.setOnClickListener(new CancelClickListener(this));
        exit.setOnClickListener(new ExitClickListener(this));


        exitDialog.show();


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen hides the status bar for this screen. An interstitial is requested on every
        // creation of the activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_back);
        AdManager.getInstance(this).showInterstitialAd(this, AdManager.interstitialAdId,"");


        spareImages.clear();
        spareNames.clear();
        prefs = PrefsCache.getInstance(BackActivity.this);


        popularGrid = findViewById(R.id.grid_Popular_App);
        allAppsGrid = findViewById(R.id.grid_All_Apps);

        //exit app


                GridLayoutManager lmanager = new GridLayoutManager(BackActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
                // One span with horizontal orientation gives a single scrolling row for the
                // popular apps.
                popularGrid.setLayoutManager(lmanager);

                GridLayoutManager manager = new GridLayoutManager(BackActivity.this, 3);
                allAppsGrid.setLayoutManager(manager);
                // Converts 5 dp to whole pixels. For example, at a display density of 3.0 this
                // gives 15 px.
                int spacingInPixels = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));

                allAppsGrid.addItemDecoration(new BackGridSpacing(3, spacingInPixels, true));

                allAppsGrid.setItemAnimator(new DefaultItemAnimator());
                // Runs after both layout managers are set, because either branch may attach
                // adapters to these grids.
                checkAndRefresh();


    }

    public final void checkAndRefresh() {
        Calendar c = Calendar.getInstance();
        // The same pattern is used when fetchExitData saves the time, so the stored text parses
        // back here. Formatting and re-parsing "now" drops milliseconds, so both dates have
        // whole-second precision.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = sdf.format(c.getTime());

        // The exit list keeps its own timestamp, apart from FirstActivity's splash timestamp.
        String prevFormattedDate = prefs.getString("time_of_get_app_exit");

        try {
            Date now = sdf.parse(formattedDate);
            Date previous = sdf.parse(prevFormattedDate);
            elapsedMillis = now.getTime() - previous.getTime();
            // Example: saved at 10:00:00 and now 16:30:00 gives 23,400,000 ms, which is 6 hours,
            // so a refresh is due. At 15:59:59 it is 5 hours, and the cache is used.
            hoursElapsed = (int) (elapsedMillis / (1000 * 60 * 60));

        } catch (Exception exception) {
            exception.printStackTrace();
            // A missing or unparseable stored time lands here as zero hours. That counts as fresh,
            // so the cache is loaded, and an empty cache then starts the first fetch.
            hoursElapsed = 0;
        }

        // refresh from the server at most every 6 hours, and only when online
        if (hoursElapsed < 0 || hoursElapsed >= 6) {
            // A stale or negative age only leads to a fetch when a network is connected or
            // connecting. Offline, it falls through to the cache.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            if (isConnected) {
                fetchExitData();
                // Returns so the cache isn't shown twice. The success or failure callback loads it
                // after the response.
                return;
            }
        }
        loadExitDataFromCache();
    }
    /**
     * The request runs off the main thread. On success the body and the current time are stored,
     * then checkAndRefresh sees zero hours and loads from that cache. On failure the cache and the
     * timestamp stay as they were, and the cache is shown.
     */
    public final void fetchExitData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.request("", "exit_18/311", false, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(int responseCode, String res) {
                        // Set before anything is stored, so the load that follows can't start
                        // another fetch even if the body has an empty data array.
                        responseReceived = true;
                        System.out.println("Response-" + res);
                        System.out.println("Code-" + responseCode);

                        // The body is stored as received. If it is not valid JSON, the later load
                        // only logs the JSONException.
                        prefs.putString("exit_json", res);

                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        String formattedDate = sdf.format(c.getTime());
                        prefs.putString("time_of_get_app_exit", formattedDate);
                        // Since the timestamp was just saved, the age is now zero hours and this
                        // call takes the cache path.
                        checkAndRefresh();
                    }

                    @Override
                    public void onFailure(int responseCode, String res) {
                        responseReceived = true;
                        // The stored JSON and timestamp are left untouched, so whatever was cached
                        // before is shown again.
                        loadExitDataFromCache();
                    }

                });
            }
        }).start();
    }

    /**
     * Fills AppLinks and both grids from the stored exit JSON. An empty store triggers a fetch
     * unless the server has already answered.
     */
    public final void loadExitDataFromCache() {
        String jsonResponse = prefs.getString("exit_json");
        if (!TextUtils.isEmpty(jsonResponse)) {
            // need to parse here
            try {
                JSONObject object = new JSONObject(jsonResponse);

                // A missing or empty value leaves the existing AppLinks value in place. These
                // links are applied before the data array is read, so they update even when that
                // read fails.
                if (object.optString("ac_link") != null && !TextUtils.isEmpty(object.optString("ac_link"))) {
                    AppLinks.accountLink = object.optString("ac_link");
                }
                if (object.optString("privacy_link")!= null && !TextUtils.isEmpty(object.optString("privacy_link"))) {

                    AppLinks.privacyLink = object.optString("privacy_link");
                }

                // Throws JSONException if "data" is absent or not an array, which skips both
                // grids.
                JSONArray data = object.getJSONArray("data");
                Log.e("---array", "" + data.toString());
                if (data.length() != 0) {
                    //clear all arrayLists.

                    popularImages.clear();
                    popularNames.clear();
                    popularLinks.clear();
                    allAppImages.clear();
                    allAppNames.clear();
                    allAppLinks.clear();
                    // the first three entries are the popular apps
                    for (int i = 0; i < 3 && i < data.length(); i++) {
                        // getString throws on a missing field, ending the parse at that entry.
                        // Lists keep what was added before it.
                        JSONObject obj = data.getJSONObject(i);
                        String app_name = obj.getString("application_name");
                        String app_link = obj.getString("application_link");
                        String app_image = obj.getString("icon");

                        // The icon field is treated as a file name and appended to a fixed image
                        // base address.
                        String imgURL = "http://apps.example/images/" + app_image;
                        popularImages.add(imgURL);
                        popularNames.add(app_name);
                        popularLinks.add(app_link);
                    }
                    // The adapter is built on the calling thread, which can be the fetch thread.
                    // Only setAdapter is posted to the UI thread, where RecyclerView must be
                    // touched.
                    final ExitAppsAdapter exitAppsAdapter = new ExitAppsAdapter(this, popularLinks, popularImages, popularNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            popularGrid.setAdapter(exitAppsAdapter);
                        }
                    });
                    // Starts after the popular entries. With 10 entries, indexes 3 to 9 give 7
                    // grid items; with 3 or fewer the grid gets an empty adapter.
                    for (int j = 3; j < data.length(); j++) {
                        JSONObject obj = data.getJSONObject(j);
                        String app_name = obj.getString("application_name");
                        String app_link = obj.getString("application_link");
                        String app_image = obj.getString("icon");
                        String imgURL = "http://apps.example/images/" + app_image;
                        allAppImages.add(imgURL);
                        allAppNames.add(app_name);
                        allAppLinks.add(app_link);
                    }
                    final AllAppsAdapter allAppsAdapter = new AllAppsAdapter(BackActivity.this, allAppImages, allAppLinks, allAppNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            allAppsGrid.setAdapter(allAppsAdapter);
                        }
                    });
                } else {
                    // An empty data array fetches once. After any answer it is shown as is, which
                    // keeps the fetch-save-load cycle from repeating.
                    if (!responseReceived)
                        fetchExitData();
                }
            } catch (JSONException e) {
                // On a parse failure the grids keep their previous adapters and the static lists
                // may be partly refilled.
                e.printStackTrace();
            }
        } else if (!responseReceived) {
            fetchExitData();
        }
    }

    /**
     * Gives equal gaps between and around three columns. Example with spacing 15: column 0 gets
     * left 15 and right 5, column 1 gets 10 and 10, and column 2 gets 5 and 15. Every inner gap
     * then totals 15, the same as the outer edges.
     */
    public class BackGridSpacing extends RecyclerView.ItemDecoration {

        public int spacing;

        // only the spacing is used; the grid always has three columns with edges
        public BackGridSpacing(int spanCount, int spacing, boolean includeEdge) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Adapter position modulo 3 gives the column, matching the three-span
            // GridLayoutManager set in onCreate.
            int column = position % 3; // item column

            // The multiplication happens before the integer division. With spacing 14, column 1
            // gets left 14 - 14/3 = 10.
            outRect.left = spacing - (column * spacing / 3);
            outRect.right = (column + 1) * spacing / 3;

            // Only the first row gets top spacing. Every item gets bottom spacing, so rows are
            // separated by exactly one spacing.
            if (position < 3) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        }
    }


}
