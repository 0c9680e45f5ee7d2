/*
 * Builds the settings menu and asks the server in the background whether to add a remote-control
 * entry. setContent makes the base list from the comma-separated "appfunkey" preference; if a key
 * of 10 is present, carroom is set and a room entry is inserted. remoteControlOrNot shows a
 * progress dialog and runs GetDevice on a new thread. GetDevice turns the result of
 * DeviceIODao.GetDevice2 into a message code and posts it to a main-looper handler. The handler
 * dismisses the dialog and then keeps the base list, rebuilds it with the remote-control entry, or
 * reports a timeout, an error or a missing connection. carroom decides in both click listeners
 * whether later positions shift by one.
 */
package com.syriro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.syriro.common.AppConstant;
import com.syriro.dao.DeviceIODao;
import com.syriro.dto.CarIOConDto;
import com.syriro.eLocation.R;

public class SettingMgrActivity extends AbstractActivity {

    ListView listView;
    private Dialog dialog;
    private ProgressDialog MsgDialog = null;
    private GetDevice getdevice;
    String data[];
    private ArrayAdapter<String> adapter;
    private SharedPreferences sp;
    private String appfunkey;
    /**
     * Becomes true once a key of 10 is found in appfunkey and is never reset; both click listeners
     * and the rebuilt list read it.
     */
    boolean carroom = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_manager);

        ImageButton back = (ImageButton)findViewById(R.id.menuImageButton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Mode 0 is MODE_PRIVATE.
        sp = getSharedPreferences("lastuserInfo", 0);
        listView = (ListView)findViewById(R.id.listView);
        setContent();
        remoteControlOrNot();
    }

    private void setContent(){
        // This is the default menu of three entries, used when appfunkey is empty or has no 10.
        data = new String[]{ this.getResources().getString(R.string.Setting_Mode_1), this.getResources().getString(R.string.Setting_Mode_2), this.getResources().getString(R.string.Setting_Mode_3)};
        appfunkey = sp.getString("appfunkey", "");
        // The default is an empty string, which means no stored keys, so parsing is skipped. Each
        // item goes through Integer.parseInt, so an item with spaces or letters throws
        // NumberFormatException.
        if(!"".equals(appfunkey)){
            String[] functionlist = appfunkey.split(",");
            Log.d(TAG,"appfunkey"+appfunkey);
            for(int i=0; i < functionlist.length; i++ ){
                int funkey = Integer.parseInt(functionlist[i]);
                if(funkey == 10){
                    carroom = true;
                    // Key 10 inserts Setting_Mode_5 at index 1. For example, "3,10,7" gives four
                    // entries instead of three.
                    data = new String[]{this.getResources().getString(R.string.Setting_Mode_1), this.getResources().getString(R.string.Setting_Mode_5), this.getResources().getString(R.string.Setting_Mode_2), this.getResources().getString(R.string.Setting_Mode_3)};
                }
            }
        }

        adapter = new ArrayAdapter<String>(context, R.layout.custom_listview, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // ArrayAdapter reports each row's position as its id, so id here is the tapped
               // position. With carroom, position 1 opens room settings and the entries after it
               // move down by one.
               if(carroom){
                   if (id == 0) {
                       Intent intent = new Intent(context, FavoriteCarSettingActivity.class);
                       startActivity(intent);
                   } else if (id == 1) {
                       Intent intent = new Intent(context, FavoriteRoomSettingActivity.class);
                       startActivity(intent);
                   } else if (id == 2) {
                       Intent intent = new Intent(context, NoticeSettingActivity.class);
                       startActivity(intent);
                   } else if (id == 3) {
                       Intent intent = new Intent(context, PersonalSettingActivity.class);
                       startActivity(intent);
                   }
               }else{
                   if (id == 0) {
                       Intent intent = new Intent(context, FavoriteCarSettingActivity.class);
                       startActivity(intent);
                   } else if (id == 1) {
                       Intent intent = new Intent(context, NoticeSettingActivity.class);
                       startActivity(intent);
                   } else if (id == 2) {
                       Intent intent = new Intent(context, PersonalSettingActivity.class);
                       startActivity(intent);
                   }
               }

           }
        });
    }

    private void remoteControlOrNot() {
        // The dialog is shown only if the activity is not finishing. Otherwise MsgDialog stays
        // null, which is why every handler case checks it before dismissing.
        if (!this.isFinishing()) {
            MsgDialog = ProgressDialog.show(context,
                    this.getResources().getString(R.string.fast_LoadTitle),
                    this.getResources()
                            .getString(R.string.fast_LoadMSG));
        }
        getdevice = new GetDevice();
        // The server call runs on its own thread, and its outcome reaches the UI only through
        // handler messages.
        new Thread(getdevice).start();
    }

    /**
     * Builds the request from currentLoginInfo with mode "1" and an empty IP number, then reports
     * the outcome as a message code.
     */
    private class GetDevice implements Runnable {
        CarIOConDto dto;
        DeviceIODao dao;
        String result;

        public void run() {
            dto = new CarIOConDto();
            dto.setUserID(currentLoginInfo.userID);
            dto.setCompNo(currentLoginInfo.compNo);
            dto.setSubCompNo(currentLoginInfo.subCompNo);
            // userLevel is kept as a string and parsed here, so a value that is not a number
            // throws on this worker thread.
            dto.setUserLevel(Integer.parseInt(currentLoginInfo.userLevel));
            dto.setMode("1");
            dto.setCheckKey(currentLoginInfo.checkKey);
            dto.setIPNO("");

            dao = new DeviceIODao(context);
            // With no network, result is set to the same text as a connection failure, so both
            // cases post message 9.
            if (CheckNetworkConnected()) {
                // 取得設備資訊
                result = this.dao.GetDevice2(dto);
            } else {
                result = "ConnectionError";
            }
            // The result strings map to codes: "ConnectionError" gives 9, the timeout constant 3,
            // "error" 4 and "false" 1. Any other string gives 2, which adds the remote-control
            // entry.
            if ("ConnectionError".equals(result)) {
                handler.sendEmptyMessage(9);
            } else if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
                handler.sendEmptyMessage(3);
            } else if ("error".equals(result)) {
                handler.sendEmptyMessage(4);
            } else if ("false".equals(result)) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }

        }

    }

    /**
     * The handler is bound to the main looper, so the list and dialog updates run on the UI thread
     * even though the messages come from the worker thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (MsgDialog != null) {
                        MsgDialog.dismiss();
                    }
                    // Code 1 rebuilds the same base menu that onCreate built.
                    setContent();
                    break;
                case 2:
                    if (MsgDialog != null) {
                        MsgDialog.dismiss();
                    }
                    // Code 2 appends Setting_Mode_4 at the end, giving four entries without the
                    // room entry and five with it.
                    data = carroom
                            ? new String[]{getResources().getString(R.string.Setting_Mode_1), getResources().getString(R.string.Setting_Mode_5), getResources().getString(R.string.Setting_Mode_2), getResources().getString(R.string.Setting_Mode_3), getResources().getString(R.string.Setting_Mode_4)}
                            : new String[]{getResources().getString(R.string.Setting_Mode_1), getResources().getString(R.string.Setting_Mode_2), getResources().getString(R.string.Setting_Mode_3), getResources().getString(R.string.Setting_Mode_4)};
                    adapter = new ArrayAdapter<String>(context, R.layout.custom_listview, data);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // With carroom, the positions are car, room, notice, personal and
                            // remote. Position 1 opens room settings; positions 2, 3 and 4 become
                            // 1, 2 and 3, so they reuse the checks below. Unlike the base menu,
                            // every choice here also closes this activity.
                            if (carroom && id == 1) {
                                Intent intent = new Intent(context, FavoriteRoomSettingActivity.class);
                                startActivity(intent);
                                finish();
                                return;
                            } else if (carroom && id > 1) {
                                id--;
                            }
                            if (id == 0) {
                                Intent intent = new Intent(context, FavoriteCarSettingActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (id == 1) {
                                Intent intent = new Intent(context, NoticeSettingActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (id == 2) {
                                Intent intent = new Intent(context, PersonalSettingActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (id == 3) {
                                Intent intent = new Intent(context, RemoteControlActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                    break;
                case 3:
                    if (MsgDialog != null) {
                        MsgDialog.dismiss();
                    }
                    Toast mToast = Toast.makeText(context, getResources().getString(R.string.fast_error_1), Toast.LENGTH_SHORT);
                    mToast.show();
                    // After a timeout, the user is sent to LoginActivity. FLAG_ACTIVITY_SINGLE_TOP
                    // reuses that screen if it is already at the top of the task.
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                    break;
                case 4:
                    if (MsgDialog != null) {
                        MsgDialog.dismiss();
                    }
                    // Code 4 only shows a toast; the base menu built in onCreate stays usable.
                    Toast mToast2 = Toast.makeText(context, getResources()
                            .getString(R.string.mon_proc_ERROR_1), Toast.LENGTH_LONG);
                    mToast2.show();
                    break;
                case 9:
                    if (MsgDialog != null) {
                        MsgDialog.dismiss();
                    }
                    // Code 9 explains the connection problem in a dialog; the base menu remains in
                    // place behind it.
                    dialog = new AlertDialog.Builder(SettingMgrActivity.this)
                            .setTitle(
                                    getResources().getString(R.string.fast_error_Title))
                            .setMessage(getResources().getString(R.string.MSG_6))
                            .setNegativeButton(getResources().getString(R.string.fast_error_Submit), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    // Showing a dialog for an activity that is already finishing can fail, so the
                    // dialog is shown only while the activity is active.
                    if (!SettingMgrActivity.this.isFinishing()) {
                        dialog.show();
                    }
                    break;
            }
        }
    };
}
