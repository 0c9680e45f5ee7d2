/*
 * Runs the storeroom quick-view screen: a five-tab bar, a row of six level selectors, a search box
 * that filters the list fragment, and a slide-out menu, while it polls the server for storeroom
 * data and alarm records. onResume starts a news fetch on a worker thread, and that thread's
 * handler message 5 then checks announcements, rebuilds the menu and, if the screen is still
 * resumed, starts the Timer. Each Timer tick starts MyRun, which downloads both data sets, writes
 * them to the local databases and posts message 97; the main-thread handler then stamps the
 * refresh time and calls getData on the current tab's fragment. The selection state is kept in the
 * static nowtemptur and groupType and in the volatile colorLevelDto. onPause and onDestroy cancel
 * the Timer, so polling stops while the screen is not in front.
 */
package com.syriro.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTabHost;
import androidx.lifecycle.Lifecycle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.common.AppConstant;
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
import com.syriro.dto.RankdriverDto;
import com.syriro.dto.ResponseoDto;
import com.syriro.dto.SlideMenuDto;
import com.syriro.dto.StoreroomQuickViewConDto;
import com.syriro.dto.StoreroomQuickViewDto;
import com.syriro.eLocation.R;
import com.syriro.fragment.StoreroomFastSearchActivityListViewFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreroomFastSearchActivity extends AbstractFragmentActivity implements SearchView.OnQueryTextListener {
    /**
     * Both fields are static, so they are shared across instances. They stay null until
     * initNavList first runs from a handler message, which is why the menu button checks drawer
     * before it opens it.
     */
    public static ListView navList;
    public static DrawerLayout drawer;

    private LinearLayout menulayout;//宣告給4連增加的
    private RadioGroup carRadioGroup;
    /**
     * Polling timer. At most one exists at a time, because InitTimer cancels the old one before it
     * creates a new one, and onPause and onDestroy cancel it and set it to null.
     */
    private Timer timer;
    private String UserID;
    private String CompNo;
    private SharedPreferences sp;
    private String LoginID;
    /**
     * An age limit in days, not months: onCreate moves the cutoff back by this many days and
     * deletes stored write times that are older than the cutoff.
     */
    private int expWriteTimeDays = 31;        //資料保存月份時間
    /**
     * Becomes 1 once initNavList has added the drawer's header and footer, so later rebuilds of
     * the menu do not add them again.
     */
    int sw = 0;
    /**
     * Badge text views of the five tabs. Only index 0 is written, by getRespondTotalNum, with the
     * unread alarm count.
     */
    public static TextView[] tabText;
    private ImageView[] tabImage;
    public static FragmentTabHost tabHost;
    /**
     * Selection code set by taps: 1 for tab 1, 2 for tab 2, 9 for tab 3, 3 for the all-levels cell
     * (and for tab 4 when a tab code was active), and 4 to 8 for levels 1 to 5. onCreate first
     * sets it to the tab index, and the tab listener overwrites it once tab 1 is selected.
     */
    public static int nowtemptur;
    /**
     * Post time of the newest announcement seen so far. onCreate reads it from preferences and
     * Announcement rewrites it; an empty value means no announcement has been stored yet.
     */
    public String Announcementwritetime = "";
    private ImageButton homePage;
    private ImageButton refreshButton;
    public static SearchView mSearchView;
    /**
     * Unread news count taken from the news database. The news fetch thread writes it, and
     * initNavList reads it for menu entry 9 and for the home icon.
     */
    public static int notReadCount;
    /**
     * Number of days to look back for alarm records when the local database holds no last response
     * time.
     */
    private int firstTimeDays = 31;
    /**
     * Alarm records from the latest poll. The server answer NoData gives an empty list, and a
     * parse failure leaves the previous list in place because fromJson throws before the
     * assignment.
     */
    public static ArrayList<CarAlarmsInfoDto> CAarrayList;
    private String appfunkey;
    /**
     * Index of the checked button in carRadioGroup. It is -1 when no button is checked, because
     * findViewById(-1) yields null and indexOfChild(null) finds no child.
     */
    public static int groupType;
    public static RelativeLayout footerLayout;
    /**
     * The fragment last looked up by its tab tag; it is reassigned on every reloadFragment and
     * refresh tap.
     */
    StoreroomFastSearchActivityListViewFragment storeroomFastSearchActivityListViewFragment;

    /**
     * Level entries of the coloring schema, with index 0 for level 1. The field is volatile so
     * that the list published by the onCreate worker thread is seen by the main thread, which
     * reads it in setimg and in the level click handlers; those handlers also change entries in
     * place.
     */
    public volatile ArrayList<ResponseoDto.DataBean> colorLevelDto;
    public View fragmentViewall;
    public View fragmentViewlv1;
    public View fragmentViewlv2;
    public View fragmentViewlv3;
    public View fragmentViewlv4;
    public View fragmentViewlv5;

    public ImageView imgall;
    public ImageView imglv1;
    public ImageView imglv2;
    public ImageView imglv3;
    public ImageView imglv4;
    public ImageView imglv5;

    public TextView titleall;
    public TextView titlelv1;
    public TextView titlelv2;
    public TextView titlelv3;
    public TextView titlelv4;
    public TextView titlelv5;

    /**
     * Count labels of the six selectors. They are static so they can be reached without a
     * reference to this activity, and inifragment assigns them.
     */
    public static TextView countall;
    public static TextView countlv1;
    public static TextView countlv2;
    public static TextView countlv3;
    public static TextView countlv4;
    public static TextView countlv5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.storeroomfast);

        // The coloring schema is fetched on a worker thread, and onCreate goes on without waiting.
        // Until the thread runs, colorLevelDto is null, and setimg falls back to the level number.
        // The level click handlers ignore a tap on a level whose entry is not loaded yet.
        new Thread(new Runnable() {
            @Override
            public void run() {
                QuickViewDao quickViewDao = new QuickViewDao(context);
                String result = quickViewDao.storeroomColoringSchema(currentLoginInfo.compNo, currentLoginInfo.userID, currentLoginInfo.checkKey);
                Gson gson = new Gson();
                Log.d(TAG, "result:" + result);
                ResponseoDto responseoDto = new ResponseoDto();
                try {
                    responseoDto = gson.fromJson(result, ResponseoDto.class);
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, "JsonSyntaxException : " + e.toString());
                } catch (Exception e) {
                    Log.e(TAG, "Exception : " + e.toString());
                }

                // The list is filled locally and published to colorLevelDto only once complete. If
                // the response is empty or fails to parse, getData() fails inside the try, the
                // error is only logged, and colorLevelDto becomes an empty, non-null list.
                ArrayList<ResponseoDto.DataBean> levels = new ArrayList<>();
                try {
                    for (ResponseoDto.DataBean tmpObj:responseoDto.getData()) {
                        levels.add(tmpObj);
                    }
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, "JsonSyntaxException : " + e.toString());
                } catch (Exception e) {
                    Log.e(TAG, "Exception : " + e.toString());
                }
                colorLevelDto = levels;
                Log.d(TAG, "colorLevelDto:" + colorLevelDto);
            }

        }).start();

        // Private preferences. This class reads loginID, Announcementwritetime, appfunkey and
        // newFun from them and writes only Announcementwritetime.
        sp = getSharedPreferences("lastuserInfo", Activity.MODE_PRIVATE);
        initLoadingDialog();
        initsendingevenpicDialog();

        footerLayout = findViewById(R.id.relayout3);
        CompNo = currentLoginInfo.compNo;
        UserID = currentLoginInfo.userID;
        Announcementwritetime = sp.getString("Announcementwritetime", "");
        LoginID = sp.getString("loginID", "");
        tabImage = new ImageView[5];
        menulayout = findViewById(R.id.menulayout);

        //----------------------- delete expiration write time
        RespondDetailDBHelper respondDetailDBHelper = new RespondDetailDBHelper();
        // Every stored write time for this user and company; a null result skips the cleanup.
        ArrayList<String> writetime = respondDetailDBHelper.getAllWriteTime(context, UserID, CompNo);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        // Date normalizes a day of month that is zero or negative. On day 5, for example, the day
        // becomes -26, which rolls back into the previous month to a point exactly 31 days
        // earlier.
        date.setDate(date.getDate() - expWriteTimeDays);

        if (writetime != null) {
            for (int loop = 0; loop < writetime.size(); loop++) {
                try {
                    // Date.compareTo returns 1 only when the cutoff is later than the stored time.
                    // A row written 40 days ago is therefore deleted and one written 10 days ago
                    // stays. A time that does not parse in this pattern is skipped silently by the
                    // empty catch.
                    if (date.compareTo(simpleDateFormat.parse(writetime.get(loop))) == 1) {
                        respondDetailDBHelper.deleteExpWriteTime(context, writetime.get(loop));
                    }
                } catch (Exception e) {}
            }
        }
        //-----------------------
        initRadioGroup();
        homePage = findViewById(R.id.menuButtonRoot);
        homePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // drawer is set only by initNavList, so until the first menu build a tap on this
                // button does nothing.
                if (drawer != null) drawer.openDrawer(navList);
            }
        });

        // find button
        refreshButton = findViewById(R.id.decorateimg);
        // set on-click listener
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the current tab's fragment by its tag, the tab index as text, and then
                // restarts polling, whose first run comes 100 ms later.
                storeroomFastSearchActivityListViewFragment = (StoreroomFastSearchActivityListViewFragment) getSupportFragmentManager().findFragmentByTag("" + tabHost.getCurrentTab());
                InitTimer();
            }
        });

        mSearchView = findViewById(R.id.search);
        setupSearchView();
        tabHost = findViewById(android.R.id.tabhost);
        // Must run before anything reads tabText, tabImage or the tab widget, such as
        // getRespondTotalNum in onResume and the tab listener.
        initTabHost();
        nowtemptur = tabHost.getCurrentTab();
        backPressCalendar = Calendar.getInstance();//返回按鈕反應起始時間點
        // The back-press reference time starts three seconds after the screen is created.
        backPressCalendar.add(Calendar.SECOND,3);

        inifragment();// storeroom fast search
        // Selecting tab 1 runs TabHostListener, which sets nowtemptur to 1, marks tab 1 and
        // switches back to tab 0, so the screen opens with tab 0 as the current tab.
        tabHost.setCurrentTab(1);
    }

    /**
     * Binds the six selector cells, each of which holds views with the ids img, tvtitle and
     * tvcount, and sets their titles and the click handlers that choose a level. It must run after
     * setContentView, and every later setimg call depends on the image fields set here.
     */
    public void inifragment(){
        fragmentViewall = findViewById(R.id.function_1);
        fragmentViewlv1 = findViewById(R.id.function_2);
        fragmentViewlv2 = findViewById(R.id.function_3);
        fragmentViewlv3 = findViewById(R.id.function_4);
        fragmentViewlv4 = findViewById(R.id.function_5);
        fragmentViewlv5 = findViewById(R.id.function_6);

        imgall = fragmentViewall.findViewById(R.id.img);
        imglv1 = fragmentViewlv1.findViewById(R.id.img);
        imglv2 = fragmentViewlv2.findViewById(R.id.img);
        imglv3 = fragmentViewlv3.findViewById(R.id.img);
        imglv4 = fragmentViewlv4.findViewById(R.id.img);
        imglv5 = fragmentViewlv5.findViewById(R.id.img);

        // Highlights the all-levels cell and blanks the five level cells before any level is
        // chosen.
        setimg(0);

        titleall = fragmentViewall.findViewById(R.id.tvtitle);
        titlelv1 = fragmentViewlv1.findViewById(R.id.tvtitle);
        titlelv2 = fragmentViewlv2.findViewById(R.id.tvtitle);
        titlelv3 = fragmentViewlv3.findViewById(R.id.tvtitle);
        titlelv4 = fragmentViewlv4.findViewById(R.id.tvtitle);
        titlelv5 = fragmentViewlv5.findViewById(R.id.tvtitle);
        countall = fragmentViewall.findViewById(R.id.tvcount);
        countlv1 = fragmentViewlv1.findViewById(R.id.tvcount);
        countlv2 = fragmentViewlv2.findViewById(R.id.tvcount);
        countlv3 = fragmentViewlv3.findViewById(R.id.tvcount);
        countlv4 = fragmentViewlv4.findViewById(R.id.tvcount);
        countlv5 = fragmentViewlv5.findViewById(R.id.tvcount);

        titleall.setText(getResources().getString(R.string.storeroomfast_all));
        titlelv1.setText(getResources().getString(R.string.storeroomfast_lv1));
        titlelv2.setText(getResources().getString(R.string.storeroomfast_lv2));
        titlelv3.setText(getResources().getString(R.string.storeroomfast_lv3));
        titlelv4.setText(getResources().getString(R.string.storeroomfast_lv4));
        titlelv5.setText(getResources().getString(R.string.storeroomfast_lv5));

        fragmentViewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 3 means all levels. Unlike the level cells, this cell needs no schema entry
                // and always reloads.
                nowtemptur = 3;
                setimg(0);
                reloadFragment();
            }
        });
        fragmentViewlv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判斷用lv1
                if (colorLevelDto == null || colorLevelDto.size() < 1) return;
                // Spaces are stripped before the check, so a flag of " 0 " also counts as not set.
                // Any other flag highlights level 1 with its color code and reloads the list with
                // mode 4.
                if (colorLevelDto.get(0).getRM_Flag().replace(" ", "").equals("0") == false) {
                    setimg(1);
                    nowtemptur = 4;
                    reloadFragment();
                } else {
                    // Writing color code 08 into the entry makes settextimg show the unset icon
                    // for this level, both now and on every later tap. nowtemptur and the list are
                    // left as they were.
                    colorLevelDto.get(0).setColorCode("08");
                    setimg(1);
                    Toast.makeText(context, getResources().getString(R.string.storeroomfast_noset) + "1" + getResources().getString(R.string.storeroomfast_lvnotification), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same steps as level 1, using list index 1 and mode 5.
        fragmentViewlv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判斷用lv2
                if (colorLevelDto == null || colorLevelDto.size() < 2) return;
                if (colorLevelDto.get(1).getRM_Flag().replace(" ", "").equals("0") == false) {
                    setimg(2);
                    nowtemptur = 5;
                    reloadFragment();
                } else {
                    colorLevelDto.get(1).setColorCode("08");
                    setimg(2);
                    Toast.makeText(context, getResources().getString(R.string.storeroomfast_noset) + "2" + getResources().getString(R.string.storeroomfast_lvnotification), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same steps as level 1, using list index 2 and mode 6.
        fragmentViewlv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判斷用lv3
                if (colorLevelDto == null || colorLevelDto.size() < 3) return;
                if (colorLevelDto.get(2).getRM_Flag().replace(" ", "").equals("0") == false) {
                    setimg(3);
                    nowtemptur = 6;
                    reloadFragment();
                } else {
                    colorLevelDto.get(2).setColorCode("08");
                    setimg(3);
                    Toast.makeText(context, getResources().getString(R.string.storeroomfast_noset) + "3" + getResources().getString(R.string.storeroomfast_lvnotification), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same steps as level 1, using list index 3 and mode 7.
        fragmentViewlv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判斷用lv4
                if (colorLevelDto == null || colorLevelDto.size() < 4) return;
                if (colorLevelDto.get(3).getRM_Flag().replace(" ", "").equals("0") == false) {
                    setimg(4);
                    nowtemptur = 7;
                    reloadFragment();
                } else {
                    colorLevelDto.get(3).setColorCode("08");
                    setimg(4);
                    Toast.makeText(context, getResources().getString(R.string.storeroomfast_noset) + "4" + getResources().getString(R.string.storeroomfast_lvnotification), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same steps as level 1, using list index 4 and mode 8.
        fragmentViewlv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判斷用lv5
                if (colorLevelDto == null || colorLevelDto.size() < 5) return;
                if (colorLevelDto.get(4).getRM_Flag().replace(" ", "").equals("0") == false) {
                    setimg(5);
                    nowtemptur = 8;
                    reloadFragment();
                } else {
                    colorLevelDto.get(4).setColorCode("08");
                    setimg(5);
                    Toast.makeText(context, getResources().getString(R.string.storeroomfast_noset) + "5" + getResources().getString(R.string.storeroomfast_lvnotification), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Builds the slide-out menu. Fifteen entries, titled and given icons from parallel arrays
     * whose index is the menu id, are filtered and ordered by the comma-separated appfunkey
     * preference and then bound to navList with a click handler that opens the chosen screen. It
     * runs on the main thread from handler messages 1 and 5, so the menu is rebuilt after every
     * news fetch and every newer announcement.
     */
    private void initNavList() {
        drawer = findViewById(R.id.drawer_layout);
        navList = findViewById(R.id.drawer);
        List<SlideMenuDto> drawerItemList = new ArrayList<SlideMenuDto>();
        List<SlideMenuDto> newdrawerItemList = new ArrayList<SlideMenuDto>();
        String getnewFun = sp.getString("newFun", "");

        // The position in this array is the menu id, so it must stay aligned with iconIdArr and
        // with the case labels of the click handler below.
        String[] menuTitle = new String[]{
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
                getResources().getString(R.string.Internal_announcement)
        };

        // Entry 0 has no icon. This array's length must match menuTitle's, or the loop throws
        // ArrayIndexOutOfBoundsException.
        int[] iconIdArr = {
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
                R.drawable.announcementicon
        };

        for (int i = 0; i < menuTitle.length; i++) {
            SlideMenuDto slideMenuDto = new SlideMenuDto();
            slideMenuDto.setMenuId(i);
            slideMenuDto.setTitle(menuTitle[i]);
            slideMenuDto.setIconId(iconIdArr[i]);
            slideMenuDto.newFun = getnewFun;

            // Only the news entry carries the unread news count as its badge.
            if (i == 9) {
                // for news notification
                slideMenuDto.setMsgCount(notReadCount);
            } else {
                slideMenuDto.setMsgCount(0);
            }

            // announcement notification
            if(i==14){
                // For the announcement entry, this replaces the 0 set above with
                // FastSearchActivity.announcementsw, which Announcement sets to -1 when a newer
                // post arrives.
                slideMenuDto.setMsgCount(FastSearchActivity.announcementsw);
            }

            // Evaluated on every pass with the same inputs, so the last pass decides the icon. The
            // home icon shows the news marker when there is unread news or a pending announcement.
            if (notReadCount > 0 || FastSearchActivity.announcementsw < 0) {
                //將首頁圖標顏色改變
                homePage.setImageResource(R.drawable.ic_backmenu_has_news);
            } else {
                homePage.setImageResource(R.drawable.ic_backmenu);
            }

            drawerItemList.add(slideMenuDto);
        }
        // appfunkey lists the menu ids to show, in display order. Ids at or past the list size are
        // dropped, and duplicates appear twice: "1,9,20,8" gives entries 1, 9 and 8 in that order.
        // An empty key leaves the menu empty, and a part that is not a number makes
        // Integer.parseInt throw on the main thread.
        appfunkey = sp.getString("appfunkey", "");
        if (!"".equals(appfunkey)) {
            String[] result = appfunkey.split(",");
            Log.d(TAG, "appfunkey" + appfunkey);
            for (int st = 0; st < result.length; st++) {
                int re = Integer.parseInt(result[st]);
                if (re < drawerItemList.size()) {
                    newdrawerItemList.add(drawerItemList.get(re));
                }

            }
        }
        SideMenuListItemAdapter sideMenuListItemAdapter = new SideMenuListItemAdapter(context, newdrawerItemList, R.layout.sidemenu_item);
        LayoutInflater inflater = LayoutInflater.from(this);
        View listheadView = inflater.inflate(R.layout.testheader, null);
        listheadView.setPadding(50, 1, 30, 1);
        View listfootView = LayoutInflater.from(this).inflate(R.layout.flooter, null);
        listfootView.setPadding(0, 175, 0, 1);
        TextView textView = listfootView.findViewById(R.id.tvfooter);
        textView.setText("Power by RITI");
        LinearLayout linerlayout = listfootView.findViewById(R.id.linerout);
        linerlayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        // header and footer are added only once
        if (sw == 0) {
            // ListView keeps the header and footer views it is given, so adding them on every
            // rebuild would stack copies; sw limits this to the first call.
            navList.addHeaderView(listheadView);
            navList.addFooterView(listfootView);

            sw = 1;
        }

        navList.setAdapter(sideMenuListItemAdapter);
        navList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // touch drawer and close the navigation menu.
                drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        super.onDrawerClosed(drawerView);
                    }
                });
                // Switches on the row id l, not on the position i. The header takes position 0,
                // and header and footer rows get id -1 from ListView's header wrapper, which
                // matches no case.
                switch ((int) l) {
                    case 1:     //即時掌握
                        Intent receiveIntent = new Intent(context, FastSearchActivity.class);
                        startActivity(receiveIntent);
                        drawer.closeDrawer(navList);
                        // The live overview and map monitoring entries finish this screen after
                        // starting their own. The other entries keep this screen on the back
                        // stack.
                        finish();
                        break;
                    case 2:     //查詢功能
                        Intent qyIntent = new Intent(context, CarLocationSearchActivity.class);
                        startActivity(qyIntent);
                        drawer.closeDrawer(navList);
                        break;
                    case 3:     //警示歷程
                        Intent alarmLogIntent = new Intent(context, RespondDetailActivity.class);
                        startActivity(alarmLogIntent);
                        drawer.closeDrawer(navList);
                        break;
                    case 4:     //批次物件分派
                        Intent alarmIntent = new Intent(context, GoodsAssignActivity.class);
                        startActivity(alarmIntent);
                        drawer.closeDrawer(navList);
                        break;
                    case 5:     //應用裝置管理
                        Intent conIntent = new Intent(context, SettingMgrActivity.class);
                        startActivity(conIntent);
                        drawer.closeDrawer(navList);
                        break;
                    case 6:     //聯絡我們 Contact Us
                        Intent ConUsIntent = new Intent(context, ContactUsActivity.class);
                        startActivity(ConUsIntent);
                        drawer.closeDrawer(navList);
                        break;
                    case 7:     //關於我們 About
                        Intent AboItIntent = new Intent(context, AboutActivity.class);
                        startActivity(AboItIntent);
                        drawer.closeDrawer(navList);
                        break;
                    case 8:     //登出
                        // Logout makes a network call, so it runs on its own thread; LogoutRun
                        // then opens the login screen and finishes this one.
                        Runnable logoutrunnable = new LogoutRun();
                        new Thread(logoutrunnable).start();
                        drawer.closeDrawer(navList);
                        break;
                    case 9:     //最新消息
                        Intent newsIntent = new Intent(context, NewsActivity.class);
                        startActivity(newsIntent);
                        drawer.closeDrawer(navList);
                        break;
                    // Entry 10 is this screen, so it only closes the drawer.
                    case 10:
                        drawer.closeDrawer(navList);
                        break;
                    case 11:    //駕駛排行
                        Intent DrivingRankIntent = new Intent(context, DrivingRankingActivity.class);
                        startActivity(DrivingRankIntent);
                        drawer.closeDrawer(navList);
                        break;
                    case 12:    //行程報表
                        Intent TripReportIntent = new Intent(context, TripReportActivity.class);
                        startActivity(TripReportIntent);
                        drawer.closeDrawer(navList);
                        break;
                    case 13:    //地圖監控
                        Intent MaPmonitoringIntent = new Intent(context, MapmonitoringActivity.class);
                        startActivity(MaPmonitoringIntent);
                        drawer.closeDrawer(navList);
                        finish();
                        break;
                    case 14:    //內部公告
                        Intent AnnouncementIntent = new Intent(context, AnnouncementActivity.class);
                        startActivity(AnnouncementIntent);
                        drawer.closeDrawer(navList);
                        break;
                }
            }
        });
    }


    /**
     * Restarts polling. It cancels any running Timer so that only one polls at a time, then
     * schedules MyTask on a new daemon Timer, first after 100 ms and then every refreshTime
     * seconds. It is called by the refresh button and by handler message 5, which calls it only
     * while the screen is resumed.
     */
    public void InitTimer() {

        // Clears focus in the search view held in FastSearchActivity's static field, and skips
        // this when that field is null.
        if (FastSearchActivity.mSearchView != null) {
            FastSearchActivity.mSearchView.clearFocus();
        }
        processhandler.sendEmptyMessage(1001);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer(true);
        TimerTask task = new MyTask();
        // refreshTime is in seconds, so a value of 30 gives a period of 30000 ms. A value of 0 or
        // less makes Timer.schedule throw IllegalArgumentException.
        timer.schedule(task, 100L, currentLoginInfo.refreshTime * 1000);
    }

    /**
     * Creates five tabs tagged "0" to "4", all using the same list fragment class. Each tab gets
     * an indicator with a badge, an icon and a title, and is sized to a fifth of the screen width.
     */
    private void initTabHost() {
        tabHost.setup(context, getSupportFragmentManager(), R.id.realtabcontent);

        View[] tabIndicator = new View[5];
        tabText = new TextView[5];
        tabImage = new ImageView[5];
        for (int i = 0; i <= 4; i++) {
            Intent intent = new Intent();
            intent.setClass(this, StoreroomFastSearchActivityListViewFragment.class);
            intent.putExtra("CompNo", CompNo);
            intent.putExtra("UserID", UserID);
            intent.putExtra("UserLevel", currentLoginInfo.userLevel);
            intent.putExtra("SubCompNo", currentLoginInfo.subCompNo);
            // Inflated with the tab widget as parent but not attached to it, so the indicator gets
            // layout parameters from that parent.
            tabIndicator[i] = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
            tabText[i] = tabIndicator[i].findViewById(R.id.count);
            tabText[i].setText("");
            tabText[i].setBackgroundResource(R.drawable.bg_red);
            tabImage[i] = tabIndicator[i].findViewById(androidx.media.R.id.icon);
            tabImage[i].setImageResource(R.drawable.tabicon_info);

            switch (i) {
                case 0:
                    ((TextView) tabIndicator[i].findViewById(androidx.media.R.id.title)).setText(getResources().getString(R.string.status1));
                    tabImage[i].setImageResource(R.drawable.tabicon_info);
                    break;
                case 1:
                    ((TextView) tabIndicator[i].findViewById(androidx.media.R.id.title)).setText(getResources().getString(R.string.storeroomfast_All));
                    tabImage[i].setImageResource(R.drawable.stnormallall);
                    break;
                case 2:
                    ((TextView) tabIndicator[i].findViewById(androidx.media.R.id.title)).setText(getResources().getString(R.string.storeroomfast_normal));
                    tabImage[i].setImageResource(R.drawable.stnormalv1);
                    break;
                case 3:
                    ((TextView) tabIndicator[i].findViewById(androidx.media.R.id.title)).setText(getResources().getString(R.string.storeroomfast_unWarning));
                    tabImage[i].setImageResource(R.drawable.stnormal);
                    break;
                case 4:
                    ((TextView) tabIndicator[i].findViewById(androidx.media.R.id.title)).setText(getResources().getString(R.string.storeroomfast_Warning));
                    tabImage[i].setImageResource(R.drawable.stnormalwarning);
                    break;
            }

            // The tag is the tab index as text, and reloadFragment and the refresh button look
            // fragments up by this same tag.
            tabHost.addTab(tabHost.newTabSpec("" + i).setIndicator(tabIndicator[i]).setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)),
                    StoreroomFastSearchActivityListViewFragment.class, null);
        }

        // Installed after all tabs are added, so adding tabs does not trigger it; the first call
        // comes from setCurrentTab(1) in onCreate.
        tabHost.setOnTabChangedListener(new TabHostListener());

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        TabWidget tabWidget = tabHost.getTabWidget();

        for (int n = 0; n < tabWidget.getChildCount(); n++) {
            // On a 1080 by 2340 pixel screen, each tab becomes 216 pixels wide and 234 pixels
            // tall, so the five tabs span the full width.
            tabWidget.getChildAt(n).getLayoutParams().height = metrics.heightPixels / 10;
            tabWidget.getChildAt(n).getLayoutParams().width = metrics.widthPixels / 5;
        }

        // Replaces tab 0's click handling: a tap opens RespondDetailActivity instead of selecting
        // the tab.
        tabWidget.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent receiveIntent = new Intent(context, RespondDetailActivity.class);
                startActivity(receiveIntent);
            }
        });

    }

    /**
     * Installs the listener and reads the initial selection into groupType. The listener fires
     * only on later changes, so the initial value has to be read here.
     */
    private void initRadioGroup() {
        carRadioGroup = findViewById(R.id.radioGroup1);
        carRadioGroup.setOnCheckedChangeListener(new RadioButtonListener());

        int checkedRadioButtonId = carRadioGroup.getCheckedRadioButtonId();
        View checkedRadioButton = carRadioGroup.findViewById(checkedRadioButtonId);
        groupType = carRadioGroup.indexOfChild(checkedRadioButton);
    }

    private void setupSearchView() {
        // Keeps the field expanded and shows a submit button; this activity receives both query
        // callbacks.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.isFocusableInTouchMode();
        mSearchView.setQueryHint(getResources().getString(R.string.fast_Search));

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An empty query clears the text filter. Any other text is set as the filter text on the
        // fragment's static list view, and then the current fragment reloads.
        if (TextUtils.isEmpty(newText)) {
            StoreroomFastSearchActivityListViewFragment.listview.clearTextFilter();
        } else {
            StoreroomFastSearchActivityListViewFragment.listview.setFilterText(newText);
        }
        reloadFragment();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        mSearchView.clearFocus();
        // Returning false after clearing focus leaves the rest of submit handling to SearchView,
        // since onQueryTextChange has already filtered the list.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the chain that ends in InitTimer. The news thread always posts message 5, whose
        // handler starts polling if the screen is still resumed.
        initNewsItem();
        // Refreshes groupType from the current radio selection each time the screen returns.
        int checkedRadioButtonId = carRadioGroup.getCheckedRadioButtonId();
        View checkedRadioButton = carRadioGroup.findViewById(checkedRadioButtonId);
        groupType = carRadioGroup.indexOfChild(checkedRadioButton);
        getRespondTotalNum();//resume set badge
        Log.d(TAG, "onResume" + "StoreroomFastSearchActivity onResume");
    }

    /**
     * Shows the count of unopened alarm records from the local database as tab 0's badge. Below
     * 100 the number is padded with a space on each side, so 7 shows as " 7 " and 150 as "150";
     * zero or less clears the badge.
     */
    public void getRespondTotalNum() {
        RespondDetailDBHelper respondDetailDBHelper = new RespondDetailDBHelper();
        int TotalIsNotOpened = respondDetailDBHelper.getRespondNotReadTotalCount(context, UserID, CompNo);
        Log.d(TAG, "TotalIsNotOpened" + String.valueOf(TotalIsNotOpened));
        if (TotalIsNotOpened > 0) {
            if (TotalIsNotOpened < 100) {
                tabText[0].setText(" " + String.valueOf(TotalIsNotOpened) + " ");
            } else {
                tabText[0].setText(String.valueOf(TotalIsNotOpened));
            }
        } else {
            tabText[0].setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling, including back, goes to the base class together with drawer and navList,
        // which are still null if the menu has not been built yet.
        return checkCloseAppToast(drawer, navList, keyCode, event);
    }


    /**
     * Asks the current tab's fragment, found by its index tag, to fetch its data again, then posts
     * 1002 to processhandler. It must run on the main thread; its callers here are click handlers,
     * the search and radio listeners, and the main-looper handler.
     */
    private void reloadFragment() {
        storeroomFastSearchActivityListViewFragment = (StoreroomFastSearchActivityListViewFragment) getSupportFragmentManager()
                .findFragmentByTag("" + tabHost.getCurrentTab());

        storeroomFastSearchActivityListViewFragment.getData();
        processhandler.sendEmptyMessage(1002);
    }

    /**
     * Fetches the news list on a worker thread, stores it in the news database and updates
     * notReadCount. It then posts message 5 in every case, failures included, so the announcement
     * check, menu rebuild and timer start follow every resume.
     */
    private void initNewsItem() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // The result stays ConnectionError when there is no network. The request is then
                // skipped and the same branch runs as for a failed connection.
                String result = "ConnectionError";
                if (CheckNetworkConnected()) {
                    ADMessageDao AD = new ADMessageDao(context);
                    JSONObject param = new JSONObject();
                    try {
                        param.accumulate("TokenKey", currentLoginInfo.deviceToken);
                        param.accumulate("KeyChain", currentLoginInfo.keyChain);
                    } catch (JSONException e) {
                        Log.d(TAG, "e :" + e.toString());
                        e.printStackTrace();
                    }
                    result = AD.getNewsList(param);
                }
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
                        Gson gson = new Gson();
                        // A body that is not a JSON array of news items raises
                        // JsonSyntaxException, which is reported through ClientErrorReportDao and
                        // posts 1009.
                        List<NewsDto> newsList = gson.fromJson(result, new TypeToken<List<NewsDto>>() {
                        }.getType());
                        NewsDBHelper newsDBHelper = new NewsDBHelper();
                        newsDBHelper.updateNews(context, newsList);
                        notReadCount = newsDBHelper.getNewsNoReadCount(context);
                    } catch (JsonSyntaxException e) {
                        new ClientErrorReportDao(context).SendErrorLog("JsonSyntaxException : " + e.toString() + " List<NewsDto> resultNews : " + result);
                        Log.e(TAG, "JsonSyntaxException : " + e.toString());
                        processhandler.sendEmptyMessage(1009);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception : " + e.toString());
                        processhandler.sendEmptyMessage(1004);
                    }
                }
                handler.sendEmptyMessage(5);
            }

        });
        thread.start();
    }

    /**
     * Highlights one selector and blanks the others. A value of 0 highlights the all-levels cell,
     * 1 to 5 a level cell, and any other value blanks all six. A level cell is drawn with its
     * schema entry's color code once colorLevelDto is set, and with its own number before that.
     * For example, setimg(2) with a color code of 6 draws level 2 with stnormalv7 and every other
     * cell with the blank icon.
     */
    public void setimg(int val) {


        // Values of 6 or more take the else branch. Negative values pass this test but match no
        // cell, so they also blank all six.
        if (val < 6) {
            if (val == 0) {
                // Tag 0 selects the stnormalwarning drawable for the all-levels cell.
                settextimg(imgall, String.valueOf(val));
            } else {
                settextimg(imgall, "9");
            }
            if (val == 1) {
                // The level number starts at 1 and the list index at 0, hence val - 1. A list
                // shorter than val makes get throw IndexOutOfBoundsException.
                if(colorLevelDto!=null) {
                    settextimg(imglv1, String.valueOf(colorLevelDto.get(val - 1).getColorCode()));
                }else{
                    settextimg(imglv1, String.valueOf(val));
                }
            } else {
                settextimg(imglv1, "9");
            }
            if (val == 2) {
                if(colorLevelDto!=null) {
                    settextimg(imglv2, String.valueOf(colorLevelDto.get(val - 1).getColorCode()));
                }else{
                    settextimg(imglv2, String.valueOf(val));
                }
            } else {
                settextimg(imglv2, "9");
            }
            if (val == 3) {
                if(colorLevelDto!=null) {
                    settextimg(imglv3, String.valueOf(colorLevelDto.get(val - 1).getColorCode()));
                }else{
                    settextimg(imglv3, String.valueOf(val));
                }
            } else {
                settextimg(imglv3, "9");
            }
            if (val == 4) {
                if(colorLevelDto!=null){
                    settextimg(imglv4, String.valueOf(colorLevelDto.get(val - 1).getColorCode()));
                }else {
                    settextimg(imglv4, String.valueOf(val));
                }
            } else {
                settextimg(imglv4, "9");
            }
            if (val == 5) {
                if(colorLevelDto!=null) {
                    settextimg(imglv5, String.valueOf(colorLevelDto.get(val - 1).getColorCode()));
                }else{
                    settextimg(imglv5, String.valueOf(val));
                }
            } else {
                settextimg(imglv5, "9");
            }
        } else {
            settextimg(imgall, "9");
            settextimg(imglv1, "9");
            settextimg(imglv2, "9");
            settextimg(imglv3, "9");
            settextimg(imglv4, "9");
            settextimg(imglv5, "9");
        }
    }

    /**
     * Maps a decimal tag to a drawable: 0 to 8 pick fixed icons, with 8 as the unset icon, and
     * anything else gets the blank icon. Integer.valueOf parses base 10, so a color code of "08"
     * gives 8, while text that is not an integer throws NumberFormatException.
     */
    public void settextimg(ImageView textImageview, String tag) {
        if (Integer.valueOf(tag).equals(0)) {
            textImageview.setImageResource(R.drawable.stnormalwarning);
        } else if (Integer.valueOf(tag).equals(1)) {
            textImageview.setImageResource(R.drawable.stnormalv2);
        } else if (Integer.valueOf(tag).equals(2)) {
            textImageview.setImageResource(R.drawable.stnormalv3);
        } else if (Integer.valueOf(tag).equals(3)) {
            textImageview.setImageResource(R.drawable.stnormalv4);
        } else if (Integer.valueOf(tag).equals(4)) {
            textImageview.setImageResource(R.drawable.stnormalv5);
        } else if (Integer.valueOf(tag).equals(5)) {
            textImageview.setImageResource(R.drawable.stnormalv6);
        } else if (Integer.valueOf(tag).equals(6)) {
            textImageview.setImageResource(R.drawable.stnormalv7);
        } else if (Integer.valueOf(tag).equals(7)) {
            textImageview.setImageResource(R.drawable.stnormalv8);
        } else if (Integer.valueOf(tag).equals(8)) {
            textImageview.setImageResource(R.drawable.stunset);
        } else {
            //9 不亮
            textImageview.setImageResource(R.drawable.stnormnone);
        }
    }

    @Override
    protected void onDestroy() {
        // app kill timer cancel
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    @Override
    protected void onPause() {

        super.onPause();
        // Stops polling while the screen is not in front; onResume starts it again through the
        // news fetch and message 5.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Stores the new button index in groupType and reloads the list. Choosing the button at index
     * 1 while the favorite room list is empty also opens FavoriteRoomSettingActivity.
     */
    private class RadioButtonListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            View rb = group.findViewById(checkedId);
            groupType = group.indexOfChild(rb);

            ArrayList faArray = new FavoriteCarDBHelper().getFavoriteRoomInfo(context);
            Log.d(TAG, "groupType : " + groupType);
            Log.d(TAG, "faArray.size() : " + faArray.size());
            if (faArray != null) {
                if (faArray.size() < 1) {
                    if (groupType == 1) {
                        Intent favoriteIntent = new Intent(context, FavoriteRoomSettingActivity.class);
                        startActivity(favoriteIntent);
                    }
                }
            }
            // The reload runs even when the favorite setting screen is opened.
            reloadFragment();
        }

    }

    /**
     * Marks the chosen tab, sets nowtemptur, shows or hides the level row, and then switches back
     * to tab 0. TabHost reports a change only when the index differs, so returning to tab 0 makes
     * every later tap on tabs 1 to 4 fire this listener again; that is what lets tab 4 toggle the
     * level row on repeated taps.
     */
    private class TabHostListener implements TabHost.OnTabChangeListener {
        @Override
        public void onTabChanged(String tag) {

            if (tabHost != null) {
                Log.d(TAG, "CurrentTab:" + tabHost.getCurrentTab());
                if (tabHost.getTabWidget().getChildCount() != 0) {
                    // Tab 0 skips the loop. This is also the call triggered by setCurrentTab(0)
                    // below: it changes nothing, and its own setCurrentTab(0) returns at once
                    // because the tab is already 0.
                    if (tabHost.getCurrentTab() != 0) {
                        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

                            ImageView ivTabImageView = tabImage[i];
                            if (tabHost.getCurrentTab() == i) {
                                switch (i) {
                                    // Tabs 1 to 3 hide the level row, highlight the all-levels
                                    // cell and set mode 1, 2 or 9.
                                    case 1:
                                        ivTabImageView.setImageResource(R.drawable.stnormallall);
                                        menulayout.setVisibility(View.GONE);
                                        nowtemptur = 1;
                                        setimg(0);
                                        break;
                                    case 2:
                                        ivTabImageView.setImageResource(R.drawable.stnormalv1);
                                        menulayout.setVisibility(View.GONE);
                                        setimg(0);
                                        nowtemptur = 2;
                                        break;
                                    case 3:
                                        ivTabImageView.setImageResource(R.drawable.stnormal);
                                        menulayout.setVisibility(View.GONE);
                                        setimg(0);
                                        nowtemptur = 9;
                                        break;
                                    // Tab 4 toggles the level row rather than only showing it, and
                                    // it does not call setimg, so the current highlight stays.
                                    case 4:
                                        ivTabImageView.setImageResource(R.drawable.stnormalwarning);
                                        if (menulayout.getVisibility() == View.VISIBLE) {
                                            menulayout.setVisibility(View.GONE);
                                        } else {
                                            menulayout.setVisibility(View.VISIBLE);
                                        }

                                        // Coming from a tab mode, the list switches to all levels
                                        // (3), while a level mode from 3 to 8 is kept. For
                                        // example, with mode 6 from level 3, tapping tab 4 keeps
                                        // mode 6.
                                        if (nowtemptur == 1 || nowtemptur == 2 || nowtemptur == 9) {
                                            nowtemptur = 3;
                                        }

                                        break;
                                    default:

                                }

                            } else {
                                // Tab 0's icon is never blanked, because its indicator opens the
                                // alarm history screen.
                                if (i != 0) {
                                    tabImage[i].setImageResource(R.drawable.stnormnone);
                                }
                            }

                        }
                    }
                    tabHost.setCurrentTab(0);
                }

            }


        }
    }

    /**
     * Runs on the Timer's thread and hands each tick to a new thread, so a slow network call does
     * not hold up the Timer's schedule.
     */
    private class MyTask extends TimerTask {
        @Override
        public void run() {
            Runnable runnable = new MyRun();
            new Thread(runnable).start();
        }
    }

    /**
     * One poll: requests storeroom quick-view data and the alarm records newer than the last
     * stored response, writes both to the local databases, and always posts message 97 so the main
     * thread refreshes the list.
     */
    private class MyRun implements Runnable {
        @Override
        public void run() {
            StoreroomQuickViewDto responeDto = null;
            String CAresult = "";
            StoreroomQuickViewConDto storeroomQuickViewConDto = new StoreroomQuickViewConDto();
            storeroomQuickViewConDto.setCompNo(CompNo);
            storeroomQuickViewConDto.setUserID(UserID);
            storeroomQuickViewConDto.setUserLevel(currentLoginInfo.userLevel);
            String LastTime = new RespondDetailDBHelper().getRespondLastTime(context, UserID, CompNo);
            // With no stored response time, alarms are requested from 31 days back, in the same
            // pattern as the stored times.
            if (LastTime == null || "".equals(LastTime)) {
                Date time = new Date();
                time.setDate(time.getDate() - firstTimeDays);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                LastTime = simpleDateFormat.format(time);
            }

            Log.d(TAG, "LastTime : " + LastTime);

            CarAlarmsConDto carAlarmsConDto = new CarAlarmsConDto();
            carAlarmsConDto.setCompNo(currentLoginInfo.compNo);
            carAlarmsConDto.setUserID(currentLoginInfo.userID);
            carAlarmsConDto.setUserLevel(currentLoginInfo.userLevel);
            carAlarmsConDto.setSubCompNo(currentLoginInfo.subCompNo);
            carAlarmsConDto.setLastTime(LastTime);
            carAlarmsConDto.setCheckKey(currentLoginInfo.checkKey);

            QuickViewDao quickViewDao = new QuickViewDao(context);
            CarAlarmsDao carAlarmDao = new CarAlarmsDao(context);
            String result = "";
            // Both requests run only with a network connection; without one, both results become
            // ConnectionError.
            if (CheckNetworkConnected()) {
                result = quickViewDao.getstoreroomData(storeroomQuickViewConDto, currentLoginInfo.checkKey, "");
                Log.d(TAG, "result :" + result);
                CAresult = carAlarmDao.getList(carAlarmsConDto);
            } else {
                result = "ConnectionError";
                CAresult = "ConnectionError";
            }

            // Spaces are removed only for the blank test below; the parsers still receive the raw
            // text.
            String chk = result.replace(" ", "");
            String chk2 = CAresult.replace(" ", "");

            StoreroomQuickViewDto storeroomQuickViewDto = new StoreroomQuickViewDto();
            ArrayList<StoreroomQuickViewDto.DataBean> quickViewList = new ArrayList<StoreroomQuickViewDto.DataBean>();

            // Error codes are checked in a fixed order, and a code from either request wins. A
            // connection error on the alarms call therefore posts 1003 even when the storeroom
            // call succeeded.
            if ("ConnectionError".equals(result) || "ConnectionError".equals(CAresult)) {
                processhandler.sendEmptyMessage(1003);
            } else if (AppConstant.CONNECT_TIMEOUT.equals(result) || AppConstant.CONNECT_TIMEOUT.equals(CAresult)) {
                processhandler.sendEmptyMessage(1005);
            } else if (AppConstant.TIMEOUT_EXCEPTION.equals(result) || AppConstant.TIMEOUT_EXCEPTION.equals(CAresult)) {
                processhandler.sendEmptyMessage(1010);
            } else if ("error".equals(result) || "error".equals(CAresult)) {
                // An error reply posts 1002 here, whereas the news and announcement fetches post
                // 1004 for the same reply.
                processhandler.sendEmptyMessage(1002);

            } else if (!"".equals(chk) && !"".equals(chk2)) {
                // Parsing runs only when neither reply is blank; a blank reply from either request
                // reaches the final branch and posts 1010.
                Gson gson = new Gson();
                // NoData leaves the storeroom table unchanged, and processing moves on to the
                // alarms.
                if (!"NoData".equals(result)) {
                    try {

                        responeDto = gson.fromJson(result, StoreroomQuickViewDto.class);
                        // responsecheck is inherited. On a rejected status, the else branch below
                        // empties the storeroom table.
                        if (responsecheck(responeDto.getStatus())) {
                            // The data is serialized back to JSON and parsed with a TypeToken, so
                            // the list holds typed DataBean items.
                            String dataToJson = gson.toJson(responeDto.getData());
                            quickViewList = gson.fromJson(dataToJson, new TypeToken<List<StoreroomQuickViewDto.DataBean>>() {
                            }.getType());
                            if (quickViewList == null) quickViewList = new ArrayList<StoreroomQuickViewDto.DataBean>();
                            for (StoreroomQuickViewDto.DataBean tmpquickViewListOBJ : quickViewList) {
                                // Copies each item's nested device and temperature lists into
                                // string fields as JSON text before the items are written to the
                                // database.
                                tmpquickViewListOBJ.setIO_Devicesstr(gson.toJson(tmpquickViewListOBJ.getIO_Devices()));
                                tmpquickViewListOBJ.setOther_Devicesstr(gson.toJson(tmpquickViewListOBJ.getOther_Devices()));
                                tmpquickViewListOBJ.setTemperturesstr(gson.toJson(tmpquickViewListOBJ.getTempertures()));
                            }
                            Log.d(TAG, "quickViewList size:" + quickViewList.size());
                            QuickViewDBHelper quickViewDBHelper = new QuickViewDBHelper();
                            if (quickViewList != null) {
                                quickViewDBHelper.updateStoreroomQuickView(context, quickViewList);
                            } else {
                                ArrayList<StoreroomQuickViewDto.DataBean> quickViewList2 = new ArrayList<StoreroomQuickViewDto.DataBean>();
                                quickViewDBHelper.updateStoreroomQuickView(context, quickViewList2);
                            }
                        } else {
                            QuickViewDBHelper quickViewDBHelper = new QuickViewDBHelper();
                            ArrayList<StoreroomQuickViewDto.DataBean> quickViewList2 = new ArrayList<StoreroomQuickViewDto.DataBean>();
                            quickViewDBHelper.updateStoreroomQuickView(context, quickViewList2);//沒有收到quickviewcon時清除主要資料
                        }
                    } catch (JsonSyntaxException e) {
                        new ClientErrorReportDao(context).SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<StoreroomQuickViewDto> result : " + result);
                        Log.e(TAG, "JsonSyntaxException : " + e.toString());
                        processhandler.sendEmptyMessage(1009);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception : " + e.toString());
                        processhandler.sendEmptyMessage(1004);
                    }
                }
                // NoData means no new alarms: the list is replaced by an empty one and the alarm
                // table is left alone.
                if ("NoData".equals(CAresult)) {//update local db changed
                    CAarrayList = new ArrayList<CarAlarmsInfoDto>();
                } else {
                    //update local DB
                    try {
                        // On success, the parsed alarms are written to the alarm table. A parse
                        // failure reports the body through ClientErrorReportDao and posts 1009.
                        CAarrayList = gson.fromJson(CAresult, new TypeToken<List<CarAlarmsInfoDto>>() {
                        }.getType());
                        if (CAarrayList != null) {
                            new RespondDetailDBHelper().updateRespondDetail(context, CAarrayList, UserID, CompNo);
                        }
                    } catch (JsonSyntaxException e) {
                        new ClientErrorReportDao(context).SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<CarAlarmsInfoDto> CAresult : " + CAresult);
                        Log.e(TAG, "JsonSyntaxException : " + e.toString());
                        processhandler.sendEmptyMessage(1009);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception : " + e.toString());
                        processhandler.sendEmptyMessage(1004);
                    }
                }

            } else {
                processhandler.sendEmptyMessage(1010);
            }

            // Posted after every outcome, errors included, so the refresh time label and the list
            // reload follow each tick.
            handler.sendEmptyMessage(97);
        }
    }

    /**
     * Checks on a worker thread whether a newer announcement exists, comparing the first entry's
     * post time with the stored one. When that time is newer, or none is stored,
     * FastSearchActivity.announcementsw becomes -1 and message 1 rebuilds the menu so the badge
     * and home icon show it. The stored time is then replaced with that post time.
     */
    private void Announcement() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                String result = "ConnectionError";

                if (CheckNetworkConnected()) {
                    ADMessageDao messageDao = new ADMessageDao(context);
                    result = messageDao.getAnnouncement(CompNo);
                    Log.d(TAG, "result:" + result);

                }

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
                        Gson gson = new Gson();
                        RankdriverDto rankdriverDto = gson.fromJson(result, new TypeToken<RankdriverDto>() {
                        }.getType());
                        // responsecheck is called here with an extra false argument, unlike the
                        // one-argument call in MyRun.
                        if (responsecheck(rankdriverDto.getStatus(), false)) {
                            List<NewsDto> ADMessageList = gson.fromJson(gson.toJson(rankdriverDto.getData()), new TypeToken<List<NewsDto>>() {
                            }.getType());

                            if (ADMessageList != null && ADMessageList.size() > 0) {
                                //先將資料丟入共用參數。若資料不一致 再跑NOTIFICATION
                                if (Announcementwritetime.equals("")) {
                                    // The first post seen is treated as new, so the marker is
                                    // raised when no time was stored yet.
                                    Announcementwritetime = ADMessageList.get(0).getPostTime();
                                    sp.edit()
                                            .putString("Announcementwritetime", Announcementwritetime)
                                            .apply();
                                    FastSearchActivity.announcementsw = -1;
                                    handler.sendEmptyMessage(1);

                                } else {
                                    // Both times are parsed with slashes, unlike the dash pattern
                                    // used for alarm times. A time in another format throws
                                    // ParseException, which the generic catch below turns into
                                    // message 1004.
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                    Date dateTime1 = sdf1.parse(Announcementwritetime);
                                    Date dateTime2 = sdf1.parse(ADMessageList.get(0).getPostTime());
                                    // after is strict: a post one hour later than the stored time
                                    // raises the marker, and an equal time does not.
                                    boolean result1 = dateTime2.after(dateTime1);

                                    if (result1 == true) {
                                        FastSearchActivity.announcementsw = -1;
                                        handler.sendEmptyMessage(1);
                                    }

                                    // The stored time follows the first entry even when it is
                                    // older, and the next check compares against it.
                                    Announcementwritetime = ADMessageList.get(0).getPostTime();
                                    sp.edit()
                                            .putString("Announcementwritetime", Announcementwritetime)
                                            .apply();

                                }
                            }
                        }

                    } catch (JsonSyntaxException e) {
                        // A malformed body is reported, but unlike the other failures here it
                        // posts no processhandler message.
                        new ClientErrorReportDao(context).SendErrorLog("JsonSyntaxException : " + e.toString() + "result : " + result);
                        Log.e(TAG, "JsonSyntaxException : " + e);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception : " + e);
                        processhandler.sendEmptyMessage(1004);
                    }
                }
            }
        });
        thread.start();
    }


    /**
     * Bound to the main Looper, so every case runs on the UI thread; the worker threads in this
     * class post to it when they need views or the menu updated.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    initNavList();
                    break;
                case 3:
                    Toast.makeText(context, getResources().getString(R.string.fast_error_1), Toast.LENGTH_SHORT).show();
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(loginIntent);
                    finish();
                    break;
                // After each poll, shows the current time of day as the refresh time and then
                // reloads the current tab's list.
                case 97:
                    Log.d(TAG, "time 97 : " + currentLoginInfo.refreshTime);
                    Date crtTime1 = new Date();
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm:ss");
                    String formattime = simpleDateFormat1.format(crtTime1);

                    TextView currentTime_txt = findViewById(R.id.refreshTimeTextView);
                    currentTime_txt.setText(getResources().getString(R.string.fast_RefreshTime)+" "+formattime);

                    reloadFragment();
                    break;
                // Case 4 expects an ADMessageDto in msg.obj and shows it in a dialog that cannot
                // be cancelled.
                case 4:
                    ADMessageDto admsg2 = (ADMessageDto) msg.obj;
                    ADPicDailog adMsgDialog2 = new ADPicDailog(context, R.style.picDialog, admsg2);
                    adMsgDialog2.setCancelable(false);
                    adMsgDialog2.show();
                    break;
                // Sent once per news fetch. The lifecycle check stops a fetch that finishes after
                // onPause from starting a new timer that onPause has already cancelled.
                case 5:
                    Announcement();
                    initNavList();
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        InitTimer();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Runs on a worker thread started from the menu. Without network, the server logout is
     * skipped, but isLogout is still set and the login screen opened either way.
     */
    public class LogoutRun implements Runnable {
        @Override
        public void run() {
            if (CheckNetworkConnected()) {
                LoginDao loginDao = new LoginDao(context);
                Boolean Logout_Result = loginDao.logout(LoginID);
                Log.d(TAG, "Logout_Result:" + Logout_Result.toString());
            }
            LoginActivity.isLogout = true;
            Intent loginIntent = new Intent(context, LoginActivity.class);
            startActivity(loginIntent);
            finish();
        }
    }

}
