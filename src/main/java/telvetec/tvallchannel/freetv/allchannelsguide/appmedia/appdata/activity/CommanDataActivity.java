/*
 * Shows a titled text page chosen by an integer code from the launching intent. HomeActivity sends
 * codes 0 to 4. On create it checks connectivity to choose between loading a native ad and showing
 * the banner_layout image. It then reads the type and title extras and fills the two text views.
 * The back image goes through the same back handling as the system back button.
 */
package telvetec.tvallchannel.freetv.allchannelsguide.appmedia.appdata.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdManager;

import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.R;

public class CommanDataActivity extends AppCompatActivity {


    public TextView tvtitle,tvData;
    public ImageView ivback,banner_layout;
    public Intent intent;
    public int type = 0;
    public String title;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commantext);

        banner_layout = findViewById(R.id.banner_layout);


        // Connectivity is checked once, at creation. A null active network counts as offline, and
        // a network that is still connecting counts as online.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (isConnected) {
            // INVISIBLE rather than GONE keeps the image's layout space while the native ad loads
            // into native_container.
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
        tvtitle = findViewById(R.id.tvtitle);
        tvData = findViewById(R.id.tvData);


        intent = getIntent();

        // A missing extra falls back to 0, which selects R.string.circled.
        type = intent.getIntExtra("type", 0);

        title = intent.getStringExtra("title");

        tvtitle.setText(title);

        // Codes outside 0 to 4 match no case, so tvData keeps whatever text the layout gave it.
        switch (type) {

            case 4:
                tvData.setText(getResources().getString(R.string.racerd));
                break;

            case 3:
                tvData.setText(getResources().getString(R.string.escannerd));
                break;

            case 2:
                tvData.setText(getResources().getString(R.string.reporterd));
                break;
            case 1:
                tvData.setText(getResources().getString(R.string.tvfirmad));

                break;

            case 0:
                tvData.setText(getResources().getString(R.string.circled));

                break;
        }

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               onBackPressed();
            }
        });

    }

}
