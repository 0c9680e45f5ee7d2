/*
 * Lists the stored alarm messages of one category, chosen by the "Title" extra, and opens a detail
 * screen when a row is tapped. onCreate reads the extras, maps the title to sw (13, 14, 15, or 0
 * when none match) and wires up the list and buttons. onResume then calls initDate, which maps the
 * title to errorType, loads alarms through RespondDetailDBHelper, builds listItem and hands it to
 * FilterData to bind an adapter. Because the reload runs on every resume, returning from the
 * delete or detail screens refreshes the list. The listItem field is shared by initDate and the
 * click handlers, so a tap indexes the rows built by the most recent reload.
 */
package com.syriro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syriro.common.adapter.RespondDetailListItem10Adapter;
import com.syriro.common.adapter.RespondDetailListItemAdapter;
import com.syriro.common.dbhelper.RespondDetailDBHelper;
import com.syriro.dialog.poimarkerclickBottomSheetDialog;
import com.syriro.dto.CarAlarmsInfoDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RespondClickDetailActivity extends AbstractActivity {
    private ListView list;
    /**
     * Row maps keyed "txt1" to "txt9" plus raw fields such as "atype", "RptUrl" and "Note";
     * rebuilt from the database on every onResume.
     */
    private ArrayList<HashMap<String, Object>> listItem;
    private RespondDetailListItemAdapter listItemAdapter;
    private RespondDetailListItem10Adapter listItemAdapter10;
    private View listItemView;
    private String Title;
    /**
     * Set to 13, 14 or 15 when Title matches that alarm type string, otherwise 0; it picks the row
     * layout, the text placed in "txt2" and which screen a tap opens.
     */
    int sw = 0;

    private String CompNo;
    private String UserID;
    /**
     * Alarm category code passed to the database query; recomputed from Title in initDate.
     */
    private int errorType;
    /**
     * When non-empty, initDate uses the ipno-specific query and the back key reads it.
     */
    private String ipno = "";


    /**
     * When true, initDate keeps only alarms whose note contains the helper's today value.
     */
    public Boolean isToday = false;

    private RespondDetailListItemAdapter.ViewHolder holder;

    /**
     * Called when the activity is first created.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.respondclickdetail);
        Intent getintent = super.getIntent(); // 获取已有的intent对象

        // The "Title" extra must be present whenever extras exist, since it is trimmed here and
        // compared below.
        if (getintent.getExtras() != null) {
            //  將頁面帶過來的參數加以運用
            Title = getintent.getStringExtra("Title").trim();
            ipno = getintent.getStringExtra("ipno");
            isToday = getintent.getBooleanExtra(poimarkerclickBottomSheetDialog.IS_TODAY, false);

        } else {
            Log.d("intent", "intent都是Null");
        }

        // The three checks are independent, and sw keeps 0 when none match, so for example an
        // alarm_Type_3 title still opens the generic detail screen.
        if (Title.equals(getString(R.string.alarm_Type_13))) {
            sw = 13;
        }
        if (Title.equals(getString(R.string.alarm_Type_14))) {
            sw = 14;
        }

        if (Title.equals(getString(R.string.alarm_Type_15))) {
            sw = 15;
        }

        // Both values key every helper call, both the read and delete marks and the list query.
        CompNo = currentLoginInfo.compNo;
        UserID = currentLoginInfo.userID;

        list = (ListView) findViewById(R.id.listView01);

        TextView ttitle = (TextView) findViewById(R.id.txt1);
        ttitle.setText(Title);


        // Each tap first marks the message read by alarm type, car number and write time, then
        // opens a screen that depends on sw.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view,
                                   int position, long id) {
               // For type 13, "txt2" holds "SubName-StoreName", so the car number comes from the
               // separate "CarNo" key, and the row opens its report URL in a web view.
               if(sw ==13){


                   RespondDetailDBHelper helper = new RespondDetailDBHelper();
                   helper.setRespondMsgIsRead(RespondClickDetailActivity.this, listItem.get(position).get("atype").toString(),
                           listItem.get(position).get("CarNo").toString(),  //車號
                           listItem.get(position).get("txt1").toString(),
                           UserID, CompNo);
                   Intent intent = new Intent(RespondClickDetailActivity.this
                           , RespondClickDetail_MoreDetailweb.class);
                   intent.putExtra("RptUrl", listItem.get(position).get("RptUrl").toString());
                   Log.d(TAG, "url:" + listItem.get(position).get("RptUrl").toString());

                   startActivity(intent);

               }else{
                   // For every other type, "txt2" holds the car number itself.
                   RespondDetailDBHelper helper = new RespondDetailDBHelper();
                   helper.setRespondMsgIsRead(RespondClickDetailActivity.this, listItem.get(position).get("atype").toString(),
                           listItem.get(position).get("txt2").toString(),  //車號
                           listItem.get(position).get("txt1").toString(),
                           UserID, CompNo);

                   Intent intent = new Intent(RespondClickDetailActivity.this
                           , RespondClickDetail_MoreDetailActivity.class);

                   intent.putExtra("WriteTime", listItem.get(position)
                           .get("txt1").toString());
                   intent.putExtra("Msg", listItem.get(position)
                           .get("txt3").toString());//訊息內容
                   intent.putExtra("Car", listItem.get(position).get("txt2")
                           .toString());//車號
                   intent.putExtra("Driver", listItem.get(position)
                           .get("txt5").toString());//駕駛
                   intent.putExtra("Addr", listItem.get(position).get("txt4")
                           .toString());//地址
                   intent.putExtra("AType", listItem.get(position)
                           .get("atype").toString());//警報類型
                   intent.putExtra("StartTime", listItem.get(position)
                           .get("StartTime").toString());//開始時間
                   // NType lets the detail screen switch its labels and show the note only for
                   // type 15.
                   intent.putExtra("NType", sw);


                   // Note is sent only for type 15; the detail screen treats a missing note as
                   // empty.
                   if (sw == 15) {
                       intent.putExtra("Note", listItem.get(position)
                               .get("Note").toString());
                   }

                   startActivity(intent);
               }
           }

       });


        ImageButton btnclose = (ImageButton) findViewById(R.id.imageButton01);
        btnclose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(RespondClickDetailActivity.this, RespondDetailActivity.class);

                RespondClickDetailActivity.this.finish();

            }
        });
        // 刪除編輯列
        ImageButton btnDelete = (ImageButton) findViewById(R.id.imageButton03);
        // Opens the multi-delete screen for the same Title; with no rows it only shows the
        // "nothing found" toast built from alarm_MSG_1, the title and alarm_MSG_2.
        btnDelete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {       // 點選跳至刪除訊息頁面
                if (listItem.size() == 0) {
                    Toast.makeText(
                            RespondClickDetailActivity.this,
                            getResources().getString(
                                    R.string.alarm_MSG_1)
                                    + Title +
                                    getResources().getString(R.string.alarm_MSG_2
                                    ), Toast.LENGTH_SHORT)
                            .show();

                } else {
                    Intent intent = new Intent(RespondClickDetailActivity.this, RespondMultiDeleteActivity.class);
                    intent.putExtra("Title", Title);
                    RespondClickDetailActivity.this
                            .startActivity(intent);
                }

            }
        });

    }


    /**
     * Binds a new adapter on each call; type 13 uses its own layout with six bound keys, the
     * others use four keys with the same text ids.
     */
    public void FilterData(ArrayList<HashMap<String, Object>> listItem) {

        if (sw == 13) {
            listItemAdapter10 = new RespondDetailListItem10Adapter(this,
                    listItem, R.layout.respondclickdetail10_item, new String[]{
                    "txt1", "txt2", "txt3", "txt9", "Abnormal_temperatureimg", "Closing_case"}, new int[]{
                    R.id.txt1, R.id.txt, R.id.txt3, R.id.txt9, R.id.Abnormal_temperatureimg, R.id.Closing_case});

            list.setAdapter(listItemAdapter10);
            listItemAdapter10.notifyDataSetChanged();
        } else {
            listItemAdapter = new RespondDetailListItemAdapter(this,
                    listItem, R.layout.respondclickdetail_item, new String[]{
                    "txt1", "txt2", "txt3", "txt9"}, new int[]{
                    R.id.txt1, R.id.txt, R.id.txt3, R.id.txt9});

            list.setAdapter(listItemAdapter);
            listItemAdapter.notifyDataSetChanged();
        }

        // The same toast as the delete button reports that the category has no messages.
        if (listItem.size() == 0) {

            Toast.makeText(
                    RespondClickDetailActivity.this,
                    getResources().getString(R.string.alarm_MSG_1)
                            + Title +
                            getResources().getString(R.string.alarm_MSG_2
                            ), Toast.LENGTH_SHORT)
                    .show();

        }


    }


    @Override
    protected void onResume() {
        // Reloads before super.onResume, so the list reflects reads and deletes made on screens
        // opened from here.
        initDate();

        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled (repeat count 0); the event still goes on to
        // super.onKeyDown after finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent intent = new Intent(this, RespondDetailActivity.class);

            if (ipno != null && !ipno.equals("")) {
                intent.putExtra("ipno", ipno);
            }

            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("unused")
    private void initDate() {
        // Defaults to 0 when Title matches nothing; "SOS" is compared as a literal rather than a
        // resource and maps to 12, and there is no 16 branch. For types 13 to 15, errorType equals
        // sw, so an alarm_Type_14 title gives 14 for both.
        errorType = 0;
        if (getResources().getString(R.string.alarm_Type_1).equals(Title)) {
            errorType = 1;
        } else if (getResources().getString(R.string.alarm_Type_2).equals(
                Title)) {
            errorType = 2;
        } else if (getResources().getString(R.string.alarm_Type_3).equals(
                Title)) {
            errorType = 3;
        } else if (getResources().getString(R.string.alarm_Type_4).equals(
                Title)) {
            errorType = 4;
        } else if (getResources().getString(R.string.alarm_Type_5).equals(
                Title)) {
            errorType = 5;
        } else if (getResources().getString(R.string.alarm_Type_6).equals(
                Title)) {
            errorType = 6;
        } else if (getResources().getString(R.string.alarm_Type_7).equals(
                Title)) {
            errorType = 7;
        } else if (getResources().getString(R.string.alarm_Type_8).equals(
                Title)) {
            errorType = 8;
        } else if (getResources().getString(R.string.alarm_Type_9).equals(
                Title)) {
            errorType = 9;
        } else if (getResources().getString(R.string.alarm_Type_10).equals(
                Title)) {
            errorType = 10;
        } else if (getResources().getString(R.string.alarm_Type_11).equals(
                Title)) {
            errorType = 11;
        } else if ("SOS".equals(Title)) {
            errorType = 12;
        } else if (getResources().getString(R.string.alarm_Type_13).equals(
                Title)) {
            errorType = 13;
        } else if (getResources().getString(R.string.alarm_Type_14).equals(
                Title)) {
            errorType = 14;
        } else if (getResources().getString(R.string.alarm_Type_15).equals(
                Title)) {
            errorType = 15;
        } else if (getResources().getString(R.string.alarm_Type_17).equals(
                Title)) {
            errorType = 17;
        } else if (getResources().getString(R.string.alarm_Type_18).equals(
                Title)) {
            errorType = 18;
        } else if (getResources().getString(R.string.alarm_Type_19).equals(
                Title)) {
            errorType = 19;
        }

        RespondDetailDBHelper helper = new RespondDetailDBHelper();

        ArrayList<CarAlarmsInfoDto> arrayAlarmsInfo = new ArrayList<CarAlarmsInfoDto>();

        // A non-empty ipno narrows the query with an extra argument; otherwise all alarms of the
        // type for this user and company are fetched.
        if (ipno != null && !ipno.equals("")) {
            arrayAlarmsInfo = helper.getRespondDetailipno(
                    this, errorType, UserID, CompNo, ipno);
        } else {
            arrayAlarmsInfo = helper.getRespondDetail(
                    this, errorType, UserID, CompNo);
        }

        // 有 IS_TODAY 屬性時 要濾掉非當天資訊
        if(isToday && !arrayAlarmsInfo.isEmpty()){
            // Matching is a substring test on the note, so a note counts as today's when
            // helper.today appears anywhere in it.
            ArrayList<CarAlarmsInfoDto> tempAlarmsInfo = new ArrayList<>();
            for(CarAlarmsInfoDto carAlarm: arrayAlarmsInfo){
                if(carAlarm.getNote().contains(helper.today)){
                    tempAlarmsInfo.add(carAlarm);
                }
                arrayAlarmsInfo = tempAlarmsInfo;
            }
        }

        listItem = new ArrayList<HashMap<String, Object>>();

        // Walks the results from the end, so the newest rows show first if the helper returns them
        // oldest first; three alarms a, b, c become rows c, b, a.
        for (int i = (arrayAlarmsInfo.size() - 1); i >= 0; i--) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("txt1", arrayAlarmsInfo.get(i).getWriteTime());

            // Type 13 rows show the sub and store names as "SubName-StoreName" and keep the car
            // number under its own key for the click handler.
            if (sw == 13) {
                map.put(
                        "txt2",
                        arrayAlarmsInfo.get(i).getSubName() + "-"
                                + arrayAlarmsInfo.get(i).getStoreName());
                map.put("CarNo", arrayAlarmsInfo.get(i).getCarNo());
            } else {
                map.put("txt2", arrayAlarmsInfo.get(i).getCarNo());
            }
            map.put("txt3", arrayAlarmsInfo.get(i).getTypeDesc());
            map.put("txt4", arrayAlarmsInfo.get(i).getAddr());
            map.put("txt5", arrayAlarmsInfo.get(i).getDriverNo());
            // "txt9" is bound by both layouts but always set empty here.
            map.put("txt9", "");
            map.put("Alevel", arrayAlarmsInfo.get(i).getALevel());
            map.put("ALevelIMG", arrayAlarmsInfo.get(i).getALevelIMG());
            map.put("RptUrl", arrayAlarmsInfo.get(i).getRptUrl());
            map.put("atype", arrayAlarmsInfo.get(i).getAType());
            map.put("msgstatus", arrayAlarmsInfo.get(i).getMsgStatus());
            map.put("StartTime", arrayAlarmsInfo.get(i).getStartTime());
            map.put("Note", arrayAlarmsInfo.get(i).getNote());
            // A row is kept when its status is null or the two-character literal "''"; any other
            // status is kept unless it equals "deleted", so deleted messages never reach the list.
            if( arrayAlarmsInfo.get(i).getMsgStatus() == null || "''".equals(arrayAlarmsInfo.get(i).getMsgStatus())){

                listItem.add(map);
            }
            else{
                if(!arrayAlarmsInfo.get(i).getMsgStatus().equals("deleted")){
                    listItem.add(map);
                }
            }

        }
        // FilterData receives the freshly built list, which is also the field the click handlers
        // read.
        FilterData(listItem);
    }

}
