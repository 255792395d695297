/*
 * Pages through the guide_array string resource one entry at a time, starting at the index passed
 * as the pos extra. The previous and next buttons move position by one and toggle their own
 * visibility. tvNoData is shown whenever a press lands on either end of the array. Connectivity at
 * creation decides between a native ad and the banner_layout image, as in the other screens.
 */
package telvetec.tvallchannel.freetv.allchannelsguide.appmedia.appdata.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;

import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.R;

public class GuideActivity extends AppCompatActivity {

    public TextView tvData,tvNoData;
    public ImageView ivback,banner_layout;
    public Button ivPrev,ivNext;
    public Intent intent;
    public String []guide_array;
    /**
     * Index into guide_array, shared by both click handlers. It must stay within 0 to length minus
     * 1, or the setText lookups throw.
     */
    public int position = 0;


    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because window features cannot
        // be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);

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
        tvData = findViewById(R.id.tvData);
        tvNoData = findViewById(R.id.tvNoData);
        ivPrev = findViewById(R.id.ivPrev);
        ivNext = findViewById(R.id.ivNext);
        guide_array = getResources().getStringArray(R.array.guide_array);

        intent = getIntent();
        // LiveTvFreeActivity sends 0 to 5; with no extra the guide opens at the first entry.
        position = intent.getIntExtra("pos", 0);

        tvData.setText(guide_array[position]);

        // Only Previous is set up here. Next and tvNoData start with whatever visibility the
        // layout declares, even when pos is the last index.
        ivPrev.setVisibility(position > 0 ? View.VISIBLE : View.GONE);

        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The else branch runs when Previous is pressed while already at index 0, and it
                // just reasserts the first-entry state.
                if (position > 0)
                {
                    position--;
                    tvData.setText(guide_array[position]);
                    // Reaching index 0 hides Previous, makes sure Next is visible again, and shows
                    // tvNoData.
                    if (position == 0)
                    {
                        ivPrev.setVisibility(View.GONE);
                        ivNext.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.VISIBLE);

                    }
                    else {

                        ivNext.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);

                    }
                }
                else
                {
                    ivPrev.setVisibility(View.GONE);
                    ivNext.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.VISIBLE);

                }
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with six entries: from position 4, a press moves to 5, which equals
                // length minus 1, so Next hides and tvNoData shows. A further press would take the
                // else branch below.
                if (position < guide_array.length-1)
                {
                    position++;
                    tvData.setText(guide_array[position]);

                    if (position == guide_array.length-1)
                    {
                        ivPrev.setVisibility(View.VISIBLE);
                        ivNext.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);

                    }
                    else {
                        ivPrev.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);

                    }
                }
                else
                {
                    ivPrev.setVisibility(View.VISIBLE);
                    ivNext.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);


                }
            }
        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

    }

}
