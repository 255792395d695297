/*
 * Main menu of fourteen image buttons that pop into view in three staggered groups. Each button
 * opens another screen after an interstitial ad. The activity is the click listener for all of
 * them. onClick maps each button to a destination and an integer type code, and launchWithExtras
 * attaches that code and a title only once the ad callback fires. Codes 0 to 4 go to
 * CommanDataActivity and 5 to 12 go to TvChannelsActivity, while btn1 opens LiveTvFreeActivity
 * without extras.
 */
package telvetec.tvallchannel.freetv.allchannelsguide.appmedia.appdata.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import ads.AdManager;

import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.R;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView btn1, btn2, btn3, btn4, btnTv1, btnTv2, btnTv3, btnTv4, btnPop1, btnPop2, btnPop3, btnPop4, btn5, btn6;
    /**
     * Collects the buttons of all three groups in order. The later loops start at size minus 4 so
     * they reach only the four buttons just added.
     */
    public final List<View> buttons = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);

        // Requests the interstitial when the menu is created, ahead of any click that calls
        // showInterstitial.
        AdManager.getInstance(this).loadAd(this, AdManager.INTERSTITIAL_ID, "");

        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);
        btn5 = findViewById(R.id.btn5);
        btn6 = findViewById(R.id.btn6);
        btnTv1 = findViewById(R.id.btnTv1);
        btnTv2 = findViewById(R.id.btnTv2);
        btnTv3 = findViewById(R.id.btnTv3);
        btnTv4 = findViewById(R.id.btnTv4);
        btnPop1 = findViewById(R.id.btnPop1);
        btnPop2 = findViewById(R.id.btnPop2);
        btnPop3 = findViewById(R.id.btnPop3);
        btnPop4 = findViewById(R.id.btnPop4);


        buttons.add(btn1);
        buttons.add(btn2);
        buttons.add(btn3);
        buttons.add(btn4);
        buttons.add(btn5);
        buttons.add(btn6);

        // Each button's start delay is raised by 100 before use, so the six main buttons start at
        // 330, 430 and so on up to 830 milliseconds.
        long delay = 230;

        for (int i = 0; i < buttons.size(); i++) {
            View button = buttons.get(i);

            button.setScaleX(0f);
            button.setScaleY(0f);

            delay += 100;

            button.animate().setStartDelay(delay)
                    .scaleX(1f).scaleY(1f);
        }

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);


        buttons.add(btnTv1);
        buttons.add(btnTv2);
        buttons.add(btnTv3);
        buttons.add(btnTv4);

        // Reset so this group runs its own stagger: indices 6 to 9 start at 330, 430, 530 and 630
        // milliseconds, alongside the first group.
        delay = 230;
        for (int i = buttons.size() - 4; i < buttons.size(); i++) {
            View button = buttons.get(i);
            button.setScaleX(0f);
            button.setScaleY(0f);
            delay += 100;
            button.animate().setStartDelay(delay).scaleX(1f).scaleY(1f);
        }

        btnTv1.setOnClickListener(this);
        btnTv2.setOnClickListener(this);
        btnTv3.setOnClickListener(this);
        btnTv4.setOnClickListener(this);

        buttons.add(btnPop1);
        buttons.add(btnPop2);
        buttons.add(btnPop3);
        buttons.add(btnPop4);

        // Same stagger for indices 10 to 13, the btnPop group.
        delay = 230;
        for (int i = buttons.size() - 4; i < buttons.size(); i++) {
            View button = buttons.get(i);
            button.setScaleX(0f);
            button.setScaleY(0f);
            delay += 100;
            button.animate().setStartDelay(delay).scaleX(1f).scaleY(1f);
        }

        btnPop1.setOnClickListener(this);
        btnPop2.setOnClickListener(this);
        btnPop3.setOnClickListener(this);
        btnPop4.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Both intents are built on every click, even though each case uses at most one of them.
        Intent intentData = new Intent(this, CommanDataActivity.class);
        Intent intentTv = new Intent(this, TvChannelsActivity.class);

        switch (view.getId()) {

            // btn1 skips launchWithExtras because its destination takes no type or title.
            case R.id.btn1:
                AdManager.getInstance(this).showInterstitial(this, new AdManager.AdCallback() {

                    @Override
                    public void onAdFinished() {
                        startActivity(new Intent(HomeActivity.this, LiveTvFreeActivity.class));

                    }
                });
                break;

            case R.id.btn2:
                launchWithExtras(0, "Circle", intentData);
                break;
            case R.id.btn3:
                launchWithExtras(1, "TV Firma", intentData);
                break;

            case R.id.btn4:
                launchWithExtras(2, "Reporter", intentData);
                break;

            case R.id.btn5:
                launchWithExtras(3, "Escaner QE", intentData);
                break;

            case R.id.btn6:
                launchWithExtras(4, "Racer", intentData);
                break;



            // The TV and Pop buttons pass an empty title, since TvChannelsActivity reads only the
            // type.
            case R.id.btnTv1:
                launchWithExtras(5, "", intentTv);
                break;
            case R.id.btnTv2:
                launchWithExtras(6, "", intentTv);
                break;
            case R.id.btnTv3:
                launchWithExtras(7, "", intentTv);
                break;
            case R.id.btnTv4:
                launchWithExtras(8, "", intentTv);
                break;



            case R.id.btnPop1:
                launchWithExtras(9, "", intentTv);
                break;
            case R.id.btnPop2:
                launchWithExtras(10, "", intentTv);
                break;
            case R.id.btnPop3:
                launchWithExtras(11, "", intentTv);
                break;

            case R.id.btnPop4:
                launchWithExtras(12, "", intentTv);
                break;

        }
    }

    // Shows an interstitial, then starts the intent with the given type and title
    public void launchWithExtras(int type, String title, Intent intent) {

        AdManager.getInstance(this).showInterstitial(this, new AdManager.AdCallback() {

            @Override
            public void onAdFinished() {
                // Extras are put inside the callback, so the intent is only filled and started
                // when onAdFinished is called. Nothing opens unless that call happens.
                intent.putExtra("type", type);
                intent.putExtra("title", title);
                startActivity(intent);
            }

        });

    }


}
