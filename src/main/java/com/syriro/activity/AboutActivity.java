/*
 * Shows a server-hosted about page in a WebView, passing the installed version name as a query
 * parameter, with a back button that closes the activity.
 */
package com.syriro.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.syriro.dao.ServiceBase;
import com.syriro.eLocation.R;

public class AboutActivity extends AbstractActivity {
    String versionName = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about);
        ImageButton btnBack =findViewById(R.id.imageButton);
        Log.i(TAG, "onCreate: ban");
        versionName = getVersion();
        // For version "2.3" the URL ends in "aboutus.aspx?av=2.3". getVersion falls back to "1.0"
        // when package info is missing.
        String myURL ="http://"+ ServiceBase.ServiceDomainName+"/FileUploadTool/aboutus.aspx?av=" + versionName;
        Log.d(TAG,"myURL:"+myURL);
        WebView contentWebView = findViewById(R.id.webView);
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of opening an
        // external browser.
        contentWebView.setWebViewClient(new WebViewClient());
        contentWebView.loadUrl(myURL);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }

}
