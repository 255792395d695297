/*
 * Inflates activity_web, finds its WebView and loads whatever AppLinks.privacyLink holds when
 * onCreate runs. That is the built-in default until the server JSON has replaced it.
 */
package telvetec.tvallchannel.freetv.allchannelsguide.appmedia.splashexit.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import telvetec.tvallchannel.freetv.allchannelsguide.appmedia.R;

import utils.AppLinks;

/**
 * Shows the privacy policy page.
 */
public class WebActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = findViewById(R.id.webView);
        // links on the page open here too
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AppLinks.privacyLink);
    }
}
