/*
 * Edits an existing map marker's name, phone, category, subproject, display level and sharing flag
 * in a bottom sheet, then sends the edit to the server on a worker thread. setContentView fills
 * the widgets from the clicked MarkerpoiDto and wires the listeners. Category and subproject
 * clicks start SelectPoi2InsertClassActivity for a result through the host MapmonitoringActivity,
 * and the chosen values come back through the static updateData. The update button checks the
 * input and sends message 0 to the main-thread handler, which copies the values into static
 * fields, hides the sheet and starts Uploadpoi. On success Uploadpoi sets updateSuccess, which the
 * activity can read with checkUpdate and getUpdateMark and clear with UpdateFin.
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

import com.syriro.activity.MapmonitoringActivity;
import com.syriro.activity.SelectPoi2InsertClassActivity;
import com.syriro.common.AppConstant;
import com.syriro.dao.RtcsMapmonitoringDao;
import com.syriro.dto.AddMarkerConDto;
import com.syriro.dto.MarkerpoiDto;
import com.syriro.dto.PoiClass2Dto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class MarkermodifyBottomSheetDialog extends AbstractBottomSheetDialog {
    TextView addr,poiaddr;
    EditText poinameedit;
    String addrstr;
    Button updatebtn;
    String px = "";
    String py = "";
    String class1 = "";
    String class2 = "";
    String jsonValue = "";
    /**
     * These views are static so that the static updateData can reach them, so they always point at
     * the views of the most recently built sheet.
     */
    static TextView poiclass, poiSubproject;

    static MarkerpoiDto clickmarkerpoiDtos;
    ArrayList<MarkerpoiDto> markerpoiDtos;
    ArrayList<PoiClass2Dto> poiClass2Dtos;
    RelativeLayout poi_rlo_category, poi_rlo_subproject;
    AddMarkerConDto addMarkerConDto = new AddMarkerConDto();

    EditText poiphone;
    Dialog poilayerDialog;
    TextView showlevel0, showlevel4, showlevel7, cancel, poiLayer;
    boolean Sharingsw = false;
    Switch poisharedsw;
    /**
     * Snapshot of the last submitted update, written by handler case 0 and read by Uploadpoi on
     * its worker thread and by getUpdateMark.
     */
    static String UserID, CompNo, SubCompNo, auto_num, MName, MTel, MAddr, Class1, Class2, poiclassID, poiSubprojectID, ShowLevel, Sharing;
    /**
     * The picker sets "0", "4" or "7", while setContentView replaces this with the marker's own
     * value, which is compared against "0.0", "4.0" and "7.0".
     */
    String showlevel = "0";
    /**
     * Static so the activity can poll it after the upload thread has finished; it stays true until
     * UpdateFin clears it.
     */
    static boolean updateSuccess = false;
    /**
     * The static category and subproject IDs are reset to null here so that a choice made for an
     * earlier marker is not reused, because the handler treats null as "keep the marker's current
     * class". clickmarkerpoiDtos is static, so each new instance replaces the shared marker.
     */
    public MarkermodifyBottomSheetDialog(Context context, String addrstr, String px, String py, String class1, String class2, MarkerpoiDto clickmarkerpoiDtos, ArrayList<PoiClass2Dto> poiClass2Dtos) {
        super(context);

        this.addrstr = addrstr;
        this.px = px;
        this.py = py;
        this.class1 = class1;
        this.class2 = class2;
        this.clickmarkerpoiDtos = clickmarkerpoiDtos;
        this.poiClass2Dtos = poiClass2Dtos;
        poiclassID = null;
        poiSubprojectID = null;
    }

    /**
     * Dereferences the static views, so it only works after setContentView has run for the current
     * sheet.
     */
    public static void updateData(String class1, String poiClassGUID, String class2, String poiClassSubGUID) {
        poiclass.setText(class1);
        poiSubproject.setText(class2);

        poiclassID = poiClassGUID;
        poiSubprojectID = poiClassSubGUID;
    }

    public static boolean checkUpdate() {
        return updateSuccess;
    }

    /**
     * Clears the success flag and always returns false.
     */
    public static boolean UpdateFin() {
        updateSuccess = false;
        return updateSuccess;
    }

    public static String getUpdateMark_num() {

        return clickmarkerpoiDtos.getMark_Num();
    }

    /**
     * Builds a new DTO from the static snapshot of the last submission, copying nine of the sent
     * values; CompNo and SubCompNo are not copied.
     */
    public static MarkerpoiDto getUpdateMark() {
        MarkerpoiDto markerpoiDto = new MarkerpoiDto();
        markerpoiDto.setMark_Num(auto_num);
        markerpoiDto.setMName(MName);
        markerpoiDto.setMAddr(MAddr);
        markerpoiDto.setClass1(Class1);
        markerpoiDto.setClass2(Class2);
        markerpoiDto.setUserID(UserID);
        markerpoiDto.setMTel(MTel);
        markerpoiDto.setShowLevel(ShowLevel);
        markerpoiDto.setSharing(Sharing);

        return markerpoiDto;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        addr = view.findViewById(R.id.addr);
        poiaddr = view.findViewById(R.id.poiaddr);
        updatebtn = view.findViewById(R.id.updatebtn);
        poinameedit = view.findViewById(R.id.poinameedit);
        poinameedit.setText(clickmarkerpoiDtos.getMName());
        poiphone = view.findViewById(R.id.poiphone);
        poiLayer = view.findViewById(R.id.poiLayer);
        // These lookups go through the dialog rather than the passed view, and they come after
        // super.setContentView so the layout is already attached.
        poi_rlo_category = ( RelativeLayout ) findViewById(R.id.markerSaveBtnsheetDialod_rlayo_category);
        poi_rlo_subproject = ( RelativeLayout ) findViewById(R.id.markerSaveBtnsheetDialod_rlayo_subproject);
        poiclass = view.findViewById(R.id.poiclass);
        poisharedsw = view.findViewById(R.id.poisharedsw);

        poiclass.setText(class1);

        poiSubproject = ( TextView ) view.findViewById(R.id.poiSubproject);
        poiSubproject.setText(class2);

        showlevel = clickmarkerpoiDtos.getShowLevel();
        Log.d(TAG, "setContentView: " + "getMTel" + clickmarkerpoiDtos.getMTel());
        poiphone.setText(clickmarkerpoiDtos.getMTel());

        // Only the exact strings "0" and "1" change the switch; any other sharing value leaves the
        // switch in its layout default.
        if (clickmarkerpoiDtos.getSharing().matches("0")) {
            Log.d(TAG, "setContentView: clickmarkerpoiDtos.getSharing() " + clickmarkerpoiDtos.getSharing());
            poisharedsw.setChecked(false);
        }


        if (clickmarkerpoiDtos.getSharing().matches("1")) {
            Log.d(TAG, "setContentView: clickmarkerpoiDtos.getSharing() " + clickmarkerpoiDtos.getSharing());
            poisharedsw.setChecked(true);
        }

        showlevel = clickmarkerpoiDtos.getShowLevel();
        Log.d(TAG, "setContentView: showlevel  :" + showlevel);
        // A level outside these three strings leaves poiLayer showing its layout text, while
        // showlevel still holds the unmatched value and is submitted as is.
        if (showlevel.equals("0.0")) {
            poiLayer.setText("全圖層顯示");
        } else if (showlevel.equals("4.0")) {
            poiLayer.setText("圖層4(縣市)以上顯示");
        } else if (showlevel.equals("7.0")) {
            poiLayer.setText("圖層7(鄉鎮)以上顯示");
        }

        poiclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectPoi2InsertClassActivity.class);
                intent.putExtra("poiClass2Dtos", poiClass2Dtos);
                intent.putExtra("clcikMarkerPoi", clickmarkerpoiDtos);
                // The request goes out only when the host is MapmonitoringActivity, with request
                // code 38, so the result arrives in that activity. An empty class list shows a
                // "please wait" toast instead.
                if (context instanceof MapmonitoringActivity) {
                    if (poiClass2Dtos.size() > 0) {
                        (( MapmonitoringActivity ) context).startActivityForResult(intent, 38);
                    } else {
                        Toast.makeText(context, "資料處理中，請稍後", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        poiSubproject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, SelectPoi2InsertClassActivity.class);

                // Marks the entry named like the shown category as selected and clears the
                // others in the shared list.
                String selectedClass = poiclass.getText().toString();
                for (PoiClass2Dto poiClass2Dto : poiClass2Dtos) {
                    poiClass2Dto.setSelect(poiClass2Dto.getName().equals(selectedClass));
                }


                intent.putExtra("poiClass2Dtos", poiClass2Dtos);
                intent.putExtra("clcikMarkerPoi", clickmarkerpoiDtos);
                // The extra "layers" with value 2 marks this as the subproject request; the
                // category click sends no such extra.
                intent.putExtra("layers", 2);
                if (context instanceof MapmonitoringActivity) {
                    if (poiClass2Dtos.size() > 0) {
                        (( MapmonitoringActivity ) context).startActivityForResult(intent, 38);
                    } else {
                        Toast.makeText(context, "資料處理中，請稍後", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });
        poiLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "poilayer onClick: ");

                // Each click inflates a fresh layout and builds a new dialog, and the
                // poilayerDialog field is reassigned so that the option listeners dismiss the
                // dialog that is currently shown.
                View diView = LayoutInflater.from(context).inflate(R.layout.poi_showlevel_setting, null);
                showlevel0 = diView.findViewById(R.id.showlevel0);
                showlevel4 = diView.findViewById(R.id.showlevel4);
                showlevel7 = diView.findViewById(R.id.showlevel7);
                cancel = diView.findViewById(R.id.cancel);

                showlevel0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        poiLayer.setText("全圖層顯示");
                        showlevel = "0";
                        poilayerDialog.dismiss();
                    }
                });
                showlevel4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        poiLayer.setText("圖層4(縣市)以上顯示");
                        showlevel = "4";
                        poilayerDialog.dismiss();
                    }
                });
                showlevel7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        poiLayer.setText("圖層7(鄉鎮)以上顯示");
                        showlevel = "7";
                        poilayerDialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        poilayerDialog.dismiss();
                    }
                });


                poilayerDialog = new AlertDialog.Builder(context).setView(diView).create();
                Window window = poilayerDialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The dialog sits at the bottom of the screen, and clearing FLAG_DIM_BEHIND keeps
                // the map behind it undimmed.
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(layoutParams);
                poilayerDialog.show();
            }
        });
        // Seeded from the state set above, so if the user never toggles the switch, the marker's
        // original sharing value is submitted.
        Sharingsw = poisharedsw.isChecked();
        poisharedsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Sharingsw = isChecked;
            }
        });

        updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches("") is true only for an empty name, so a name of spaces passes; the
                // category check rejects the placeholder label that is shown when nothing has been
                // chosen.
                if (poinameedit.getText().toString().matches("")) {
                    Toast.makeText(context, "名子必須輸入", Toast.LENGTH_SHORT).show();

                } else if (poiclass.getText().toString().equals("請選擇")) {
                    Toast.makeText(context, "請選擇類別", Toast.LENGTH_SHORT).show();

                } else {
                    // The snapshot and the upload start happen in the handler's case 0 instead of
                    // inline here.
                    handler.sendEmptyMessage(0);
                }
            }
        });


        addr.setText(addrstr);
        poiaddr.setText(addrstr);


    }

    /**
     * Bound to the main looper, so Uploadpoi can post UI work to it from its worker thread. Case 0
     * builds the snapshot and starts the upload; case 1 shows the multi-login message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    // The user ID is trimmed before it is sent; the company numbers are sent as
                    // stored.
                    UserID = currentLoginInfo.userID.trim();
                    CompNo = currentLoginInfo.compNo;
                    SubCompNo = currentLoginInfo.subCompNo;
                    auto_num = clickmarkerpoiDtos.getMark_Num();
                    MName = poinameedit.getText().toString();
                    if (poiphone != null) {
                        MTel = poiphone.getText().toString();
                    } else {
                        MTel = "";
                    }

                    MAddr = addrstr;
                    // A null ID means updateData was not called for this sheet, so the marker's
                    // existing Class1 or Class2 is sent unchanged.
                    if (poiclassID != null) {
                        Class1 = poiclassID;
                    } else {
                        Class1 = clickmarkerpoiDtos.getClass1();
                    }

                    if (poiSubprojectID != null) {
                        Class2 = poiSubprojectID;

                    } else {
                        Class2 = clickmarkerpoiDtos.getClass2();
                    }
                    // Either the picker value, such as "4", or the marker's original string, such
                    // as "4.0", if the level was never changed.
                    ShowLevel = showlevel;

                    // Sharing is sent as the string "1" or "0", the same strings that
                    // setContentView reads back from the marker.
                    if (Sharingsw) {
                        Sharing = "1";
                    } else {
                        Sharing = "0";
                    }
                    (( MapmonitoringActivity ) context).poibottomSheetDialoghide();
                    Uploadpoi uploadpoi = new Uploadpoi();
                    // The DAO call runs on a new thread so the network request stays off the main
                    // thread.
                    new Thread(uploadpoi).start();
                    break;
                case 1:
                    Toast.makeText(context, context.getResources().getString(R.string.MultiLogin), Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };


    /**
     * Reads only the static snapshot, which handler case 0 fully assigns before starting this
     * thread.
     */
    public class Uploadpoi implements Runnable {

        @Override
        public void run() {
            // When the network check fails, run returns without sending any message or toast.
            if (CheckNetworkConnected()) {

                RtcsMapmonitoringDao dao = new RtcsMapmonitoringDao(context);
                // The DAO result string decides the outcome; the result is not parsed beyond the
                // string comparisons below.
                String retStr = dao.updateUserPOI(UserID, CompNo, SubCompNo, auto_num, MName, MTel, MAddr, Class1, Class2, ShowLevel, Sharing);
                // Known failure strings map to processhandler codes 1003, 1004, 1005 and 1010.
                // "false" or "exceeded" send 1000 with an error text, and "MultiLogin" sends 1 to
                // this class's handler. Any other string, for example "ok", counts as success.
                if ("ConnectionError".equals(retStr)) {
                    processhandler.sendEmptyMessage(1003);
                } else if ("error".equals(retStr)) {
                    processhandler.sendEmptyMessage(1004);
                } else if (AppConstant.CONNECT_TIMEOUT.equals(retStr)) {
                    processhandler.sendEmptyMessage(1005);
                } else if (AppConstant.TIMEOUT_EXCEPTION.equals(retStr)) {
                    processhandler.sendEmptyMessage(1010);
                } else if ("false".equals(retStr) || "exceeded".equals(retStr)) {
                    processhandler.sendMessage(Message.obtain(processhandler, 1000,
                            context.getString(R.string.mon_proc_ERROR_1)));
                } else if ("MultiLogin".equals(retStr)) {//多處登魯
                    handler.sendEmptyMessage(1);
                } else {
                    // The Toast is posted to the main looper through handler, so it is shown on
                    // the UI thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, context.getResources().getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
                        }
                    });
                    Log.d(TAG, "run:upload_success" + retStr);
                    // The flag is set only in this success branch, after the toast has been
                    // posted; the sheet is then hidden again through the host activity.
                    updateSuccess = true;
                    (( MapmonitoringActivity ) context).poibottomSheetDialoghide();
                }

            }
        }
    }

}
