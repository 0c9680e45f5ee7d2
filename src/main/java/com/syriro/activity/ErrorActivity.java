/*
 * Shown after a crash restart: when the crash extra holds non-empty text, it shows a toast and, on
 * a background thread, sends that text as an error log through the DAO, then finishes the
 * activity.
 */
package com.syriro.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.syriro.dao.ClientErrorReportDao;
import com.syriro.eLocation.R;

public class ErrorActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        final String errorMsg = getIntent().getStringExtra("crash");

        if (errorMsg != null && errorMsg.length() > 0) {
            Toast.makeText(this, "App restarted after crash", Toast.LENGTH_SHORT).show();

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ClientErrorReportDao dao = new ClientErrorReportDao(context);
                        dao.SendErrorLog("App restarted after crash Error : " + errorMsg + "\n");

                    } catch (Exception e) {
                        // a failed report is ignored
                    }

                    // Reached whether or not sending succeeded, because failures are caught above;
                    // with no crash text the activity stays open.
                    finish();
                }
            });

            thread.start();
        }
    }
}
