/*
 * Shows the devices registered under one IPNO, lets the user lock or unlock all of them at once,
 * and keeps their states current by polling a server. onCreate stores the IPNO extra in a static
 * field. onResume first fills the grid from the local RemoteControlDBHelper through getData, then
 * starts a Timer that launches a GetDevice_Single thread every 20 seconds. Every network runnable
 * reports through the main-thread handler with a message code, and the handler updates the grid,
 * dialogs and Resend button. Case 10 then calls resend_into_sqlite, which either re-sends a stored
 * command from RemoteControlResendDBHelper or deletes it, depending on whether every device
 * reports "processing".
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syriro.common.AppConstant;
import com.syriro.common.adapter.RemoteControlDeviceListemAdapter;
import com.syriro.common.dbhelper.RemoteControlDBHelper;
import com.syriro.common.dbhelper.RemoteControlResendDBHelper;
import com.syriro.dao.DeviceIODao;
import com.syriro.dto.CarIOConDto;
import com.syriro.dto.CarIOInfoDto;
import com.syriro.dto.DeviceResendDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RemoteControlDeviceActivity extends AbstractActivity {
    private Intent intent;
    private ImageButton backBtn;
    private TextView title;
    /**
     * Progress dialog shown while a batch command runs; most handler cases dismiss it, but case 11
     * does not.
     */
    private ProgressDialog MsgDialog = null;
    /**
     * Lock-all/unlock-all chooser. The dismiss listener sets it back to null, so the next tap
     * builds a new dialog around a freshly inflated view.
     */
    private AlertDialog alertDialog;
    private View alertView;
    private TextView lock;
    private TextView unlock;
    private TextView cancel;
    private Dialog dialog;
    private GridView devicelist;
    private ImageButton lockAll;
    private TextView resend;
    private RemoteControlDeviceListemAdapter remotedeviceListemAdapter;
    private setDeviceBatchLock setdevicebatchlock;
    private setDeviceLock setdevicelock;
    private setDeviceUnLock setdeviceunlock;
    private setDeviceBatchUnlock setdevicebatchunlock;
    /**
     * Latest device list. getData replaces it from the local database and handler case 10 replaces
     * it from the server. It is static, so every instance of this activity shares it.
     */
    private static ArrayList<CarIOInfoDto> arraylist;
    private HashMap<String, Object> map;
    private ArrayList<HashMap<String, Object>> listForAdapter;
    /**
     * Selects how getData fills IS_IO_On: 0 copies each device's own state, 1 forces "True" for
     * all and 2 forces "false" for all. Only handler cases 5 and 0 change it.
     */
    private int set_Batch_Lock_Unlock = 0;
    /**
     * Comma-joined IO values built by getData and sent by both batch runnables. For example, IOs
     * "7", "8" and "9" give "7,8,9". Handler case 10 does not rebuild it.
     */
    private String IOList;
    /**
     * Static, so all instances share one IPNO and the most recent onCreate decides it. The
     * single-device commands, the poll and the resend lookup all read it through getIPNO.
     */
    private static String IPNO = "";
    private RemoteControlDBHelper remotedb;
    /**
     * Poll period in milliseconds: 20000 ms is 20 seconds between GetDevice_Single launches.
     */
    private int interval = 20000;
    private Timer timer;
    private GetDevice_Single_TimerTask timertask;
    private GetDevice_Single getdevice_single;
    private RemoteControlResendDBHelper dbhelper;
    /**
     * When true, the Resend button is shown in place of the lock-all button (see
     * set_ResendButton).
     */
    private boolean resend_show = false;
    /**
     * Reset to "" in every onResume together with last_IS_IO_On, then passed to resend_into_sqlite
     * from handler case 10.
     */
    private static String last_IO = "";
    private static String last_IS_IO_On = "";
    private Thread thread_lock;



    private Thread thread_unlock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.remotecontrol_device);
        intent = getIntent();
        dbhelper = new RemoteControlResendDBHelper();
        // The launching intent must carry an "IPNO" string extra. If the extras or the value are
        // absent, this chain of calls throws a NullPointerException.
        setIPNO(getIntent().getExtras().getString("IPNO").toString());
        remotedb = new RemoteControlDBHelper();


        // Only wires the views here. Loading the list and starting the timer happen in onResume,
        // which also runs after every return to the screen.
        initElement();
    }

    private void initElement() {
        backBtn = findViewById(R.id.backbtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(androidx.media.R.id.title);
        lockAll = (ImageButton) findViewById(R.id.lock);
        lockAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // The chooser layout is inflated again on each tap, so lock, unlock and cancel
                // refer to the current view before initAlertItem attaches listeners to them.
                LayoutInflater inflater = LayoutInflater.from(RemoteControlDeviceActivity.this);
                alertView = inflater.inflate(R.layout.remotecontrol_alertitem, null);
                lock = (TextView) alertView.findViewById(R.id.txt);
                unlock = (TextView) alertView.findViewById(R.id.txt4);
                cancel = (TextView) alertView.findViewById(R.id.cancel);
                lock.setText(getResources().getText(R.string.fast_alert_LockALL));
                unlock.setText(getResources().getText(R.string.fast_alert_UnLockALL));


                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RemoteControlDeviceActivity.this);
                alertDialogBuilder.setView(alertView);

                // Must run after the three TextViews above are assigned, because initAlertItem
                // sets listeners on them.
                initAlertItem();
                // A dialog is created only when none exists. Because onDismiss clears the field, a
                // later tap normally builds a new dialog containing the view just inflated.
                if (alertDialog == null) {
                    alertDialog = alertDialogBuilder.create();
                }
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        alertDialog.dismiss();
                        alertDialog = null;

                    }
                });
                // Skips showing a window while the activity is finishing, since showing it then
                // can fail.
                if (!isFinishing())
                    alertDialog.show();


            }
        });

        resend = (TextView) findViewById(R.id.Resend);
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Looks up the command stored for this IPNO. An IO of "" or "null" means there is
                // nothing to resend. A stored IS_IO_ON of "True" resends a lock and any other
                // value resends an unlock, each on its own thread, with the outcome arriving as
                // handler message 11 or an error code.
                DeviceResendDto check = dbhelper.select_RemoteControl_Resend(RemoteControlDeviceActivity.this, getIPNO());
                if (!check.getIO().equals("") && !check.getIO().equals("null")) {
                    if (check.getIS_IO_ON().equals("True")) {
                        setdevicelock = new setDeviceLock(check.getIO());
                        new Thread(setdevicelock).start();
                    } else {
                        setdeviceunlock = new setDeviceUnLock(check.getIO());
                        new Thread(setdeviceunlock).start();
                    }
                }
            }
        });

        devicelist = (GridView) findViewById(R.id.devicelist);

    }

    /**
     * Rebuilds the adapter rows (keys IO, DeviceName, IS_IO_On) and IOList from the local database
     * on the calling thread. It reads the IPNO extra from the intent again rather than from the
     * static field.
     */
    private void getData() {
        arraylist = remotedb.getDevices(this, getIntent().getExtras().getString("IPNO").toString(), currentLoginInfo.compNo);
        listForAdapter = new ArrayList<HashMap<String, Object>>();
        IOList = "";
        for (int i = 0; i < arraylist.size(); i++) {
            map = new HashMap<String, Object>();
            map.put("IO", arraylist.get(i).getIO().toString());
            map.put("DeviceName", arraylist.get(i).getDeviceName().toString());
            // After a batch success dialog (cases 5 and 0), every row shows the forced state
            // instead of the stored state, and the Resend button is requested.
            if (set_Batch_Lock_Unlock == 1) {
                map.put("IS_IO_On", "True");
                resend_show = true;
            } else if (set_Batch_Lock_Unlock == 2) {
                map.put("IS_IO_On", "false");
                resend_show = true;
            } else {
                map.put("IS_IO_On", arraylist.get(i).getIS_IO_On());
                // Clears resend_show when a stored state is not "processing" and otherwise leaves
                // it unchanged. A null state would throw here because of toString.
                if (!arraylist.get(i).getIS_IO_On().toString().equals("processing")) {
                    resend_show = false;
                }
            }
            // Only the last IO is appended without a trailing comma. An empty device list leaves
            // IOList as "".
            if (i == arraylist.size() - 1) {
                IOList += arraylist.get(i).getIO().toString();
            } else {
                IOList += arraylist.get(i).getIO().toString() + ",";
            }
            listForAdapter.add(map);
        }
    }

    /**
     * Keeps exactly one of Resend and lock-all visible, so a command cannot be offered twice on
     * the same screen.
     */
    private void set_ResendButton(boolean resend_show) {
        if (resend_show) {
            resend.setVisibility(View.VISIBLE);
            lockAll.setVisibility(View.GONE);
        } else {
            resend.setVisibility(View.GONE);
            lockAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new adapter on each call instead of updating the old one, then sets the buttons
     * from the resend_show field.
     */
    private void filterdData(GridView devicelist, ArrayList<HashMap<String, Object>> listForAdapter) {
        remotedeviceListemAdapter = new RemoteControlDeviceListemAdapter(this, listForAdapter);
        devicelist.setAdapter(remotedeviceListemAdapter);
        remotedeviceListemAdapter.notifyDataSetChanged();
        set_ResendButton(resend_show);
    }

    /**
     * Lock and unlock each show a progress dialog and start the matching batch runnable on a new
     * thread. The thread starts even when the dialog is skipped because the activity is finishing.
     */
    private void initAlertItem() {

        lock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!isFinishing())
                    MsgDialog = ProgressDialog.show(RemoteControlDeviceActivity.this, getResources().getString(R.string.fast_alert_LockALL), getResources().getString(R.string.fast_Security_7));
                setDeviceBatchLock run = new setDeviceBatchLock();
                thread_lock = new Thread(run);
                thread_lock.start();
            }
        });
        unlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!isFinishing())
                    MsgDialog = ProgressDialog.show(RemoteControlDeviceActivity.this, getResources().getString(R.string.fast_alert_UnLockALL), getResources().getString(R.string.fast_Security_8));
                setDeviceBatchUnlock unlock = new setDeviceBatchUnlock();
                thread_unlock = new Thread(unlock);

                thread_unlock.start();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Dismissing here also fires the onDismiss listener set in initElement, which
                // clears alertDialog.
                alertDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
        // The locally stored list appears right away, before the first server poll replaces it
        // about 100 ms later.
        filterdData(devicelist, listForAdapter);
        setlast_IO("");
        setlast_IS_IO_On("");
        // Cancels any previous timer so that repeated resumes never leave two pollers running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timertask = new GetDevice_Single_TimerTask();
        // First run after 100 ms, then every interval (20000 ms) until onPause cancels the timer.
        timer.schedule(timertask, 100, interval);

    }

    /**
     * Each tick only starts a new thread, so a slow GetDevice2 call does not hold up the Timer
     * thread. If a call takes longer than 20 seconds, polls can overlap.
     */
    private class GetDevice_Single_TimerTask extends TimerTask {

        @Override
        public void run() {

            getdevice_single = new GetDevice_Single();
            new Thread(getdevice_single).start();

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops future polls only. Threads already started keep running and still post to the
        // handler.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Sends an unlock for every IO in IOList. "ConnectionError" (also used when
     * CheckNetworkConnected fails) maps to 9, a timeout to 3, "error" to 4 and "false" to 1. Any
     * other reply counts as accepted.
     */
    public class setDeviceBatchUnlock implements Runnable {
        DeviceIODao dao;
        String result;

        @Override
        public void run() {
            if (CheckNetworkConnected()) {
                dao = new DeviceIODao(context);
                result = dao.setDeviceBatchUnlock(getIntent().getExtras().getString("IPNO").toString(), IOList, currentLoginInfo.checkKey);
            } else {
                result = "ConnectionError";
            }

            if ("ConnectionError".equals(result)) {
                handler.sendEmptyMessage(9);
            } else if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
                handler.sendEmptyMessage(3);
            } else if ("error".equals(result)) {
                handler.sendEmptyMessage(4);
            } else if ("false".equals(result)) {
                handler.sendEmptyMessage(1);
            } else {
                // On acceptance, closes the chooser and starts a poll at once instead of waiting
                // up to 20 seconds. That poll's case 10 dismisses the progress dialog.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                getdevice_single = new GetDevice_Single();
                new Thread(getdevice_single).start();
            }
        }
    }

    /**
     * Sends a lock for every IO in IOList with the same result mapping as setDeviceBatchUnlock,
     * except that "false" maps to 6, the lock-all failure dialog.
     */
    public class setDeviceBatchLock implements Runnable {
        DeviceIODao dao;
        String result;

        @Override
        public void run() {
            if (CheckNetworkConnected()) {
                dao = new DeviceIODao(context);
                result = dao.setDeviceBatchLock(getIntent().getExtras().getString("IPNO").toString(), IOList, currentLoginInfo.checkKey);
            } else {
                result = "ConnectionError";
            }
            if ("ConnectionError".equals(result)) {
                handler.sendEmptyMessage(9);
            } else if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
                handler.sendEmptyMessage(3);
            } else if ("error".equals(result)) {
                handler.sendEmptyMessage(4);
            } else if ("false".equals(result)) {
                handler.sendEmptyMessage(6);
            } else {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                getdevice_single = new GetDevice_Single();
                new Thread(getdevice_single).start();
            }
        }
    }

    /**
     * Requests the current device states for this IPNO with the login details and mode "3". Its
     * outcome ends up in handler cases 2, 3, 4, 9 or 10.
     */
    public class GetDevice_Single implements Runnable {
        CarIOConDto dto;
        String result = "";
        DeviceIODao dao;

        @Override
        public void run() {
            dto = new CarIOConDto();
            dto.setUserID(currentLoginInfo.userID);
            dto.setCompNo(currentLoginInfo.compNo);
            dto.setSubCompNo(currentLoginInfo.subCompNo);
            // userLevel must be a decimal integer string. Otherwise parseInt throws
            // NumberFormatException on this background thread.
            dto.setUserLevel(Integer.parseInt(currentLoginInfo.userLevel));
            dto.setMode("3");//mode:3
            dto.setCheckKey(currentLoginInfo.checkKey);
            dto.setIPNO(getIPNO());
            if (CheckNetworkConnected()) {
                dao = new DeviceIODao(context);
                result = dao.GetDevice2(dto);
            } else {
                result = "ConnectionError";
            }
            if ("ConnectionError".equals(result)) {
                handler.sendEmptyMessage(9);
            } else if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
                handler.sendEmptyMessage(3);
            } else if ("error".equals(result)) {
                handler.sendEmptyMessage(4);
            } else if ("false".equals(result)) {
                // A "false" reply maps to case 2, which sends the user back to LoginActivity.
                handler.sendEmptyMessage(2);
            } else if ("NoData".equals(result)) {
                // "NoData" hands an empty list to message 10.
                handler.obtainMessage(10, new ArrayList<CarIOInfoDto>()).sendToTarget();
            } else {
                Gson gson = new Gson();
                // Any other reply is treated as a JSON array of CarIOInfoDto. Gson builds an
                // ArrayList for a List type, so the cast in case 10 holds, but malformed JSON
                // throws JsonSyntaxException on this thread.
                ArrayList<CarIOInfoDto> parsed = gson.fromJson(result, new TypeToken<List<CarIOInfoDto>>() {
                }.getType());
                handler.obtainMessage(10, parsed).sendToTarget();
            }

        }
    }

    /**
     * Re-sends an unlock for one IO. Unlike the batch runnables there is no "false" branch, so
     * every reply other than the three error codes, including "false", is reported as message 11.
     */
    private class setDeviceUnLock implements Runnable {
        DeviceIODao dao;
        String IO, deviceName;
        int position;
        String result;

        public setDeviceUnLock(String IO) {
            this.IO = IO;
        }

        @Override
        public void run() {
            if (CheckNetworkConnected()) {
                dao = new DeviceIODao(context);
                result = dao.setDeviceUnLock(getIPNO(), IO, currentLoginInfo.checkKey);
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
                handler.sendEmptyMessage(11);
            }
        }
    }

    /**
     * Re-sends a lock for one IO, with the same result mapping as setDeviceUnLock.
     */
    private class setDeviceLock implements Runnable {
        DeviceIODao dao;
        String IO, deviceName;
        int position;
        String result;

        public setDeviceLock(String IO) {
            this.IO = IO;
        }

        @Override
        public void run() {
            if (CheckNetworkConnected()) {
                dao = new DeviceIODao(context);
                result = dao.setDeviceLock(getIPNO(), IO, currentLoginInfo.checkKey);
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
                handler.sendEmptyMessage(11);
            }
        }
    }

    /**
     * Bound to the main looper, so every case can touch views even though the messages come from
     * background threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the unlock-all message, then forces every row to "false" through
                // set_Batch_Lock_Unlock = 2 and redraws from the local database.
                case 0:
                    if (MsgDialog != null)
                        MsgDialog.dismiss();
                    dialog = new AlertDialog.Builder(RemoteControlDeviceActivity.this)
                            .setTitle(getResources().getString(R.string.fast_error_Title))
                            .setMessage(getResources().getString(R.string.fast_alert_UnLockALL))
                            .setNegativeButton(getResources().getString(R.string.fast_error_Submit),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                    if (!isFinishing())
                        dialog.show();
                    set_Batch_Lock_Unlock = 2;
                    getData();
                    filterdData(devicelist, listForAdapter);
                    break;
                case 1:
                    if (MsgDialog != null)
                        MsgDialog.dismiss();
                    dialog = new AlertDialog.Builder(RemoteControlDeviceActivity.this)
                            .setTitle(getResources().getString(R.string.fast_error_Title))
                            .setMessage(getResources().getString(R.string.Setting_UnlockAll_Failed))
                            .setNegativeButton(getResources().getString(R.string.fast_error_Submit),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                    if (!isFinishing())
                        dialog.show();
                    break;

                // Device query rejected: shows a toast, returns to LoginActivity and closes this
                // screen.
                case 2:
                    if (MsgDialog != null)
                        MsgDialog.dismiss();
                    Toast.makeText(RemoteControlDeviceActivity.this, getResources().getString(R.string.getDevice_failure), Toast.LENGTH_LONG).show();
                    intent = new Intent(RemoteControlDeviceActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                    break;
                // Timeout: also returns to LoginActivity, with a shorter toast.
                case 3:
                    if (MsgDialog != null)
                        MsgDialog.dismiss();
                    Toast.makeText(RemoteControlDeviceActivity.this,
                            getResources().getString(R.string.fast_error_1),
                            Toast.LENGTH_SHORT).show();
                    intent = new Intent(RemoteControlDeviceActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                    break;
                // Generic "error" reply: shows a toast only, and the screen and timer stay active.
                case 4:
                    if (MsgDialog != null)
                        MsgDialog.dismiss();
                    Toast.makeText(RemoteControlDeviceActivity.this, getResources().getString(R.string.mon_proc_ERROR_1), Toast.LENGTH_LONG).show();
                    break;
                // Shows the lock-all message, then forces every row to "True" through
                // set_Batch_Lock_Unlock = 1 and redraws from the local database.
                case 5:
                    if (MsgDialog != null)
                        MsgDialog.dismiss();
                    dialog = new AlertDialog.Builder(RemoteControlDeviceActivity.this)
                            .setTitle(getResources().getString(R.string.fast_error_Title))
                            .setMessage(getResources().getString(R.string.fast_alert_LockALL))
                            .setNegativeButton(getResources().getString(R.string.fast_error_Submit),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                    if (!isFinishing())
                        dialog.show();
                    set_Batch_Lock_Unlock = 1;
                    getData();
                    filterdData(devicelist, listForAdapter);
                    break;
                case 6:
                    if (MsgDialog != null)
                        MsgDialog.dismiss();
                    dialog = new AlertDialog.Builder(RemoteControlDeviceActivity.this)
                            .setTitle(getResources().getString(R.string.fast_error_Title))
                            .setMessage(getResources().getString(R.string.Setting_lockAll_Failed))
                            .setNegativeButton(getResources().getString(R.string.fast_error_Submit),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                    if (!isFinishing())
                        dialog.show();
                    break;
                // Network unavailable: shows the MSG_6 dialog and leaves polling running.
                case 9:
                    if (MsgDialog != null)
                        MsgDialog.dismiss();
                    dialog = new AlertDialog.Builder(RemoteControlDeviceActivity.this)
                            .setTitle(getResources().getString(R.string.fast_error_Title))
                            .setMessage(getResources().getString(R.string.MSG_6))
                            .setNegativeButton(getResources().getString(R.string.fast_error_Submit),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                    if (!isFinishing())
                        dialog.show();
                    break;
                // Server list arrived (an empty list for "NoData"). The rows are rebuilt and the
                // grid and buttons redrawn, but IOList is not rebuilt.
                case 10:
                    if (MsgDialog != null)
                        MsgDialog.dismiss();
                    arraylist = (ArrayList<CarIOInfoDto>) msg.obj;
                    listForAdapter = new ArrayList<HashMap<String, Object>>();
                    listForAdapter.clear();
                    // Starts as true and any state other than "processing" clears it. For example,
                    // states ["processing","True"] give false, ["processing","processing"] give
                    // true, and an empty list also gives true.
                    resend_show = true;
                    for (int i = 0; i < arraylist.size(); i++) {
                        map = new HashMap<String, Object>();
                        map.put("IO", arraylist.get(i).getIO().toString());
                        map.put("DeviceName", arraylist.get(i).getDeviceName().toString());
                        map.put("IS_IO_On", arraylist.get(i).getIS_IO_On());
                        if (!arraylist.get(i).getIS_IO_On().toString().equals("processing")) {
                            resend_show = false;
                        }
                        listForAdapter.add(map);
                    }

                    filterdData(devicelist, listForAdapter);
                    // With resend_show true this re-sends the stored command, so on each poll that
                    // finds all devices "processing" it is sent again, about every 20 seconds.
                    resend_into_sqlite(resend_show, getIPNO(), last_IO, last_IS_IO_On);
                    break;
                case 11:

                    // Shared result of both single-device runnables. It does not dismiss
                    // MsgDialog.
                    Toast.makeText(RemoteControlDeviceActivity.this, "Command Resend Success",Toast.LENGTH_SHORT).show();

                    break;

            }
        }
    };

    /**
     * When true, repeats the Resend button's lookup and sends the stored lock or unlock. When
     * false, deletes the stored record for the given IPNO, which at the only call site equals
     * getIPNO().
     */
    private void resend_into_sqlite(Boolean resend_show, String IPNO, String last_IO, String last_IS_IO_On) {
        if (resend_show) {
            DeviceResendDto check = dbhelper.select_RemoteControl_Resend(RemoteControlDeviceActivity.this, getIPNO());

            if (!check.getIO().equals("") && !check.getIO().equals("null")) {
                if (check.getIS_IO_ON().equals("True")) {
                    setdevicelock = new setDeviceLock(check.getIO());
                    new Thread(setdevicelock).start();
                } else {
                    setdeviceunlock = new setDeviceUnLock(check.getIO());
                    new Thread(setdeviceunlock).start();
                }
            }
        } else {
            dbhelper.delete_RemoteControl_Resend(this, IPNO);
        }
    }

    /**
     * Static accessors, so the value is shared by all instances of the activity and by any class
     * that calls them.
     */
    public static void setIPNO(String value) {
        IPNO = value;
    }

    public static String getIPNO() {
        return IPNO;
    }

    public static void setlast_IO(String value) {
        last_IO = value;
    }

    public static String getlast_IO() {
        return last_IO;
    }

    public static void setlast_IS_IO_On(String value) {
        last_IS_IO_On = value;
    }

    public static String getlast_IS_IO_On() {
        return last_IS_IO_On;
    }

}
