/*
 * Shows the vehicle list for the host search activity's current tab and lets the user act on one
 * vehicle or on all of them at once. getData reads the local database, counts vehicles per state
 * and posts an adapter to the main-thread handler, which swaps it into the shared list view and
 * refreshes the tab badges. Tapping a row posts that vehicle to the handler, which builds an
 * action sheet; its buttons open other screens or, after a confirmation dialog, run lock, unlock
 * or door commands on worker threads that report back to the same handler by message code. A timer
 * also renews a session key every ten minutes until the view is destroyed.
 */
package com.syriro.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.babelstar.gviewer.NetClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.activity.CarVideoActivity;
import com.syriro.activity.EquipmentInformationActivity;
import com.syriro.activity.EventPictureActivity;
import com.syriro.activity.FastSearchActivity;
import com.syriro.activity.GlobalVariables;
import com.syriro.activity.GoogleMapMonitorActivity;
import com.syriro.activity.LoginActivity;
import com.syriro.activity.RespondDetailActivity;
import com.syriro.activity.WebViewActivity;
import com.syriro.common.AppConstant;
import com.syriro.common.adapter.FastSearchListItemAdapter;
import com.syriro.common.dbhelper.QuickViewDBHelper;
import com.syriro.common.dbhelper.RespondDetailDBHelper;
import com.syriro.dao.EventPictureDao;
import com.syriro.dao.QuickViewDao;
import com.syriro.dao.ServiceBase;
import com.syriro.dto.CarAlarmsInfoDto;
import com.syriro.dto.EventPictureDto;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.eLocation.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose context, currentLoginInfo, TAG and CheckNetworkConnected are inherited from
 * AbstractFragment; the worker threads started here read currentLoginInfo directly and reach the
 * UI only through the handler.
 */
public class FastSearchActivityListViewFragment extends AbstractFragment {

    FastSearchActivity fastSearchActivity;
    public static ArrayList<CarAlarmsInfoDto> CAarrayList;
    private String CompNo = null;
    private String UserID = null;
    /**
     * Static so the handler, which may run after the view is rebuilt, always reaches the current
     * list; onDestroyView clears it only when it still points at this fragment's own list.
     */
    public static ListView listview;
    private View alert_view = null;
    private View alertbatch_view = null;

    private AlertDialog alertDialog = null;
    private AlertDialog alertBatchDialog = null;
    private TextView monitorTxt = null;
    private TextView lockTxt = null;
    private TextView lockTxt2 = null;
    private TextView lockTxt12 = null;
    private TextView lock_offTxt = null;
    private TextView cancelTxt = null;
    private TextView navigationTxt = null;//导航
    private TextView smsTxt = null;
    private TextView callTxt = null;
    private TextView picText = null;//照片
    private TextView videoText = null;//视讯
    private TextView equipTxt = null;//设备资讯
    private TextView doorlock = null;
    private TextView doorunlock = null;
    private TextView carnoAndnameTxt = null;//车牌
    private TextView repairtxt = null;//保修
    private TextView demolitiontxt = null;//拆除
    private TextView titleBatchTxt = null;
    private TextView unlockBatchTxt = null;
    private TextView lockBatchTxt = null;
    private TextView cancelBatchTxt = null;
    private Dialog lockDialog = null;

    private View grayline3_2 = null;
    private View grayline3_3 = null;
    private View grayline5 = null;
    private View grayline6 = null;
    private View grayline11 = null;
    private View grayline12 = null;
    private View grayline13 = null;
    private View grayline14 = null;

    /**
     * Vehicle the action sheet was last built for; message 2 sets it and message 10 reads it again
     * to open the event picture screen, so a picture request always belongs to the last sheet
     * shown.
     */
    QuickViewInfoDto rootSelectCar;
    /**
     * Vehicles whose type code starts with 8, counted by getData across all tabs; the batch unlock
     * dialog needs this to be non-zero.
     */
    private int allLockedCarNum = 0;
    /**
     * Vehicles whose Scy_On is exactly "true"; zero makes the batch button show a toast instead of
     * the batch dialog, and the difference with allLockedCarNum is the batch lock count.
     */
    private int allScyOnCarNum = 0;
    /**
     * Rows of the current tab, shown by the list; allTypeList below is the same query for tab 4
     * and feeds the counters and the batch commands.
     */
    List<QuickViewInfoDto> nowListViewList;
    List<QuickViewInfoDto> allTypeList;

    private TextView doRefreshTextView = null;
    private Object lock = new Object();
    /**
     * Badge counts by tab index: entries 1 to 3 come from the first digit of each type code, entry
     * 4 is their sum, and entry 0 is the unread reply count the handler fills in before drawing
     * the badges.
     */
    private int[] carNum;
    /**
     * Passed to the database query as text; onActivityCreated replaces it with the host's current
     * tab, and tab 0 falls back to 4 so the list still has rows.
     */
    private int currentCarTypeTab = 4;//1:行驶车 2:静止 3:停熄 4:所有 0:CAInfo
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in onActivityCreated and cancelled in onDestroyView, so the session renewal stops
     * with the view.
     */
    private Timer timer;
    GlobalVariables globals = GlobalVariables.getInstance();
    /**
     * Bound to the main looper, so the worker threads, the timer and the network callback all
     * change views only by posting here; the message code in what picks the case.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);
                // Message 0 carries the adapter built by getData; an empty adapter shows the
                // host's footer instead of hiding it.
                FastSearchListItemAdapter adapter = (FastSearchListItemAdapter) msg.obj;
                if (adapter.getCount() == 0) {
                    Log.d(TAG, "handleMessage adapter.getCount() == 0: ");
                    FastSearchActivity.footerLayout.setVisibility(View.VISIBLE);
                } else {
                    Log.d(TAG, "handleMessage adapter.getCount() != 0: ");
                    FastSearchActivity.footerLayout.setVisibility(View.GONE);
                }
                // Save ListView scroll position
                final int index = listview.getFirstVisiblePosition();
                // The first visible position together with the top offset of the first child lets
                // setSelectionFromTop put the list back where the user left it after the adapter
                // is replaced; with no child the offset falls back to 0.
                final View v = listview.getChildAt(0);
                final int top = ( v == null ) ? 0 : v.getTop();
                listview.setAdapter(adapter);
                // Restore previous state (including selected item index and scroll position)
                ((FastSearchListItemAdapter) msg.obj).notifyDataSetChanged();
                listview.setSelectionFromTop(index, top);
                // The unread reply count is read again on every refresh, so badge 0 follows the
                // reply table rather than the vehicle query.
                RespondDetailDBHelper respondDetailDb = new RespondDetailDBHelper();
                carNum[0] = respondDetailDb.getRespondNotReadTotalCount(context, UserID, CompNo);
                // Each of the five badges is redrawn: a count under 100 is padded with spaces, so
                // 7 shows as " 7 " and 123 as "123", and a count of zero clears the text.
                for (int i = 0; i <= 4; i++) {
                    if (carNum[i] > 0) {
                        if (carNum[i] < 100) {
                            FastSearchActivity.tabText[i].setText(" " + String.valueOf(carNum[i]) + " ");
                        } else {
                            FastSearchActivity.tabText[i].setText(String.valueOf(carNum[i]));
                        }
                    } else {
                        FastSearchActivity.tabText[i].setText("");
                    }
                }
                break;
            case 2:
                // Message 2 carries the tapped row; it is stored so later steps, such as the event
                // picture screen, use the same vehicle.
                QuickViewInfoDto selectCar = (QuickViewInfoDto) msg.obj;
                rootSelectCar = selectCar;
                Log.d(TAG, "selectCar :" + rootSelectCar);
                LayoutInflater mLayoutInflater = LayoutInflater.from(context);
                // The sheet layout is inflated anew on every tap, so each lookup below binds fresh
                // views and the listeners set later belong to this vehicle only.
                alert_view = mLayoutInflater.inflate(R.layout.alertitem, null);
                //车牌十驾驶名称 start
                carnoAndnameTxt = (TextView) alert_view.findViewById(R.id.txt1);
                carnoAndnameTxt.setText(rootSelectCar.getCarNo() + "\n" + rootSelectCar.getDriverNo());
                //车牌十驾驶名称 end
                //车位置监控 start
                monitorTxt = (TextView) alert_view.findViewById(R.id.txt);
                //车位置监控 end
                //锁车 start
                lockTxt = (TextView) alert_view.findViewById(R.id.txt3);
                lockTxt2 = (TextView) alert_view.findViewById(R.id.txt3_2);
                lockTxt12 = (TextView) alert_view.findViewById(R.id.txt3_3);
                lock_offTxt = (TextView) alert_view.findViewById(R.id.txt3_off);
                cancelTxt = (TextView) alert_view.findViewById(R.id.txt6);
                smsTxt = (TextView) alert_view.findViewById(R.id.txt4);
                callTxt = (TextView) alert_view.findViewById(R.id.txt5);

                videoText = (TextView) alert_view.findViewById(R.id.txt8);
                picText = (TextView) alert_view.findViewById(R.id.txt9);
                navigationTxt = (TextView) alert_view.findViewById(R.id.txt10);

                repairtxt = (TextView) alert_view.findViewById(R.id.txt11);//保修
                demolitiontxt = (TextView) alert_view.findViewById(R.id.txt12);//拆除

                doorlock = (TextView) alert_view.findViewById(R.id.txt13);
                doorunlock = (TextView) alert_view.findViewById(R.id.txt14);

                grayline11 = alert_view.findViewById(R.id.grayline11);//保修
                grayline12 = alert_view.findViewById(R.id.grayline12);//拆除
                grayline6 = alert_view.findViewById(R.id.grayline6);
                grayline3_3 = alert_view.findViewById(R.id.grayline3_3);
                grayline3_2 = alert_view.findViewById(R.id.grayline3_2);
                grayline5 = alert_view.findViewById(R.id.grayline5);
                grayline13 = alert_view.findViewById(R.id.grayline13);
                grayline14 = alert_view.findViewById(R.id.grayline14);

                // Door rows start hidden and are shown again below only when the vehicle's door
                // lock flag allows it.
                doorlock.setVisibility(View.GONE);
                doorunlock.setVisibility(View.GONE);
                grayline13.setVisibility(View.GONE);
                grayline14.setVisibility(View.GONE);

                // The tire pressure row appears only when the vehicle has a non-empty tire
                // pressure type; null or empty hides the row and its separator.
                if (rootSelectCar.getTirePressureType() == null || rootSelectCar.getTirePressureType().isEmpty()) {
                    //不支援胎压，隐藏
                    alert_view.findViewById(R.id.tireItem).setVisibility(View.GONE);
                    alert_view.findViewById(R.id.tireLine).setVisibility(View.GONE);
                } else {
                    alert_view.findViewById(R.id.tireItem).setVisibility(View.VISIBLE);
                    alert_view.findViewById(R.id.tireLine).setVisibility(View.VISIBLE);
                }

                // The video, picture and door lock flags follow one rule: null or "0" hides the
                // row and its separator, any other value shows them.
                if (rootSelectCar.getIS_DVR_On() == null || "0".equals(rootSelectCar.getIS_DVR_On())) {
                    videoText.setVisibility(View.GONE);
                    alert_view.findViewById(R.id.grayline8).setVisibility(View.GONE);
                } else {
                    videoText.setVisibility(View.VISIBLE);
                    alert_view.findViewById(R.id.grayline8).setVisibility(View.VISIBLE);
                }

                if (rootSelectCar.getIS_IMG_On() == null || "0".equals(rootSelectCar.getIS_IMG_On())) {
                    picText.setVisibility(View.GONE);
                    alert_view.findViewById(R.id.grayline9).setVisibility(View.GONE);
                } else {
                    picText.setVisibility(View.VISIBLE);
                    alert_view.findViewById(R.id.grayline9).setVisibility(View.VISIBLE);
                }

                if (rootSelectCar.getIS_DOORLOCK_ON() == null || "0".equals(rootSelectCar.getIS_DOORLOCK_ON())) {
                    doorlock.setVisibility(View.GONE);
                    doorunlock.setVisibility(View.GONE);
                    grayline13.setVisibility(View.GONE);
                    grayline14.setVisibility(View.GONE);
                } else {
                    doorlock.setVisibility(View.VISIBLE);
                    doorunlock.setVisibility(View.VISIBLE);
                    grayline13.setVisibility(View.VISIBLE);
                    grayline14.setVisibility(View.VISIBLE);
                }


                equipTxt = (TextView) alert_view.findViewById(R.id.txt7);
                // The equipment information row is hidden when the service host is one of two
                // fixed names; for any other host it keeps the layout's visibility.
                if (ServiceBase.ServiceDomainName.equals("app1.fleet.example")
                        || ServiceBase.ServiceDomainName.equals("app2.fleet.example")) {
                    equipTxt.setVisibility(View.GONE);
                }
                // Listeners are attached before visibility is settled; rows hidden afterwards keep
                // their listeners but cannot be tapped.
                InitAlertDialogClickListener(rootSelectCar);
                //抓取主机回复锁车功能, 如果没有锁车功能, 以下功能都不显示  start

                if (rootSelectCar.getScy_On().equals("false")) {
                    // Scy_On equal to "false" hides all four lock rows and their separators, and
                    // any other value shows them; in both branches the repair and removal rows
                    // depend only on whether the service host is one of the two fixed names.
                    lockTxt.setVisibility(View.GONE);//锁车
                    lockTxt2.setVisibility(View.GONE);//锁车
                    lockTxt12.setVisibility(View.GONE);
                    lock_offTxt.setVisibility(View.GONE);//解除

                    grayline6.setVisibility(View.GONE);
                    grayline3_3.setVisibility(View.GONE);
                    grayline3_2.setVisibility(View.GONE);
                    grayline5.setVisibility(View.GONE);

                    if (ServiceBase.ServiceDomainName.equals("app1.fleet.example")
                            || ServiceBase.ServiceDomainName.equals("app2.fleet.example")) {
                        //显示
                        repairtxt.setVisibility(View.VISIBLE);//保修
                        demolitiontxt.setVisibility(View.VISIBLE);//拆除
                        grayline11.setVisibility(View.VISIBLE);
                        grayline12.setVisibility(View.VISIBLE);
                        if (rootSelectCar.getIS_DOORLOCK_ON() != null && "0".equals(rootSelectCar.getIS_DOORLOCK_ON())) {
                        }

                    } else {
                        repairtxt.setVisibility(View.GONE);//保修
                        demolitiontxt.setVisibility(View.GONE);//拆除
                        grayline11.setVisibility(View.GONE);
                        grayline12.setVisibility(View.GONE);

                        if (rootSelectCar.getIS_DOORLOCK_ON() != null && "0".equals(rootSelectCar.getIS_DOORLOCK_ON())) {
                        }
                    }
                } else {
                    lockTxt.setVisibility(View.VISIBLE);//锁车
                    lockTxt2.setVisibility(View.VISIBLE);//锁车
                    lockTxt12.setVisibility(View.VISIBLE);//锁车
                    lock_offTxt.setVisibility(View.VISIBLE);//解除

                    grayline6.setVisibility(View.VISIBLE);
                    grayline3_3.setVisibility(View.VISIBLE);
                    grayline3_2.setVisibility(View.VISIBLE);
                    grayline5.setVisibility(View.VISIBLE);

                    if (ServiceBase.ServiceDomainName.equals("app1.fleet.example")
                            || ServiceBase.ServiceDomainName.equals("app2.fleet.example")) {
                        //显示
                        repairtxt.setVisibility(View.VISIBLE);//保修
                        demolitiontxt.setVisibility(View.VISIBLE);//拆除
                        grayline11.setVisibility(View.VISIBLE);
                        grayline12.setVisibility(View.VISIBLE);
                    } else {
                        repairtxt.setVisibility(View.GONE);//保修
                        demolitiontxt.setVisibility(View.GONE);//拆除
                        grayline11.setVisibility(View.GONE);
                        grayline12.setVisibility(View.GONE);
                    }
                }
                //抓取主机回复锁车功能, 如果没有锁车功能, 以下功能都不显示  end

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(alert_view);
                // The dialog is built only when none exists; the dismiss listener below sets the
                // field back to null, so the next tap builds a dialog around the newly inflated
                // view.
                if (alertDialog == null)
                    alertDialog = builder.create();

                // Clearing the field on dismiss is what lets the null check above build a new
                // dialog for the next vehicle.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                });
                // Showing a dialog for an activity that is finishing would fail, so the sheet is
                // skipped in that state.
                if (!getActivity().isFinishing())
                    alertDialog.show();
                break;
            case 7:
                LayoutInflater inflater2 = LayoutInflater.from(context);
                alertbatch_view = inflater2.inflate(R.layout.alertsave, null);
                titleBatchTxt = (TextView) alertbatch_view.findViewById(R.id.txt1);
                // The batch title joins four text pieces with the counts; for example, 10
                // lock-capable vehicles with 3 locked give 10, 3 and 7 in that order.
                String titleTemp = getResources().getString(R.string.fast_Security_1) +
                        allScyOnCarNum +
                        getResources().getString(R.string.fast_Security_2) +
                        allLockedCarNum +
                        getResources().getString(R.string.fast_Security_3) +
                        (allScyOnCarNum - allLockedCarNum) +
                        getResources().getString(R.string.fast_Security_4);
                titleBatchTxt.setText(titleTemp);
                lockBatchTxt = (TextView) alertbatch_view.findViewById(R.id.txt);
                unlockBatchTxt = (TextView) alertbatch_view.findViewById(R.id.txt3);
                cancelBatchTxt = (TextView) alertbatch_view.findViewById(R.id.txt4);
                InitAlertBatchDialogClickListener();
                AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                builder2.setView(alertbatch_view);
                alertBatchDialog = builder2.create();
                if (!getActivity().isFinishing()) {
                    alertBatchDialog.show();
                }
                // Gravity is set on the window after show, which places the batch dialog at the
                // bottom of the screen.
                final Window window = alertBatchDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                break;
            case 98:
                // Message 98 carries both progress text and error text; either way it first asks
                // the host to dismiss its progress dialog and then shows the text as a toast.
                String errMsg = (String) msg.obj;
                fastSearchActivity.processhandler.sendEmptyMessage(1022);
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                break;
            case 10:
                // Message 10 carries the event number returned by sendEventPic and opens the
                // picture screen for rootSelectCar with that number.
                String event = (String) msg.obj;
                Log.d(TAG, "event selectCar :" + rootSelectCar);
                Intent intent = new Intent();
                intent.setClass(context, EventPictureActivity.class);
                intent.putExtra("quickViewInfoDto", rootSelectCar);
                intent.putExtra("EventNo", event);
                startActivity(intent);
                break;
            case 12:
                // Messages 12 to 15 report a door command: 12 and 13 are success and failure of
                // the lock, 14 and 15 of the unlock, as chosen in setDoorLock.
                Toast.makeText(context, context.getResources().getString(R.string.vehicle_locked_success), Toast.LENGTH_SHORT).show();
                break;
            case 13:
                Toast.makeText(context, context.getResources().getString(R.string.vehicle_locked_fail), Toast.LENGTH_SHORT).show();
                break;
            case 14:
                Toast.makeText(context, context.getResources().getString(R.string.vehicle_unlocked_success), Toast.LENGTH_SHORT).show();
                break;
            case 15:
                Toast.makeText(context, context.getResources().getString(R.string.vehicle_unlocked_fail), Toast.LENGTH_SHORT).show();
                break;
            case 9:
                // Message 9 is sent whenever a command is attempted without a network connection;
                // it shows a one-button dialog that only dismisses itself.
                Dialog alertDialogTemp = new AlertDialog.Builder(context).setTitle(getResources().getString(R.string.fast_error_Title))
                        .setMessage(getResources().getString(R.string.fast_error_2)).setNegativeButton(getResources().getString(R.string.fast_error_Submit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                if (!getActivity().isFinishing())
                    alertDialogTemp.show();
                break;
            case 3:
                // Message 3 follows a timeout result from any command: it shows a toast, opens the
                // login screen and finishes the host activity.
                Toast.makeText(context, getResources().getString(R.string.fast_error_1), Toast.LENGTH_SHORT).show();
                Intent intentTemp1 = new Intent(context, LoginActivity.class);
                intentTemp1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentTemp1);
                getActivity().finish();
                break;
            // Message 11 follows every single-vehicle and door command and asks the host to run
            // InitTimer, the same call the pull-to-refresh gesture makes.
            case 11: {
                ((FastSearchActivity) getActivity()).InitTimer();
            }
            break;
        }
    }

    ;
    };

    static {
        // Runs once when the class loads and lets the thread that loads it, normally the main
        // thread, do disk and network work without StrictMode penalties.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle args) {
        super.onActivityCreated(args);
        // The host is cast to FastSearchActivity; the list, search box, tabs and badges used below
        // are static members of that activity, so this fragment only works inside it.
        fastSearchActivity = (FastSearchActivity) getActivity();

        listview = (ListView) getView().findViewById(R.id.detail_list);
        CompNo = currentLoginInfo.compNo;
        UserID = currentLoginInfo.userID;
        currentCarTypeTab = FastSearchActivity.tabHost.getCurrentTab();
        rootSelectCar = new QuickViewInfoDto();

        // Tab 0 opens the reply list screen and then switches this fragment's query to tab 4, all
        // vehicles.
        if (currentCarTypeTab == 0) {
            startActivity(new Intent(context, RespondDetailActivity.class));
            currentCarTypeTab = 4;
        }

        listview.setOnItemClickListener(new ListViewItemClickListener());
        // The host's batch button opens the batch dialog through message 7 only when at least one
        // vehicle has Scy_On set to "true".
        FastSearchActivity.saveCarPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allScyOnCarNum == 0) {
                    Toast.makeText(context, getResources().getString(R.string.fast_alert_LockMSG), Toast.LENGTH_SHORT).show();
                } else {
                    handler.sendEmptyMessage(7);
                }
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.refresh_layout);
        // Pull-to-refresh goes through the host's InitTimer; the spinner is stopped when message 0
        // arrives with the new adapter.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((FastSearchActivity) getActivity()).InitTimer();
            }
        });

        // Fills the list and the counters before the timer starts, so the batch button has counts
        // to test on its first tap.
        getData();

        //呼叫后台取得SessionKey
        timer = new Timer();
        // First run at once, then every 600 × 1000 ms, which is ten minutes; each run requests a
        // new session id and hands it to NetClient when the login succeeds.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getSession2(new CarVideoFragment.SessionCallback() {
                    @Override
                    public void onSessionSet() {
                        NetClient.SetSession(globals.getKeyNetClient());
                    }
                });
            }
        }, 0, 600 * 1000);
    }

    /**
     * Runs on a worker thread started by showLockDialog; the four flags are passed unchanged to
     * setLock2, and the result is always recorded as a lock in the local type code.
     */
    private void setSingleLockRun2(QuickViewInfoDto quickViewInfoDto, boolean DO_1, boolean DO_2, boolean DO_3, boolean DO_4) {
        if (CheckNetworkConnected()) {
            QuickViewDao quickViewDao = new QuickViewDao(context);
            String result = quickViewDao.setLock2(quickViewInfoDto.getIPNO(), currentLoginInfo.checkKey,DO_1,DO_2,DO_3,DO_4);
            String progressTxt = getResources().getString(R.string.fast_Security_5) + "。。。";
            // The progress text is posted before the result is checked, so the host's progress
            // dialog closes and the text shows as a toast whatever the outcome.
            Message mgg = Message.obtain(handler, 98, progressTxt);
            handler.sendMessage(mgg);

            // A timeout sends the user to login; "true" records success and any other string
            // records failure, and in each case message 11 then reloads.
            if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
                handler.sendEmptyMessage(3);
            } else if ("true".equals(result)) {
                setDBCTypeCode(true, true, quickViewInfoDto);
            } else {
                setDBCTypeCode(true, false, quickViewInfoDto);
            }
            handler.sendEmptyMessage(11);
        } else {
            handler.sendEmptyMessage(9);
        }

    }

    /**
     * Runs on a worker thread started by showLockDialog; true sends code "2" and false code "1" to
     * the service, and unlike the lock commands the result is only reported, never written to the
     * local database.
     */
    private void setDoorLock(Boolean doorlocktype, QuickViewInfoDto quickViewInfoDto) {
        if (CheckNetworkConnected()) {
            QuickViewDao quickViewDao = new QuickViewDao(context);
            String result = null;
            String progressTxt = null;
            Log.d(TAG, "doorlock : " + doorlocktype);

            if (doorlocktype) {
                result = quickViewDao.setDoorUnlockorLock(quickViewInfoDto.getIPNO(), "2", currentLoginInfo.checkKey);
                progressTxt = getResources().getString(R.string.fast_Security_5) + "。。。";

            } else {
                result = quickViewDao.setDoorUnlockorLock(quickViewInfoDto.getIPNO(), "1", currentLoginInfo.checkKey);
                progressTxt = getResources().getString(R.string.fast_Security_6) + "。。。";
            }
            Message mgg = Message.obtain(handler, 98, progressTxt);
            handler.sendMessage(mgg);

            // A timeout goes to login; otherwise the result and the direction pick one of messages
            // 12 to 15, for example true with a "true" result posts 12.
            if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
                handler.sendEmptyMessage(3);
            } else if ("true".equals(result)) {
                if (doorlocktype) {
                    handler.sendEmptyMessage(12);
                } else {
                    handler.sendEmptyMessage(14);
                }
            } else {
                if (doorlocktype) {
                    handler.sendEmptyMessage(13);
                } else {
                    handler.sendEmptyMessage(15);
                }
            }
            handler.sendEmptyMessage(11);
        } else {
            handler.sendEmptyMessage(9);
        }
    }

    /**
     * Runs on a worker thread; true calls setLock and false setUnlock, with the matching progress
     * text, and the result is written to the local type code through setDBCTypeCode before message
     * 11 reloads.
     */
    private void setSingleLockRun(Boolean lockType, QuickViewInfoDto quickViewInfoDto) {
        if (CheckNetworkConnected()) {
            QuickViewDao quickViewDao = new QuickViewDao(context);
            String result = null;
            String progressTxt = null;
            Log.d(TAG, "lock : " + lockType);

            if (lockType) {
                result = quickViewDao.setLock(quickViewInfoDto.getIPNO(), currentLoginInfo.checkKey);
                progressTxt = getResources().getString(R.string.fast_Security_5) + "。。。";

            } else {
                result = quickViewDao.setUnlock(quickViewInfoDto.getIPNO(), currentLoginInfo.checkKey);
                progressTxt = getResources().getString(R.string.fast_Security_6) + "。。。";
            }
            Message mgg = Message.obtain(handler, 98, progressTxt);
            handler.sendMessage(mgg);

            if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
                handler.sendEmptyMessage(3);
            } else if ("true".equals(result)) {
                setDBCTypeCode(lockType, true, quickViewInfoDto);
            } else {
                setDBCTypeCode(lockType, false, quickViewInfoDto);
            }
            handler.sendEmptyMessage(11);
        } else {
            handler.sendEmptyMessage(9);
        }
    }

    /**
     * Appends one digit to the vehicle's current type code and stores it under its IPNO: lock
     * success adds 4, unlock success 5, lock failure 6, unlock failure 7; so a code of "3" becomes
     * "34" after a successful lock.
     */
    private void setDBCTypeCode(Boolean lockType, Boolean isLock, QuickViewInfoDto quickViewInfoDto) {
        QuickViewDBHelper quickViewDBHelper = new QuickViewDBHelper();
        String cTypeCode = quickViewInfoDto.getCTypeCode();

        if (isLock) {
            if (lockType) {
                //锁车成功
                quickViewDBHelper.setCTypeCode(context, quickViewInfoDto.getIPNO(), cTypeCode + "4");

            } else {
                //解锁  成功
                quickViewDBHelper.setCTypeCode(context, quickViewInfoDto.getIPNO(), cTypeCode + "5");

            }
        } else {
            if (lockType) {
                //锁车失败
                quickViewDBHelper.setCTypeCode(context, quickViewInfoDto.getIPNO(), cTypeCode + "6");
            } else {
                //解锁  失败
                quickViewDBHelper.setCTypeCode(context, quickViewInfoDto.getIPNO(), cTypeCode + "7");
            }
        }
    }

    /**
     * Runs two queries with the same group, search text and company filter: one for the current
     * tab to fill the list, one for tab 4 to count every vehicle, then posts the adapter to the
     * handler instead of setting it directly.
     */
    public void getData() {
        // A new array per call, so counts never carry over from the previous refresh.
        carNum = new int[5];
        QuickViewDBHelper quickViewDBHelper = new QuickViewDBHelper();
        nowListViewList = quickViewDBHelper.searchQuickViewDatawithsubcomp(
                context,
                FastSearchActivity.groupType,
                currentCarTypeTab + "",
                FastSearchActivity.mSearchView.getQuery() + "",
                FastSearchActivity.Compselectname
        );
        Log.d(TAG, "nowListViewList : " + nowListViewList.size());

        // Counting always uses tab 4, so the badges of every tab stay right whatever tab is shown.
        allTypeList = quickViewDBHelper.searchQuickViewDatawithsubcomp(
                context,
                FastSearchActivity.groupType,
                "4",
                FastSearchActivity.mSearchView.getQuery() + "",
                FastSearchActivity.Compselectname
        );

        allScyOnCarNum = 0;
        allLockedCarNum = 0;
        for (QuickViewInfoDto quickViewInfoDto : allTypeList) {
            String cTypeCode = quickViewInfoDto.getCTypeCode();
            // Only the first character of the type code counts, so the digit appended by
            // setDBCTypeCode does not move a vehicle; for example "34" still counts under 3.
            int codeNum = Integer.parseInt(cTypeCode.substring(0, 1));
            if ("true".equals(quickViewInfoDto.getScy_On())) {
                allScyOnCarNum++;
            }
            switch (codeNum) {
                case 1:
                    carNum[1]++;
                    break;
                case 2:
                    carNum[2]++;
                    break;
                case 3:
                    carNum[3]++;
                    break;
                // First digits 3 to 8 all count under badge 3; digit 8 is also the only one
                // counted as locked, and digits outside 1 to 8 are not counted at all.
                case 4:
                    carNum[3]++;
                    break;
                case 5:
                    carNum[3]++;
                    break;
                case 6:
                    carNum[3]++;
                    break;
                case 7:
                    carNum[3]++;
                    break;
                case 8:
                    carNum[3]++;
                    allLockedCarNum++;
                    break;
            }

        }
        // Badge 4 is the sum of badges 1 to 3; with 2, 5 and 3 it shows 10.
        carNum[4] = carNum[1] + carNum[2] + carNum[3];
        Log.d(TAG, "getData carNum[4]: " + carNum[4]);

        // The adapter is handed over by message 0, so the list changes on the main thread even
        // when getData is not called there.
        FastSearchListItemAdapter adapter = new FastSearchListItemAdapter(context, nowListViewList);
        Message message = Message.obtain(handler, 0, adapter);
        handler.sendMessage(message);
    }

    /**
     * Runs on a worker thread started by showLockDialog; it sends one request for every matching
     * vehicle and, only on success, posts the progress text.
     */
    private void setBatchLockRun(Boolean lockType) {
        List<QuickViewInfoDto> batchLockList = new ArrayList<QuickViewInfoDto>();
        String batchLockIPNO = "";
        // Reads the list once into a local, so a refresh replacing the field while this runs does
        // not change the vehicles already chosen.
        List<QuickViewInfoDto> allTypeList = this.allTypeList;
        boolean isConnected = CheckNetworkConnected();
        if (isConnected) {
            for (QuickViewInfoDto quickViewInfoDto : allTypeList) {
                //符合条件 CTypeCode = 3 || 8 && Scy_On == true
                if (lockType) {
                    // Batch lock picks vehicles whose type code is exactly "3" and batch unlock
                    // those exactly "8", in both cases only with Scy_On "true"; a code with a
                    // digit appended, such as "34", is not picked.
                    if (quickViewInfoDto.getCTypeCode().equals("3")
                            && quickViewInfoDto.getScy_On().equals("true")
                            && quickViewInfoDto.getScy_On().equals("true")) {

                        // Each IPNO is added with a leading comma: A then B gives ",A,B", which
                        // substring(1) turns into "A,B"; with no match the string stays empty and
                        // the method returns without posting any message.
                        batchLockIPNO += "," + quickViewInfoDto.getIPNO();
                        batchLockList.add(quickViewInfoDto);
                    }
                } else {
                    if (quickViewInfoDto.getCTypeCode().equals("8")
                            && quickViewInfoDto.getScy_On().equals("true")
                            && quickViewInfoDto.getScy_On().equals("true")) {

                        batchLockIPNO += "," + quickViewInfoDto.getIPNO();
                        batchLockList.add(quickViewInfoDto);
                    }
                }
            }
            if (batchLockIPNO == null || "".equals(batchLockIPNO))
                return;

            QuickViewDao quickViewDao = new QuickViewDao(context);
            String result = null;
            String progressTxt = null;
            if (lockType) {
                result = quickViewDao.setBatchLock(batchLockIPNO.substring(1), currentLoginInfo.checkKey);
                progressTxt = getResources().getString(R.string.fast_Security_7) + "。。。";
            } else {
                result = quickViewDao.setBatchUnlock(batchLockIPNO.substring(1), currentLoginInfo.checkKey);
                progressTxt = getResources().getString(R.string.fast_Security_8) + "。。。";
            }

            // A timeout goes to login; "true" writes a success digit for every chosen vehicle and
            // then posts the progress text; any other result writes failure digits and posts
            // nothing.
            if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
                handler.sendEmptyMessage(3);
            } else if ("true".equals(result)) {
                if (lockType) {
                    for (QuickViewInfoDto quickViewInfoDto1 : batchLockList) {
                        setDBCTypeCode(true, true, quickViewInfoDto1);
                    }
                    Message mgg = Message.obtain(handler, 98, progressTxt);
                    handler.sendMessage(mgg);


                } else {
                    for (QuickViewInfoDto quickViewInfoDto1 : batchLockList) {
                        setDBCTypeCode(false, true, quickViewInfoDto1);
                    }
                    Message mgg = Message.obtain(handler, 98, progressTxt);
                    handler.sendMessage(mgg);
                }
            } else {
                if (lockType) {
                    for (QuickViewInfoDto quickViewInfoDto1 : batchLockList) {
                        setDBCTypeCode(true, false, quickViewInfoDto1);
                    }

                } else {
                    for (QuickViewInfoDto quickViewInfoDto1 : batchLockList) {
                        setDBCTypeCode(false, false, quickViewInfoDto1);
                    }
                }
            }

        } else {
            handler.sendEmptyMessage(9);
        }
    }

    ;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Cancels the session renewal so the timer no longer calls into this fragment.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops the shared list only if it still belongs to this fragment's view; a recreated view
        // sets it again in onActivityCreated.
        if (getView() != null && listview == getView().findViewById(R.id.detail_list)) {
            handler.removeMessages(0);
            listview = null;
        }
        super.onDestroyView();
    }

    /**
     * Binds every row of the freshly inflated action sheet to the given vehicle; the monitor, SMS,
     * video, picture, call, lock, door and cancel rows dismiss the sheet first, while the
     * navigation, repair, removal, equipment and tire rows leave it open.
     */
    private void InitAlertDialogClickListener(final QuickViewInfoDto qvDto) {
        monitorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the map monitor with the vehicle's position, icon, phone, GPS time and
                // plate plus driver text; the temperature is added only when present.
                alertDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(context,
                        GoogleMapMonitorActivity.class);

                if (qvDto.getNow_Temperature() != null) {
                    intent.putExtra("Now_Temperature", qvDto.getNow_Temperature());
                }
                intent.putExtra("IconPicture", qvDto.getIconPicture());
                intent.putExtra("IPNO",qvDto.getIPNO());
                intent.putExtra("IconType", qvDto.getIconType());
                intent.putExtra("PHONE", qvDto.getDriver_Phone());
                intent.putExtra("CurPx", qvDto.getCur_PX());
                intent.putExtra("CurPy", qvDto.getCur_PY());
                intent.putExtra("gpsTime", qvDto.getCur_GPSTime());
                String carNoDriverNo = qvDto.getCarNo() + "," + qvDto.getDriverNo();
                intent.putExtra("carNo_DriverNo", carNoDriverNo);
                startActivity(intent);
            }
        });
        navigationTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //利用Google路线指引进行导航
                if(isAvilible(context, "com.google.android.apps.maps")){
                    // Navigation needs both coordinates; a null or empty value only shows a toast.
                    if(qvDto.getCur_PY()==null || qvDto.getCur_PY().equals("")
                            || qvDto.getCur_PX()==null || qvDto.getCur_PX().equals("")){
                        Toast.makeText(context, "無位置資料", Toast.LENGTH_SHORT).show();
                    }else {
                        // Latitude is Cur_PY and longitude Cur_PX, placed in that order, and the
                        // mode parameter asks for driving directions; setPackage makes the map app
                        // handle the intent.
                        String url = "google.navigation:q=" + qvDto.getCur_PY() + "," + qvDto.getCur_PX();

                        Uri uri = Uri.parse(url + "&mode=d");

                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        // 强制指定为google地图导航
                        it.setPackage("com.google.android.apps.maps");
                        startActivity(it);
                    }
                }else{
                    // Without the map app the user gets a toast and its store page; the method
                    // returns right after.
                    Toast.makeText(context, "您尚未安裝google地圖", Toast.LENGTH_LONG).show();
                    Uri uri = Uri.parse("market://details?id=com.google.android.apps.maps");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);
                    return;
                }
            }
        });
        smsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is trimmed, and an empty or missing number shows a toast
                // instead of opening the messaging app.
                alertDialog.dismiss();
                String phoneNum = "";
                if (qvDto.getDriver_Phone() != null)
                    phoneNum = qvDto.getDriver_Phone().trim();
                if (!"".equals(phoneNum) && phoneNum.length() > 0) {
                    Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto://" + phoneNum));
                    i.putExtra("sms_body", "send detail");
                    startActivity(i);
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
                intent.putExtra("quickViewInfoDto", qvDto);
                startActivity(intent);
            }
        });

        picText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The host's progress dialog is shown first; each path below sends the dismiss
                // request, here directly and in sendEventPic after the server answers.
                fastSearchActivity.processhandler.sendEmptyMessage(1021);//show progress dialog

                // A picture is requested only when the type code is exactly "1" or "2"; any other
                // code, including one with a digit appended, gets the host's message 1000 with an
                // explanation text.
                if("1".equals(qvDto.getCTypeCode()) || "2".equals(qvDto.getCTypeCode())){
                    sendEventPic(qvDto);
                }else{
                    Message mesg = Message.obtain(fastSearchActivity.processhandler, 1000, getResources().getString(R.string.fast_image_1));
                    fastSearchActivity.processhandler.sendEmptyMessage(1022);//dismiss progress dialog
                    fastSearchActivity.processhandler.sendMessage(mesg);
                }
            }
        });


        callTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                String phoneNum = "";
                if (qvDto.getDriver_Phone() != null)
                    phoneNum = qvDto.getDriver_Phone().trim();
                if (!"".equals(phoneNum) && phoneNum.length() > 0) {
                    // Uses the same trim and empty check as the SMS row before callPhone.
                    callPhone(phoneNum);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.fast_noPhone), Toast.LENGTH_SHORT).show();
                }
            }
        });

        repairtxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //跳转到保修
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);

                // Opens the repair page on the current service host with the company, plate,
                // sub-company and user, and repair=1; the removal row below differs only by
                // repair=2.
                String url = "http://" + ServiceBase.ServiceDomainName
                            + "/FileUploadTool/Repair.aspx?group="+currentLoginInfo.compNo
                    +"&no="+qvDto.getCarNo()+"&repair=1&sub="+currentLoginInfo.subCompNo
                    +"&user="+currentLoginInfo.userID;

                intent.putExtra("url",url );
                Log.d(TAG, "url:" + url);
                startActivity(intent);
            }
        });

        demolitiontxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //跳转到拆除
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                String url =  "http://" + ServiceBase.ServiceDomainName
                        + "/FileUploadTool/Repair.aspx?group="+currentLoginInfo.compNo
                        +"&no="+qvDto.getCarNo()+"&repair=2&sub="+currentLoginInfo.subCompNo
                        +"&user="+currentLoginInfo.userID;

                intent.putExtra("url", url);
                Log.d(TAG, "url:" + url);
                startActivity(intent);
            }
        });

        lockTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three lock rows send different flag sets to setLock2: first flag only, third
                // flag only, and first with third; all share one confirmation text.
                setSingleLock2(qvDto,true,false,false,false);
            }
        });
        lockTxt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSingleLock2(qvDto,false,false,true,false);
            }
        });
        lockTxt12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSingleLock2(qvDto,true,false,true,false);
            }
        });
        lock_offTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlock uses the plain unlock command, not the flag-based one.
                setSingleLock(false, qvDto);
            }
        });


        doorlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True is the lock direction and false the unlock direction, matching the codes
                // chosen in setDoorLock.
                setDoorlock(true, qvDto);
            }
        });
        doorunlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDoorlock(false, qvDto);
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
                Intent intent = new Intent(context, EquipmentInformationActivity.class);
                intent.putExtra("IPNO", qvDto.getIPNO());
                // The idle text is taken from the memo: the part before " n" is split at " #", and
                // with two or more pieces the first piece, with "!" turned into "/", is joined by
                // a line break to everything after the first " #" of the whole memo. For "a!b #c n
                // d" this gives "a/b", a line break and "c n d"; without " #" the whole memo is
                // sent.
                intent.putExtra("Idle_Time",
                        (qvDto.getCarMemo().split(" n")[0].split(" #").length > 1) ?
                                qvDto.getCarMemo().split(" n")[0].split(" #")[0].replace("!", "/") + "  \n" +
                                        qvDto.getCarMemo().split(" #")[1] : qvDto.getCarMemo());
                startActivity(intent);
            }
        });

        //胎压
        alert_view.findViewById(R.id.tireItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host comes from the service URL with its scheme and web service path
                // removed, and with two host prefixes swapped; the page is then requested over
                // https.
                String urlTemp = ServiceBase.ServiceURL.replace("http://", "")
                        .replace("/webservice/", "");

                urlTemp = urlTemp.replace("app1", "fleet03");
                urlTemp = urlTemp.replace("app2", "fleet04");
                //pull new url
                Uri.Builder builder = new Uri.Builder();
                // Uri.Builder encodes each path segment and query value, so the IPNO, user and
                // company values reach the page escaped.
                builder.scheme("https")
                        .authority(urlTemp)
                        .appendPath("Fun_Monitor")
                        .appendPath("detail")
                        .appendPath("RTCS_TirePressure.aspx")
                        .appendQueryParameter("ID", qvDto.getIPNO())
                        .appendQueryParameter("UserID", UserID)
                        .appendQueryParameter("UserLevel",currentLoginInfo.userLevel)
                        .appendQueryParameter("compno",qvDto.getCompNo())
                        .appendQueryParameter("subcompno",qvDto.getSubCompNo());

                String url = builder.build().toString();
                View alert_view = LayoutInflater.from(context).inflate(R.layout.dialog_tire_detail, null);
                // The cache is cleared so the page is fetched fresh each time, and JavaScript is
                // turned on for it.
                final WebView wv = (WebView) alert_view.findViewById(R.id.justWebView2);
                wv.clearCache(true);
                WebSettings settings = wv.getSettings();
                settings.setLoadWithOverviewMode(true);
                // 设置此属性，可任意比例缩放。大视图模式
                settings.setUseWideViewPort(true);
                settings.setDisplayZoomControls(false);
                // 关闭缩放
                settings.setSupportZoom(false);
                // 启用内置缩放装置
                settings.setBuiltInZoomControls(true);
                // 启用JS脚本
                settings.setJavaScriptEnabled(true);
                alert_view.findViewById(R.id.loadingText).setVisibility(View.VISIBLE);

                // The loading text is hidden 567 ms after the page finishes; it hides once per
                // finish callback.
                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView webView, String s) {
                        super.onPageFinished(webView, s);
                        alert_view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                alert_view.findViewById(R.id.loadingText).setVisibility(View.GONE);
                            }
                        }, 567);
                    }
                });
                wv.loadUrl(url);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setView(alert_view);

                // A local dialog used only for the tire page; it does not touch the alertDialog
                // field that the action sheet rows depend on.
                final AlertDialog alertDialog = builder1.create();
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        alertDialog.dismiss();
                    }
                });
                if (!getActivity().isFinishing())
                    alertDialog.show();
            }
        });

    }

    /**
     * Sends the picture request on its own thread and answers through the handler: message 10 with
     * the event number on success, message 98 with an error text otherwise, each after asking the
     * host to drop its progress dialog.
     */
    private void sendEventPic(QuickViewInfoDto qvDto) {
        final QuickViewInfoDto selectCar = qvDto;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //send command to Server
                EventPictureDto evenPicDto = new EventPictureDto();
                //Pass param
                evenPicDto.setUserID(currentLoginInfo.userID);
                evenPicDto.setCompNo(currentLoginInfo.compNo);
                evenPicDto.setSubCompNo(currentLoginInfo.subCompNo);
                evenPicDto.setIPNO(selectCar.getIPNO());
                evenPicDto.setUserLevel(currentLoginInfo.userLevel);
                evenPicDto.setCheckKey(currentLoginInfo.checkKey);
                Log.d(TAG, "evenPicDto : " + evenPicDto.toString());

                EventPictureDao eventPictureDao = new EventPictureDao(context);
                String result = null;
                // Without a network connection the request is skipped and the fixed
                // "ConnectionError" value picks the connection message below.
                if (CheckNetworkConnected()) {
                    result = eventPictureDao.sendVccTRG(evenPicDto);
                } else {
                    result = "ConnectionError";
                }
                Log.d(TAG, "result event : " + result);
                // "011" and "ConnectionError" each map to their own text; any other result is read
                // as JSON.
                if (result.equals("011")) {
                    Message mes = Message.obtain(handler, 98, FastSearchActivityListViewFragment.this.getString(R.string.mon_proc_ERROR_3));
                    fastSearchActivity.processhandler.sendEmptyMessage(1022);//dismiss progress dialog
                    handler.sendMessage(mes);
                } else if (result.equals("ConnectionError")) {
                    Message connectionError = Message.obtain(handler, 98, FastSearchActivityListViewFragment.this.getString(R.string.MSG_6));
                    fastSearchActivity.processhandler.sendEmptyMessage(1022);//dismiss progress dialog
                    handler.sendMessage(connectionError);
                } else {
                    Message mes;
                    try {
                        Gson gson = new Gson();
                        // The result must be a JSON object of strings; an empty or missing VCCno
                        // gives an error text, bad JSON another, and any other exception a third.
                        Map<String, String> map = gson.fromJson(result, new TypeToken<Map<String, String>>() {
                        }.getType());
                        Log.d(TAG, "map : " + map.get("VCCno"));
                        String eventID = map.get("VCCno");
                        if (eventID == null || eventID.length() < 1) {
                            mes = Message.obtain(handler, 98, FastSearchActivityListViewFragment.this.getString(R.string.mon_proc_ERROR_1));
                        } else {
                            mes = Message.obtain(handler, 10, eventID);
                        }
                    } catch (JsonSyntaxException e) {
                        Log.e(TAG, "JsonSyntaxException : " + e.toString());
                        mes = Message.obtain(handler, 98, FastSearchActivityListViewFragment.this.getString(R.string.MSG_7));
                    } catch (Exception e) {
                        Log.e(TAG, "Exception : " + e.toString());
                        mes = Message.obtain(handler, 98, FastSearchActivityListViewFragment.this.getString(R.string.mon_proc_ERROR_3));
                    }
                    // Dismiss is sent before the result so the progress dialog is gone when the
                    // toast or the picture screen appears.
                    fastSearchActivity.processhandler.sendEmptyMessage(1022);//dismiss progress dialog
                    handler.sendMessage(mes);
                }
            }
        }).start();
    }

    /**
     * Closes the action sheet and asks for confirmation; both directions run a DoorLock task and
     * differ only in the text shown.
     */
    private void setDoorlock(Boolean doorlocktype, QuickViewInfoDto quickViewInfoDto) {
        alertDialog.dismiss();
        String carNoDriverNo = quickViewInfoDto.getCarNo() + "," + quickViewInfoDto.getDriverNo();
        String confirmTxt = null;
        DoorLock doorLock = null;
        if (doorlocktype) {
            confirmTxt = getResources().getString(R.string.fast_Security_9);
            doorLock = new DoorLock(quickViewInfoDto, doorlocktype);
        } else {
            confirmTxt = getResources().getString(R.string.fast_Security_13);
            doorLock = new DoorLock(quickViewInfoDto, doorlocktype);
        }
        showLockDialog(confirmTxt, doorLock);
    }

    /**
     * Closes the action sheet and asks for confirmation; true runs LockRun and false UnlockRun,
     * each on a new thread once confirmed.
     */
    private void setSingleLock(Boolean lockType, QuickViewInfoDto quickViewInfoDto) {
        alertDialog.dismiss();
        String carTypeCode = quickViewInfoDto.getCTypeCode();
        String carNoDriverNo = quickViewInfoDto.getCarNo() + "," + quickViewInfoDto.getDriverNo();
        String confirmTxt = null;
        Runnable run = null;

        if (lockType) {
            confirmTxt = getResources().getString(R.string.fast_Security_9);
            run = new LockRun(quickViewInfoDto);
        } else {
            confirmTxt = getResources().getString(R.string.fast_Security_13);
            run = new UnlockRun(quickViewInfoDto);
        }
        showLockDialog(confirmTxt, run);
    }

    /**
     * Same as setSingleLock but for the flag-based lock, always with the lock confirmation text.
     */
    private void setSingleLock2(QuickViewInfoDto quickViewInfoDto, boolean DO_1, boolean DO_2, boolean DO_3, boolean DO_4) {
        alertDialog.dismiss();
        String carTypeCode = quickViewInfoDto.getCTypeCode();
        String carNoDriverNo = quickViewInfoDto.getCarNo() + "," + quickViewInfoDto.getDriverNo();
        String confirmTxt = null;
        Runnable run = null;
        confirmTxt = getResources().getString(R.string.fast_Security_9);
        run = new LockRun2(quickViewInfoDto,DO_1,DO_2,DO_3,DO_4);
        showLockDialog(confirmTxt, run);
    }

    /**
     * Binds the batch dialog rows; both command rows go through setBatchLock, which checks the
     * count before showing a confirmation.
     */
    private void InitAlertBatchDialogClickListener() {
        lockBatchTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进行批次锁车
                BatchLockRun run = new BatchLockRun();
                // The count of lock-capable vehicles not yet locked; for 10 capable and 3 locked
                // it is 7, and 0 shows the second text as a toast.
                setBatchLock(allScyOnCarNum - allLockedCarNum, getResources().getString(R.string.fast_Security_15),
                        getResources().getString(R.string.fast_Security_16), run);

            }
        });

        unlockBatchTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进行批次解锁
                BatchUnlockRun run = new BatchUnlockRun();
                // For unlock the count is the locked total; 0 means there is nothing to unlock and
                // only a toast appears.
                setBatchLock(allLockedCarNum, getResources().getString(R.string.fast_Security_17),
                        getResources().getString(R.string.fast_Security_18), run);
            }
        });

        cancelBatchTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertBatchDialog.dismiss();

            }
        });

    }

    /**
     * Closes the batch dialog and asks for confirmation only when carcount is non-zero; otherwise
     * the given text is shown as a toast and nothing runs.
     */
    private void setBatchLock(int carcount, String confirmMsg, String alertMsg, Runnable locallyrun) {
        alertBatchDialog.dismiss();
        if (carcount != 0) {
            showLockDialog(confirmMsg, locallyrun);
        } else {
            Toast.makeText(context, alertMsg, Toast.LENGTH_SHORT).show();
        }
    }

    //dialog method
    private void showLockDialog(String Msg, Runnable run) {
        // The positive button carries the cancel label and only dismisses; the negative button
        // carries the submit label and starts the Runnable on a new thread, so the network call
        // never runs on the main thread.
        final Runnable lockrun = run;
        lockDialog = new AlertDialog.Builder(context).setTitle("")
                .setMessage(Msg + "？")
                .setPositiveButton(getResources().getString(R.string.fast_alert_Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(getResources().getString(R.string.fast_alert_Submit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //执行锁车动作
                        new Thread(lockrun).start();
                    }
                }).create();
        if (!getActivity().isFinishing())
            lockDialog.show();

    }

    ;

    /**
     * Users whose level is "31" go straight to the map monitor with the same extras as the sheet's
     * monitor row; every other level gets the action sheet through message 2. Any exception in
     * either path is caught and the tap ends there.
     */
    private class ListViewItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
            try {
                if (!currentLoginInfo.userLevel.equals("31")) {
                    Message mes = Message.obtain(handler, 2,
                            arg0.getItemAtPosition(position));
                    handler.sendMessage(mes);
                } else {
                    QuickViewInfoDto selectCar = (QuickViewInfoDto) arg0.getItemAtPosition(position);
                    Intent intent = new Intent();
                    intent.setClass(context,
                            GoogleMapMonitorActivity.class);
                    if (selectCar.getNow_Temperature() != null) {
                        intent.putExtra("Now_Temperature", selectCar.getNow_Temperature());
                    }
                    intent.putExtra("IconPicture", selectCar.getIconPicture());
                    intent.putExtra("IPNO",selectCar.getIPNO());
                    intent.putExtra("IconType", selectCar.getIconType());
                    intent.putExtra("PHONE", selectCar.getDriver_Phone());
                    intent.putExtra("CurPx", selectCar.getCur_PX());
                    intent.putExtra("CurPy", selectCar.getCur_PY());
                    intent.putExtra("gpsTime", selectCar.getCur_GPSTime());
                    String carNoDriverNo = selectCar.getCarNo() + "," + selectCar.getDriverNo();
                    intent.putExtra("carNo_DriverNo", carNoDriverNo);
                    startActivity(intent);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Holds the vehicle and direction until the confirmation is accepted, then runs setDoorLock on
     * the thread that showLockDialog starts.
     */
    private class DoorLock implements Runnable {

        QuickViewInfoDto quickViewInfoDto;
        boolean doorlocktype;

        public DoorLock(QuickViewInfoDto quickViewInfoDto, boolean doorlocktype) {
            this.quickViewInfoDto = quickViewInfoDto;
            this.doorlocktype = doorlocktype;
        }
        @Override
        public void run() {
            setDoorLock(this.doorlocktype, this.quickViewInfoDto);
        }

    }


    /**
     * Confirmed single lock: runs setSingleLockRun with true for the stored vehicle.
     */
    private class LockRun implements Runnable {

        QuickViewInfoDto quickViewInfoDto;

        public LockRun(QuickViewInfoDto quickViewInfoDto) {
            this.quickViewInfoDto = quickViewInfoDto;
        }

        @Override
        public void run() {
            setSingleLockRun(true, this.quickViewInfoDto);
        }

    }
    /**
     * Keeps the four flags chosen by the tapped lock row until confirmation and then hands them to
     * setSingleLockRun2.
     */
    private class LockRun2 implements Runnable {

        QuickViewInfoDto quickViewInfoDto;
        boolean DO_1,DO_2,DO_3,DO_4;

        public LockRun2(QuickViewInfoDto quickViewInfoDto, boolean DO_1, boolean DO_2, boolean DO_3, boolean DO_4) {
            this.quickViewInfoDto = quickViewInfoDto;
            this.DO_1 = DO_1;
            this.DO_2 = DO_2;
            this.DO_3 = DO_3;
            this.DO_4 = DO_4;
        }

        @Override
        public void run() {
            setSingleLockRun2(this.quickViewInfoDto, this.DO_1, this.DO_2, this.DO_3, this.DO_4);
        }

    }

    /**
     * Confirmed single unlock: runs setSingleLockRun with false for the stored vehicle.
     */
    private class UnlockRun implements Runnable {

        QuickViewInfoDto quickViewInfoDto;

        public UnlockRun(QuickViewInfoDto quickViewInfoDto) {
            this.quickViewInfoDto = quickViewInfoDto;
        }

        @Override
        public void run() {
            setSingleLockRun(false, this.quickViewInfoDto);
        }

    }

    /**
     * Confirmed batch lock; the vehicles are picked only when it runs, from allTypeList at that
     * moment.
     */
    private class BatchLockRun implements Runnable {

        @Override
        public void run() {
            setBatchLockRun(true);
        }

    }

    /**
     * Confirmed batch unlock, picking vehicles with type code "8" when it runs.
     */
    private class BatchUnlockRun implements Runnable {

        @Override
        public void run() {
            setBatchLockRun(false);
        }

    }

    /**
     * 检测指定软件是否安装
     */
    public static boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名逐一取出，存入packageNames中
        if(packageInfos != null){
            // Collects every installed package name so the target can be checked with contains; a
            // null package list leaves the names empty and the result is false.
            for(int i = 0; i < packageInfos.size(); i++){
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packagename中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }


    /**
     * Called by the timer; the callback runs only after a successful login response.
     */
    public void getSession2(final CarVideoFragment.SessionCallback callback) {
        getJSESSIONID(callback);
    }


    /**
     * Sends a login request asynchronously with OkHttp; on a result of 0 the returned session id
     * is stored in the shared globals and the callback is invoked on the main thread. Failures are
     * only logged.
     */
    private void getJSESSIONID(final CarVideoFragment.SessionCallback callback) {
        OkHttpClient okHttpClient = new OkHttpClient();
        String url = "http://203.0.113.8:8080/LoginAction_loginMobile.action?update=gViewerAndroid&server=login&userAccount=admin&password=YOUR_PASSWORD";

        Request request;
        try {
            request = new Request.Builder().url(url).build();
            Call call = okHttpClient.newCall(request);

            // enqueue returns at once, so the timer thread is not blocked; both callbacks run on
            // an OkHttp worker thread.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The body is read on the worker thread and only the parsing moves to the
                        // main thread, so the main thread does no network reading.
                        final String responseData = response.body().string();
                        // A fragment detached before the response arrives has no activity, and the
                        // response is dropped.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject jsonObject;
                                    String JSESSIONID;
                                    // Starts at -1 so a parse failure never counts as a successful
                                    // login; only a parsed result of 0 stores the id and calls the
                                    // callback.
                                    int result = -1;
                                    try {

                                        jsonObject = new JSONObject(responseData);
                                        result = jsonObject.getInt("result");
                                        JSESSIONID = jsonObject.getString("JSESSIONID");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        JSESSIONID = "";
                                    }
                                    //应用登录成功
                                    if (result == 0) {
                                        globals.setKeyNetClient(JSESSIONID);
                                        if (callback != null) {
                                            callback.onSessionSet();
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // An unsuccessful response is closed here to release its connection; a
                        // successful one is released by reading its body with string().
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
