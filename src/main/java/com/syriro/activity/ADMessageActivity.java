/*
 * Shows the link of an announcement passed in as a serialized NewsDto under the "ADData" extra in
 * a WebView. On a worker thread it reports that message as read through ADMessageDao.setReaded.
 * Links inside the page that use http or https stay in the WebView; any other scheme is parsed
 * into an Intent, handed to another app, and the activity closes. The share button sends the
 * loaded link as plain text through a chooser.
 */
package com.syriro.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.syriro.dao.ADMessageDao;
import com.syriro.dto.CurrentLoginInfo;
import com.syriro.dto.NewsDto;
import com.syriro.eLocation.R;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class ADMessageActivity extends AbstractActivity {

    WebView webView;
    Button backButton, shareButton;
    /**
     * Null until onCreate reads the extra; the read-report thread reads its message number from
     * it.
     */
    NewsDto ADDto;
    /**
     * Stays null when no link was loaded, and the share button then sends that null as its text.
     */
    String linkUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admessage);
        webView = findViewById(R.id.justWebView);
        backButton = findViewById(R.id.back_item);
        shareButton = findViewById(R.id.shareButton);
        WebSettings webSettings = webView.getSettings();
        // Mixed-content mode exists from API 21; compatibility mode lets a secure page load some
        // insecure subresources instead of blocking them all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = null;
                Log.d(TAG, "url" + url);
                // Any URL not starting with "http" is treated as an app link, and this test also
                // covers "https". The activity is finished afterwards whether or not an app was
                // found.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    try {
                        Log.d(TAG, "url1:" + url);
                        url= url.replace("?direct=0","");
                        Log.d(TAG, "url2:" + url);
                        intent = Intent.parseUri(url, 0);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the explicit component and selector, together with the
                        // browsable category, means only activities that accept browsable links
                        // can be matched.
                        intent.setComponent(null);
                        intent.setSelector(null);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    if (intent != null) {
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // Returning true tells the WebView not to load the URL itself.
                    finish();
                    return true;
                } else {
                    // Web links are loaded in this same view.
                    view.loadUrl(url);
                }
                return false;
            }
        });

        Intent i = getIntent();
        if (i.getExtras() != null) {
            ADDto = (NewsDto) i.getSerializableExtra("ADData");
            // getLinkUrl must not return null here. With no extras or an empty link, nothing is
            // loaded and no read report is sent.
            if (ADDto != null && ADDto.getLinkUrl().length() > 0) {
                linkUrl =  ADDto.getLinkUrl();
                Log.d(TAG, "url : " + linkUrl);
                webView.loadUrl(linkUrl);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ADMessageDao aDMessageDao = new ADMessageDao(context);
                        // The application object is the shared CurrentLoginInfo, which carries the
                        // device token and key chain sent with the report.
                        CurrentLoginInfo currentLoginInfo = (CurrentLoginInfo) context.getApplicationContext();
                        JSONObject json = new JSONObject();
                        try {
                            json.accumulate("TokenKey", currentLoginInfo.deviceToken);
                            json.accumulate("KeyChain", currentLoginInfo.keyChain);
                            json.accumulate("MsgNo", ADDto.getMsgNo());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The network call runs off the main thread, and its result is only
                        // logged.
                        String resultAD = aDMessageDao.setReaded(json);
                        Log.d("qq", "resultAD:" + resultAD);
                    }
                }).start();
            }
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "qq");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // linkUrl is the URL first loaded, not any page the user navigated to afterwards.
                intent.putExtra(Intent.EXTRA_TEXT, linkUrl);
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, getString(R.string.share_to_other_app)));
            }
        });
    }
}
