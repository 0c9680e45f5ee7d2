/*
 * Fetches a list of device records on a background thread each time the screen resumes, turns each
 * record into sixteen title/content rows, and shows them in a ListView. The worker builds a
 * request from the logged-in user's fields and the IPNO intent extra, calls the DAO only when a
 * network is available, and sorts the returned string into outcomes. Each outcome is posted as a
 * message code to a main-looper handler. The handler either binds a ready adapter while keeping
 * the scroll position, binds an empty list, or reports the error by toast, dialog or a return to
 * login. arrayList and listItem are written on the worker thread, and the adapter built from them
 * is bound on the main thread.
 */
package com.syriro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syriro.common.AppConstant;
import com.syriro.dao.DeviceIODao;
import com.syriro.dto.DeviceConDto;
import com.syriro.dto.EquipmentDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EquipmentInformationActivity extends AbstractActivity {

    private ImageButton imageButton;
    private TextView content;
    private ListView listdata;
    private getCarInfo getcarinfo;
    /**
     * Records parsed from the latest response; the worker thread replaces this list, and sets it
     * to an empty list when the server answers NoData.
     */
    private ArrayList<EquipmentDto> arrayList;
    /**
     * Flattened rows, sixteen per record in a fixed order, each map keyed by title and content to
     * match the adapter's from array.
     */
    private ArrayList<HashMap<String, Object>> listItem;
    private SimpleAdapter adapter;
    private HashMap<String, Object> map;
    private Dialog dialog;
    private ProgressDialog MsgDialog = null;

    private String[] getTitle = {"Vehicle No.", "Vehicle type",
            "Driver", "Driver phone", "PX", "PY",
            "GPSTime", "Angle", "Speed",
            "Location", "Status", "DTU ID",
            "Idle Time", "Fuel", "Battery",
            "Temperature"};

    /**
     * Runs on the main thread so worker results can touch views; code 0 carries a ready adapter in
     * obj, 2 means no rows, 3 a timeout, 9 no connection and 4 a server error.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (MsgDialog != null) {
                        MsgDialog.dismiss();
                    }
                    // Capture the first visible row and its pixel offset before swapping the
                    // adapter so the refresh keeps the scroll position, e.g. row 20 with getTop of
                    // -15 is restored to exactly that spot.
                    int i = listdata.getFirstVisiblePosition();
                    View childView = listdata.getChildAt(0);
                    int y = (childView == null) ? 0 : childView.getTop();
                    listdata.setAdapter((SimpleAdapter) msg.obj);
                    ((SimpleAdapter) msg.obj).notifyDataSetChanged();
                    listdata.setSelectionFromTop(i, y);
                    break;
                case 2:
                    // Binds the current, empty listItem so rows from an earlier result disappear
                    // from the list.
                    adapter = new SimpleAdapter(EquipmentInformationActivity.this,
                            listItem, R.layout.fragment_item, new String[]{
                            "title", "content"}, new int[]{
                            androidx.media.R.id.title, R.id.content});
                    listdata.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    if (MsgDialog != null) {
                        MsgDialog.dismiss();
                    }
                    Toast.makeText(EquipmentInformationActivity.this, getResources().getString(R.string.fast_error_1), Toast.LENGTH_SHORT).show();
                    // A timeout sends the user back to login; SINGLE_TOP reuses a LoginActivity
                    // already on top of the stack instead of stacking another, and this screen is
                    // finished.
                    startActivity(new Intent(EquipmentInformationActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    EquipmentInformationActivity.this.finish();
                    break;
                case 9:
                    if (MsgDialog != null) {
                        MsgDialog.dismiss();
                    }
                    //Alert dialog
                    dialog = new AlertDialog.Builder(EquipmentInformationActivity.this)
                            .setTitle(getResources().getString(R.string.fast_error_Title))
                            .setMessage(getResources().getString(R.string.MSG_6))
                            .setNegativeButton(getResources().getString(R.string.fast_error_Submit), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    // The worker may answer after the user has left; showing a dialog on a
                    // finishing activity can fail, so it is skipped then.
                    if (!EquipmentInformationActivity.this.isFinishing()) {
                        dialog.show();
                    }
                    break;
                case 4:
                    if (MsgDialog != null) {
                        MsgDialog.dismiss();
                    }
                    Toast.makeText(EquipmentInformationActivity.this, getResources().getString(R.string.mon_proc_ERROR_1), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.equipmentinformation);

        initElement();
    }

    private void initElement() {
        imageButton = (ImageButton) findViewById(R.id.imageButton);
        content = (TextView) findViewById(R.id.content);
        listdata = (ListView) findViewById(R.id.listdata);

        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EquipmentInformationActivity.this.finish();
            }

        });
    }

    /**
     * Starts a new worker thread on every call; since onResume calls it, each return to this
     * screen triggers a fresh fetch.
     */
    private void setContent() {
        getcarinfo = new getCarInfo();
        Thread car = new Thread(getcarinfo);
        car.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setContent();
    }

    /**
     * Runs on the worker thread and rebuilds listItem from scratch, appending sixteen rows per
     * record, so two records give 32 rows; numeric fields are joined with an empty string to
     * become text.
     */
    public void getData() {
        if (arrayList == null) {
            arrayList = new ArrayList<EquipmentDto>();
        }

        listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < arrayList.size(); i++) {

            map = new HashMap<String, Object>();
            map.put("title", getResources().getString(R.string.CarSetting_Title));
            map.put("content", arrayList.get(i).getCarNo());
            listItem.add(map);

            map = new HashMap<String, Object>();
            map.put("title", getResources().getString(R.string.Equipment_Vehicle_Type));
            map.put("content", arrayList.get(i).getCartype());
            listItem.add(map);

            map = new HashMap<String, Object>();
            map.put("title", getResources().getString(R.string.Equipment_Driver));
            map.put("content", arrayList.get(i).getDriverNo());
            listItem.add(map);

            map = new HashMap<String, Object>();
            map.put("title", getResources().getString(R.string.Equipment_Driver_phone));
            map.put("content", arrayList.get(i).getDriver_Phone());
            listItem.add(map);

            map = new HashMap<String, Object>();
            map.put("title", getResources().getString(R.string.Equipment_PX));
            map.put("content", arrayList.get(i).getCur_PX() + "");
            listItem.add(map);

            map = new HashMap<String, Object>();
            map.put("title", getResources().getString(R.string.Equipment_PY));
            map.put("content", arrayList.get(i).getCur_PY() + "");
            listItem.add(map);

            map = new HashMap<String, Object>();
            map.put("title", getResources().getString(R.string.Equipment_GPSTime));
            map.put("content", arrayList.get(i).getCur_GPSTime());
            listItem.add(map);

            map = new HashMap<String, Object>();
            map.put("title", getResources().getString(R.string.Equipment_Angle));
            map.put("content", arrayList.get(i).getAngle() + "");
            listItem.add(map);

            map = new HashMap<String, Object>();
            map.put("title", getResources().getString(R.string.Track_Speed));
            map.put("content", arrayList.get(i).getSpeed() + "");
            listItem.add(map);

            map = new HashMap<String, Object>();
            map.put("title", getResources().getString(R.string.Equipment_Location));
            map.put("content", arrayList.get(i).getAddr());
            listItem.add(map);

            map = new HashMap<String, Object>();
            map.put("title", getResources().getString(R.string.Equipment_Status));
            // The status code is turned into text here and parsed back to an int inside
            // transferCtypeCode.
            map.put("content", transferCtypeCode(arrayList.get(i).getCTypeCode() + ""));
            listItem.add(map);

            map = new HashMap<String, Object>();
            map.put("title", getResources().getString(R.string.Equipment_DTU_ID));
            map.put("content", arrayList.get(i).getCid());
            listItem.add(map);

            map = new HashMap<String, Object>();
            map.put("title", getResources().getString(R.string.Equipment_Idle_Time));
            // Taken from the launching intent's Idle_Time extra rather than from the record, so
            // each record shows the same value, and the intent must carry extras.
            map.put("content", getIntent().getExtras().getString("Idle_Time"));
            listItem.add(map);

            map = new HashMap<String, Object>();
            map.put("title", getResources().getString(R.string.alarm_Type_11));
            map.put("content", arrayList.get(i).getFuel());
            listItem.add(map);

            map = new HashMap<String, Object>();
            map.put("title", getResources().getString(R.string.Equipment_Battery));
            map.put("content", arrayList.get(i).getvolt());
            listItem.add(map);

            map = new HashMap<String, Object>();
            map.put("title", getResources().getString(R.string.Equipment_Temperature));
            map.put("content", arrayList.get(i).getNow_Temperature());
            listItem.add(map);
        }

        // No rows go to message 2; otherwise FilterData builds the adapter and posts it with code
        // 0.
        if (listItem.size() == 0) {
            handler.sendEmptyMessage(2);
        } else {
            FilterData(listItem);
        }

    }

    // 狀態表轉行為文字
    private String transferCtypeCode(String a) {
        // Codes 1 to 8 map to status strings; any other integer, such as 0 or 9, falls through and
        // returns an empty string, while text that is not an integer lands in the catch and shows
        // the status3 string.
        String result = "";
        try {
            switch (Integer.parseInt(a)) {
                case 1:
                    result = getResources().getString(R.string.status2);
                    break;
                case 2:
                    result = getResources().getString(R.string.status3);
                    break;
                case 3:
                    result = getResources().getString(R.string.status4);
                    break;
                case 4:
                    result = getResources().getString(R.string.fast_Locking);
                    break;
                case 5:
                    result = getResources().getString(R.string.fast_unLocking);
                    break;
                case 6:
                    result = getResources().getString(R.string.fast_LockFail);
                    break;
                case 7:
                    result = getResources().getString(R.string.fast_unLockFail);
                    break;
                case 8:
                    result = getResources().getString(R.string.status6);
                    break;
            }

        } catch (Exception e) {
            result = getResources().getString(R.string.status3);
        }
        return result;
    }

    public void FilterData(ArrayList<HashMap<String, Object>> data) {
        // Built on the calling thread and handed over in msg.obj with code 0, so the ListView
        // itself is only changed on the main thread.
        adapter = new SimpleAdapter(this, data,
                R.layout.equip_information_item, new String[]{"title", "content"}, new int[]{
                androidx.media.R.id.title, R.id.content});
        Message m = Message.obtain(this.handler, 0, adapter);
        this.handler.sendMessage(m);
    }

    /**
     * Worker for one fetch; the result string is checked against the error sentinels in order, and
     * anything else is treated as either NoData or a JSON array of EquipmentDto.
     */
    private class getCarInfo implements Runnable {
        DeviceIODao dao;
        String result;
        DeviceConDto dto;

        @Override
        public void run() {
            dto = new DeviceConDto();
            dto.setUserID(currentLoginInfo.userID);
            dto.setCompNo(currentLoginInfo.compNo);
            dto.setSubCompNo(currentLoginInfo.subCompNo);
            dto.setUserLevel(currentLoginInfo.userLevel);
            // Requires the launching intent to carry an IPNO string extra.
            dto.setIPNO(getIntent().getExtras().getString("IPNO").toString());
            dto.setCheckKey(currentLoginInfo.checkKey);

            dao = new DeviceIODao(context);
            // Without a network the DAO call is skipped and the same ConnectionError sentinel is
            // used, so both cases end in message 9.
            if (CheckNetworkConnected()) {
                result = dao.getList2(dto);
            } else {
                result = "ConnectionError";
            }

            if ("ConnectionError".equals(result)) {
                handler.sendEmptyMessage(9);
            } else if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
                handler.sendEmptyMessage(3);
            } else if ("error".equals(result)) {
                handler.sendEmptyMessage(4);
            } else {
                // Locking on the activity keeps workers started by quick successive resumes from
                // interleaving one thread's arrayList assignment and getData pass with another's.
                synchronized (EquipmentInformationActivity.this) {
                    Gson gson = new Gson();
                    // NoData yields an empty list, so getData posts message 2 and the list is
                    // cleared.
                    if ("NoData".equals(result)) {
                        arrayList = new ArrayList<EquipmentDto>();
                        getData();
                    } else {
                        arrayList = gson.fromJson(result,
                                new TypeToken<List<EquipmentDto>>() {
                                }.getType());
                        handler.sendEmptyMessage(14);
                        getData();
                    }
                }
            }
        }

    }

}
