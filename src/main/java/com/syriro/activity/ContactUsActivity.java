/*
 * Shows the contact phone number. A tap opens a dialog whose message is that number; one button
 * dismisses it, and the other passes the number's text to the inherited callPhone.
 */
package com.syriro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syriro.eLocation.R;

/**
 * 聯絡我們 : the provider's phone number; a tap offers to call it, as on the login screen.
 */
public class ContactUsActivity extends AbstractActivity {
    ImageButton back_item;
    TextView phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contact_us);
        back_item = findViewById(R.id.back_item);
        back_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phoneNum = findViewById(R.id.phoneNum);
        phoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button carries the cancel label, so the call is on the negative
                // button; the empty title leaves only the number in the dialog.
                Dialog alertDialog = new AlertDialog.Builder(ContactUsActivity.this)
                        .setTitle("").setMessage(phoneNum.getText())
                        .setPositiveButton(getResources().getString(R.string.fast_alert_Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).setNegativeButton(getResources().getString(R.string.MSG_1), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Reads the text at the moment of the click, so the call uses
                                // whatever number the layout shows.
                                callPhone(phoneNum.getText().toString());
                            }
                        }).create();
                // A dialog shown on a finishing activity has no window to attach to, so it is
                // skipped in that case.
                if (!isFinishing()) {
                    alertDialog.show();
                }
            }
        });
    }
}
