package com.syriro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syriro.eLocation.R;

/**
 * 推播訊息 : opened by tapping a push notification; shows its extra "msg" in a dialog-styled
 * screen that closes on OK.
 */
public class NotificationAlertDialogActivity extends AbstractActivity {
    TextView txtMsg;
    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_alert_dialog);
        txtMsg = findViewById(R.id.txtMsg);
        button = findViewById(R.id.button);
        String msg = "";
        if (getIntent().getExtras() != null) {
            msg = getIntent().getExtras().getString("msg", "");
        }
        txtMsg.setText(msg);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
