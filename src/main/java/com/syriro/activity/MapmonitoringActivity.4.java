package com.syriro.activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.common.AppConstant;
import com.syriro.common.adapter.SideMenuListItemAdapter;
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dao.LoginDao;
import com.syriro.dao.RtcsMapmonitoringDao;
import com.syriro.dto.MarkerpoiDto;
import com.syriro.dto.RankdriverDto;
import com.syriro.dto.SlideMenuDto;
import com.syriro.eLocation.R;
import java.util.ArrayList;
import java.util.List;

public class MapmonitoringActivity extends AbstractFragmentActivity implements SearchView.OnQueryTextListener, OnMapReadyCallback,GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter, View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    Context context;
    ImageButton menuButtonRoot;
    public static ListView navList;
    public static DrawerLayout drawer;
    private String appfunkey;
    private SharedPreferences spp;
    public static TextView[] tabText;
    public static TextView[] titletext;
    public TabHost tabHost;
    public static int notReadCount;
    static int announcementsw;
    ArrayList<MarkerpoiDto> markerpoiDtos = new ArrayList<>();
    /**
     * 0 until the drawer header and footer have been added.
     */
    int sw =0;

    public class LogoutRun implements Runnable
    {
        @Override
        public void run()
        {
            if(CheckNetworkConnected())
            {
                LoginDao loginDao = new LoginDao(context);
                Boolean logout = loginDao.logout(LoginID);
                Log.d(TAG, "Logout_Result:" + logout.toString());
            }

            // The flag is set before LoginActivity starts so it can see the logout. Navigation
            // happens even when offline and the server call is skipped.
            LoginActivity.isLogout = true;
            Intent it = new Intent(context, LoginActivity.class);
            startActivity(it);
            finish();
        }
    }

    /**
     * Results are reported only through handler messages. 1003 means no connection, 1005 a connect
     * timeout, 1010 a timeout or an empty reply, 1002 "error", 1009 bad JSON and 1004 any other
     * exception. "NoData" and a failed status check send nothing.
     */
    public void reqPoiClassList() {
        // 1.取得遠端資料
        String result = "ConnectionError";

        if(CheckNetworkConnected())
        {
            RtcsMapmonitoringDao RtcsMapmonitoringDao = new RtcsMapmonitoringDao(context);
            result = RtcsMapmonitoringDao.getUserPoiBySam(currentLoginInfo.compNo,currentLoginInfo.subCompNo, currentLoginInfo.userID,currentLoginInfo.checkKey, "","","");
        }

        ClientErrorReportDao ClientErrorReportDao = new ClientErrorReportDao(context);
        // 2.解析遠端資料
        if("ConnectionError".equals(result))
        {
            processhandler.sendEmptyMessage(1003);
        }
        else if(AppConstant.CONNECT_TIMEOUT.equals(result))
        {
            processhandler.sendEmptyMessage(1005);
        }
        else if(AppConstant.TIMEOUT_EXCEPTION.equals(result))
        {
            processhandler.sendEmptyMessage(1010);
        }
        else if("error".equals(result))
        {
            processhandler.sendEmptyMessage(1002);
        }
        else if("".equals(result))
        {
            processhandler.sendEmptyMessage(1010);
        }
        else
        {
            Gson gson = new Gson();

            if("NoData".equals(result))
            {

            }
            else
            {
                try
                {
                    // 成功取得遠端資料
                    RankdriverDto rankdriverDto = gson.fromJson(result, new TypeToken<RankdriverDto>() {}.getType());

                    //確認回傳狀態是否正常
                    if(responsecheck(rankdriverDto.getStatus()))
                    {
                        // The data is round-tripped through JSON to convert it into the
                        // MarkerpoiDto list type.
                        String datajson = gson.toJson(rankdriverDto.getData());
                        Log.d("DevLog", "run: rankvalue"+ datajson);

                        // This replaces the whole list. If getData() is null, Gson turns the
                        // "null" text back into null.
                        markerpoiDtos = gson.fromJson(datajson, new TypeToken<List<MarkerpoiDto>>(){}.getType());
                        Log.d(TAG, "run: markerpoiDtos"+markerpoiDtos);

                        // Message 0 is sent only after markerpoiDtos is assigned, so the handler
                        // sees the new list.
                        handler.sendEmptyMessage(0);
                    }
                }
                catch(JsonSyntaxException ex)
                {
                    String exception = "JsonSyntaxException : " + ex.toString();
                    ClientErrorReportDao.SendErrorLog(exception + "ArrayList<QuickViewInfoDto> result : " + result);

                    Log.e(TAG, "JsonSyntaxException : " + ex.toString());
                    processhandler.sendEmptyMessage(1009);
                }
                catch (Exception e)
                {
                    Log.e(TAG, "Exception : " + e.toString());
                    processhandler.sendEmptyMessage(1004);
                }
            }
        }
    }

    //選單
    private void initNavList()
    {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navList = (ListView) findViewById(R.id.drawer);
        List<SlideMenuDto> navmenu = new ArrayList<>();
        List<SlideMenuDto> AvailableMenu = new ArrayList<>();

        String newFun = spp.getString("newFun","");

        // funcList and iconid are matched by index, and that index is also the menuId, the
        // appfunkey number and the click case. Keep both arrays the same length and order. A
        // shorter iconid throws at setIconId.
        String funcList[] = new String[]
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

        int[] iconid =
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
                        R.drawable.stnormallall, //物品倉儲快速功能
                        R.drawable.menu_icon_award_01,
                        R.drawable.menu_icon_report_01,
                        R.drawable.mapmonitoringicon,
                        R.drawable.announcementicon,
                        R.drawable.menu_icon_record_01
                };

        for(int i=0; i < funcList.length; i++)
        {
            SlideMenuDto menuItem = new SlideMenuDto();
            menuItem.setMenuId(i);
            menuItem.setTitle(funcList[i]);
            menuItem.setIconId(iconid[i]);
            menuItem.newFun = newFun;
            // Only the news row (9) and the announcement row (14) carry a count. Row 14 is set
            // after the else branch, so announcementsw overrides the 0.
            if(i==9) //消息通知
            {
                menuItem.setMsgCount(notReadCount);
            }
            else
            {
                menuItem.setMsgCount(0);
            }
            if(i==14) //內部公告
            {
                menuItem.setMsgCount(announcementsw);
            }
            // The menu icon depends only on the static counts, so each call gives the same result.
            settingMenuButtonRoot();
            navmenu.add(menuItem);
        }

        appfunkey = spp.getString("appfunkey","");

        //判斷使用者
        if (currentLoginInfo != null && currentLoginInfo.userLevel != null) {
            if (currentLoginInfo.userLevel.equals("31")) {
                // Level "31" users get this fixed list in place of the stored appfunkey, shown in
                // this order: 1, 14, 5, 9, 6, 7, 8.
                appfunkey = "1,14,5,9,6,7,8";
            }
        }

        //判斷測試or正式
        if (beta != 0) {
                // In beta builds, index 15 (Moving Assets) is added after whatever list was chosen
                // above.
                appfunkey = appfunkey + ",15";
        }

        if(!"".equals(appfunkey))
        {
            String[] parts = appfunkey.split(",");
            Log.d(TAG, "appfunkey"+appfunkey);

            for(int i=0; i<parts.length;i++)
            {
                int funkey = Integer.parseInt(parts[i]);

                // Each appfunkey entry must parse as an int, or parseInt throws. Indices at or
                // past navmenu.size() (16) are skipped. The entry order sets the drawer order, and
                // a repeated index adds the same row twice.
                if(funkey<navmenu.size())
                {
                    AvailableMenu.add(navmenu.get(funkey));
                }
            }
        }

        SideMenuListItemAdapter adapter = new SideMenuListItemAdapter(context, AvailableMenu, R.layout.sidemenu_item);
        // The header is inflated without a parent, so its root layout params are dropped, and its
        // padding is set here in pixels.
        View header = LayoutInflater.from(this).inflate(R.layout.testheader, null);
        header.setPadding(50,1,30,1);

        View footer = LayoutInflater.from(this).inflate(R.layout.flooter, null);
        footer.setPadding(0,175,0,1);
        TextView textView = footer.findViewById(R.id.tvfooter);
        textView.setText("Power by Northwind");
        LinearLayout linerout = footer.findViewById(R.id.linerout);
        linerout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        // Header and footer go in only on the first build, and before setAdapter. sw stays 1 for
        // this instance, so rebuilding the drawer does not stack extra copies.
        if (sw == 0)
        {
            navList.addHeaderView(header);
            navList.addFooterView(footer);
            sw=1;
        }

        navList.setAdapter(adapter);

        navList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                //设置DrawerLayout的状态监听
                drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                    //当抽屉关闭
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        super.onDrawerClosed(drawerView);
                    }
                });

                // Case values follow the funcList indices. Rows 0 and 15 have no case, so tapping
                // them does nothing, and the drawer stays open.
                switch((int)l)
                {
                    case 1: // 快速搜索
                        Intent fastSearchAct = new Intent(context, FastSearchActivity.class);
                        startActivity(fastSearchAct);
                        drawer.closeDrawer(navList);
                        // Fast search and storeroom search (case 10) also finish this activity.
                        // The other targets leave it on the back stack.
                        finish();
                        break;

                    case 2: // 查询
                        Intent queryAct = new Intent(context, CarLocationSearchActivity.class);
                        startActivity(queryAct);
                        drawer.closeDrawer(navList);
                        break;

                    case 3: // 通报记录
                        Intent alarmAct = new Intent(context, RespondDetailActivity.class);
                        startActivity(alarmAct);
                        drawer.closeDrawer(navList);
                        break;

                    case 4: // 货源指派
                        Intent assignAct = new Intent(context, GoodsAssignActivity.class);
                        startActivity(assignAct);
                        drawer.closeDrawer(navList);
                        break;

                    case 5: // 设置
                        Intent settingAct = new Intent(context, SettingMgrActivity.class);
                        startActivity(settingAct);
                        drawer.closeDrawer(navList);
                        break;

                    case 6: // 联系我们
                        Intent contactAct = new Intent(context, ContactUsActivity.class);
                        startActivity(contactAct);
                        drawer.closeDrawer(navList);
                        break;

                    case 7: // 关于我们
                        Intent aboutAct = new Intent(context, AboutActivity.class);
                        startActivity(aboutAct);
                        drawer.closeDrawer(navList);
                        break;

                    case 8: // 登出
                        // Logout runs on its own thread because it makes a network call.
                        LogoutRun logoutRun = new LogoutRun();
                        new Thread(logoutRun).start();
                        drawer.closeDrawer(navList);
                        break;

                    case 9: // 消息通知
                        Intent newsAct = new Intent(context, NewsActivity.class);
                        startActivity(newsAct);
                        drawer.closeDrawer(navList);
                        break;
                    case 10: // 仓储快速查询
                        Intent StoreroomfastsearcAct = new Intent(context,StoreroomFastSearchActivity.class);
                        startActivity(StoreroomfastsearcAct);
                        drawer.closeDrawer(navList);
                        finish();
                        break;
                    case 11: // 驾驶排名
                        Intent DrivingrankingAct = new Intent(context,DrivingRankingActivity.class);
                        startActivity(DrivingrankingAct);
                        drawer.closeDrawer(navList);
                        break;
                    case 12: // 行程报告
                        Intent TripreportAct = new Intent(context,TripReportActivity.class);
                        startActivity(TripreportAct);
                        drawer.closeDrawer(navList);
                        break;
                    case 13: // 地图监控
                        drawer.closeDrawer(navList);

                        break;

                    case 14: // 内部公告
                        Intent AnnouncementAct = new Intent(context, AnnouncementActivity.class);
                        startActivity(AnnouncementAct);
                        drawer.closeDrawer(navList);
                        break;
                }
            }
        });
    }

    private void settingMenuButtonRoot()
    {
        // The plain icon shows only when there are no unread news items and announcementsw is not
        // negative. A positive unread count or a negative announcementsw shows the badge icon.
        if(notReadCount <= 0 && announcementsw >= 0)
        {
            menuButtonRoot.setImageResource(R.drawable.ic_backmenu);
        }
        else
        {
            menuButtonRoot.setImageResource(R.drawable.ic_backmenu_has_news);
        }
    }

    //TabHost初始化設定
    private void initTabHost()
    {
        tabHost.setup();
        View[] tabIndicator = new View[4];

        // These static arrays are reallocated on every setup. Only tabText is filled here.
        tabText = new TextView[4];
        titletext = new TextView[4];
        // There are exactly four tabs. Case i uses content R.id.tab(i+1), and the titles come from
        // status4, status2, status3 and status5 in that order.
        for (int i = 0; i <= 3; i++)
        {

            tabIndicator[i] = LayoutInflater.from(this).inflate(R.layout.rtcscount_layout, tabHost.getTabWidget(), false);

            tabText[i] = (TextView) tabIndicator[i].findViewById(R.id.count);

            switch (i) {
                case 0:
                    ((TextView) tabIndicator[i].findViewById(androidx.media.R.id.title)).setText(getResources().getString(R.string.status4));
                    tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(tabIndicator[i]).setContent(R.id.tab1));
                    break;

                case 1:
                    ((TextView) tabIndicator[i].findViewById(androidx.media.R.id.title)).setText(getResources().getString(R.string.status2));
                    tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(tabIndicator[i]).setContent(R.id.tab2));
                    break;

                case 2:
                    ((TextView) tabIndicator[i].findViewById(androidx.media.R.id.title)).setText(getResources().getString(R.string.status3));
                    tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(tabIndicator[i]).setContent(R.id.tab3));
                    break;

                case 3:
                    ((TextView) tabIndicator[i].findViewById(androidx.media.R.id.title)).setText(getResources().getString(R.string.status5));
                    // Only the fourth tab's count is forced to black.
                    tabText[i].setTextColor(Color.parseColor("#000000"));
                    tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(tabIndicator[i]).setContent(R.id.tab4));
                    break;
            }

        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        TabWidget widget = tabHost.getTabWidget();

        for(int j = 0; j < widget.getChildCount(); j++) {
            // 设置每个tab的高度
            widget.getChildAt(j).getLayoutParams().height = (dm.heightPixels / 10);
            // 设置每个tab的宽度
            widget.getChildAt(j).getLayoutParams().width = (dm.widthPixels / 4);
        }

        //監聽TabHost
        tabHost.setOnTabChangedListener(new TabHostListener());
        // The listener is attached first, so the switch from the first-added tab 0 to tab 3
        // reaches it.
        tabHost.setCurrentTab(3);
    }
}
