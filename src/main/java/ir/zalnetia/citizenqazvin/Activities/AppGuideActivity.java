/*
 * Loads the help page from NetHandler.URL_APP_GUIDE into the layout's WebView, and closes the
 * screen when the back icon is tapped.
 */
package ir.zalnetia.citizenqazvin.Activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import ir.zalnetia.citizenqazvin.Network.NetHandler;
import ir.zalnetia.citizenqazvin.R;

/**
 * The app's help page (NetHandler.URL_APP_GUIDE), shown in a WebView; links open in it too.
 */
public class AppGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_guide);
        WebView webView = findViewById(R.id.webView);
        // With no WebViewClient set, a tapped link would be handed to an outside browser app. The
        // default client makes the WebView load the link itself.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(NetHandler.URL_APP_GUIDE);
        // onBackPressed is not overridden, so the icon closes the screen instead of stepping back
        // through pages the WebView has visited.
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
