/*
 * Shows one alarm's details from the extras sent by the list screen and lets the user delete it.
 * onCreate reads the extras, picks field labels by NType, strips the letters 's' and 'c' from the
 * note, and fills the text views. Type "10" alarms get their message split so the current
 * temperature and alarm time show on their own rows. The delete button removes the message by the
 * same type, car and write-time key the list used to mark it read, then closes.
 */
package com.syriro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syriro.common.dbhelper.RespondDetailDBHelper;
import com.syriro.eLocation.R;

public class RespondClickDetail_MoreDetailActivity extends AbstractActivity {

    String WriteTime;
    String Msg;
    String Car;
    String Driver;
    String Addr;
    /**
     * Defaults to "" so the type "10" comparison works even when no extras arrive.
     */
    String AType = "";
    String StartTime;
    /**
     * Defaults to "" because Note is an optional extra and contains() is called on it below.
     */
    String Note = "";

    /**
     * Stays 0 unless a nonzero NType extra arrives; only 15 changes the layout.
     */
    int Ntype = 0;
    private String CompNo;
    private String UserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.respondclickdetail_moredetail);
        UserID = currentLoginInfo.userID;
        CompNo = currentLoginInfo.compNo;
        Intent getintent = super.getIntent(); // 获取已有的intent对象

        // Every extra except Note must be present whenever extras exist, since each one is
        // trimmed.
        if (getintent.getExtras() != null) {
            //  將頁面帶過來的參數加以運用
            WriteTime = getintent.getStringExtra("WriteTime").trim();
            StartTime = getintent.getStringExtra("StartTime").trim();
            Msg = getintent.getStringExtra("Msg").trim();
            Car = getintent.getStringExtra("Car").trim();
            Driver = getintent.getStringExtra("Driver").trim();
            Addr = getintent.getStringExtra("Addr").trim();
            AType = getintent.getStringExtra("AType").trim();
            // Note arrives only for type 15 alarms, so it is checked for null before trimming.
            if (getintent.getStringExtra("Note") != null) {
                Note = getintent.getStringExtra("Note").trim();
            }

            if (getintent.getIntExtra("NType", 0) != 0) {
                Ntype = getintent.getIntExtra("NType", 0);
            }
        } else {
            Log.d("intent", "intent為空值\ue980Null");
        }

        TextView txt1 = (TextView) findViewById(R.id.textView1);
        TextView txt2 = (TextView) findViewById(R.id.TextView02);
        // For type 15, an 's' anywhere in the note switches the second label from car to
        // storeroom; the labels are padded with full-width spaces to line up.
        if (Ntype == 15) {
            if (Note.contains("s")) {
                txt2.setText("庫房　　：");
            } else {
                txt2.setText("車號　　：");
            }
            txt1.setText("開啟時間：");
        } else {
            txt1.setText("時間　　：");
        }

        // Runs after the label choice, so the marker letters are read first and then every 's' and
        // 'c' is removed; "s08:30" becomes "08:30".
        if (Note.contains("s") || Note.contains("c")) {
            Note = Note.replace("s", "");
            Note = Note.replace("c", "");
        }

        TextView txtWriteTime = (TextView) findViewById(R.id.txtWriteTime);
        // The time row shows StartTime by default; type "10" replaces it with WriteTime below.
        txtWriteTime.setText(StartTime);
        TextView txtMsg = (TextView) findViewById(R.id.txtMsg);
        txtMsg.setText(Msg);
        TextView txtCar = (TextView) findViewById(R.id.txtCar);
        txtCar.setText(Car);
        TextView txtDriver = (TextView) findViewById(R.id.txtDriver);
        txtDriver.setText(Driver);
        TextView txtAddr = (TextView) findViewById(R.id.txtAddr);
        txtAddr.setText(Addr);
        TextView txtNote = (TextView) findViewById(R.id.txtNote);
        TextView txt05 = (TextView) findViewById(R.id.TextView05);
        // The note row appears only for type 15 with a non-blank note after stripping; a note of
        // just "s" becomes empty and is hidden.
        if (Note == null || Note.isEmpty() || Note.trim().length() <= 0 || Ntype != 15) {
            txtNote.setVisibility(View.GONE);
            txt05.setVisibility(View.GONE);
        } else {
            txtNote.setVisibility(View.VISIBLE);
            txt05.setVisibility(View.VISIBLE);
            txtNote.setText(Note);
        }

        // The message is split at the current-temperature marker: the text before it stays in the
        // message row, and any text after it fills the temperature row. Without the marker the
        // whole message stays and the temperature row remains hidden.
        if (AType.equals("10")) { // 冷凍庫異常狀態
            String[] arrMsgSplit = Msg.split("目前溫度:");
            txtMsg.setText(arrMsgSplit[0]);
            if (arrMsgSplit.length > 1) {
                TextView txtNowTemp = (TextView) findViewById(R.id.txtNowTemp);
                txtNowTemp.setText(arrMsgSplit[1]);
                txtNowTemp.setVisibility(View.VISIBLE);
                LinearLayout TextView06L = (LinearLayout) findViewById(R.id.TextView06L);
                TextView06L.setVisibility(View.VISIBLE);
            }
            // The alarm-time row is shown with StartTime, while the main time row switches to
            // WriteTime.
            TextView txtAlTime = (TextView) findViewById(R.id.txtAlTime);
            txtAlTime.setVisibility(View.VISIBLE);
            txtAlTime.setText(StartTime);
            TextView txt07 = (TextView) findViewById(R.id.TextView07);
            txt07.setVisibility(View.VISIBLE);
            txtWriteTime.setText(WriteTime);
        }

        // This button only closes the screen; nothing is saved.
        ImageButton btnSubmit = (ImageButton) findViewById(R.id.imageButton01);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                RespondClickDetail_MoreDetailActivity.this.finish();


            }
        });

        ImageButton btndelete = (ImageButton) findViewById(R.id.imageButton02);
        btndelete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Deletes by alarm type, car, write time, user and company. The success toast and
                // finish follow without checking any result.
                RespondDetailDBHelper helper = new RespondDetailDBHelper();
                helper.setRespondMsgDelete(
                        RespondClickDetail_MoreDetailActivity.this, AType, Car,
                        WriteTime, UserID, CompNo);
                Toast.makeText(
                        RespondClickDetail_MoreDetailActivity.this,
                        getResources().getString(R.string.alarm_DeleteOK),
                        Toast.LENGTH_SHORT).show();

                RespondClickDetail_MoreDetailActivity.this.finish();
            }
        });

    }

}
