/*
 * Menu of six guide images, each opening GuideActivity at its own index after an interstitial.
 * Creation requests the interstitial and, if the device is online, hides the banner_layout image
 * and loads a native ad. Offline, the image stays visible. The activity is the click listener for
 * all six images, while the back image routes through the back dispatcher.
 */
package telvetec.tvallchannel.freetv.allchannelsguide.appmedia.appdata.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;

import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.R;

public class LiveTvFreeActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView guide1, guide2, guide3, guide4, guide5, guide6;

    public ImageView ivback;

    public ImageView banner_layout;

    @Override
    public void onBackPressed() {
        // Delegating to the dispatcher lets any registered back callbacks run before the activity
        // falls back to finishing.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livetvfree);

        // Requested at creation, before any guide click calls showInterstitial.
        AdManager.getInstance(this).loadAd(this, AdManager.INTERSTITIAL_ID, "");


        banner_layout = findViewById(R.id.banner_layout);


        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which is treated as
        // offline. A connecting network counts as online.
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
        guide1 = findViewById(R.id.guide1);
        guide2 = findViewById(R.id.guide2);
        guide3 = findViewById(R.id.guide3);
        guide4 = findViewById(R.id.guide4);
        guide5 = findViewById(R.id.guide5);
        guide6 = findViewById(R.id.guide6);


        guide1.setOnClickListener(this);
        guide2.setOnClickListener(this);
        guide3.setOnClickListener(this);
        guide4.setOnClickListener(this);
        guide5.setOnClickListener(this);
        guide6.setOnClickListener(this);

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View view) {

        // One intent is made per click. The switch only adds the pos extra, with guide1 to guide6
        // giving 0 to 5.
        Intent intent = new Intent(this, GuideActivity.class);
        // A view that matches no case leaves pos unset, and GuideActivity then falls back to 0.
        switch (view.getId()) {
            case R.id.guide1:
                intent.putExtra("pos", 0);
                break;
            case R.id.guide2:
                intent.putExtra("pos", 1);
                break;
            case R.id.guide3:
                intent.putExtra("pos", 2);
                break;
            case R.id.guide4:
                intent.putExtra("pos", 3);
                break;
            case R.id.guide5:
                intent.putExtra("pos", 4);
                break;
            case R.id.guide6:
                intent.putExtra("pos", 5);
                break;
        }

        // The callback captures the intent and starts it only when onAdFinished is called.
        AdManager.getInstance(this).showInterstitial(this, new AdManager.AdCallback() {

            @Override
            public void onAdFinished() {
                startActivity(intent);
            }
        });
    }
}
