/*
 * Shows the report page whose address arrives as the "RptUrl" extra in a full-screen WebView with
 * zoom and JavaScript enabled. A back button finishes the activity.
 */
package com.syriro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.syriro.eLocation.R;

public class RespondClickDetail_MoreDetailweb extends AbstractActivity {
    WebView webView;
    Button backButton;
    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.activity_respond_click_detail__more_detailweb);

        Intent getintent = super.getIntent(); // 获取已有的intent对象
        webView = (WebView)findViewById(R.id.justWebView);
        backButton = (Button)findViewById(R.id.back_item);
        if (getintent.getExtras() != null) {
            //  將頁面帶過來的參數加以運用
            url = getintent.getStringExtra("RptUrl").trim();
            Log.d(TAG, "url:" + url);
        }

        else
        {
            Log.d("intent","intent為空值\ue980Null");
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RespondClickDetail_MoreDetailweb.this.finish();
            }
        });

        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Every link is reloaded in this same WebView and true is returned, so navigation stays
        // inside the screen instead of opening a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
