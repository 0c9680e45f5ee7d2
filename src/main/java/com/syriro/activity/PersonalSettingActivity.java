/*
 * Shows a personal-settings web page once the device has a push token. onCreate reads the stored
 * device token and, if it is missing, asks Firebase Messaging for one and passes it to a
 * SaveTokenRun on a background thread; otherwise it calls finishTokenAction("true") straight away.
 * finishTokenAction overrides the base activity hook and, on "true", loads a settings URL built
 * from the token and company number into the WebView; any other result shows a message and closes
 * the screen.
 */
package com.syriro.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.syriro.dao.ServiceBase;
import com.syriro.eLocation.R;

public class PersonalSettingActivity extends AbstractActivity{

    /**
     * Holds the push token placed in the settings URL; an empty string or null triggers a fresh
     * token request in onCreate.
     */
    String RegID = "";

    @Override
    protected void onCreate(Bundle bundledata) {
        super.onCreate(bundledata);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personalinfo);
        RegID = this.currentLoginInfo.deviceToken;
        final ImageButton imagebutton = (ImageButton) findViewById(R.id.imageButton);
        Log.d(TAG,"RegID "+RegID);
        imagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalSettingActivity.this.finish();
            }
        });
        // A failed task or null token returns silently, so the WebView stays blank until something
        // else calls finishTokenAction.
        if(RegID==null||"".equals(RegID)){
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful() || task.getResult() == null) {
                        return;
                    }
                    // Get new FCM registration token
                    SaveTokenRun tr = new SaveTokenRun();
                    String token = task.getResult();
                    tr.token = token;
                    new Thread(tr).start();
                }
            });
        }else{
            finishTokenAction("true");
        }
    }

    @Override
    protected void finishTokenAction(String saveTokenResult){
        Log.d("saveTokenResult","saveTokenResult:"+saveTokenResult);
        // Only the exact string "true" loads the page; null or any other value shows MSG_8 and
        // closes the activity.
        if("true".equals(saveTokenResult)){
            // The URL takes RegID as it stands when this runs; the field is reloaded from the
            // login info only on the following line.
            final String myURL = "http://"+ ServiceBase.ServiceDomainName+"/FileUploadTool/setinfo.htm?tid="+RegID+"&ostype=android&CompNo="+this.currentLoginInfo.compNo;
            Log.d(TAG, "myURL:" + myURL);
            RegID = this.currentLoginInfo.deviceToken;
            WebView webView = (WebView) findViewById(R.id.webView);

            WebSettings settings = webView.getSettings();
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
            webView.loadUrl(myURL);
        }else{
            Toast.makeText(context, getResources().getString(R.string.MSG_8), Toast.LENGTH_SHORT).show();
            finish();
        }

    }
}
