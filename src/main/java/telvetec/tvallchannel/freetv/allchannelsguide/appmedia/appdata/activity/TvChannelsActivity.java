/*
 * Describes one of eight channel apps, picked by the type extra that HomeActivity sends as 5 to
 * 12. A button opens that app's Play Store details page. onCreate fills tvData and storeUrl in the
 * same switch case, so the text shown and the link opened match. openStorePage reads storeUrl
 * later, when the download image is tapped. As elsewhere, connectivity at creation chooses between
 * a native ad and the banner_layout image.
 */
package telvetec.tvallchannel.freetv.allchannelsguide.appmedia.appdata.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;

import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.R;

public class TvChannelsActivity extends AppCompatActivity {

    public Intent intent;
    public int type = 0;
    public TextView tvData;
    public ImageView ivback, btnDownladApp, banner_layout;
    /**
     * Set only by the switch in onCreate; it stays null when type is outside 5 to 12.
     */
    public String storeUrl;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tvchannels);

        banner_layout = findViewById(R.id.banner_layout);


        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (isConnected) {
            banner_layout.setVisibility(View.INVISIBLE);
            AdManager.getInstance(this).loadNativeAd(
                    findViewById(R.id.native_container),
                    AdManager.NATIVE_ID,
                    ""
            );
        } else {
            banner_layout.setVisibility(View.VISIBLE);

        }
        ivback = findViewById(R.id.ivback);
        btnDownladApp = findViewById(R.id.btnDownladApp);
        tvData = findViewById(R.id.tvData);

        intent = getIntent();

        // The default here is 5, not 0 as in CommanDataActivity, so a launch with no extra shows
        // the first channel.
        type = intent.getIntExtra("type", 5);

        // Cases 5 to 8 match the btnTv buttons on the home screen, and 9 to 12 match the btnPop
        // buttons.
        switch (type) {
            case 5:
                tvData.setText(getResources().getString(R.string.hotstar));
                storeUrl = "https://play.google.com/store/apps/details?id=in.startv.hotstar";
                break;
            case 6:
                tvData.setText(getResources().getString(R.string.voot));
                storeUrl = "https://play.google.com/store/apps/details?id=com.tv.v18.viola";
                break;

            case 7:
                tvData.setText(getResources().getString(R.string.sonylive));
                storeUrl = "https://play.google.com/store/apps/details?id=com.sonyliv";
                break;

            case 8:
                tvData.setText(getResources().getString(R.string.zeetv));
                storeUrl = "https://play.google.com/store/apps/details?id=com.graymatrix.did";
                break;


            case 9:
                tvData.setText(getResources().getString(R.string.Abpnews));
                storeUrl = "https://play.google.com/store/apps/details?id=com.winit.starnews.hin";
                break;
            case 10:
                tvData.setText(getResources().getString(R.string.aajtak));
                storeUrl = "https://play.google.com/store/apps/details?id=in.AajTak.headlines";
                break;
            case 11:
                tvData.setText(getResources().getString(R.string.indiatv));
                storeUrl = "https://play.google.com/store/apps/details?id=com.indiatv.livetv";
                break;

            case 12:
                tvData.setText(getResources().getString(R.string.DDNews));
                storeUrl = "https://play.google.com/store/apps/details?id=com.DDNews";
                break;

            // Unknown codes leave tvData as the layout set it and leave storeUrl null.
            default:
                break;


        }

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The link is resolved on tap, from the storeUrl chosen in onCreate.
        btnDownladApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage();
            }
        });

    }

    /**
     * Builds a VIEW intent for storeUrl and lets the system pick the app that handles the link. If
     * no handler exists, it shows a toast instead of crashing.
     */
    public void openStorePage() {
        Uri link = Uri.parse(storeUrl);
        Intent it = new Intent(Intent.ACTION_VIEW, link);
        // NEW_TASK together with CLEAR_TASK starts the target in its own task and clears any
        // activities already in that task first.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(TvChannelsActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }


}
