/*
 * Shows a list of storeroom quick-view rows read from a local database and filtered by the host
 * activity's current tab, group type and search text. It also pushes per-alarm-level counts into
 * the activity's static tab badges and counter labels. Nearly all UI work goes through one
 * main-looper Handler: getData builds an adapter and posts message 0, a row tap posts message 2 to
 * open an action dialog, and the event-picture worker thread posts 10 or 98 back. The fragment
 * shares state with StoreroomFastSearchActivity through that activity's static fields and its
 * processhandler, which receives 1021 and 1022. getData fills carNum before message 0 reads it.
 */
package com.syriro.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.activity.CarVideoActivity;
import com.syriro.activity.EquipmentInformationActivity;
import com.syriro.activity.EventPictureActivity;
import com.syriro.activity.LoginActivity;
import com.syriro.activity.StGoogleMapMonitorActivity;
import com.syriro.activity.StoreroomFastSearchActivity;
import com.syriro.common.adapter.StoreroomFastSearchListItemAdapter;
import com.syriro.common.dbhelper.QuickViewDBHelper;
import com.syriro.common.dbhelper.RespondDetailDBHelper;
import com.syriro.dao.EventPictureDao;
import com.syriro.dto.EventPictureDto;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.dto.StoreroomQuickViewDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StoreroomFastSearchActivityListViewFragment extends AbstractFragment {
    static {
        // StrictMode.setThreadPolicy only affects the thread that runs it, here the thread that
        // first initializes this class; with permitAll no thread-policy checks fire on that
        // thread.
        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Static, so every instance shares one list view. onActivityCreated sets it, and onDestroyView
     * clears it only while it still belongs to this fragment's view.
     */
    public static ListView listview;

    private String CompNo;
    private String UserID;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView doRefreshTextView;

    private View alert_view;
    private View alertbatch_view;
    private TextView carnoAndnameTxt;
    private TextView monitorTxt;
    private TextView lockTxt;
    private TextView lock_offTxt;
    private TextView cancelTxt;
    private TextView smsTxt;
    private TextView callTxt;
    private TextView videoText;
    private TextView picText;
    private TextView navigationTxt;
    private TextView repairtxt;
    private TextView demolitiontxt;
    private TextView doorlock;
    private TextView doorunlock;
    private TextView equipTxt;//设备讯息
    private TextView titleBatchTxt;

    private AlertDialog alertDialog;
    private AlertDialog alertBatchDialog;

    /**
     * getData resets this to zero and nothing in this class raises it. Message 7 subtracts it from
     * allScyOnCarNum for the batch summary.
     */
    private int allLockedCarNum = 0;

    View grayline11, grayline12, grayline13, grayline14;

    private Object lock = new Object();
    /**
     * Index layout: 0 is the unread respond count (set when message 0 is handled), 1 is all tab
     * "1" rows, 2 is level "0", 3 is the tab "9" row count, 4 is the sum of 5..9, and 5..9 are
     * levels "1".."5". Indices 0..4 feed tabText badges and 4..9 feed the count labels.
     */
    private int[] carNum;
    /**
     * Number of tab "1" rows whose ALevel is non-empty, recounted from zero on each getData call.
     */
    private int allScyOnCarNum;

    List<StoreroomQuickViewDto.DataBean> nowListViewList;
    /**
     * Copied from the activity's static nowtemptur; getData does nothing when the value is 10 or
     * more.
     */
    private int currentCarTypeTab = 1;

    //车辆物件 被选中的车辆物件
    StoreroomQuickViewDto.DataBean rootSelectCar;
    StoreroomFastSearchActivity storeroomFastSearchActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast ties this fragment to StoreroomFastSearchActivity; any other host activity
        // throws ClassCastException here. processhandler is reached through this reference.
        storeroomFastSearchActivity = (StoreroomFastSearchActivity) getActivity();

        listview = (ListView) getView().findViewById(R.id.detail_list);

        // currentLoginInfo is inherited state; CompNo and UserID are kept for the unread respond
        // count queried in message 0.
        CompNo = currentLoginInfo.compNo;
        UserID = currentLoginInfo.userID;
        currentCarTypeTab = StoreroomFastSearchActivity.nowtemptur;
        Log.d(TAG, "currentCarTypeTab:" + currentCarTypeTab);
        // Gives message 10 a non-null row object even before any row has been tapped.
        rootSelectCar = new StoreroomQuickViewDto.DataBean();

        listview.setOnItemClickListener(new ListViewItemClickListener());

        //swipeRefreshLayout (下拉更新畫面)
        mSwipeRefreshLayout = (SwipeRefreshLayout)
                getView().findViewById(R.id.refresh_layout);
        // Pull-to-refresh only asks the activity to restart its timer. The spinner keeps turning
        // until message 0 arrives and calls setRefreshing(false).
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((StoreroomFastSearchActivity) getActivity()).InitTimer();
            }
        });

        // First load; it runs after listview and the refresh layout are bound, because message 0
        // uses both.
        getData();
    }

    /**
     * Passes the tapped item through the handler as message 2, so the dialog is built inside
     * handleMessage. Any exception while posting is swallowed, and the tap then does nothing.
     */
    private class ListViewItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The item's obj is cast to StoreroomQuickViewDto.DataBean in case 2, so the
                // adapter's items must be of that type.
                Message msg = Message.obtain(handler, 2, parent.getItemAtPosition(position));
                handler.sendMessage(msg);
            } catch (Exception e) {
            }
        }
    } // ListViewItemClickListener

    /**
     * Runs three database queries on the calling thread. The first is the list for the current tab
     * and search text. The second is all tab "1" rows with no query, which gives the totals. The
     * third is tab "9" rows with no query. It counts levels into carNum and posts a new adapter as
     * message 0, so the list swap and label updates happen on the main looper.
     */
    public void getData() {
        // A new array on every call keeps counts from piling up across refreshes.
        carNum = new int[10];
        QuickViewDBHelper quickViewDBHelper = new QuickViewDBHelper();
        currentCarTypeTab = StoreroomFastSearchActivity.nowtemptur;
        Log.d(TAG, "currentCarTypeTab : " + currentCarTypeTab);
        if (currentCarTypeTab < 10) {
            // Appending "" turns the search view's CharSequence query into a String; an empty
            // query is passed as "".
            nowListViewList = quickViewDBHelper.searchStoreroomQuickViewData(context, StoreroomFastSearchActivity.groupType, currentCarTypeTab + "", StoreroomFastSearchActivity.mSearchView.getQuery() + "");
            // The totals ignore the search text, so the badges show full counts while the list
            // shows only matches.
            List<StoreroomQuickViewDto.DataBean> AlllistViewList = quickViewDBHelper.searchStoreroomQuickViewData(context, StoreroomFastSearchActivity.groupType, "1", "");
            List<StoreroomQuickViewDto.DataBean> abTempList = quickViewDBHelper.searchStoreroomQuickViewData(context, StoreroomFastSearchActivity.groupType, "9", "");
            allScyOnCarNum = 0;
            allLockedCarNum = 0;
            for (StoreroomQuickViewDto.DataBean storeroom : AlllistViewList) {
                // Rows with an empty ALevel are left out of allScyOnCarNum and fall to the
                // switch's default case.
                if(!"".equals(storeroom.getALevel()))
                    allScyOnCarNum += 1;

                // Example: rows with ALevel "0", "1", "1" and "" give carNum[2]=1, carNum[5]=2,
                // and allScyOnCarNum=3, and the "" row is logged by the default case.
                switch (storeroom.getALevel()) {
                    case "0":
                        carNum[2] += 1;
                        break;
                    case "1":
                        carNum[5] += 1;
                        break;
                    case "2":
                        carNum[6] += 1;
                        break;
                    case "3":
                        carNum[7] += 1;
                        break;
                    case "4":
                        carNum[8] += 1;
                        break;
                    case "5":
                        carNum[9] += 1;
                        break;
                    // carNum[3] is later set to the size of the tab "9" query, so the count made
                    // in this case does not reach the labels.
                    case "9":
                        carNum[3] += 1;
                        break;
                    default:
                        Log.d(TAG, "typeCode:" + storeroom.getALevel());
                        break;
                }
            }
            if (StoreroomFastSearchActivity.groupType == 1) {
                AlllistViewList.size();
            }
            for (int i = 0; i < 9; i++)
                Log.d(TAG,"carNum["+i+"]:"+carNum[i]);
            // Overwrites nothing from the loop; the loop never touches index 1, which holds the
            // total row count of tab "1".
            carNum[1] = AlllistViewList.size();
            // Example: levels 1..5 counted as 2, 0, 1, 0, 3 give carNum[4]=6, shown as the "all"
            // counter.
            carNum[4] = carNum[5] + carNum[6] + carNum[7] + carNum[8] + carNum[9];
            // The tab "9" badge shows the size of its own query, not the number of "9" levels
            // counted above.
            carNum[3] = abTempList.size();
            StoreroomFastSearchListItemAdapter adapter = new StoreroomFastSearchListItemAdapter(context, nowListViewList);

            // Sending the adapter as message 0 is what refreshes the list, the footer and every
            // badge.
            Message msg = Message.obtain(handler, 0, adapter);
            handler.sendMessage(msg);
        }
    } // getData


    /**
     * Runs setBatchLockRun(true) when executed as a Runnable.
     */
    private class BatchLockRun implements Runnable {

        @Override
        public void run() {
            setBatchLockRun(true);
        }
    }

    /**
     * Runs setBatchLockRun(false) when executed as a Runnable.
     */
    private class BatchUnlockRun implements Runnable {

        @Override
        public void run() {
            setBatchLockRun(false);
        }
    }

    /**
     * Checks connectivity first and, when offline, posts message 9 to show the network error
     * dialog on the main thread.
     */
    private void setBatchLockRun(Boolean isLock) {
        List<String> carNoDrivers = new ArrayList<String>();
        if (!CheckNetworkConnected()) {
            handler.sendEmptyMessage(9);
            return;
        }

    } // setBatchLockRun

    /**
     * Bound to the main looper, so messages from worker threads update views safely. Codes: 0
     * applies a new adapter and counts, 2 opens the row action dialog, 9 shows a network error, 3
     * returns to login, 7 shows the batch summary, 10 opens the event picture screen, and 98 shows
     * a toast.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The null check covers an adapter that arrives before the refresh layout is
                    // bound.
                    if (mSwipeRefreshLayout != null)
                        mSwipeRefreshLayout.setRefreshing(false);
                    StoreroomFastSearchListItemAdapter adapter;
                    adapter = (StoreroomFastSearchListItemAdapter) msg.obj;
                    // An empty result brings the activity's footer to the front and shows it;
                    // otherwise the footer is hidden.
                    if (adapter.getCount() == 0) {
                        StoreroomFastSearchActivity.footerLayout.bringToFront();
                        StoreroomFastSearchActivity.footerLayout.setVisibility(View.VISIBLE);
                    } else {
                        StoreroomFastSearchActivity.footerLayout.setVisibility(View.GONE);
                    }
                    // The first visible position and its child's pixel offset are saved before
                    // setAdapter resets scrolling. Example: index 12 with top -30 brings row 12
                    // back with 30px hidden above the edge.
                    int index = listview.getFirstVisiblePosition();
                    View v = listview.getChildAt(0);
                    int top = (v == null) ? 0 : v.getTop();
                    // setAdapter relies on listview not being null, and onDestroyView removes
                    // pending 0 messages before clearing it.
                    listview.setAdapter(adapter);
                    ((StoreroomFastSearchListItemAdapter) msg.obj).notifyDataSetChanged();
                    listview.setSelectionFromTop(index, top);
                    RespondDetailDBHelper respondDao = new RespondDetailDBHelper();
                    // The unread count is read from the database on the main thread during every
                    // refresh, filling index 0 that getData leaves at zero.
                    carNum[0] = respondDao.getRespondNotReadTotalCount(context, UserID, CompNo);
                    // Index 4 falls into both branches, so it sets tabText[4] and the countall
                    // label.
                    for (int i = 0; i <= 9; i++) {
                        if(i<=4){
                            // A zero count blanks the badge instead of showing "0".
                            if (carNum[i] > 0) {
                                // Counts below 100 get a space on each side, so " 7 " and " 42 "
                                // pad out next to three-digit values like "120".
                                if (carNum[i] < 100) {
                                    StoreroomFastSearchActivity.tabText[i].setText(" " + String.valueOf(carNum[i])  + " ");
                                }else{
                                    StoreroomFastSearchActivity.tabText[i].setText(String.valueOf(carNum[i]));
                                }
                            } else {
                                StoreroomFastSearchActivity.tabText[i].setText("");
                            }
                        }
                        if(i>=4){
                            switch(i){
                                case 4:
                                    // Each counter reads as the number, a space, then the
                                    // storeroom_storeroom string.
                                    StoreroomFastSearchActivity.countall.setText(String.valueOf(carNum[i]) + " " + getResources().getString(R.string.storeroomfast_storeroom));
                                    break;
                                case 5:
                                    StoreroomFastSearchActivity.countlv1.setText(String.valueOf(carNum[i]) + " " + getResources().getString(R.string.storeroomfast_storeroom));
                                    break;
                                case 6:
                                    StoreroomFastSearchActivity.countlv2.setText(String.valueOf(carNum[i]) + " " + getResources().getString(R.string.storeroomfast_storeroom));
                                    break;
                                case 7:
                                    StoreroomFastSearchActivity.countlv3.setText(String.valueOf(carNum[i]) + " " + getResources().getString(R.string.storeroomfast_storeroom));
                                    break;
                                case 8:
                                    StoreroomFastSearchActivity.countlv4.setText(String.valueOf(carNum[i]) + " " + getResources().getString(R.string.storeroomfast_storeroom));
                                    break;
                                case 9:
                                    StoreroomFastSearchActivity.countlv5.setText(String.valueOf(carNum[i]) + " " + getResources().getString(R.string.storeroomfast_storeroom));
                                    break;
                            }
                        }
                    }
                    break;
                case 2:
                    rootSelectCar = (StoreroomQuickViewDto.DataBean) msg.obj;
                    Log.d(TAG, "selectCar :" + rootSelectCar);
                    LayoutInflater factory = LayoutInflater.from(context);
                    // A fresh view is inflated on each tap, and every option field is rebound to
                    // it, so the listeners set up below belong to this dialog's views.
                    alert_view = factory.inflate(R.layout.alertitem, null);
                    carnoAndnameTxt = (TextView) alert_view.findViewById(R.id.txt1);
                    // The header has two lines: storeroom name, then DriverNo.
                    String str = rootSelectCar.getStoreRoom_Name() + "\n" + rootSelectCar.getDriverNo();
                    carnoAndnameTxt.setText(str);
                    monitorTxt = (TextView) alert_view.findViewById(R.id.txt);
                    lockTxt = (TextView) alert_view.findViewById(R.id.txt3);
                    lock_offTxt = (TextView) alert_view.findViewById(R.id.txt3_off);
                    cancelTxt = (TextView) alert_view.findViewById(R.id.txt6);


                    smsTxt = (TextView) alert_view.findViewById(R.id.txt4);
                    callTxt = (TextView) alert_view.findViewById(R.id.txt5);
                    videoText = (TextView) alert_view.findViewById(R.id.txt8);
                    picText = (TextView) alert_view.findViewById(R.id.txt9);
                    navigationTxt = (TextView) alert_view.findViewById(R.id.txt10);
                    equipTxt = (TextView) alert_view.findViewById(R.id.txt7);//设备讯息
                    repairtxt = (TextView) alert_view.findViewById(R.id.txt11);
                    demolitiontxt = (TextView) alert_view.findViewById(R.id.txt12);
                    doorlock = (TextView) alert_view.findViewById(R.id.txt13);
                    doorunlock = (TextView) alert_view.findViewById(R.id.txt14);
                    grayline11 = (View) alert_view.findViewById(R.id.grayline11);
                    grayline12 = (View) alert_view.findViewById(R.id.grayline12);
                    grayline13 = (View) alert_view.findViewById(R.id.grayline13);
                    grayline14 = (View) alert_view.findViewById(R.id.grayline14);

                        // The door lock and unlock options and their divider lines are always
                        // hidden in this dialog.
                        doorlock.setVisibility(View.GONE);
                        doorunlock.setVisibility(View.GONE);
                        grayline13.setVisibility(View.GONE);
                        grayline14.setVisibility(View.GONE);
                        //檢查設備是否存在
                        videoText.setVisibility(View.GONE);
                        picText.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        // Other_Devicesstr is parsed with Gson into a device list and stored on
                        // the row. Gson returns null for a null string, which the following null
                        // check skips.
                        rootSelectCar.setOther_Devices((List<StoreroomQuickViewDto.DataBean.OtherDevicesBean>)gson.fromJson(rootSelectCar.getOther_Devicesstr(),new TypeToken<List<StoreroomQuickViewDto.DataBean.OtherDevicesBean>>(){}.getType()));
                        if (rootSelectCar.getOther_Devices() != null)
                        for(StoreroomQuickViewDto.DataBean.OtherDevicesBean device:rootSelectCar.getOther_Devices()){
                            if(device.getT_Title()!=null){
                                if(device.getT_Title().equals("MDVR")){
                                    videoText.setVisibility(View.VISIBLE);
                                }
                            }
                            if(device.getT_Title()!=null){
                                if(device.getT_Title().equals("DVR")){
                                    picText.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    // With country "TW" the equipment option is removed from its parent, and the
                    // cancel option is then placed under grayline12 instead of under it.
                    if (currentLoginInfo.currentCountry.equals("TW")) {
                        ((RelativeLayout) equipTxt.getParent()).removeView(equipTxt);
                    }
                    // Listeners are wired before lockTxt and lock_offTxt are detached, so those
                    // two views get listeners even though they leave the layout.
                    InitAlertDialogClickListener(rootSelectCar);

                        // Lock and unlock options are always removed from the dialog layout.
                        RelativeLayout parent = (RelativeLayout) lockTxt.getParent();
                        parent.removeView(lockTxt);

                        parent = (RelativeLayout) lock_offTxt.getParent();
                        parent.removeView(lock_offTxt);

                        // FILL_PARENT is the older name for MATCH_PARENT. For CENTER_IN_PARENT the
                        // second argument acts only as a non-zero flag, so passing a view id turns
                        // centering on.
                        android.widget.RelativeLayout.LayoutParams s = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                        s.addRule(RelativeLayout.BELOW, R.id.txt5);
                        s.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.txt5);
                        equipTxt.setLayoutParams(s);

                        s = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Cancel sits under the last visible option: grayline12 when the equipment
                    // entry was removed for "TW", otherwise the equipment entry txt7.
                    if (currentLoginInfo.currentCountry.equals("TW")) {
                        s.addRule(RelativeLayout.BELOW, R.id.grayline12);
                        s.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.txt5);
                    } else {
                        s.addRule(RelativeLayout.BELOW, R.id.txt7);
                        s.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.txt7);
                    }
                        cancelTxt.setLayoutParams(s);

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(alert_view);
                    // A dialog is built only when none exists. The dismiss listener clears the
                    // field, so a tap after a dismissal builds a new dialog around the freshly
                    // inflated view.
                    if (alertDialog == null) alertDialog = builder.create();

                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            alertDialog.dismiss();
                            alertDialog = null;
                        }
                    });
                    // Showing a dialog on a finishing activity is skipped.
                    if (!getActivity().isFinishing())
                        alertDialog.show();
                    break;
                case 9:
                    // A single negative button just dismisses this dialog; nothing is retried.
                    AlertDialog networkErrorDialog = new AlertDialog.Builder(context).setTitle(getResources().getString(R.string.fast_error_Title)).setMessage(getResources().getString(R.string.fast_error_2)).setNegativeButton(getResources().getString(R.string.fast_error_Submit), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).create();
                    if (!getActivity().isFinishing())
                        networkErrorDialog.show();
                    break;
                case 3:
                    Toast.makeText(context, getResources().getString(R.string.fast_error_1), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, LoginActivity.class);
                    // SINGLE_TOP reuses a login activity already on top; this activity then
                    // finishes.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    getActivity().finish();
                    break;
                case 7:
                    LayoutInflater factory1 = LayoutInflater.from(context);
                    alertbatch_view = factory1.inflate(R.layout.alertsave, null);

                    titleBatchTxt = (TextView) alertbatch_view.findViewById(R.id.txt1);
                    // Joins four string resources around three numbers: the on count, the locked
                    // count and their difference. Example: 10 on and 3 locked read as 10, 3, 7.
                    String batchTxt = getResources().getString(R.string.fast_Security_1)+allScyOnCarNum+getResources().getString(R.string.fast_Security_2)+allLockedCarNum+getResources().getString(R.string.fast_Security_3)+(allScyOnCarNum-allLockedCarNum)+getResources().getString(R.string.fast_Security_4);
                    titleBatchTxt.setText(batchTxt);

                    AlertDialog.Builder batchBuilder = new AlertDialog.Builder(context);
                    batchBuilder.setView(alertbatch_view);

                    alertBatchDialog = batchBuilder.create();
                    if (!getActivity().isFinishing())
                        alertBatchDialog.show();
                    // Gravity is set after show, and it is applied even when show was skipped.
                    alertBatchDialog.getWindow().setGravity(Gravity.BOTTOM);

                    break;
                case 10:
                    // obj is the VCCno event id posted by sendEventPic. The screen gets a
                    // QuickViewInfoDto copied from rootSelectCar along with that id.
                    String vccNo1 = (String) msg.obj;
                    Log.d(TAG, "event selectCar :" + rootSelectCar);
                    Intent eventIntent = new Intent(context, EventPictureActivity.class);
                    QuickViewInfoDto roomDto = new QuickViewInfoDto();
                    roomDto.setIPNO(rootSelectCar.getIPNO());
                    roomDto.setCarNo(rootSelectCar.getCarNo());
                    roomDto.setDriverNo(rootSelectCar.getDriverNo());
                    eventIntent.putExtra("quickViewInfoDto", roomDto);
                    eventIntent.putExtra("EventNo", vccNo1);
                    startActivity(eventIntent);

                    break;
                case 98:
                    String str1 = (String) msg.obj;
                    // processhandler gets 1022 here as well as in sendEventPic, so the activity
                    // can receive it twice for one request.
                    storeroomFastSearchActivity.processhandler.sendEmptyMessage(1022);
                    Toast.makeText(context, str1, Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Drops the shared list only if it still belongs to this fragment's view; a recreated view
        // sets it again in onActivityCreated.
        if (getView() != null && listview == getView().findViewById(R.id.detail_list)) {
            // Pending adapter messages are dropped so handleMessage(0) cannot reach a cleared
            // listview.
            handler.removeMessages(0);
            listview = null;
        }
        super.onDestroyView();
    }

    /**
     * Each listener captures qvDto, the row tapped when the dialog was built. Most options dismiss
     * alertDialog first; navigation and equipment leave it open, and lock and unlock dismiss it
     * inside setSingleLock.
     */
    private void InitAlertDialogClickListener(final StoreroomQuickViewDto.DataBean qvDto) {
        monitorTxt.setText(getResources().getString(R.string.storeroomfast_monitor));
        monitorTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(context, StGoogleMapMonitorActivity.class);
                Gson json = new Gson();
                // The whole row goes along as JSON alongside individual extras; temperature and IO
                // extras are added only when non-null, and gpsTime reuses StartTime.
                intent.putExtra("qvdtostr", json.toJson(qvDto));
                if (qvDto.getTemperturesstr() != null)
                    intent.putExtra("Now_Temperature", qvDto.getTemperturesstr());
                if (qvDto.getIO_Devicesstr() != null)
                    intent.putExtra("IO_Devicesstr", qvDto.getIO_Devicesstr());
                intent.putExtra("StoreRoom_Name", qvDto.getStoreRoom_Name());
                intent.putExtra("StoreRoom_ID", qvDto.getStoreRoom_ID());
                intent.putExtra("Store_AlarmNo", qvDto.getStore_AlarmNo());
                intent.putExtra("CarNo", qvDto.getCarNo());
                intent.putExtra("IPNO", qvDto.getIPNO());
                intent.putExtra("IconType", "2");

                intent.putExtra("PHONE", qvDto.getManager_Phone());
                intent.putExtra("CurPx", qvDto.getPX84());
                intent.putExtra("CurPy", qvDto.getPY84());
                intent.putExtra("Addr", qvDto.getAddr());
                intent.putExtra("ALevel", qvDto.getALevel_ColorCode());
                intent.putExtra("starttime", qvDto.getStartTime());
                intent.putExtra("LastTime", qvDto.getLastTime());
                intent.putExtra("Duration", qvDto.getDuration());
                intent.putExtra("gpsTime", qvDto.getStartTime());
                intent.putExtra("carNo_DriverNo", qvDto.getCarNo() + "," + qvDto.getDriverNo());
                intent.putExtra("DriverNo", qvDto.getDriverNo());
                startActivity(intent);
            }

        });
        navigationTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The map app is opened only if its package is among the installed packages;
                // otherwise a toast shows and the store page for it opens through a market: URI.
                if (isAvilible(context, "com.google.android.apps.maps")) {
                    // A null or empty coordinate on either axis shows a toast instead of
                    // navigating.
                    if (qvDto.getPY84() == null || qvDto.getPY84().equals("") || qvDto.getPX84() == null || qvDto.getPX84().equals("")) {
                        Toast.makeText(context, "無位置資料", Toast.LENGTH_SHORT).show();
                    } else {
                        // The destination is daddr=latitude,longitude, taken from PY84 then PX84,
                        // sent to an explicit maps activity class.
                        String urlStr = "daddr=" + qvDto.getPY84() + "," + qvDto.getPX84();
                        Uri uri = Uri.parse("http://maps.google.com/maps?" + urlStr);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        it.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

                        try {
                            startActivity(it);
                        } catch (ActivityNotFoundException ex) {
                            // If that activity can't be started, the app's settings page opens so
                            // the user can enable it.
                            startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.google.android.apps.maps")));
                            Toast.makeText(context, "請啟動google map", Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(context, "您尚未安裝google地圖", Toast.LENGTH_LONG).show();
                    Uri uri = Uri.parse("market://details?id=com.google.android.apps.maps");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);
                }

            }

        });
        smsTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                String phone = "";
                // The phone number is trimmed, and a missing or blank number shows the
                // fast_noPhone toast instead.
                if (qvDto.getManager_Phone() != null) {
                    phone = qvDto.getManager_Phone().trim();
                }
                Log.d(TAG, "phone:" + phone);
                if (!"".equals(phone) && phone.length() > 0) {
                    // Opens an SMS composer addressed to the manager phone, with a fixed sms_body
                    // prefilled.
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto://" + phone));
                    smsIntent.putExtra("sms_body", "send detail");

                    startActivity(smsIntent);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.fast_noPhone), Toast.LENGTH_SHORT).show();
                }
            }

        });
        videoText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(context, CarVideoActivity.class);
                // The video screen gets Stg "1" and the whole row object as extras.
                intent.putExtra("Stg","1");
                intent.putExtra("quickViewInfoDto", qvDto);
                startActivity(intent);
            }

        });
        picText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // 1021 goes to the activity before the request starts, and every result path in
                // sendEventPic sends 1022.
                storeroomFastSearchActivity.processhandler.sendEmptyMessage(1021);
                sendEventPic(qvDto);
            }

        });
        callTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                String phone = "";
                if (qvDto.getManager_Phone() != null) {
                    phone = qvDto.getManager_Phone().trim();
                }
                if (!"".equals(phone) && phone.length() > 0) {
                    // callPhone is inherited; it is reached only with a non-empty trimmed number.
                    callPhone(phone);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.fast_noPhone), Toast.LENGTH_SHORT).show();
                }
            }

        });
        lockTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Lock and unlock share setSingleLock, told apart by the boolean.
                setSingleLock(true, qvDto);
            }
        });
        lock_offTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSingleLock(false, qvDto);
            }
        });
        cancelTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }

        });
        equipTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The equipment screen gets the row's IPNO and an empty Idle_Time.
                Intent intent = new Intent(context, EquipmentInformationActivity.class);
                intent.putExtra("IPNO", qvDto.getIPNO());
                intent.putExtra("Idle_Time", "");
                startActivity(intent);
            }
        });
    }

    /**
     * Runs the event-picture request on a new thread, building the request from login info and the
     * row's IPNO. Results: offline gives "ConnectionError" and MSG_6; "011" gives
     * mon_proc_ERROR_3; otherwise the result is parsed as a JSON map. A non-empty VCCno posts
     * message 10, for example {"VCCno":"A1"} opens event "A1". A missing or empty VCCno gives
     * mon_proc_ERROR_1, bad JSON gives MSG_7, and any other exception gives mon_proc_ERROR_3, each
     * shown through message 98.
     */
    private void sendEventPic(final StoreroomQuickViewDto.DataBean qvDto) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                EventPictureDto eventPicDto = new EventPictureDto();
                eventPicDto.setUserID(currentLoginInfo.userID);
                eventPicDto.setCompNo(currentLoginInfo.compNo);
                eventPicDto.setSubCompNo(currentLoginInfo.subCompNo);
                eventPicDto.setIPNO(qvDto.getIPNO());
                eventPicDto.setUserLevel(currentLoginInfo.userLevel);
                eventPicDto.setCheckKey(currentLoginInfo.checkKey);
                Log.d(TAG, "evenPicDto : " + eventPicDto.toString());

                EventPictureDao eventPicDao = new EventPictureDao(context);
                String result = "";
                // Connectivity is checked on this worker thread before calling sendVccTRG, and
                // offline uses the same "ConnectionError" result path.
                if (CheckNetworkConnected()) {
                    result = eventPicDao.sendVccTRG(eventPicDto);
                } else
                    result = "ConnectionError";
                Log.d(TAG, "result event : " + result);
                Message message;
                if (result.equals("011")) {
                    message = Message.obtain(handler, 98, getString(R.string.mon_proc_ERROR_3));
                    storeroomFastSearchActivity.processhandler.sendEmptyMessage(1022);
                    handler.sendMessage(message);
                } else if (result.equals("ConnectionError")){
                    message = Message.obtain(handler, 98,  getString(R.string.MSG_6));
                    storeroomFastSearchActivity.processhandler.sendEmptyMessage(1022);
                    handler.sendMessage(message);
                } else {
                    try {
                        // The result is parsed as a flat map of string keys to string values, and
                        // only VCCno is read.
                        Map<String, String > map = new Gson().fromJson(result, new TypeToken<Map<String, String >>() {
                        }.getType());
                        Log.d(TAG, "map : " + map.get("VCCno"));
                        String eventId = map.get("VCCno");
                        if (eventId != null && eventId.length() >= 1) {
                            message = Message.obtain(handler, 10, eventId);
                        } else {
                            message = Message.obtain(handler, 98,  getString(R.string.mon_proc_ERROR_1));
                        }
                    } catch (JsonSyntaxException jse) {
                        Log.e(TAG, "JsonSyntaxException : " + jse.toString());
                        message = Message.obtain(handler, 98,  getString(R.string.MSG_7));
                    } catch (Exception e){
                        Log.e(TAG, "Exception : " + e.toString());
                        message = Message.obtain(handler, 98, getString(R.string.mon_proc_ERROR_3));
                    }
                    // Sent after the parse whatever its outcome, since every branch above has
                    // assigned message.
                    storeroomFastSearchActivity.processhandler.sendEmptyMessage(1022);
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Closes the row dialog, then shows a short toast built from resultMes.
     */
    private void setSingleLock(final Boolean isLock, StoreroomQuickViewDto.DataBean qvDto) {
        alertDialog.dismiss();
        String carNo = qvDto.getCarNo();
        String driverNo = qvDto.getDriverNo();
        String resultMes = "";
        Toast.makeText(context, resultMes, Toast.LENGTH_SHORT).show();
    } // setSingleLock

    /**
     * Gathers the package names of all installed packages, with no extra info flags, and checks
     * whether the given name is among them. A null package list gives false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }
}
