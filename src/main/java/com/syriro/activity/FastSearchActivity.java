/*
 * Runs the live vehicle dashboard: five status tabs host the same list fragment, while a radio
 * group, a search box and a sub-company spinner narrow what it shows, and a side drawer lists the
 * screens the account may open. After onResume's news fetch ends, a timer polls every refreshTime
 * seconds on worker threads; each poll writes vehicle and alarm data to local databases, then
 * posts to the main-thread handler, which stamps the refresh time and tells the current tab's
 * fragment to reload. Announcements, ads and news are fetched on one-off threads and report back
 * through the same handler, while failures go to the inherited processhandler as numeric codes.
 * The timer is cancelled in onPause, onStop and onDestroy, and restarts only from the refresh
 * button or, while resumed, from handler message 5.
 */
package com.syriro.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTabHost;
import androidx.lifecycle.Lifecycle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.common.AppConstant;
import com.syriro.common.adapter.QuickviewSubCompAdapter;
import com.syriro.common.adapter.SideMenuListItemAdapter;
import com.syriro.common.dbhelper.FavoriteCarDBHelper;
import com.syriro.common.dbhelper.NewsDBHelper;
import com.syriro.common.dbhelper.QuickViewDBHelper;
import com.syriro.common.dbhelper.RespondDetailDBHelper;
import com.syriro.dao.ADMessageDao;
import com.syriro.dao.CarAlarmsDao;
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dao.LoginDao;
import com.syriro.dao.QuickViewDao;
import com.syriro.dialog.ADPicDailog;
import com.syriro.dto.ADMessageDto;
import com.syriro.dto.CarAlarmsConDto;
import com.syriro.dto.CarAlarmsInfoDto;
import com.syriro.dto.NewsDto;
import com.syriro.dto.QuickViewConDto;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.dto.RankdriverDto;
import com.syriro.dto.SlideMenuDto;
import com.syriro.eLocation.R;
import com.syriro.fragment.FastSearchActivityListViewFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the search box listener itself; setupSearchView registers this instance, so the box's
 * text changes and submits arrive at onQueryTextChange and onQueryTextSubmit below.
 */
public class FastSearchActivity extends AbstractFragmentActivity implements SearchView.OnQueryTextListener {

    private RadioGroup carRadioGroup;
    private ImageView[] tabImage;
    private ImageButton homePage;
    /**
     * Static, so it is shared across instances; reloadFragment and the refresh button find the
     * visible fragment by a tag equal to the current tab index as a string.
     */
    public static FragmentTabHost tabHost;
    public static DrawerLayout drawer;
    public static ListView navList;
    private String UserID,LoginID;
    private String CompNo;
    private SharedPreferences sp;
    public static ImageButton saveCarPage;
    private String appfunkey;
    private ImageButton refreshButton;
    /**
     * Null whenever no polling is scheduled; InitTimer cancels any existing timer before replacing
     * it, and onPause, onStop and onDestroy cancel it and set it back to null.
     */
    private Timer timer;
    //車隊更新
    public static ArrayList<CarAlarmsInfoDto> CAarrayList;
    public static SearchView mSearchView;
    /**
     * Index of the checked radio button inside carRadioGroup, re-read in onResume and on every
     * change; index 1 is the choice that opens FavoriteCarSettingActivity when no favourites are
     * stored.
     */
    public static int groupType = 0;
    /**
     * Set to -1 by Announcement on the first load or when the newest post is newer than the saved
     * one; initNavList shows it as the badge of menu entry 14 and treats any negative value as
     * news for the menu button icon.
     */
    static int announcementsw;
    /**
     * Text of the spinner row last selected, the localized All entry included; written just before
     * the spinner's reloadFragment call.
     */
    public static String Compselectname = "";
    private int expWriteTimeDays = 31;  //資料庫保留天數
    public static RelativeLayout footerLayout;
    ArrayAdapter<String> arrayAdapter;
    /**
     * 車隊清單
     */
    Spinner subcomplist;

    public static TextView[] tabText;

    /**
     * Unread news count from NewsDBHelper, refreshed by initNewsItem on a worker thread; shown as
     * the badge of menu entry 9, and any positive value switches the menu button to its has-news
     * icon.
     */
    public static int notReadCount;
    /**
     * 0 until initNavList first adds the drawer header and footer; keeps them from being added
     * again, because the menu is rebuilt on every handler message 1 and 5.
     */
    int sw = 0;

    /**
     * Post time of the newest announcement seen, in the yyyy/MM/dd HH:mm:ss form Announcement
     * parses; persisted in the lastuserInfo preferences under the same key.
     */
    public String Announcementwritetime = "";

    /**
     * Backs the sub-company spinner; position 0 always holds the localized All entry, followed by
     * the names QuickViewDBHelper returns after a poll.
     */
    ArrayList<String> subcomplists = new ArrayList<String>();

    /**
     * True until the first successful poll rebuilds the spinner through handler message 11; later
     * polls replace subcomplists without rebuilding the adapter, so the spinner keeps the list it
     * was bound to.
     */
    boolean subreloadcheck = true;

    QuickviewSubCompAdapter quickviewSubCompAdapter;
    /**
     * Last fragment found under the current tab's tag; null when that tab's fragment is not
     * attached yet.
     */
    FastSearchActivityListViewFragment fastSearchActivityListViewFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fast);
        // These preferences hold the login ID, last announcement time, AccountReceivable text,
        // menu keys and the fcmnum counter used throughout this class.
        sp = getSharedPreferences("lastuserInfo", MODE_PRIVATE);
        initLoadingDialog();
        initsendingevenpicDialog();
        footerLayout = findViewById(R.id.relayout3);
        CompNo = currentLoginInfo.compNo;
        UserID = currentLoginInfo.userID;
        LoginID = sp.getString ("loginID","");
        Announcementwritetime = sp.getString("Announcementwritetime", "");
        tabImage = new ImageView[5];
        // 計算及刪除過期資料
        RespondDetailDBHelper respondDetailDBHelper = new RespondDetailDBHelper();
        // Every stored alarm write time for this user and company, as yyyy-MM-dd HH:mm:ss strings
        // that sFormat can parse.
        ArrayList<String> list = respondDetailDBHelper.getAllWriteTime(context, UserID, CompNo);
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //目前時間
        Date todayTime = new Date();
        //計算過期時間
        todayTime.setDate(todayTime.getDate() - expWriteTimeDays);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                try {

                    Date dt1 = sFormat.parse(list.get(i));

                    // Date.compareTo returns 1 when the cutoff is later, so only rows written more
                    // than 31 days ago are deleted; a string that fails to parse is skipped by the
                    // empty catch.
                    if (todayTime.compareTo(dt1) == 1) {
                        respondDetailDBHelper.deleteExpWriteTime(context,list.get(i));
                    }
                } catch (Exception e) {
                }
            }
        }

        initRadioGroup();

        homePage = findViewById(R.id.menuButtonRoot);
        // navList is assigned by initNavList, which runs from handler messages 1 and 5; the null
        // check covers taps that arrive before that.
        homePage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                if (navList !=null)
                {
                    drawer.openDrawer(navList);
                }
            }
        });

        subcomplist = findViewById(R.id.complist);

        saveCarPage = (ImageButton)findViewById(R.id.imageButton02);
        refreshButton = findViewById(R.id.decorateimg);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the current tab's fragment, then restarts polling; the first poll fires
                // after 100 ms and ends in reloadFragment through handler message 97.
                fastSearchActivityListViewFragment= (FastSearchActivityListViewFragment) getSupportFragmentManager().findFragmentByTag("" + tabHost.getCurrentTab());
                InitTimer();
            }
        });
        mSearchView = findViewById(R.id.search);
        setupSearchView();

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        //設置tabButton
        initTabHost();
        // backPressCalendar is inherited; it starts three seconds ahead of now.
        backPressCalendar = Calendar.getInstance();
        backPressCalendar.add(Calendar.SECOND, 3);

        String resultAR = sp.getString("AccountReceivable","");
        // A stored AccountReceivable value shows a message first, and the ad request starts only
        // from its button, so the ad dialog cannot appear on top of it.
        if(!resultAR.equals("")){

            // The message is the stored text without its first seven and last two characters;
            // substring throws if the stored value is shorter than nine characters.
            Dialog dialog = new AlertDialog.Builder(this)
                    .setMessage(resultAR.substring(7,resultAR.length()-2))
                    .setNegativeButton(getResources().getString(R.string.fast_error_Submit),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    initADDialog();
                                }
                            }).create();
            // Skipped when the activity is already finishing, since its window may be gone; the ad
            // request is then not made either.
            if (!isFinishing()) {
                dialog.show();
            }
        }else{
            initADDialog();
        }
        //顯示訊息
		Announcement();

        // subcomplists starts empty, so this seeds the All entry that keeps position 0 reserved
        // before any poll fills the names.
        if(subcomplists.size()==0){
            subcomplists.add(0,context.getString(R.string.All));

        }

        quickviewSubCompAdapter = new QuickviewSubCompAdapter(context,subcomplists);
        arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,  subcomplists);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subcomplist.setAdapter(arrayAdapter);
        // Each selection stores the chosen name in the static Compselectname and reloads the
        // visible tab's fragment.
        subcomplist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Compselectname =  parent.getItemAtPosition(position).toString();
                reloadFragment();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        /** 判斷儲存空間權限 */
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        } else {
            // Runtime permission requests exist only from API 23; on older versions the manifest
            // grants them at install, and the answer returns under
            // AppConstant.REQUEST_CODE_ASK_PERMISSIONS.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstant.REQUEST_CODE_ASK_PERMISSIONS);
        }
    }
    @SuppressLint({"WrongConstant", "UseCompatLoadingForDrawables"})
    private void initNavList() {

        drawer = findViewById(R.id.drawer_layout);
        navList = findViewById(R.id.drawer);
        List<SlideMenuDto> menuList = new ArrayList<>();
        List<SlideMenuDto> userMenuList = new ArrayList<>();
        String newFun = sp.getString("newFun","");

        String[] menuItems =
                {
                        getResources().getString(R.string.menu0),
                        getResources().getString(R.string.fast_Title),
                        getResources().getString(R.string.query_title),
                        getResources().getString(R.string.alarm_title),
                        getResources().getString(R.string.menu4),
                        getResources().getString(R.string.Setting_title),
                        getResources().getString(R.string.aboutUS_title),
                        getResources().getString(R.string.about_title),
                        getResources().getString(R.string.menu8),
                        getResources().getString(R.string.news_title),
                        getResources().getString(R.string.storeroomfast_Title),
                        getResources().getString(R.string.Driving_ranking_title),
                        getResources().getString(R.string.Trip_report),
                        getResources().getString(R.string.Map_monitoring),
                        getResources().getString(R.string.Internal_announcement),
                        context.getResources().getString(R.string.Moving_Assets)
                };


        // Must stay index-aligned with menuItems, since entry i takes menuIcons[i]; entry 0 has no
        // icon.
        int[] menuIcons =
                {
                        0,
                        R.drawable.menu_icon_list_01,
                        R.drawable.menu_icon_record_01,
                        R.drawable.menu_info,
                        R.drawable.menu_condition,
                        R.drawable.menu_setting,
                        R.drawable.menu_contact,
                        R.drawable.menu_about,
                        R.drawable.menu_logoff,
                        R.drawable.menu_megaphone,
                        R.drawable.stnormallall,
                        R.drawable.menu_icon_award_01,
                        R.drawable.menu_icon_report_01,
                        R.drawable.mapmonitoringicon,
                        R.drawable.announcementicon,
                        R.drawable.menu_icon_record_01,
                };
        for (int i = 0; i < menuItems.length; i++) {
            SlideMenuDto item = new SlideMenuDto();
            // menuId is the entry's index here, the same number appfunkey uses to choose it.
            item.setMenuId(i);

            item.setTitle(menuItems[i]);
            item.setIconId(menuIcons[i]);
            item.newFun = newFun;

            // Only entry 9 carries the unread news count and entry 14 the announcement flag; every
            // other entry gets a badge of 0.
            if(i==9){
                item.setMsgCount(notReadCount);
            }else{
                item.setMsgCount(0);
            }
            if(i==14)
            {
                item.setMsgCount(announcementsw);
            }

            // Evaluated on every pass with the same inputs; the plain icon shows only with no
            // unread news and a non-negative announcement flag. Example: notReadCount 0 with
            // announcementsw -1 picks the has-news icon.
            if (notReadCount <=0 && announcementsw >=0)
            {
                homePage.setImageResource(R.drawable.ic_backmenu);
            }else {
                homePage.setImageResource(R.drawable.ic_backmenu_has_news);
            }

            menuList.add(item);
        }

        appfunkey = sp.getString("appfunkey","");
        Log.d(TAG, "initNavList appfunkey: "+appfunkey);
        // Level 31 accounts get a fixed menu whatever appfunkey holds: entries 1, 14, 5, 9, 6, 7
        // and 8 in that order.
        if(currentLoginInfo!=null&&currentLoginInfo.userLevel!=null&&(currentLoginInfo.userLevel).equals("31")){
            appfunkey = "1,14,5,9,6,7,8";
        }
        Log.d(TAG, "initNavList appfunkey: "+appfunkey);
        // beta is inherited; when non-zero, entry 15 is appended to the key, or becomes the whole
        // key if it was empty.
        if(beta!=0){
            appfunkey += "".equals(appfunkey) ? "15" : ",15";
        }
        if(!"".equals(appfunkey)) {
            String[] temp = appfunkey.split(",");
            Log.d(TAG, "appfunkey"+appfunkey);
            for (int j = 0; j < temp.length; j++) {
                String result = temp[j];
                // Each token must be an integer, since a blank or non-numeric token makes parseInt
                // throw; indices of 16 or more are dropped by the size check, and a repeated index
                // adds the same entry twice.
                int ab = Integer.parseInt(result);
                if (ab < menuList.size()) {
                    userMenuList.add(menuList.get(ab));
                }
            }
            // In beta mode the map monitoring entry, index 13, is inserted as the second visible
            // row. Example: level 31 with beta gives 1, 13, 14, 5, 9, 6, 7, 8, 15.
            if(beta !=0){
                userMenuList.add(1,menuList.get(13));
            }
        }
        Log.d(TAG, "initNavList userMenuList: "+userMenuList);
        SideMenuListItemAdapter adapter = new SideMenuListItemAdapter(context, userMenuList, R.layout.sidemenu_item);

        View header = LayoutInflater.from(this).inflate(R.layout.testheader, null);
        header.setPadding(50, 1, 30, 1);
        //footer宣告
        View footer = LayoutInflater.from(this).inflate(R.layout.flooter, null);
        footer.setPadding(0,175,0,1);

        final TextView tvFooter = footer.findViewById(R.id.tvfooter);
        tvFooter.setText("Power by ExampleCorp");
        final LinearLayout linearLayout = footer.findViewById(R.id.linerout);
        linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        // Header and footer are added only on the first call, as each later call reuses the same
        // ListView.
        if(sw == 0){
            navList.addHeaderView(header);
            //尾部 宣告
            navList.addFooterView(footer);
            sw = 1;
        }

        navList.setAdapter(adapter);
        navList.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // A new listener replaces the previous one on each tap; it only forwards
                // onDrawerClosed to the default.
                drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        super.onDrawerClosed(drawerView);
                    }
                });

                // The row id picks the action, and the case numbers follow the menuItems indices;
                // 0 and any id without a case, such as 15, do nothing.
                switch ((int) id) {
                    case 0:
                        break;
                    // Entry 1 is this screen, so only the drawer closes.
                    case 1:
                        drawer.closeDrawer(navList);


                        break;
                    case 2:
                        Intent intentQueryCar = new Intent(context,
                                CarLocationSearchActivity.class);
                        startActivity(intentQueryCar);
                        drawer.closeDrawer(navList);

                        break;
                    case 3:
                        Intent intentGoodsAssign = new Intent(context,
                                RespondDetailActivity.class);
                        startActivity(intentGoodsAssign);
                        drawer.closeDrawer(navList);

                        break;
                    case 4:
                        Intent intentSetting = new Intent(context,
                                GoodsAssignActivity.class);
                        startActivity(intentSetting);
                        drawer.closeDrawer(navList);

                        break;
                    case 5:
                        Intent intentSettingMgr = new Intent(context,
                                SettingMgrActivity.class);
                        startActivity(intentSettingMgr);

                        drawer.closeDrawer(navList);
                        break;
                    case 6:
                        Intent intentContactUS = new Intent(context,ContactUsActivity.class);
                        startActivity(intentContactUS);

                        drawer.closeDrawer(navList);
                        break;

                    case 7:
                        // aboutUS
                        Intent intentAboutUS = new Intent(context,AboutActivity.class);
                        startActivity(intentAboutUS);
                        drawer.closeDrawer(navList);
                        break;
                    // Logout makes a network call, so it runs on its own thread; LogoutRun then
                    // opens the login screen and finishes this activity.
                    case 8:
                        Thread logoutthread = new Thread(new LogoutRun());
                        logoutthread.start();
                        drawer.closeDrawer(navList);
                        break;
                    case 9:
						Intent intentNews = new Intent(context,
								NewsActivity.class);
					    startActivity(intentNews);
                        drawer.closeDrawer(navList);
                        break;
                    // Entries 10 and 13 finish this activity after starting the next screen, while
                    // the other entries leave it on the back stack.
                    case 10:
                        Intent intentstoreroomfast = new Intent(context,StoreroomFastSearchActivity.class);
                        startActivity(intentstoreroomfast);
                        drawer.closeDrawer(navList);
                        finish();
                        break;
                    case 11:
                        Intent intentrankdriver = new Intent(context,DrivingRankingActivity.class);
                        startActivity(intentrankdriver);
                        drawer.closeDrawer(navList);
                        break;
                    case 12:
                        Intent intentTripReport = new Intent(context,TripReportActivity.class);
                        startActivity(intentTripReport);
                        drawer.closeDrawer(navList);
                        break;
                    case 13:
                        Intent intentMapMonitoring = new Intent(context,MapmonitoringActivity.class);
                        startActivity(intentMapMonitoring);
                        drawer.closeDrawer(navList);
                        finish();
                        break;
				    case 14:
						Intent intentAnnouncement = new Intent(context,
								AnnouncementActivity.class);
					    startActivity(intentAnnouncement);
                        drawer.closeDrawer(navList);
                        break;


                }

            }
        });

    }


    /*readdata*/
    public void InitTimer() {
        // 讓搜尋框失去焦點：用軟鍵盤上的「下一頁」鍵都會進行搜尋，不需要保持focus。
        mSearchView.clearFocus();
        // processhandler is inherited; code 1001 is posted before each restart, and reloadFragment
        // posts 1002 after each reload.
        processhandler.sendEmptyMessage(1001);
        // Cancelling first keeps a single timer scheduling MyTask; a poll thread already started
        // still runs to its end.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // A daemon timer, so its thread does not keep the process alive on its own.
        timer = new Timer(true);//宣告計時器
        // The first run comes after 100 ms, then one every refreshTime seconds: refreshTime 30
        // gives a 30000 ms period. Timer rejects a period of zero or less, so refreshTime must be
        // at least 1.
        MyTask mTask = new MyTask();
        //延遲100毫秒後開始執行，之後每隔 refreshTime 秒執行一次
        timer.schedule(mTask, 100, currentLoginInfo.refreshTime * 1000);
    }

    /**
     * Hands each tick to a new thread, so the timer thread is not held up by MyRun's network
     * calls; polls slower than the period can overlap.
     */
    private class MyTask extends TimerTask {
        @Override
        public void run() {
            MyRun mRun = new MyRun();
            Thread thread = new Thread(mRun);
            thread.start();
        }
    }

    /**
     * Main-looper handler: the worker threads post every view change here as a message code.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 1 means the announcement flag changed, so the drawer is rebuilt to update its
                // badges and the menu icon.
                case 1:
                    Log.d(TAG, "handleMessage 1: ");
                    initNavList();
                    break;
                // 3 shows an error toast and returns to the login screen; FLAG_ACTIVITY_SINGLE_TOP
                // reuses a login activity already on top instead of stacking another.
                case 3:
                    Log.d(TAG, "handleMessage 3: ");
                    Toast.makeText(context, getResources().getString(R.string.fast_error_1), Toast.LENGTH_SHORT).show();
                    Intent login = new Intent(context, LoginActivity.class);
                    login.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(login);
                    finish();
                    break;
                // 4 carries the first ADMessageDto from initADDialog in msg.obj; the dialog cannot
                // be dismissed with back or an outside tap.
                case 4:
                    Log.d(TAG, "handleMessage 4: ");
                    ADMessageDto adMessage = (ADMessageDto) msg.obj;
                    ADPicDailog adDailog = new ADPicDailog(context, R.style.picDialog,adMessage);
                    adDailog.setCancelable(false);
                    adDailog.show();
                    break;
                // 5 arrives when initNewsItem ends, whatever its result: it starts the
                // announcement check, rebuilds the drawer with the new unread count, and restarts
                // polling only while the activity is resumed, since onPause has already cancelled
                // the timer otherwise.
                case 5:
                    Log.d(TAG, "handleMessage 5: ");
                    Announcement();

                    initNavList();
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        InitTimer();
                    }
                    break;

                // 11 binds the spinner to the list object MyRun has just put in subcomplists, then
                // clears subreloadcheck so later polls skip this step.
                case 11:
                    Log.d(TAG, "handleMessage 11: ");

                    arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,  subcomplists);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    subcomplist.setAdapter(arrayAdapter);

                    subreloadcheck = false;

                    break;
                // 97 ends every MyRun, even after an error; it shows the local HH:mm:ss of this
                // moment and reloads the visible tab.
                case 97:
                    Log.d(TAG, "handleMessage 97: ");
                    Log.d(TAG, "time 97 : "+ currentLoginInfo.refreshTime);
                    Date curDate = new Date();//獲取當前時間
                    String strSysDate = "";
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    strSysDate = formatter.format(curDate);
                    TextView refreshTimeTextView = (TextView) findViewById(R.id.refreshTimeTextView);
                    refreshTimeTextView.setText(getResources().getString(R.string.fast_RefreshTime)+" "+strSysDate);
                    reloadFragment();
                    break;
            }
        }
    };


	/*tab*/
    @SuppressLint("CutPasteId")
    private void initTabHost() {
        // Creates five tabs that share FastSearchActivityListViewFragment, selects the
        // all-vehicles tab and sizes the tab bar to the screen.
        tabHost.setup(context, getSupportFragmentManager(), R.id.realtabcontent);
        /*所有車輛 */
        View[] views = { null, null, null, null, null};
        // Both arrays are indexed by tab; tabText[0] becomes the unread-alarm badge that
        // getRespondTotalNum fills.
        tabText = new TextView[]{null, null, null, null, null};
        tabImage = new ImageView[]{null, null, null, null, null};

        for (int idx = 0; idx <= 4; idx++) {
            // The intent carries the company, user, level and sub-company extras and is set as the
            // tab content; the fragment itself is given null arguments in addTab.
            Intent intent = new Intent();
            intent.setClass(this, FastSearchActivityListViewFragment.class);
            intent.putExtra("CompNo", CompNo);
            intent.putExtra("UserID", UserID);
            intent.putExtra("UserLevel", currentLoginInfo.userLevel);
            /**
             * 車隊加入
             */
            intent.putExtra("SubCompNo", currentLoginInfo.subCompNo);
            views[idx] = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
            tabText[idx] = (TextView)views[idx].findViewById(R.id.count);
            tabText[idx].setText("");
            tabText[idx].setBackgroundResource(R.drawable.bg_red);
            // tab_indicator's icon and title views must carry these androidx.media ids, or
            // findViewById returns null here.
            tabImage[idx] = (ImageView)views[idx].findViewById(androidx.media.R.id.icon);
            tabImage[idx].setImageResource(R.drawable.tabicon_info);

            switch (idx) {
                case 0:// 待辦事項總表(所有車輛異常未回覆項目的總表,未定)
                    ((TextView)views[idx].findViewById(androidx.media.R.id.title))
                            .setText(getResources().getString(R.string.status1));
                    tabImage[idx].setImageResource(R.drawable.tabicon_info);
                    break;
                case 1:// 行駛中
                    ((TextView)views[idx].findViewById(androidx.media.R.id.title))
                            .setText(getResources().getString(R.string.status2));
                    tabImage[idx].setImageResource(R.drawable.truck_run);
                    break;
                case 2:// 怠速中
                    ((TextView)views[idx].findViewById(androidx.media.R.id.title))
                            .setText(getResources().getString(R.string.status3));
                    tabImage[idx].setImageResource(R.drawable.truck_slack);
                    break;
                case 3:// 停車中
                    ((TextView)views[idx].findViewById(androidx.media.R.id.title))
                            .setText(getResources().getString(R.string.status4));
                    tabImage[idx].setImageResource(R.drawable.truck_stop);
                    break;
                case 4://所有車輛(所有車輛的清單)
                    ((TextView)views[idx].findViewById(androidx.media.R.id.title))
                            .setText(getResources().getString(R.string.status5));

                    tabImage[idx].setImageResource(R.drawable.tabicon_allcar);
                    break;
            }

            // idx + "" gives the tags "0" to "4", the strings later passed to findFragmentByTag.
            tabHost.addTab(tabHost.newTabSpec(idx + "")
                            .setIndicator(views[idx])
                            .setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)),
                    FastSearchActivityListViewFragment.class, null);
        }

        tabHost.setOnTabChangedListener(new TabHostListener());
        // The change listener is attached first, so switching from tab 0 to tab 4 here also sets
        // the icons through TabHostListener.
        tabHost.setCurrentTab(4);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        TabWidget tw = tabHost.getTabWidget();

        // Modify tabs
        for (int i = 0; i < tw.getChildCount(); ++i) {
            // Each tab gets a tenth of screen height and a fifth of its width; on a 1080 x 1920
            // display that is 216 px wide and 192 px tall.
            tw.getChildAt(i).getLayoutParams().height = dm.heightPixels / 10;
            tw.getChildAt(i).getLayoutParams().width = dm.widthPixels / 5;
        }

        // 點選第一個Tab時開啟未回覆項目清單
        tw.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RespondDetailActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * On each tab change, gives the selected tab its coloured icon and the others their default
     * one; tab 0 has no case, so its icon stays as initTabHost set it.
     */
    private class TabHostListener implements TabHost.OnTabChangeListener {
        @Override
        public void onTabChanged(String arg0) {
            if (tabHost != null) {
                // Holds the number of tabs, which bounds the tabImage index.
                int currentTab = tabHost.getTabWidget().getChildCount();
                for (int idx = 0; idx < currentTab; idx++) {
                    ImageView iv = tabImage[idx];
                    if (tabHost.getCurrentTab() == idx) {
                        switch (idx) {
                            case 1:// 行駛中
                                iv.setImageResource(R.drawable.truck_run);
                                break;
                            case 2:// 怠速中
                                iv.setImageResource(R.drawable.truck_slack);
                                break;
                            case 3:// 停車中
                                iv.setImageResource(R.drawable.truck_stop);
                                break;
                            case 4:// 所有車輛
                                iv.setImageResource(R.drawable.tabicon_allcar);
                                break;
                        }
                    } else {
                        switch (idx) {
                            case 1:// 行駛中
                                iv.setImageResource(R.drawable.truck_default);
                                break;
                            case 2:// 怠速中
                                iv.setImageResource(R.drawable.truck_default);
                                break;
                            case 3:// 停車中
                                iv.setImageResource(R.drawable.truck_default);
                                break;
                            case 4:// 所有車輛
                                iv.setImageResource(R.drawable.tabicon_allcar_default);
                                break;

                        }
                    }
                }
            }
        }
    }
    /**
     * One poll: fetches the vehicle overview and the alarms since the last stored alarm, stores
     * each in its local table, and always ends by posting 97 to refresh the screen.
     */
    private class MyRun implements Runnable {

        public void run() {

            QuickViewConDto conditions = new QuickViewConDto();

            conditions.setCompNo(CompNo);
            conditions.setUserID(UserID);
            conditions.setUserLevel(currentLoginInfo.userLevel);
            conditions.setSubCompNo(currentLoginInfo.subCompNo);
            conditions.setCheckKey(currentLoginInfo.checkKey);

            String result = "", CAresult = "";

            String lastTime = "";

            RespondDetailDBHelper respondDetailDBHelper = new RespondDetailDBHelper();

            // Only alarms after this time are requested; with no stored rows it falls back to the
            // inherited firstTimeDays days before now, in the same format as stored times.
            lastTime = respondDetailDBHelper.getRespondLastTime(context,UserID,CompNo);

            if(lastTime == null || "".equals(lastTime)){
                Date todayTime = new Date();
                //只抓取 firstTimeDays 天內資料
                todayTime.setDate(todayTime.getDate() - firstTimeDays);
                SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                lastTime = sFormat.format(todayTime);
            }
            Log.d(TAG, "LastTime : " +lastTime);
            //最新車隊更新
            CarAlarmsConDto carAlarmsConDto = new CarAlarmsConDto();
            carAlarmsConDto.setCompNo(currentLoginInfo.compNo);//公司代號
            carAlarmsConDto.setUserID(currentLoginInfo.userID);
            carAlarmsConDto.setUserLevel(currentLoginInfo.userLevel);
            carAlarmsConDto.setSubCompNo(currentLoginInfo.subCompNo);
            carAlarmsConDto.setLastTime(lastTime);
            carAlarmsConDto.setCheckKey(currentLoginInfo.checkKey);

            QuickViewDao quickViewDao = new QuickViewDao(context);
            CarAlarmsDao carAlarmsDao = new CarAlarmsDao(context);
            // Both requests run only with a network; otherwise both results become
            // ConnectionError, which the checks below report as 1003.
            if (CheckNetworkConnected()) {
                result = quickViewDao.getData3(conditions);
                CAresult = carAlarmsDao.getList(carAlarmsConDto);//新車隊
            }else {
                result = "ConnectionError";
                CAresult = "ConnectionError";//新車隊
            }

            ClientErrorReportDao clientErrorReportDao = new ClientErrorReportDao(context);
            // Spaces are stripped only to test for an empty body; parsing below uses the original
            // strings.
            String trimmedResult = result.replace(" ", "");//將空白取代
            String trimmedCAresult = CAresult.replace(" ", "");//將空白取代
            ArrayList<QuickViewInfoDto> quickViewList = new ArrayList<QuickViewInfoDto>();


            Gson gson = new Gson();

            // The checks run in this order and each matches if either response has that value, so
            // one failed request skips storing both. Example: a valid result with CAresult equal
            // to error posts 1002 and saves nothing.
            if("ConnectionError".equals(result) ||
                    "ConnectionError".equals(CAresult)){
                processhandler.sendEmptyMessage(1003);
            }else if(AppConstant.CONNECT_TIMEOUT.equals(result) || AppConstant.CONNECT_TIMEOUT.equals(CAresult)){
                processhandler.sendEmptyMessage(1005);
            }else if(AppConstant.TIMEOUT_EXCEPTION.equals(result) || AppConstant.TIMEOUT_EXCEPTION.equals(CAresult)){
                processhandler.sendEmptyMessage(1010);
            }else if("error".equals(result) || "error".equals(CAresult)){
                processhandler.sendEmptyMessage(1002);
            }else if("".equals(trimmedResult) || "".equals(trimmedCAresult)) {
                processhandler.sendEmptyMessage(1010);
            }else{

                // NoData for the overview leaves the stored overview and spinner names as they
                // were; the inherited responsecheck must also accept the body before it is parsed.
                if(!"NoData".equals(result)){
                    try {
                        if (responsecheck(result)) {
                            quickViewList = gson.fromJson(result, new TypeToken<List<QuickViewInfoDto>>() {}.getType());
                            if (quickViewList != null) {
                                QuickViewDBHelper quickViewDBHelper = new QuickViewDBHelper();

                                quickViewDBHelper.updateQuickView(context, quickViewList);

                                // After the update the sub-company names come back from the
                                // database, and the All entry is put back at position 0.
                                subcomplists = quickViewDBHelper.getSubComplist(context);
                                subcomplists.add(0,context.getString(R.string.All));

                                if(subreloadcheck){
                                    handler.sendEmptyMessage(11);
                                }

                                Log.d(TAG,"run quickViewList: "+quickViewList);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // A parse failure is sent to the server with the raw body and posted as
                        // 1009, other exceptions as 1004; the alarm part below still runs either
                        // way.
                        clientErrorReportDao.SendErrorLog("JsonSyntaxException : "+e.toString() + "ArrayList<QuickViewInfoDto> result : " +result);
                        Log.e(TAG, "JsonSyntaxException : "+e.toString());
                        processhandler.sendEmptyMessage(1009);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception : "+e.toString());
                        processhandler.sendEmptyMessage(1004);
                    }

                }
                // NoData for alarms empties CAarrayList instead of keeping the previous poll's
                // list.
                if("NoData".equals(CAresult)){
                    CAarrayList = new ArrayList<CarAlarmsInfoDto>();
                }else{
                    try {
                        CAarrayList = gson.fromJson(CAresult, new TypeToken<List<CarAlarmsInfoDto>>() {}.getType());
                        if(CAarrayList != null){
                            // Stored per user and company, the same keys the expiry purge in
                            // onCreate and getRespondTotalNum use.
                            new RespondDetailDBHelper().updateRespondDetail(context, CAarrayList,UserID,CompNo);

                        }
                    } catch (JsonSyntaxException e) {
                        clientErrorReportDao.SendErrorLog("JsonSyntaxException : "+e.toString() + "ArrayList<CarAlarmsInfoDto> CAresult : " +CAresult);
                        Log.e(TAG, "JsonSyntaxException : "+e.toString());
                        processhandler.sendEmptyMessage(1009);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception : "+e.toString());
                        processhandler.sendEmptyMessage(1004);
                    }
                }

            }

            handler.sendEmptyMessage(97);
        }
    }

    private void initRadioGroup() {
        // Reads the initially checked button into groupType and registers the listener; with
        // nothing checked the id lookup yields no view and indexOfChild gives -1.
        carRadioGroup = findViewById(R.id.radioGroup1);
        carRadioGroup.setOnCheckedChangeListener(new RadioButtonListener());
        int radioButtonID = carRadioGroup.getCheckedRadioButtonId();
        View radioButton = carRadioGroup.findViewById(radioButtonID);
        groupType = carRadioGroup.indexOfChild(radioButton);

    }

    /**
     * Choosing index 1 while no favourite cars are stored sends the user to
     * FavoriteCarSettingActivity; in every case the current fragment is reloaded with groupType
     * already updated.
     */
    private class RadioButtonListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            groupType = group.indexOfChild(group
                    .findViewById(checkedId));
            FavoriteCarDBHelper faHelper = new FavoriteCarDBHelper();
            ArrayList<?> faArray = faHelper.getFavoriteCarInfo(context);
            Log.d(TAG, "groupType : " +groupType);
            Log.d(TAG, "faArray.size() : " +faArray.size());

            //最愛車
            if(faArray != null && faArray.size() < 1 && groupType == 1)
            {
                Intent intent = new Intent(context, FavoriteCarSettingActivity.class);
                startActivity(intent);
            }
            //當狀態列被點選後，呼叫fragment方法
            reloadFragment();
        }
    }

	/*Search*/
    private void setupSearchView() {
        // Keeps the box expanded with a submit button and sends its text events to this activity.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.isFocusableInTouchMode();
        mSearchView.setQueryHint(getResources().getString(R.string.fast_Search));
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        if (TextUtils.isEmpty(newText)) {
            FastSearchActivityListViewFragment.listview.clearTextFilter();
        } else {
            FastSearchActivityListViewFragment.listview.setFilterText(newText);
        }

        reloadFragment();

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        mSearchView.clearFocus();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        //refresh newsItem
        initNewsItem();

        int radioButtonID = carRadioGroup.getCheckedRadioButtonId();
        View radioButton = carRadioGroup.findViewById(radioButtonID);
        groupType = carRadioGroup.indexOfChild(radioButton);
        //車隊更新
        getRespondTotalNum();

        sp.edit().putInt("fcmnum", 0).apply();
        ShortcutBadger.applyCount(context, 0);
        Log.d(TAG, "onResumeFastSearchActivity onResume");
    }

    /**
     * Shows the unread alarm count on tab 0, padded with spaces below 100: 7 shows as " 7 ", 150
     * as "150", and 0 or less clears the badge. The array check covers calls before initTabHost
     * has run.
     */
    public void getRespondTotalNum() {
        int totalIsNotOpened = 0;
        RespondDetailDBHelper respondDetailDBHelper = new RespondDetailDBHelper();
        totalIsNotOpened = respondDetailDBHelper.getRespondNotReadTotalCount(context,UserID,CompNo);
        Log.d(TAG,"TotalIsNotOpened"+ String.valueOf(totalIsNotOpened));
        if(tabText != null && tabText.length >= 1){

            if(totalIsNotOpened > 0){
                if(totalIsNotOpened < 100 ){
                    tabText[0].setText(" " + String.valueOf(totalIsNotOpened) + " ");
                }else{
                    tabText[0].setText(String.valueOf(totalIsNotOpened));
                }

            }else{
                tabText[0].setText("");
            }

        }
    }

    //登出
    public class LogoutRun implements Runnable {
        /**
         * Runs on a worker thread: the server logout is tried only with a network, but the local
         * logout flag is set and the login screen opened either way.
         */
        public void run() {
            if (CheckNetworkConnected()) {
                LoginDao logoutDao = new LoginDao(context);
                Boolean logout_result = logoutDao.logout(LoginID);
                Log.d(TAG, "LoginID:" + LoginID);
                Log.d(TAG, "Logout_Result:" + logout_result.toString());
            }
            LoginActivity.isLogout = true;

            Intent intent1 = new Intent(context, LoginActivity.class);

            startActivity(intent1);
            finish();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return checkCloseAppToast(drawer, navList, keyCode, event);
    }

    /**
     * Asks the visible tab's fragment to refetch its data, then posts 1002 whether or not a
     * fragment was found.
     */
    public void reloadFragment() {
        // 重新讀取partial fragment 的資料
        fastSearchActivityListViewFragment= (FastSearchActivityListViewFragment) getSupportFragmentManager().findFragmentByTag("" + tabHost.getCurrentTab());
        if (fastSearchActivityListViewFragment != null) {
            fastSearchActivityListViewFragment.getData();
        }
        processhandler.sendEmptyMessage(1002);

    }


    //訊息
    private void Announcement() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                if (CheckNetworkConnected()) {
                    ADMessageDao adMessageDao = new ADMessageDao(context);
                    result = adMessageDao.getAnnouncement(CompNo);
                    Log.d(TAG, "result:" + result);
                } else {
                    result = "ConnectionError";
                }
                Gson gson = new Gson();
                // Each error string maps to a processhandler code; 001 is only logged.
                if ("ConnectionError".equals(result)) {
                    processhandler.sendEmptyMessage(1003);
                } else if ("error".equals(result)) {
                    processhandler.sendEmptyMessage(1004);
                } else if (AppConstant.CONNECT_TIMEOUT.equals(result)) {
                    processhandler.sendEmptyMessage(1005);
                } else if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
                    processhandler.sendEmptyMessage(1010);
                } else if ("001".equals(result)) {
                    Log.d(TAG, "");
                } else {
                    try {

                        // The body is a wrapper with a status and a data part; the data is
                        // serialised again and parsed as a NewsDto list.
                        RankdriverDto rank_driver = gson.fromJson(result, new TypeToken<RankdriverDto>() {
                        }.getType());

                        // Only a status the inherited responsecheck accepts goes on to compare
                        // post times.
                        if (responsecheck(rank_driver.getStatus(), false)) {

                            List<NewsDto> newsDtos = gson.fromJson(gson.toJson(rank_driver.getData()), new TypeToken<List<NewsDto>>() {}.getType());

                             if (newsDtos != null && newsDtos.size() > 0) {
                                // On the first run there is nothing to compare with, so the newest
                                // post time is saved and treated as new.
                                if (Announcementwritetime.equals("")) {
                                    Announcementwritetime = newsDtos.get(0).getPostTime();
                                    sp.edit()
                                            .putString("Announcementwritetime", Announcementwritetime)
                                            .apply();
                                    announcementsw = -1;
                                    handler.sendEmptyMessage(1);
                                } else {
                                    boolean isNewer = false;
                                    SimpleDateFormat temp;
                                    Date  savedPostTime,latestPostTime;

                                    // Post times use slashes, unlike the dashed alarm times; text
                                    // in another format makes parse throw, which ends in 1004
                                    // below. Example: saved 10:00:00 and latest 10:05:00 on the
                                    // same day marks the post newer.
                                    temp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                    savedPostTime = temp.parse(Announcementwritetime);
                                    latestPostTime = temp.parse(newsDtos.get(0).getPostTime());

                                    if (latestPostTime.getTime() > savedPostTime.getTime()) {isNewer =true;}

                                    if (isNewer) {
                                        announcementsw = -1;
                                        handler.sendEmptyMessage(1);
                                    }
                                    // The saved time always moves to the first entry's, even when
                                    // that entry is older than the one saved.
                                    Announcementwritetime = newsDtos.get(0).getPostTime();
                                    sp.edit()
                                            .putString("Announcementwritetime", Announcementwritetime)
                                            .apply();
                                }
                            }
                        }
                    } catch (JsonSyntaxException e){
                          // A parse failure here is reported and logged but posts no
                          // processhandler code.
                          new ClientErrorReportDao(context).SendErrorLog("JsonSyntaxException : " + e.toString() + "result : " + result);
                          Log.e(TAG, "JsonSyntaxException : " + e);
                    } catch (Exception e){
                          Log.e(TAG, "Exception : " + e);
                          processhandler.sendEmptyMessage(1004);
                }
              }
           }
        }).start();
    }

    //AD圖
    private void initADDialog() {
        // Requests ads on a new thread with the device token and key chain, but only when
        // checktoken is set; only the first ad of a non-empty list goes to handler message 4.
        new Thread(new Runnable() {

            public void run() {
                String resultAD = "";
                if (CheckNetworkConnected()) {
                    Log.d("testTokenKey", "TokenKey : " + currentLoginInfo.deviceToken);
                    if(currentLoginInfo.checktoken){
                        ADMessageDao adMessageDao = new ADMessageDao(context);

                        JSONObject jAll = new JSONObject();

                        try {

                            jAll.accumulate("TokenKey", currentLoginInfo.deviceToken);
                            Log.d("testTokenKey", "TokenKey : " + currentLoginInfo.deviceToken);
                            jAll.accumulate("KeyChain", currentLoginInfo.keyChain);
                            Log.d("testTokenKey", "KeyChain : " + currentLoginInfo.keyChain);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        resultAD = adMessageDao.getADMessage(jAll, "2");
                        Log.d("testTokenKey", "resultAD:" + resultAD);
                        Log.d(TAG, "resultAD:" + resultAD);
                    } else {
                        // token error is a local marker, matched below so that neither an ad nor
                        // an error is shown.
                        resultAD = "token error";
                    }
                }else {
                    resultAD = "ConnectionError";
                }

                Gson gson = new Gson();

                if ("ConnectionError".equals(resultAD)) {
                    processhandler.sendEmptyMessage(1003);
                } else if ("error".equals(resultAD)) {
                    processhandler.sendEmptyMessage(1004);
                } else if (AppConstant.CONNECT_TIMEOUT.equals(resultAD)) {
                    processhandler.sendEmptyMessage(1005);
                } else if (AppConstant.TIMEOUT_EXCEPTION.equals(resultAD)) {
                    processhandler.sendEmptyMessage(1010);
                } else if ("001".equals(resultAD)) {
                    Log.d(TAG, "");
                } else if ("token error".equals(resultAD)) {
                    // token 無效，不顯示廣告
                } else {
                    try {
                        List<ADMessageDto> ADMessageList = gson.fromJson(resultAD, new TypeToken<List<ADMessageDto>>() {
                        }.getType());
                        if (ADMessageList != null && ADMessageList.size() > 0) {
                            ADMessageDto ADMessageDto = ADMessageList.get(0);
                            Message m = Message.obtain(handler, 4,ADMessageDto);
                            handler.sendMessage(m);
                        }
                    } catch (JsonSyntaxException e){
                        // A parse failure is reported with the raw body but shown to the user
                        // nowhere; other exceptions post 1004.
                        new ClientErrorReportDao(context).SendErrorLog("JsonSyntaxException : " + e.toString() + "resultAD : " + resultAD);
                        Log.e(TAG, "JsonSyntaxException : " + e);
                    } catch (Exception e){
                        Log.e(TAG, "Exception : " + e);
                        processhandler.sendEmptyMessage(1004);
                    }
                }
            }
        }).start();
    }

    private void initNewsItem() {
        // Fetches the news list on a new thread, stores it and recomputes notReadCount; whatever
        // happens it ends with handler message 5, which drives the announcement check, drawer
        // rebuild and timer restart.
        new Thread(new Runnable() {
            public void run() {
                String resultNews = "";
                if (CheckNetworkConnected()) {
                    Log.d("testTokenKey", "TokenKey : " + currentLoginInfo.deviceToken);
                    Log.d("testTokenKey", "savetokencheck : " + currentLoginInfo.checktoken);

                    ADMessageDao adMessageDao = new ADMessageDao(context);
                    JSONObject jAll = new JSONObject();
                    try {
                        jAll.accumulate("TokenKey", currentLoginInfo.deviceToken);
                        jAll.accumulate("KeyChain", currentLoginInfo.keyChain);
                        Log.d(TAG, "TokenKey :" + currentLoginInfo.deviceToken);
                        Log.d(TAG, "KeyChain :" + currentLoginInfo.keyChain);
                    } catch (JSONException e) {
                        Log.d(TAG, "e :" + e.toString());
                        e.printStackTrace();
                    }
                    resultNews = adMessageDao.getNewsList(jAll);
                    Log.d(TAG, "resultNews :" + resultNews);
                } else {
                    resultNews = "ConnectionError";
                }
                Gson gson = new Gson();

                ClientErrorReportDao clientErrorReportDao = new ClientErrorReportDao(context);

                // Used only to catch an empty body, which is tested before the 001 check and
                // posted as 1010.
                String trimmedNews = resultNews.replace(" ", "");//將空白取代

                if ("ConnectionError".equals(resultNews)) {
                    processhandler.sendEmptyMessage(1003);
                } else if ("error".equals(resultNews)) {
                    processhandler.sendEmptyMessage(1004);
                } else if (AppConstant.CONNECT_TIMEOUT.equals(resultNews)) {
                    processhandler.sendEmptyMessage(1005);
                } else if (AppConstant.TIMEOUT_EXCEPTION.equals(resultNews)) {
                    processhandler.sendEmptyMessage(1010);
                } else if ("".equals(trimmedNews)) {
                    processhandler.sendEmptyMessage(1010);
                } else if ("001".equals(resultNews)) {
                    Log.d(TAG, "");
                } else {
                    try {
                        List<NewsDto> newsList = gson.fromJson(resultNews, new TypeToken<List<NewsDto>>() {
                        }.getType());

                        NewsDBHelper newsDBHelper = new NewsDBHelper();
                        newsDBHelper.updateNews(context, newsList);
                        // notReadCount is written here on the worker thread and read by
                        // initNavList on the main thread after message 5.
                        notReadCount = newsDBHelper.getNewsNoReadCount(context);

                    } catch (JsonSyntaxException e) {
                        clientErrorReportDao.SendErrorLog("JsonSyntaxException : " + e.toString() + " List<NewsDto> resultNews : " + resultNews);
                        Log.e(TAG, "JsonSyntaxException : " + e.toString());
                        processhandler.sendEmptyMessage(1009);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception : "+e.toString());
                        processhandler.sendEmptyMessage(1004);
                    }
                }

                handler.sendEmptyMessage(5);

            }
        }).start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"onDestroy");

        if (timer !=null)
        {

            timer.cancel();
            timer = null;

        }
    }

    /**
     * Stops polling once the screen is no longer visible.
     */
    protected void onStop() {
        super.onStop();
        Log.d(TAG,"onStop");

        if (timer !=null)
        {
            timer.cancel();
            timer = null;

        }
        if(  timer !=null)
        {

            Log.d(TAG,"timer"+timer);
        }
    }

    /**
     * Polling stops as soon as the activity leaves the foreground; onResume's news fetch and
     * message 5 start it again, after checking for the RESUMED state.
     */
    protected void onPause() {
        super.onPause();
        Log.d(TAG,"onPause");

        if (timer !=null)
        {
            timer.cancel();
            timer = null;

        }
        if(  timer !=null)
        {
            Log.d(TAG,"timer"+timer);
        }

    }
}
