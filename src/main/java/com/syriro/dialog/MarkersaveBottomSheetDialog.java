/*
 * A bottom sheet that saves a new map point. It shows the address and collects a name, phone,
 * sharing flag, class, subclass and display level, then uploads them. setContentView wires the
 * views, and the class taps start SelectPoi2InsertClassActivity for a result. The static
 * updateData writes a chosen class's names and IDs into shared fields. The save button checks the
 * input and sends message 0 to the main-thread handler, which fills the AddMarkerConDto,
 * serializes it into jsonValue and starts an Uploadpoi thread that reports the server's answer
 * back through handlers.
 */
package com.syriro.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syriro.activity.MapmonitoringActivity;
import com.syriro.activity.SelectPoi2InsertClassActivity;
import com.syriro.common.AppConstant;
import com.syriro.dao.RtcsMapmonitoringDao;
import com.syriro.dto.AddMarkerConDto;
import com.syriro.dto.MarkerpoiDto;
import com.syriro.dto.PoiClass2Dto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class MarkersaveBottomSheetDialog extends AbstractBottomSheetDialog {

    /**
     * Map coordinates kept as strings and passed unchanged into the upload's PX and PY.
     */
    String
            px = "",
            py = "";
    /**
     * Written on the main thread in handler case 0 before the upload thread starts, then read by
     * that thread; because the assignment comes before Thread.start, the thread sees the value.
     */
    String jsonValue = "";
    /**
     * One request object per dialog; each save sets the fields below again before it is
     * serialized.
     */
    AddMarkerConDto addMarkerConDto = new AddMarkerConDto();

    TextView
            addr,
            poiaddr,
            showlevel0,
            showlevel4,
            showlevel7,
            cancel,
            poiLayer;

    Button updatebtn;
    EditText
            poinameedit,
            poiphone;
    Switch poisharedsw;
    /**
     * Mirrors the sharing switch and is sent as "1" or "0"; it stays false, giving "0", until the
     * user toggles the switch.
     */
    boolean Sharingsw = false;
    /**
     * Sent as ShowLevel; the layer picker sets "0", "4" or "7", and "0" is kept if the picker is
     * never used.
     */
    String showlevel = "0";

    /**
     * Rebuilt on every tap of poiLayer; the row listeners dismiss whichever instance this field
     * holds at the moment of the tap.
     */
    Dialog poilayerDialog;

    ArrayList<MarkerpoiDto> markerpoiDtos;
    ArrayList<PoiClass2Dto> poiClass2Dtos;

    /**
     * Shown in both address views and sent as MAddr.
     */
    String addrstr;

    // 選取POI class[0] , 與layers[1]
    static TextView poiclass, poiSubproject;
    RelativeLayout poi_rlo_category, poi_rlo_subproject;

    /**
     * Null until updateData runs, and then the upload falls back to fixed default IDs; being
     * static, IDs picked in one dialog stay set for later dialogs until updateData replaces them.
     */
    static String
            poiclassID,
            poiSubprojectID;

    /**
     * The lists are kept by reference, so the select flags set in the subproject tap change the
     * caller's PoiClass2Dto objects too.
     */
    public MarkersaveBottomSheetDialog(Context context, String addrstr, String px, String py, ArrayList<MarkerpoiDto> markerpoiDtos, ArrayList<PoiClass2Dto> poiClass2Dtos) {
        super(context);
        this.addrstr = addrstr;
        this.px = px;
        this.py = py;
        this.markerpoiDtos = markerpoiDtos;
        this.poiClass2Dtos = poiClass2Dtos;
    }

    /**
     * @param poiclass1text          大class 中文
     * @param poiclass1ID            大class ID
     * @param poiSubprojecttext      小class 中文
     * @param poiSubprojectextID     小class ID
     */
    public static void updateData(String poiclass1text, String poiclass1ID, String poiSubprojecttext, String poiSubprojectextID) {
        // Writes to the static views, so it must run after an instance's setContentView has set
        // them; it updates the views of whichever instance did so last.
        poiclass.setText(poiclass1text);
        poiSubproject.setText(poiSubprojecttext);

        poiclassID = poiclass1ID;
        poiSubprojectID = poiSubprojectextID;
    }

    @Override
    public void setContentView(View myview) {
        // The content must be attached first, because the two RelativeLayouts below are found
        // through the dialog's own findViewById rather than through myview.
        super.setContentView(myview);
        addr = myview.findViewById(R.id.addr);
        poiaddr = myview.findViewById(R.id.poiaddr);
        updatebtn = myview.findViewById(R.id.updatebtn);
        poinameedit = myview.findViewById(R.id.poinameedit);
        poiphone = myview.findViewById(R.id.poiphone);
        poiLayer = myview.findViewById(R.id.poiLayer);

        poi_rlo_category = (RelativeLayout) findViewById(R.id.markerModifyBtnsheetDialod_rlayo_category);
        poi_rlo_subproject = (RelativeLayout) findViewById(R.id.markerModifyBtnsheetDialod_rlayo_subproject);

        poisharedsw = myview.findViewById(R.id.poisharedsw);

        // Stored in static fields here, replacing the views of any earlier instance.
        poiclass = myview.findViewById(R.id.poiclass);// 大class
        poiSubproject = myview.findViewById(R.id.poiSubproject);// 小class

        // 點選Category，跳轉至選取POI class 畫面
        poiclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is started for a result with request code 37 only when the context is
                // a MapmonitoringActivity and the class list is non-empty; with any other context
                // the tap does nothing.
                Intent callSelectPoiclass = new Intent(context, SelectPoi2InsertClassActivity.class);
                callSelectPoiclass.putExtra("poiClass2Dtos", poiClass2Dtos);

                // 顯示POI class，note:如果poiClass2Dtos.size() <= 0 代表 資料處理中，不能跳到選取POI class 畫面
                if(context instanceof MapmonitoringActivity){
                    if(poiClass2Dtos.size() > 0){
                        ((MapmonitoringActivity) context).startActivityForResult(callSelectPoiclass, 37);
                    }else{
                        Toast.makeText(context, "資料處理中，請稍後", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // 點選Subproject，跳轉至選取小class 畫面
        poiSubproject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callSelectPoiclass = new Intent(context, SelectPoi2InsertClassActivity.class);

                // 找已經選過的大class
                String temp1textstr = poiclass.getText().toString();
                // The chosen class is matched by its display name. Every entry with that name is
                // flagged selected in the shared list, and the others are cleared.
                Boolean isSelect = false;
                for (PoiClass2Dto  poiClass2Dto : poiClass2Dtos) {
                    poiClass2Dto.setSelect(poiClass2Dto.getName().equals(temp1textstr));
                    if(poiClass2Dto.getName().equals(temp1textstr)){// 找到已被選的POI Class(大)
                        isSelect = true;
                    }
                }

                // No entry's name equals the current text, for example while it still shows the
                // placeholder, so the tap is sent on to the category picker instead.
                if(isSelect == false){
                    // 跳到選取大class 畫面
                    poiclass.performClick();
                }else{
                    // 跳到選取小class 的畫面
                    callSelectPoiclass.putExtra("poiClass2Dtos", poiClass2Dtos);
                    callSelectPoiclass.putExtra("layers", 2);

                    // 顯示POI class，note:如果poiClass2Dtos.size() <= 0 代表 資料處理中，不能跳到選取POI class 畫面
                    if(context instanceof MapmonitoringActivity){
                        if(poiClass2Dtos.size() > 0){
                            ((MapmonitoringActivity) context).startActivityForResult(callSelectPoiclass, 37);
                        }else{
                            Toast.makeText(context, "資料處理中，請稍後", Toast.LENGTH_SHORT).show();
                        }
                    }


                }

            }
        });



        // 點選 選擇顯示比例尺bar
        poiLayer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Log.d(TAG, "poilayer onClick: ");
                // inflate dialog view
                LayoutInflater factory = LayoutInflater.from(context);
                // The picker view is inflated again on each tap, so the showlevel and cancel
                // fields always point at the rows of the latest picker.
                final View myview2 = factory.inflate(R.layout.poi_showlevel_setting, null);

                showlevel0 = (TextView) myview2.findViewById(R.id.showlevel0);
                showlevel4 = (TextView) myview2.findViewById(R.id.showlevel4);
                showlevel7 = (TextView) myview2.findViewById(R.id.showlevel7);
                cancel = (TextView) myview2.findViewById(R.id.cancel);

                showlevel0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        poiLayer.setText("全圖層顯示");
                        showlevel = "0";
                        // Dismissing through the field works because it is assigned below before
                        // show, so it is set by the time a row can be tapped.
                        poilayerDialog.dismiss();
                    }
                });

                showlevel4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        poiLayer.setText("圖層4(縣市)以上顯示");
                        showlevel = "4";
                        poilayerDialog.dismiss();
                    }
                });

                showlevel7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        poiLayer.setText("圖層7(鄉鎮)以上顯示");
                        showlevel = "7";
                        poilayerDialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        poilayerDialog.dismiss();
                    }
                });

                // set dialog view
                poilayerDialog = new AlertDialog.Builder(context)
                        .setView(myview2).create();

                // set bottom
                Window dialogWindow = poilayerDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.BOTTOM;
                // Clears only the dim bit and leaves the other window flags as they were, so the
                // map behind the picker is not darkened.
                lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                dialogWindow.setAttributes(lp);

                // show dialog
                poilayerDialog.show();
            }
        });



        poisharedsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Sharingsw = b;
            }
        });

        updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches("") is true only for an empty string, so a name of spaces passes; a
                // class text still equal to the placeholder 請選擇 blocks the save, and the phone is
                // not checked.
                if(poinameedit.getText().toString().matches("")){
                    Toast.makeText(context, "名稱必須輸入", Toast.LENGTH_SHORT).show();
                }else if(poiclass.getText().toString().equals("請選擇")){
                    Toast.makeText(context, "請選擇類別", Toast.LENGTH_SHORT).show();
                }else {
                    //上傳POI
                    handler.sendEmptyMessage(0);
                }
            }
        });

        addr.setText(addrstr);
        poiaddr.setText(addrstr);


    }

    /**
     * Bound to the main looper so the views can be read and toasts shown; case 0 is the save
     * started by updatebtn, and case 1 is the multiple-login notice sent from the upload thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The account fields come from currentLoginInfo; userID is trimmed before it
                    // is sent.
                    addMarkerConDto.setCheckKey(currentLoginInfo.checkKey);
                    addMarkerConDto.setCompNo(currentLoginInfo.compNo);
                    addMarkerConDto.setMAddr(addrstr);
                    addMarkerConDto.setMName(poinameedit.getText().toString());
                    addMarkerConDto.setMTel(poiphone.getText().toString());
                    addMarkerConDto.setNote("");
                    addMarkerConDto.setPX(px);
                    addMarkerConDto.setPY(py);
                    addMarkerConDto.setReportID("");
                    addMarkerConDto.setSubCompNo(currentLoginInfo.subCompNo);
                    addMarkerConDto.setUserID(currentLoginInfo.userID.trim());
                    if(Sharingsw){
                        addMarkerConDto.setSharing("1");
                    }else{
                        addMarkerConDto.setSharing("0");
                    }
                    // These two display texts are replaced just below by the chosen IDs, or by
                    // fixed defaults when no ID was chosen, so the IDs are what gets serialized.
                    addMarkerConDto.setClass1(poiclass.getText().toString());
                    addMarkerConDto.setClass2(poiSubproject.getText().toString()); // 小class

                    // class setId
                    if(poiclassID != null){
                        addMarkerConDto.setClass1(poiclassID);
                    }else{
                        addMarkerConDto.setClass1("11");
                    }

                    if(poiSubprojectID != null){
                        addMarkerConDto.setClass2(poiSubprojectID);
                    }else{
                        addMarkerConDto.setClass2("00001");
                    }

                    addMarkerConDto.setShowLevel(showlevel);
                    // The JSON is stored in jsonValue for Uploadpoi to read once its thread
                    // starts.
                    Gson gson = new Gson();
                    jsonValue = gson.toJson(addMarkerConDto);
                    // The cast on the next line requires the context to be a
                    // MapmonitoringActivity; with any other context it throws ClassCastException.
                    Log.d(TAG, "handleMessage: jsonValue" + jsonValue);
                    ((MapmonitoringActivity)context).poibottomSheetDialogdismiss();

                    // The sheet is already dismissed when the upload begins, so the user sees the
                    // outcome only through the messages Uploadpoi sends.
                    Uploadpoi uploadpoi = new Uploadpoi();
                    new Thread(uploadpoi).start();
                    break;
                case 1:
                    Toast.makeText(context, context.getResources().getString(R.string.MultiLogin), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Runs the blocking addUserPoi call off the main thread, using the jsonValue set by handler
     * case 0.
     */
    public class Uploadpoi implements Runnable {

        @Override
        public void run() {
            // With no network the upload is skipped and nothing is reported.
            if (CheckNetworkConnected()) {
                RtcsMapmonitoringDao dao = new RtcsMapmonitoringDao(context);
                String res = dao.addUserPoi(jsonValue);

                // Result mapping: "ConnectionError" → 1003, "error" → 1004, connect timeout →
                // 1005, timeout exception → 1010. "false" and "exceeded" show the error dialog.
                // "MultiLogin" → handler 1. Anything else counts as success.
                if ("ConnectionError".equals(res)) {
                    processhandler.sendEmptyMessage(1003);
                } else if ("error".equals(res)) {
                    processhandler.sendEmptyMessage(1004);
                } else if (AppConstant.CONNECT_TIMEOUT.equals(res)) {
                    processhandler.sendEmptyMessage(1005);
                } else if (AppConstant.TIMEOUT_EXCEPTION.equals(res)) {
                    processhandler.sendEmptyMessage(1010);
                } else if ("false".equals(res) || "exceeded".equals(res)) {
                    processhandler.sendMessage(Message.obtain(processhandler, 1000,
                            context.getString(R.string.mon_proc_ERROR_1)));
                } else if("MultiLogin".equals(res)){
                    // Sent to handler instead of shown here, because a Toast must be shown on the
                    // main thread.
                    handler.sendEmptyMessage(1);
                }else{
                    // The Toast is posted to the main looper through handler, so it is shown on
                    // the UI thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, context.getResources().getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
                        }
                    });
                    ((MapmonitoringActivity)context).poibottomSheetDialogdismiss();
                    ((MapmonitoringActivity)context).reqPoiClassList();// 再次取出POI class
                }
            }

        }
    }
}
