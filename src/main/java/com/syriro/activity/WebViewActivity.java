/*
 * Shows the page from the "url" extra in a WebView with zoom, JavaScript and file access turned
 * on. Links with a scheme other than http are parsed as intents and handed to other apps. A
 * WebChromeClient answers a page's file-upload request by starting a picker with
 * startActivityForResult, and onActivityResult passes the choice back to the stored callback. Two
 * fields hold these callbacks: mUploadMessage takes a single Uri from the openFileChooser methods,
 * and mUploadMessage5 takes a Uri array from onShowFileChooser. Each is cleared after one
 * delivery.
 */
package com.syriro.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.syriro.eLocation.R;

import java.net.URISyntaxException;

public class WebViewActivity extends AbstractActivity {
    WebView webView;
    Button backButton, shareButton;
    String linkUrl;
    private ValueCallback mUploadMessage;
    private ValueCallback mUploadMessage5;
    /**
     * These request codes tell onActivityResult which of the two picker paths a result belongs to.
     */
    public final static int FILECHOOSER_RESULTCODE = 5173;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 5174;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_admessage);

        webView = (WebView)findViewById(R.id.justWebView);
        backButton = (Button)findViewById(R.id.back_item);
        shareButton = (Button)findViewById(R.id.shareButton);
        shareButton.setVisibility(View.GONE);

        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, compatibility mode lets a secure page load some insecure content.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);// enable to zoom out
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        if(getIntent().getExtras() != null){
            linkUrl=getIntent().getExtras().getString("url");
        }

        webView.setWebViewClient(new WebViewClient() {
                /* 實踐點節跳轉網址用 */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.d(TAG, "url" + url);
                if(url.startsWith("http") || url.startsWith("https")){
                    view.loadUrl(url);
                } else{
                    Intent intent = null;
                    try {
                        Log.d(TAG, "url1:"+url);
                        // The "?direct=0" text is removed before the link is parsed into an
                        // intent.
                        url = url.replace("?direct=0","");
                        Log.d(TAG, "url2:"+url);
                        // parseUri with flags 0 turns the link into an intent that carries it as
                        // data. Adding BROWSABLE and clearing the component and selector limits
                        // the launch to activities that accept browsable links.
                        intent = Intent.parseUri
                                (url,0);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);

                        WebViewActivity.this.startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                    // The activity closes after any non-http link, whether or not another app was
                    // launched.
                    finish();
                    // Returning true stops the WebView from loading this link itself.
                    return true;
                }

                return false;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback uploadMsg) {
                openFileChooser(uploadMsg, "*/*");
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, null);
            }

            // Legacy file chooser callback
            public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                WebViewActivity.this.startActivityForResult(Intent.createChooser(i,
                        "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
                // A callback still waiting from an earlier request is answered with no file before
                // it is replaced.
                if (mUploadMessage5 != null) {
                    mUploadMessage5.onReceiveValue(null);
                    mUploadMessage5 = null;
                }
                mUploadMessage5 = uploadMsg;
                // createIntent builds the picker intent from the page's file-input settings.
                Intent intent = fileChooserParams.createIntent();

                try {
                    WebViewActivity.this.startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                } catch (ActivityNotFoundException e) {
                    // If no app can pick a file, the callback is dropped and false tells the
                    // WebView that the request was not handled.
                    mUploadMessage5 = null;

                    return false;
                }
                return true;
            }


        });
        Log.d("WebViewActivity", linkUrl);

        // 開啟網頁

        webView.loadUrl(linkUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A result with no pending callback is ignored.
            if (null == mUploadMessage)
                return;
            // A cancelled pick or a missing intent sends null to the page.
            Uri result = intent == null || resultCode != RESULT_OK ? null: intent
                    .getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessage5)
                return;
            // parseResult turns the result code and intent into a Uri array, or null on cancel.
            mUploadMessage5.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            mUploadMessage5 = null;
        }
    }
}
