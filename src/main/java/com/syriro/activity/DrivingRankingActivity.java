/*
 * Shows a driving-behaviour ranking for a chosen period and lets the user filter it from a side
 * drawer. getData downloads the ranking on a worker thread and stores it in the local ranking
 * table through DriverRankingDBHelper. It can then re-read that table filtered by the drawer's
 * choices, and hands the result to the main-thread handler, whose message 5 rebuilds the list
 * adapter and the whole drawer. getDriver loads the cars, sub-companies and drivers the drawer
 * offers. The applied period, rank kind and sub-company live in static fields; on submit the
 * drawer copies its pending choices (Time, Ranktypeselsect) into them, and closing the drawer
 * after a submit triggers the reload. Saved filter sets ("favourites") are stored through
 * DriverRankingDBHelper and listed in a spinner whose first row is a placeholder title.
 */
package com.syriro.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.common.AppConstant;
import com.syriro.common.adapter.DrivingRankingAdapter;
import com.syriro.common.adapter.DrivingRankingCarInfoAdapter;
import com.syriro.common.dbhelper.DriverRankingDBHelper;
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dao.DrivingRankingDao;
import com.syriro.dialog.ADPicDailog;
import com.syriro.dto.ADMessageDto;
import com.syriro.dto.DriverInfoDto;
import com.syriro.dto.DriverRankInfosDto;
import com.syriro.dto.FavoriterankcarDto;
import com.syriro.dto.RankDataDto;
import com.syriro.dto.RankdriverDto;
import com.syriro.dto.SubCompInfoDto;
import com.syriro.eLocation.R;
import com.syriro.util.DateUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DrivingRankingActivity extends AbstractActivity implements SearchView.OnQueryTextListener {
    /**
     * Applied period as yyyy/MM/dd strings, the sdf pattern. Being static, they outlive a single
     * instance, so onCreate resets them to today. getData sends them to getRank and message 7
     * shows them in timetxt.
     */
    public static String Starttime;
    public static String Endtime;
    /**
     * Applied period kind as an index into times: 0 today, 1 yesterday, 2 last seven days, 3 week,
     * 4 this month, 5 last month, 6 custom dates. Submit copies the drawer's Time into it, and
     * initNavList uses it to preselect datespinner.
     */
    public static String Timetype = "0";
    /**
     * Applied ranking kind: "0" branch, "1" vehicle, "2" driver, judged by the titles message 7
     * sets for each. It is sent to getRank and, as an int, to searchData. It hides the car and
     * driver columns when "0", and below level 11 it decides what the menu and back keys do.
     */
    public static String Ranktype = "0";
    /**
     * Sort column last chosen in sortlist, 1 to 4, one per header view. onQueryTextChange passes
     * it to searchData so a new search keeps that column. It stays 0 until a header is tapped.
     */
    public static int group;
    /**
     * 駕駛行為排行資料
     */
    ArrayList<RankDataDto> quickViewList = new ArrayList<>();
    /**
     * 車牌資料
     */
    ArrayList<DriverInfoDto> driverinfos = new ArrayList<>();
    /**
     * Drivers loaded by getDriver from getAllDriver. The driver ranking option copies them into
     * driverinfos, and result code 35 replaces this list.
     */
    ArrayList<DriverInfoDto> onlydriverinfos = new ArrayList<>();
    /**
     * Sub-companies from the project-car response. Their checked flags form the sub-company
     * filter: the four checkboxes, selectAllcomp, favourites and the car-list filter all read or
     * write them.
     */
    ArrayList<SubCompInfoDto> subCompInfoDtos = new ArrayList<>();
    /**
     * Parsed project-car response. Its CarNOs list is what driverinfos is refilled from when the
     * branch or vehicle option is chosen, and result code 33 copies check flags back into it by
     * index.
     */
    DriverRankInfosDto driverRankInfosDto = new DriverRankInfosDto();
    DriverRankInfosDto drverInfosDto = new DriverRankInfosDto();
    /**
     * Period kind picked in the drawer but not yet applied, coded like Timetype. The date spinner
     * or a chosen favourite sets it, and submit copies it into Timetype.
     */
    public String Time = "0";
    /**
     * Ranking kind picked in the drawer but not yet applied, coded like Ranktype. The
     * classification spinner or a chosen favourite sets it, and submit copies it into Ranktype.
     */
    public String Ranktypeselsect = "0";
    /**
     * Index of the selected favourite in favoriterankcarDtos. Index 0 is the placeholder title, so
     * 0 means no saved favourite is chosen.
     */
    public int fssp = 0;
    /**
     * Sub-company number the ranking is restricted to, sent to getRank. An empty or blank value
     * means no restriction; returning to the branch ranking clears it.
     */
    static public String subcomp = "";
    /**
     * Pattern shared by every date string here. The date pickers turn "-" into "/" in the picked
     * date text so that it parses with this pattern.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Set by submitchange just before the drawer closes. onDrawerClosed reloads only when it is
     * true and then clears it, so closing the drawer without a submit does not reload.
     */
    public boolean submit = false;
    Calendar calendar;
    ArrayList<String> times = new ArrayList<>();
    ArrayList<String> category = new ArrayList<>();
    /**
     * 客製化資料
     */
    ArrayList<FavoriterankcarDto> favoriterankcarDtos = new ArrayList<>();
    /**
     * Filter that local searches and sorting apply. Its car, sub-company and driver fields start
     * null; search and sort replace null with empty before splitting.
     */
    FavoriterankcarDto favoriterankcarDto = new FavoriterankcarDto();
    ArrayList<String> favoritetitle = new ArrayList<>();
    /**
     * Day offsets from today for the end and the start of the period, set by the date spinner. For
     * example, the last seven days give a start of -6 and an end of 0.
     */
    int endateselect = 0;
    int intdateselect = 0;
    CheckBox chk1, chk2, chk3, chk4;
    Button updatebtn, Addfsbtn, deletebtn;
    Button resetbtn, submitbtn, submitbtn2, subcompbtn, driverbtn;
    public DrivingRankingAdapter drivingRankingAdapter;
    DrivingRankingCarInfoAdapter drivingRankingCarInfoAdapter;
    RecyclerView driverecycleview;
    LinearLayout ordinarylayout, fslayout;
    RelativeLayout driverlayout, Subcomplayout;
    SearchView search;
    /**
     * Static, so the worker thread in getData can read its query and reapply the current search
     * text after a reload.
     */
    public static SearchView mSearchView;
    Switch selectAllcomp, selectAlldriver;
    /**
     * spinner
     */
    Spinner datespinner, classificationspinner, fspinner;
    /**
     * textView
     */
    TextView starttimetxt, Endtimetxt, classificationtxt, timetxt, vehicletitle;
    Context context;
    public View layout_1, layout_2, layout_3, layout_4;
    TextView sortitle1, sortitle2, sortitle3, sortitle4;
    ImageView sortimg1, sortimg2, sortimg3, sortimg4;
    /**
     * Sort direction text that sortlist checks to choose the arrow icon: "ASC" shows arrow_down,
     * "DESC" arrow_up.
     */
    public static String sort = "ASC";
    /**
     * 抽屜
     */
    public DrawerLayout drawer;
    /**
     * 抽屜左
     */
    public View navList;
    /**
     * Shown by message 5 when the ranking list is empty, hidden otherwise.
     */
    public RelativeLayout footerLayout;
    TextView txtranktitle;
    /** 更新按鈕 左邊排行選單按鈕 */
    private ImageButton refreshButton, button_menu;

    /** 限制回到重複頁面時間 */

    private Calendar backPressCalendar;
    private ImageView decorateimg;
    private RecyclerView DrivingRankingRecyclerView;
    /** 結束字串 */
    private String text_enddate = null;

    /**
     * Main-looper handler through which the worker threads touch the UI. Each message code does
     * one fixed job, and getData posts 5, 97, 6 and 7 in that order after every load.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows an error toast, then opens the login screen with FLAG_ACTIVITY_SINGLE_TOP
                // so that an instance already on top is reused, and closes this screen.
                case 3:
                    Toast.makeText(context,
                            getResources().getString(R.string.fast_error_1),
                            Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                    break;
                // Sets the ranking title and the car and driver column visibility from Ranktype,
                // then shows the applied period.
                case 7:

                    if (Ranktype.equals("0")) {
                        txtranktitle.setText(getResources().getString(R.string.Branch)+getResources().getString(R.string.ranking));
                        layout_3.setVisibility(View.GONE);
                        layout_4.setVisibility(View.GONE);
                    } else {
                        layout_3.setVisibility(View.VISIBLE);
                        layout_4.setVisibility(View.VISIBLE);
                        if (Ranktype.equals("1")) {
                            txtranktitle.setText(getResources().getString(R.string.vehicle)+getResources().getString(R.string.ranking));
                        }
                        if (Ranktype.equals("2")) {
                            txtranktitle.setText(getResources().getString(R.string.Driver)+getResources().getString(R.string.ranking));
                        }
                    }
                    // A period whose start and end strings are equal shows a single date instead
                    // of "start~end".
                    if (!Starttime.equals(Endtime)){
                        timetxt.setText(Starttime + "~" + Endtime);
                    } else {
                        timetxt.setText(Starttime);
                    }
                    break;
                // Pushes the current quickViewList into the existing adapter without rebuilding
                // it.
                case 6:

                    drivingRankingAdapter.setCountries(quickViewList);


                    break;
                // Arrives after every ranking load and after getDriver. It rebuilds the list
                // adapter from quickViewList and then rebuilds the drawer, so the drawer reflects
                // the lists held at that moment.
                case 5:
                    // Below level 11 the menu button acts as back while a vehicle or driver
                    // ranking is shown, so its icon switches to the back arrow.
                    if (Integer.valueOf(currentLoginInfo.userLevel) < 11 && !Ranktype.equals("0")) {

                        button_menu.setImageDrawable(getResources().getDrawable(R.drawable.item_back100));
                    }
                    if (quickViewList.size() == 0) {
                        footerLayout.setVisibility(View.VISIBLE);

                    } else {
                        footerLayout.setVisibility(View.GONE);

                    }
                    // Builds a fresh adapter and layout manager over quickViewList; the
                    // setCountries call after it hands the same list over again.
                    drivingRankingAdapter = new DrivingRankingAdapter(quickViewList, context);
                    DrivingRankingRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                    DrivingRankingRecyclerView.setAdapter(drivingRankingAdapter);

                    drivingRankingAdapter.setCountries(quickViewList);
                    initNavList();

                    break;

                // Shows an ad picture dialog for the ADMessageDto carried in msg.obj. Because it
                // is not cancelable, the back key and outside taps do not dismiss it.
                case 4:
                    ADMessageDto adMessageDto = (ADMessageDto) msg.obj;
                    ADPicDailog adPicDialog = new ADPicDailog(context, R.style.picDialog, adMessageDto);
                    adPicDialog.setCancelable(false);
                    adPicDialog.show();
                    break;
                // Labels the refresh time with the device clock, as HH:mm:ss, at the moment the
                // message is handled.
                case 97:
                    Log.d(TAG, "time 97 : " + currentLoginInfo.refreshTime);
                    Date d = new Date();
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                    String s = timeFormat.format(d);
                    TextView refreshTimeTextView = (TextView) findViewById(R.id.refreshTimeTextView);
                    refreshTimeTextView.setText(getResources().getString(R.string.fast_RefreshTime) + " " + s);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_driving_ranking);
        // 初始化對話輪
        initLoadingDialog();
        // Rank, period and sub-company are static and keep values from an earlier visit, so each
        // launch resets them to branch ranking, today and no sub-company before anything reads
        // them.
        Ranktype = "0";
        //排行方式 總排 車牌 駕駛
        Timetype = "0";
        //排行的時間 0~6
        subcomp = "";
        DrivingRankingRecyclerView = (RecyclerView) findViewById(R.id.DrivingRankingRecyclerView);
        context = this;
        // An adapter exists from the start so that setCountries calls made before message 5 has
        // run have a target.
        drivingRankingAdapter = new DrivingRankingAdapter(quickViewList, context);

        footerLayout = (RelativeLayout) findViewById(R.id.complayout);

        refreshButton = (ImageButton) findViewById(R.id.refresh_btn);
        button_menu = (ImageButton) findViewById(R.id.menuButtonRoot);
        decorateimg = (ImageView) findViewById(R.id.decorateimg);
        mSearchView = (SearchView) findViewById(R.id.search);
        // Users above level 10 get no branch option in the category list built by initNavList, so
        // they start on the vehicle ranking.
        if (Integer.valueOf(currentLoginInfo.userLevel) > 10) {
            Ranktype = "1";
        }
        layout_1 = findViewById(R.id.layout_1);
        layout_2 = findViewById(R.id.layout_2);
        layout_3 = findViewById(R.id.layout_3);
        layout_4 = findViewById(R.id.layout_4);
        txtranktitle = (TextView) findViewById(R.id.txtranktitle);


        timetxt = (TextView) findViewById(R.id.timetxt);
        // All four headers use one layout with the ids Sortimg and Sorttxt, so each arrow and
        // title is looked up inside its own header view.
        sortimg1 = (ImageView) layout_1.findViewById(R.id.Sortimg);
        sortimg2 = (ImageView) layout_2.findViewById(R.id.Sortimg);
        sortimg3 = (ImageView) layout_3.findViewById(R.id.Sortimg);
        sortimg4 = (ImageView) layout_4.findViewById(R.id.Sortimg);

        // At first only the first column shows a sort arrow; sortlist later moves the arrow to the
        // tapped column.
        sortimg2.setVisibility(View.GONE);
        sortimg3.setVisibility(View.GONE);
        sortimg4.setVisibility(View.GONE);
        sortitle1 = (TextView) layout_1.findViewById(R.id.Sorttxt);
        sortitle1.setText(getResources().getString(R.string.ranking));
        sortitle2 = (TextView) layout_2.findViewById(R.id.Sorttxt);
        sortitle2.setText(getResources().getString(R.string.Branch));
        sortitle3 = (TextView) layout_3.findViewById(R.id.Sorttxt);
        sortitle3.setText(getResources().getString(R.string.Carno));
        sortitle4 = (TextView) layout_4.findViewById(R.id.Sorttxt);
        sortitle4.setText(getResources().getString(R.string.Driver));
        // Level 11 and above start on the vehicle ranking, so the car and driver columns show. The
        // menu button gets the back icon because for these users it always closes the screen.
        if (Integer.valueOf(currentLoginInfo.userLevel) >= 11) {
            layout_3.setVisibility(View.VISIBLE);
            layout_4.setVisibility(View.VISIBLE);
            button_menu.setImageDrawable(getResources().getDrawable(R.drawable.item_back100));
        } else {
            layout_3.setVisibility(View.GONE);
            layout_4.setVisibility(View.GONE);
        }
        // Each header sorts by its own column number, 1 to 4, which sortlist also uses to place
        // the arrow.
        layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortlist(layout_1, 1);
            }
        });
        layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortlist(layout_2, 2);
            }
        });
        layout_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sortlist(layout_3, 3);
            }
        });
        layout_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sortlist(layout_4, 4);
            }
        });
        // The applied period starts as today only, which matches Timetype 0.
        Date date = new Date();
        Starttime = sdf.format(date);
        Endtime = sdf.format(date);
        setupSearchView();
        // Below level 11 on a vehicle or driver ranking, this returns to the branch ranking:
        // sub-company restriction and checks cleared, car and driver columns hidden, data
        // reloaded. In every other case it closes the screen. onKeyDown applies the same rule to
        // the back key.
        button_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.valueOf(currentLoginInfo.userLevel) < 11) {
                    if (Ranktype.equals("0")) {
                        finish();
                    } else {
                        Ranktype = "0";
                        subcomp = "";
                        for (int i = 0; i < subCompInfoDtos.size(); i++) {

                            subCompInfoDtos.get(i).setSubcompsheck(false);

                        }
                        layout_3.setVisibility(View.GONE);
                        layout_4.setVisibility(View.GONE);
                        getData();

                    }
                } else {
                    finish();
                }
            }

        });
        // Starts a reload and at once re-sends message 6 with the list held now; the reload sends
        // its own messages when it finishes.
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getData();
                handler.sendEmptyMessage(6);
            }
        });
        // drawer stays null until message 5 has run initNavList, so a tap before the first load
        // finishes does nothing.
        decorateimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (drawer != null) drawer.openDrawer(navList);
            }
        });


        // Each starts its own thread and neither waits for the other; whichever finishes later
        // triggers the last drawer rebuild through message 5.
        getDriver();
        getData();

        backPressCalendar = Calendar.getInstance();
        backPressCalendar.add(Calendar.SECOND, 3);

        // Asks for storage access when either read or write permission is missing.
        // requestPermissions exists only from API 23 (M), so older versions skip the request.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstant.REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
    }


    // ===========================Search===========================//

    /**
     * Setup SearchView
     */
    private void setupSearchView() {
        // The field stays expanded, has no submit button and filters on every keystroke through
        // onQueryTextChange.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(false);
        mSearchView.isFocusableInTouchMode();
        mSearchView.setQueryHint(getResources().getString(R.string.fast_Search));
    }

    @Override
    public boolean onQueryTextChange(String s) {

        // Re-queries the local ranking table on each keystroke with the applied favourite filter,
        // the typed text s and the current sort column, then shows the result. Unlike getData it
        // makes no network request.
        DriverRankingDBHelper dRDB = new DriverRankingDBHelper();
        TextUtils.isEmpty(s);
        // Empty defaults let the splits below succeed; drivername may stay null, in which case its
        // list is left empty.
        if (favoriterankcarDto.getCarno() == null) {
            favoriterankcarDto.setCarno("");
        }
        if (favoriterankcarDto.getSupcomp() == null) {
            favoriterankcarDto.setSupcomp("");
        }
        String[] carno = new String[0];
        if (favoriterankcarDto.getCarno() != null) {
            carno = favoriterankcarDto.getCarno().split(",");
        }
        String[] supcomp = new String[0];
        if (favoriterankcarDto.getSupcomp() != null) {
            supcomp = favoriterankcarDto.getSupcomp().split(",");
        }
        String[] drivername = new String[0];
        if (favoriterankcarDto.getDrivername() != null) {
            drivername = favoriterankcarDto.getDrivername().split(",");
        }
        String cat = "";
        // Builds a quoted, comma-separated list: each item loses quotes and spaces and is wrapped
        // in single quotes. For "AB-1, CD 2" the parts are "AB-1" and " CD 2", giving
        // ",'AB-1','CD2'" before the leading comma is cut to "'AB-1','CD2'". The driver and
        // sub-company lists below are built the same way.
        for (String carnolist : carno) {
            if (!carnolist.equals("")) {
                carnolist = carnolist.replace("'", "");
                carnolist = carnolist.replace(" ", "");
                cat += "," + '\'' + carnolist + '\'';
            }
        }
        if (!cat.equals("")) {
            cat = cat.substring(1, cat.length());
        }
        String cat1 = "";
        for (String drivernamelist : drivername) {
            if (!drivernamelist.equals("")) {
                drivernamelist = drivernamelist.replace("'", "");
                drivernamelist = drivernamelist.replace(" ", "");
                cat1 += "," + '\'' + drivernamelist + '\'';
            }
        }
        if (!cat1.equals("")) {
            cat1 = cat1.substring(1, cat1.length());
        }
        String cat2 = "";
        for (String supcomplist : supcomp) {
            if (!supcomplist.equals("")) {
                supcomplist = supcomplist.replace("'", "");
                supcomplist = supcomplist.replace(" ", "");
                cat2 += "," + '\'' + supcomplist + '\'';
            }
        }
        if (!cat2.equals("")) {
            cat2 = cat2.substring(1, cat2.length());
        }
        // In searchData's arguments the sub-company list comes before the driver list. This call
        // passes false as the last argument, where sortlist and getData pass true.
        this.quickViewList = dRDB.searchData(this.context, Integer.valueOf(DrivingRankingActivity.Ranktype), cat, cat2, cat1, s, group,false);
        drivingRankingAdapter.setCountries(quickViewList);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {

        // Hide keyboard
        mSearchView.clearFocus();

        // Returning false leaves the SearchView's default submit handling in place; filtering has
        // already happened as the text changed.
        return false;
    }

    // ==========================Activity Fuction==========================//
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Drops focus so that returning to the screen does not leave the search field focused.
        mSearchView.clearFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key is handled. An open drawer is closed first;
        // otherwise the same level and Ranktype rule as the menu button chooses between returning
        // to the branch ranking and closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            Log.d(TAG, "onKeyDownDrivingRankingActivity  onKeyDown");
            if (drawer != null && drawer.isDrawerOpen(navList)) {
                drawer.closeDrawer(navList);
            } else {
                if (Integer.valueOf(currentLoginInfo.userLevel) < 11) {
                    if (Ranktype.equals("0")) {
                        finish();
                    } else {
                        Ranktype = "0";
                        subcomp = "";
                        for (int i = 0; i < subCompInfoDtos.size(); i++) {

                            subCompInfoDtos.get(i).setSubcompsheck(false);

                        }
                        layout_3.setVisibility(View.GONE);
                        layout_4.setVisibility(View.GONE);
                        getData();

                    }
                } else {
                    finish();
                }


            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    protected void onStop() {

        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    /**
     * Loads the ranking for the selected period in the background and refreshes the list.
     */
    public void getData() {
        // The network call runs on a new thread; every UI change goes back through processhandler
        // and handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message 1001 goes to processhandler before the request; each branch below then
                // sends its own processhandler code.
                processhandler.sendEmptyMessage(1001);
                // Starting from an empty list means that any failure below shows an empty ranking.
                quickViewList = new ArrayList<>();
                DrivingRankingDao drD = new DrivingRankingDao(context);
                Log.d(TAG, "Starttime:" + Starttime);
                Log.d(TAG, "Endtime:" + Endtime);
                // Without a network the result stays "ConnectionError", so being offline takes the
                // same branch as a failed connection.
                String repO = "ConnectionError";
                if (CheckNetworkConnected()) {
                    repO = drD.getRank(Ranktype, Starttime, Endtime, Timetype, subcomp);
                }
                // This copy with spaces removed is used only for the blank-response check. repO
                // must be non-null here, because replace runs before any check.
                String tt = repO.replace(" ", "");
                // The checks run in this order: connection error, connect timeout, transfer
                // timeout, "error", blank body, and only then a body to parse.
                if ("ConnectionError".equals(repO)) {
                    //網路連接錯誤
                    processhandler.sendEmptyMessage(1003);
                } else if (AppConstant.CONNECT_TIMEOUT.equals(repO)) {
                    //連接逾時
                    processhandler.sendEmptyMessage(1005);
                } else if (AppConstant.TIMEOUT_EXCEPTION.equals(repO)) {
                    //網路傳輸逾時
                    processhandler.sendEmptyMessage(1010);
                } else if ("error".equals(repO)) {
                    processhandler.sendEmptyMessage(1002);
                } else if ("".equals(tt)) {
                    //網路傳輸逾時
                    processhandler.sendEmptyMessage(1010);

                } else {
                    Gson gson = new Gson();
                    // Both spellings of the no-data reply give an empty list.
                    if (!"NoData".equals(repO) && !"Nodata".equals(repO)) {
                        try {
                            // The response is read in two steps: the envelope gives the status,
                            // then its data part is written back to JSON and re-read with a
                            // TypeToken so that Gson builds a typed List of RankDataDto.
                            Type objectType = new TypeToken<RankdriverDto>() {
                            }.getType();
                            RankdriverDto info = gson.fromJson(repO, objectType);

                            if (responsecheck(info.getStatus())) {
                                String toJson = gson.toJson(info.getData());
                                objectType = new TypeToken<List<RankDataDto>>() {
                                }.getType();
                                quickViewList = gson.fromJson(toJson, objectType);

                                DriverRankingDBHelper drdb = new DriverRankingDBHelper();


                                // The download is stored in the local table first; the filtered
                                // re-read below, and later searches and sorting, all read from
                                // that table.
                                drdb.updateDriverRanking(context, quickViewList);
                                processhandler.sendEmptyMessage(1002);
                                // Rebuilds the filter from the drawer's current checks and dates.
                                // Because it reads drawer views, it relies on initNavList having
                                // run.
                                favoriterankcarDto = getFavoriterankcarDtos();
                                // getFavoriterankcarDtos sets carno to a string in every case,
                                // empty when nothing is checked, so this block runs whenever that
                                // call returns; empty lists give empty filter strings.
                                if (favoriterankcarDto.getCarno() != null) {
                                    String[] carno = favoriterankcarDto.getCarno().split(",");
                                    String[] supcomp = favoriterankcarDto.getSupcomp().split(",");
                                    String[] drivername = favoriterankcarDto.getDrivername().split(",");


                                    String cat = "";
                                    for (String carnolist : carno) {
                                        if (!carnolist.equals("")) {
                                            carnolist = carnolist.replace("'", "");
                                            carnolist = carnolist.replace(" ", "");
                                            cat += "," + '\'' + carnolist + '\'';
                                        }
                                    }
                                    if (!cat.equals("")) {
                                        cat = cat.replace(" ", "");
                                        cat = cat.substring(1, cat.length());
                                    }
                                    String cat1 = "";
                                    for (String drivernamelist : drivername) {
                                        if (!drivernamelist.equals("")) {
                                            drivernamelist = drivernamelist.replace("'", "");
                                            drivernamelist = drivernamelist.replace(" ", "");
                                            cat1 += "," + '\'' + drivernamelist + '\'';
                                        }
                                    }
                                    if (!cat1.equals("")) {
                                        cat1 = cat1.replace(" ", "");
                                        cat1 = cat1.substring(1, cat1.length());
                                    }
                                    String cat2 = "";
                                    for (String supcomplist : supcomp) {
                                        if (!supcomplist.equals("")) {
                                            supcomplist = supcomplist.replace("'", "");
                                            supcomplist = supcomplist.replace(" ", "");
                                            cat2 += "," + '\'' + supcomplist + '\'';
                                        }
                                    }
                                    if (!cat2.equals("")) {
                                        cat2 = cat2.replace(" ", "");
                                        cat2 = cat2.substring(1, cat2.length());
                                    }

                                    // Replaces the full download with the local table filtered by
                                    // the checked cars, sub-companies and drivers and by the main
                                    // search text, with sort column 0.
                                    quickViewList = drdb.searchData(context, Integer.valueOf(DrivingRankingActivity.Ranktype), cat, cat2, cat1, mSearchView.getQuery().toString(), 0, true);

                                }

                            }
                        } catch (JsonSyntaxException e) {
                            //異常例外
                            Log.e(TAG, "JsonSyntaxException : " + e.toString());
                            // Malformed JSON sends 1009; any other exception is only logged.
                            processhandler.sendEmptyMessage(1009);
                        } catch (Exception e) {
                            //未知例外
                            Log.e(TAG, "Exception : " + e.toString());
                        }
                    } else {
                        quickViewList = new ArrayList<>();
                    }
                }

                // Order matters on the single main looper: 5 rebuilds the adapter and the drawer,
                // 97 stamps the refresh time, 6 pushes the list, and 7 updates the title and
                // period.
                handler.sendEmptyMessage(5);
                handler.sendEmptyMessage(97);
                handler.sendEmptyMessage(6);
                handler.sendEmptyMessage(7);
            }


        }).start();

    }
    /**
     * Loads the drawer's choices on a worker thread: project cars with their sub-companies, then
     * the driver list. Cars and sub-companies are gathered in local lists and swapped into the
     * fields on the main thread; message 5 then rebuilds the drawer with them.
     */
    public void getDriver() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                DrivingRankingDao drD = new DrivingRankingDao(context);
                driverRankInfosDto = new DriverRankInfosDto();
                drverInfosDto = new DriverRankInfosDto();
                final ArrayList<DriverInfoDto> loadedDriverinfos = new ArrayList<>();
                final ArrayList<SubCompInfoDto> loadedSubComps = new ArrayList<>();
                // Both stay "ConnectionError" when offline, and checkresult then decides whether
                // each one is parsed.
                String repO = "ConnectionError";
                String repOdriver = "ConnectionError";
                if (CheckNetworkConnected()) {
                    // Two requests are made: cars and sub-companies for the "drivingbehaviordata"
                    // kind, then every driver.
                    repO = drD.getPrjectCar("drivingbehaviordata");

                    repOdriver = drD.getAllDriver();
                }
                Gson gson = new Gson();
                if (checkresult(repO)) {
                    try {
                        Type objectType = new TypeToken<RankdriverDto>() {
                        }.getType();
                        RankdriverDto info = gson.fromJson(repO, objectType);

                        // Uses the same two-step parse as getData. Here the data part becomes one
                        // DriverRankInfosDto whose CarNOs and SubComps are both iterated, so
                        // neither may be null.
                        if (responsecheck(info.getStatus())) {
                            String toJson = gson.toJson(info.getData());
                            objectType = new TypeToken<DriverRankInfosDto>() {
                            }.getType();
                            driverRankInfosDto = gson.fromJson(toJson, objectType);
                            for (DriverInfoDto dto : driverRankInfosDto.getCarNOs()) {
                                loadedDriverinfos.add(dto);
                            }

                            for (SubCompInfoDto dto : driverRankInfosDto.getSubComps()) {
                                loadedSubComps.add(dto);
                            }

                        }
                    } catch (JsonSyntaxException e) {
                        //異常例外
                        new ClientErrorReportDao(context);
                        Log.e(TAG, "JsonSyntaxException : " + e.toString());
                        processhandler.sendEmptyMessage(1009);
                    } catch (Exception e) {
                        //未知例外
                        Log.e(TAG, "Exception : " + e.toString());
                        // Any other failure sends 1004, whereas getData only logs it.
                        processhandler.sendEmptyMessage(1004);
                    }

                }
                // 只有駕駛
                if (checkresult(repOdriver)) {
                    try {
                        Type objectType = new TypeToken<RankdriverDto>() {
                        }.getType();
                        RankdriverDto info = gson.fromJson(repOdriver, objectType);

                        if (responsecheck(info.getStatus())) {
                            String toJson = gson.toJson(info.getData());
                            objectType = new TypeToken<List<DriverInfoDto>>() {
                            }.getType();
                            // The driver list is assigned directly from this thread, unlike the
                            // car and sub-company lists.
                            onlydriverinfos = gson.fromJson(toJson, objectType);
                        }
                    } catch (JsonSyntaxException e) {
                        //異常例外
                        new ClientErrorReportDao(context);
                        Log.e(TAG, "JsonSyntaxException : " + e.toString());
                        processhandler.sendEmptyMessage(1009);
                    } catch (Exception e) {
                        //未知例外
                        Log.e(TAG, "Exception : " + e.toString());
                        processhandler.sendEmptyMessage(1004);
                    }
                }


                // post and sendEmptyMessage queue on the same main looper in call order, so this
                // swap runs before message 5 makes initNavList read driverinfos and
                // subCompInfoDtos.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        driverinfos = loadedDriverinfos;
                        subCompInfoDtos = loadedSubComps;
                    }
                });
                handler.sendEmptyMessage(5);

            }


        }).start();

    }

    /**
     * Builds the filter drawer and its listeners.
     */
    private void initNavList() {
        // Rebuilds the whole drawer from the current fields and runs on every message 5. Views are
        // looked up again and listeners are set again each time.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navList = findViewById(R.id.drawer);
        if (drawer != null) {
            // setDrawerListener replaces the listener from an earlier run, so repeated rebuilds do
            // not stack close handlers.
            drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    // When a sub-company restriction is applied, its entry, matched by SubCompNo,
                    // is checked; then the car list is narrowed to the checked sub-companies.
                    if (!(subcomp.replace(" ", "").equals(""))) {
                        for (int i = 0; i < subCompInfoDtos.size(); i++) {
                            if (subCompInfoDtos.get(i).getSubCompNo().equals(subcomp)) {
                                subCompInfoDtos.get(i).setSubcompsheck(true);
                            }

                        }
                    }
                    suncomptochosedriver();
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    // Reloads only after a submit. A branch ranking carries no sub-company
                    // restriction, so subcomp is cleared before getData reads it.
                    if (submit) {

                        if (Ranktype.equals("0")) {
                            layout_3.setVisibility(View.GONE);
                            layout_4.setVisibility(View.GONE);
                            subcomp = "";

                        } else {
                            layout_3.setVisibility(View.VISIBLE);
                            layout_4.setVisibility(View.VISIBLE);
                        }
                        getData();
                        // Message 6 shows the list held now; the reload started above posts fresh
                        // messages when it finishes.
                        handler.sendEmptyMessage(6);
                        submit = false;
                    }
                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });

        }
        // The order here fixes the coding of Timetype and Time: positions 0 to 6 match the values
        // the date spinner listener assigns.
        times.clear();
        times.add(getResources().getString(R.string.Day));
        times.add(getResources().getString(R.string.Yesterday));
        times.add(getResources().getString(R.string.Nearly_7_days));
        times.add(getResources().getString(R.string.Week));
        times.add(getResources().getString(R.string.Month));
        times.add(getResources().getString(R.string.last_month));
        times.add(getResources().getString(R.string.customize));
        category.clear();
        // Level 10 and below get the branch option first, so the spinner position equals Ranktype;
        // above level 10 that row is missing and the position is Ranktype minus 1.
        if (Integer.valueOf(currentLoginInfo.userLevel) <= 10) {
            String branch = getResources().getString(R.string.Branch);
            String ranking = getResources().getString(R.string.ranking);
            category.add(branch + ranking);
        }

        String vehicle = getResources().getString(R.string.vehicle);
        String vehiclerank = getResources().getString(R.string.ranking);
        category.add(vehicle + vehiclerank);
        String Driver = getResources().getString(R.string.Driver);
        String Driverrank = getResources().getString(R.string.ranking);
        category.add(Driver + Driverrank);


        DriverRankingDBHelper drd = new DriverRankingDBHelper();

        // Saved favourites of type "1" for this company and user, with a placeholder title
        // inserted at index 0 so that the spinner's first row means no favourite is chosen.
        favoriterankcarDtos = drd.searchAllfsdrivers(context, currentLoginInfo.compNo, currentLoginInfo.userID, "1");
        FavoriterankcarDto fsname = new FavoriterankcarDto();
        fsname.setTabelname(context.getResources().getString(R.string.myfavorites));
        favoriterankcarDtos.add(0, fsname);
        favoritetitle = new ArrayList<>();
        for (FavoriterankcarDto dto : favoriterankcarDtos) {
            favoritetitle.add(dto.getTabelname());
        }

        selectAllcomp = (Switch) navList.findViewById(R.id.selectAllcomp);
        selectAlldriver = (Switch) navList.findViewById(R.id.selectAlldriver);

        ordinarylayout = (LinearLayout) navList.findViewById(R.id.ordinarylayout);
        classificationtxt = (TextView) navList.findViewById(R.id.classificationtxt);
        Subcomplayout = (RelativeLayout) navList.findViewById(R.id.Subcomplayout);
        driverlayout = (RelativeLayout) navList.findViewById(R.id.driverlayout);
        driverecycleview = (RecyclerView) navList.findViewById(R.id.driverRecycleview);
        fslayout = (LinearLayout) navList.findViewById(R.id.fslayout);
        deletebtn = (Button) navList.findViewById(R.id.deletebtn);
        updatebtn = (Button) navList.findViewById(R.id.updatebtn);
        chk1 = (CheckBox) navList.findViewById(R.id.Subcompchk1);
        chk2 = (CheckBox) navList.findViewById(R.id.Subcompchk2);
        chk3 = (CheckBox) navList.findViewById(R.id.Subcompchk3);
        chk4 = (CheckBox) navList.findViewById(R.id.Subcompchk4);

        vehicletitle = (TextView) navList.findViewById(R.id.vehicletitle);
        search = (SearchView) navList.findViewById(R.id.search);

        fspinner = (Spinner) navList.findViewById(R.id.fspinner);

        // textView
        starttimetxt = (TextView) navList.findViewById(R.id.starttimetxt);
        Endtimetxt = (TextView) navList.findViewById(R.id.Endtimetxt);
        classificationspinner = (Spinner) navList.findViewById(R.id.classificationspinner);
        subcompbtn = (Button) navList.findViewById(R.id.subcompbtn);
        driverbtn = (Button) navList.findViewById(R.id.driverbtn);


        //spinner
        datespinner = (Spinner) navList.findViewById(R.id.datespinner);
        //送出
        Addfsbtn = (Button) navList.findViewById(R.id.Addfsbtn);
        resetbtn = (Button) navList.findViewById(R.id.resetbtn);
        submitbtn = (Button) navList.findViewById(R.id.submitbtn);
        submitbtn2 = (Button) navList.findViewById(R.id.submitbtn2);

        // The car list adapter starts on driverinfos with the pending rank kind; the
        // classification spinner, the favourites and the pickers later hand it new lists.
        drivingRankingCarInfoAdapter = new DrivingRankingCarInfoAdapter(driverinfos, context, Ranktypeselsect);

        driverecycleview.setLayoutManager(new LinearLayoutManager(context));
        driverecycleview.setAdapter(drivingRankingCarInfoAdapter);

        classificationtxt.setText(context.getResources().getString(R.string.classification));
        // Saves the current checks and dates over the selected favourite (setfs with 1), then
        // applies them like a submit. For a branch ranking the sub-company restriction is cleared
        // first, and fssp goes back to 0, the placeholder.
        updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setfs(favoriterankcarDtos.get(fssp).getTabelname(), 1);
                if (Ranktype.equals("0")) {
                    subcomp = "";
                }
                fssp = 0;

                Starttime = starttimetxt.getText().toString();
                Endtime = Endtimetxt.getText().toString();
                Timetype = Time;
                Ranktype = Ranktypeselsect;
                favoriterankcarDto = getFavoriterankcarDtos();
                submitchange();
            }
        });


        setupmenuSearchView();
        vehicletitle.setText(context.getString(R.string.vehicle) + "/" + context.getString(R.string.Driver));
        // There are up to four sub-company checkboxes, one for each entry at index 0 to 3; entries
        // past the fourth get none. Level 11 and above hide the sub-company panel entirely.
        // selectchk repeats this layout.
        if (subCompInfoDtos.size() > 0) {
            if (Integer.valueOf(currentLoginInfo.userLevel) >= 11) {
                Subcomplayout.setVisibility(View.GONE);
                chk4.setVisibility(View.GONE);
                chk3.setVisibility(View.GONE);
                chk2.setVisibility(View.GONE);
                chk1.setVisibility(View.GONE);
            } else {
                Subcomplayout.setVisibility(View.VISIBLE);
                chk4.setText("");
                chk3.setText("");
                chk2.setText("");
                chk1.setText("");
                chk4.setBackground(null);
                chk3.setBackground(null);
                chk2.setBackground(null);
                chk1.setBackground(null);

                if (subCompInfoDtos.size() >= 1) {
                    chk1.setChecked(subCompInfoDtos.get(0).isSubcompsheck());
                    // The label is the sub-company value followed by its car count: a value "A"
                    // with 12 cars shows "A(12)".
                    chk1.setText(subCompInfoDtos.get(0).getSubCompValue() + "(" + subCompInfoDtos.get(0).getCarCount() + ")");
                    chk1.setBackground(getResources().getDrawable(R.drawable.checkboxshape));
                    chk1.setVisibility(View.VISIBLE);
                }
                if (subCompInfoDtos.size() >= 2) {
                    chk2.setChecked(subCompInfoDtos.get(1).isSubcompsheck());
                    chk2.setText(subCompInfoDtos.get(1).getSubCompValue() + "(" + subCompInfoDtos.get(1).getCarCount() + ")");
                    chk2.setBackground(getResources().getDrawable(R.drawable.checkboxshape));
                    chk2.setVisibility(View.VISIBLE);
                }
                if (subCompInfoDtos.size() >= 3) {
                    chk3.setChecked(subCompInfoDtos.get(2).isSubcompsheck());
                    chk3.setText(subCompInfoDtos.get(2).getSubCompValue() + "(" + subCompInfoDtos.get(2).getCarCount() + ")");
                    chk3.setBackground(getResources().getDrawable(R.drawable.checkboxshape));
                    chk3.setVisibility(View.VISIBLE);
                }
                if (subCompInfoDtos.size() >= 4) {
                    chk4.setChecked(subCompInfoDtos.get(3).isSubcompsheck());
                    chk4.setText(subCompInfoDtos.get(3).getSubCompValue() + "(" + subCompInfoDtos.get(3).getCarCount() + ")");
                    chk4.setBackground(getResources().getDrawable(R.drawable.checkboxshape));
                    chk4.setVisibility(View.VISIBLE);
                }
                // Each checkbox writes its state into the matching entry and narrows the car list
                // at once.
                chk1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        subCompInfoDtos.get(0).setSubcompsheck(chk1.isChecked());

                        suncomptochosedriver();

                    }
                });
                chk2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        subCompInfoDtos.get(1).setSubcompsheck(chk2.isChecked());

                        suncomptochosedriver();

                    }
                });

                chk3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        subCompInfoDtos.get(2).setSubcompsheck(chk3.isChecked());

                        suncomptochosedriver();

                    }
                });

                chk4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        subCompInfoDtos.get(3).setSubcompsheck(chk4.isChecked());

                        suncomptochosedriver();

                    }
                });
            }
        } else {
            Subcomplayout.setVisibility(View.GONE);
        }
        // The drawer dates start from the applied period.
        starttimetxt.setText(Starttime);
        Endtimetxt.setText(Endtime);

        starttimetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date pickers open only for the custom period (Time "6"); for the other kinds
                // the date spinner fills both dates.
                if (Time.equals("6")) {
                    DateUtil.setCalendarByString(starttimetxt.getText().toString());

                    // The picker starts at the date in the text view, loaded into DateUtil's
                    // calendar.
                    DatePickerDialog dpd = new DatePickerDialog(context,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    Date date = new Date();
                                    view.setMaxDate(date.getTime());

                                    DateUtil.setCalendarByDateInt(year, monthOfYear, dayOfMonth);

                                    // The picked date goes through DateUtil's calendar and is
                                    // formatted, and "-" becomes "/" so the text matches sdf.
                                    text_enddate = DateUtil.getFormatDate(DateUtil.getCalendar().getTime());
                                    text_enddate = text_enddate.replace("-", "/");
                                    starttimetxt.setText(text_enddate);
                                    Log.d("onDateSet text_enddate", text_enddate);
                                    try {
                                        // Parses the picked text back with sdf. If the current
                                        // moment is before it (compareTo gives -1) a warning toast
                                        // appears, but the text stays set. A parse failure shows
                                        // an error toast with the exception.
                                        Date date1 = sdf.parse(text_enddate);

                                        if (date.compareTo(date1) == -1) {
                                            Toast.makeText(context, context.getResources().getString(R.string.query_MSG_1), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(context, context.getResources().getString(R.string.query_ERROR) + e, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, DateUtil.getYear(), DateUtil.getMonth() - 1,
                            DateUtil.getDay());
                    // 再設定最小日期
                    dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 864001000L - 864000000L - 864000000L - 864000000L - 864000000L - 864000000L);
                    // 再設定最大日期
                    dpd.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                    dpd.show();
                }

            }
        });
        // Same picker as for the start date, but it writes to the end date text.
        Endtimetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Time.equals("6")) {
                    DateUtil.setCalendarByString(Endtimetxt.getText().toString());

                    DatePickerDialog dpd = new DatePickerDialog(context,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    Date date = new Date();
                                    view.setMaxDate(date.getTime());

                                    DateUtil.setCalendarByDateInt(year, monthOfYear, dayOfMonth);

                                    text_enddate = DateUtil.getFormatDate(DateUtil.getCalendar().getTime());
                                    text_enddate = text_enddate.replace("-", "/");
                                    Endtimetxt.setText(text_enddate);
                                    Log.d("onDateSet text_enddate", text_enddate);
                                    try {
                                        Date date1 = sdf.parse(text_enddate);

                                        if (date.compareTo(date1) == -1) {
                                            Toast.makeText(context, context.getResources().getString(R.string.query_MSG_1), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(context, context.getResources().getString(R.string.query_ERROR) + e, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, DateUtil.getYear(), DateUtil.getMonth() - 1,
                            DateUtil.getDay());
                    // 再設定最小日期
                    dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 864001000L - 864000000L - 864000000L - 864000000L - 864000000L - 864000000L);
                    // 再設定最大日期
                    dpd.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                    dpd.show();
                }
            }
        });
        // Saves the current drawer state as a new favourite under a name typed in a dialog.
        Addfsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle(context.getResources().getString(R.string.Add_to_myfavorites));

                final EditText editText = new EditText(context);
                builder.setView(editText);

                builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Names must differ from every entry, the placeholder title included; a
                        // repeated name shows a toast and saves nothing.
                        boolean noSame = true;
                        for (FavoriterankcarDto dto : favoriterankcarDtos) {
                            if (dto.getTabelname().equals(editText.getText().toString())) {
                                noSame = false;
                            }
                        }
                        if (noSame) {
                            setfs(editText.getText().toString(), 0);

                            // Selects the last entry of the reloaded list as the current
                            // favourite; getfslist then gives the spinner the new titles.
                            fssp = favoriterankcarDtos.size() - 1;
                            getfslist();

                        } else {
                            Toast.makeText(context, getResources().getString(R.string.no_repeated), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.fast_alert_Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // The list includes the placeholder, so the dialog opens only while fewer than 20
                // entries exist. At 19 entries (18 saved) one more can be added; at 20 only the
                // warning shows, so this button saves at most 19.
                if (favoriterankcarDtos.size() >= 20) {
                    Toast.makeText(context, context.getResources().getString(R.string.favorite_lists_warn), Toast.LENGTH_LONG).show();
                } else {
                    builder.show();
                }

            }
        });

        // Resets the drawer choices; nothing reloads until a submit.
        resetbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetall();
            }
        });


        // Opens the car or driver picker. If any checked sub-company was compared with a car that
        // has a sub-company name, only cars of checked sub-companies are passed. Otherwise the
        // vehicle kind passes every car and the other kinds pass the driver list.
        driverbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, FavoriteRankCarSettingActivity.class);

                ArrayList<DriverInfoDto> driverSubCompInfoDtos = new ArrayList<>();
                boolean SC = false;
                for (DriverInfoDto dto : driverinfos) {
                    for (SubCompInfoDto SCdto : subCompInfoDtos) {
                        if (SCdto.isSubcompsheck()) {
                            if (dto.getSubCompName() != null) {
                                if (dto.getSubCompName().equals(SCdto.getSubCompValue())) {
                                    driverSubCompInfoDtos.add(dto);

                                }

                                SC = true;
                            }
                        }
                    }
                }
                if (SC) {
                    intent.putExtra("driveInfoDtos", driverSubCompInfoDtos);
                } else {
                    if (Ranktypeselsect.equals("1")) {
                        intent.putExtra("driveInfoDtos", driverinfos);
                    } else {
                        intent.putExtra("driveInfoDtos", onlydriverinfos);
                    }

                }

                intent.putExtra("Rank", Ranktypeselsect);

                // The sub-company picker uses request code 34; here the branch kind uses 33 and
                // the others 35. onActivityResult tells the returns apart by their result codes.
                if (Ranktypeselsect.equals("0")) {
                    startActivityForResult(intent, 33);
                } else {
                    startActivityForResult(intent, 35);
                }

            }
        });


        // Passes every sub-company entry with its check flag; result code 34 brings back the
        // edited list.
        subcompbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, FavoriteRankSubCompSettingActivity.class);


                intent.putExtra("subCompInfoDtos", subCompInfoDtos);
                startActivityForResult(intent, 34);
            }

        });


        //=====DateSpinner=========================================================================
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.driverrankingspinner_item, androidx.media.R.id.title, times);
        // The spinners show times, category and the favourite titles through the title view of
        // driverrankingspinner_item.
        datespinner.setAdapter(adapter);
        datespinner.setSelection(Integer.valueOf(Timetype));
        //classificationdatespinner=========================================================================
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context, R.layout.driverrankingspinner_item, androidx.media.R.id.title, category);
        classificationspinner.setAdapter(adapter2);
        // Above level 10 the category list has no branch row, so the position is Ranktype minus 1.
        if (Integer.valueOf(currentLoginInfo.userLevel) > 10) {
            classificationspinner.setSelection(Integer.valueOf(Ranktype) - 1);
        } else {
            classificationspinner.setSelection(Integer.valueOf(Ranktype));
        }
        ArrayAdapter<String> adapter3 = new ArrayAdapter<>(context, R.layout.driverrankingspinner_item, androidx.media.R.id.title, favoritetitle);
        fspinner.setAdapter(adapter3);
        fspinner.setSelection(Integer.valueOf(fssp));


        // Applies the drawer: copies the dates, pending period and rank kind into the static
        // fields, rebuilds the filter from the current checks, and closes the drawer, whose close
        // listener reloads.
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Starttime = starttimetxt.getText().toString();
                Endtime = Endtimetxt.getText().toString();
                Timetype = Time;
                Ranktype = Ranktypeselsect;
                favoriterankcarDto = getFavoriterankcarDtos();
                submitchange();
            }
        });

        // Same as submitbtn, but it also returns the favourite selection index to 0.
        submitbtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Starttime = starttimetxt.getText().toString();
                Endtime = Endtimetxt.getText().toString();
                Timetype = Time;
                Ranktype = Ranktypeselsect;
                favoriterankcarDto = getFavoriterankcarDtos();
                fssp = 0;
                submitchange();

            }
        });
        // The switch starts on only when every car is checked; an empty list counts as all
        // checked.
        boolean driverselectall = true;
        for (DriverInfoDto dto : driverinfos) {
            if (!dto.isDrivercheck()) {
                driverselectall = false;
            }
        }
        selectAlldriver.setChecked(driverselectall);

        boolean suncomptselectall = true;
        for (SubCompInfoDto dto : subCompInfoDtos) {
            if (!dto.isSubcompsheck()) {
                suncomptselectall = false;
            }
        }
        selectAllcomp.setChecked(suncomptselectall);
        // Checks or unchecks every car through the adapter.
        selectAlldriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectAlldriver.isChecked()) {
                    drivingRankingCarInfoAdapter.selectall();

                } else {
                    drivingRankingCarInfoAdapter.noselectall();


                }
            }
        });
        // Sets every sub-company entry and all four checkboxes, however many entries exist.
        selectAllcomp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectAllcomp.isChecked()) {
                    for (int i = 0; i < subCompInfoDtos.size(); i++) {

                        subCompInfoDtos.get(i).setSubcompsheck(true);

                    }
                    chk4.setChecked(true);
                    chk3.setChecked(true);
                    chk2.setChecked(true);
                    chk1.setChecked(true);
                } else {

                    for (int i = 0; i < subCompInfoDtos.size(); i++) {

                        subCompInfoDtos.get(i).setSubcompsheck(false);

                    }
                    chk4.setChecked(false);
                    chk3.setChecked(false);
                    chk2.setChecked(false);
                    chk1.setChecked(false);
                }
            }
        });
        // Turns a period choice into day offsets from today and the matching Time code. Rows are
        // matched by label text, so the labels must be unique.
        datespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                calendar = Calendar.getInstance();
                if (times.get(position).equals(context.getResources().getString(R.string.Day))) {
                    intdateselect = 0;
                    endateselect = 0;
                    Time = "0";
                } else if (times.get(position).equals(context.getResources().getString(R.string.Yesterday))) {
                    intdateselect = -1;
                    endateselect = -1;
                    Time = "1";
                } else if (times.get(position).equals(context.getResources().getString(R.string.Nearly_7_days))) {
                    // Six days back through today covers seven days.
                    intdateselect = -6;
                    endateselect = 0;
                    Time = "2";
                    // 最近7日

                } else if (times.get(position).equals(context.getResources().getString(R.string.Week))) {
                    // Calendar.DAY_OF_WEEK is 1 for Sunday, so this counts the days since Sunday.
                    // On a Wednesday (4) it is 3, giving -10 and -4: the Sunday and Saturday of
                    // the previous week.
                    int DAY_OF_WEEK = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    intdateselect = -7 - DAY_OF_WEEK;
                    endateselect = -DAY_OF_WEEK - 1;
                    Time = "3";

                } else if (times.get(position).equals(context.getResources().getString(R.string.last_month))) {
                    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    int lastMonth = (calendar.get(Calendar.MONTH) + 1);
                    int year = calendar.get(Calendar.YEAR);
                    // January rolls back to December. year stays the current year, which only
                    // matters for February, and February can never be the previous month of
                    // January.
                    if (lastMonth != 1) {
                        lastMonth = lastMonth - 1;
                    } else {
                        lastMonth = 12;
                    }
                    int lastMonthDays = 30;
                    switch (lastMonth) {
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                        case 8:
                        case 10:
                        case 12:
                            lastMonthDays = 31;
                            break;
                        case 2:
                            if (year % 4 == 0) {
                                lastMonthDays = 29;
                            } else {
                                lastMonthDays = 28;
                            }
                            break;
                        default:
                            break;
                    }

                    // Start is the first day of the previous month and end is its last day. On
                    // March 15 in a non-leap year, dayOfMonth is 15 and lastMonthDays is 28, so
                    // start is -15-28+1 = -42 (Feb 1) and end is -15 (Feb 28).
                    intdateselect = -dayOfMonth - lastMonthDays + 1;
                    endateselect = -dayOfMonth;
                    Time = "5";
                } else if (times.get(position).equals(context.getResources().getString(R.string.Month))) {
                    // The start is the first of this month: on day 15 the offset is -14. The end
                    // is today.
                    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    intdateselect = -dayOfMonth + 1;
                    endateselect = 0;
                    Time = "4";
                } else if (times.get(position).equals(context.getResources().getString(R.string.customize))) {
                    // The custom choice leaves both date texts untouched and enables the date
                    // pickers.
                    Time = "6";
                }


                // For codes below 6, both texts become today moved by the offsets and formatted
                // with sdf.
                if (Integer.valueOf(Time) < 6) {
                    Date date = new Date();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    cal.add(Calendar.DATE, intdateselect);
                    date = cal.getTime();
                    starttimetxt.setText(sdf.format(date));

                    Date date1 = new Date();
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(date1);
                    cal1.add(Calendar.DATE, endateselect);
                    date1 = cal1.getTime();
                    Endtimetxt.setText(sdf.format(date1));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Deletes the favourite at fssp, reloads the list and selects the placeholder.
        deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DriverRankingDBHelper drd = new DriverRankingDBHelper();
                drd.fssdelete(context, favoriterankcarDtos.get(fssp));

                getfslist();
                fssp = 0;
                fspinner.setSelection(Integer.valueOf(fssp));

            }
        });
        // Position 0 shows the normal filter panel; any other position loads that favourite into
        // the drawer and shows the favourite panel.
        fspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fssp = position;
                if (position > 0) {
                    ordinarylayout.setVisibility(View.GONE);
                    fslayout.setVisibility(View.VISIBLE);
                    FavoriterankcarDto dto = favoriterankcarDtos.get(position);
                    starttimetxt.setText(dto.getStarttime());
                    Endtimetxt.setText(dto.getEndtime());
                    // Loading a favourite sets the pending kind and period and moves both spinners
                    // to match.
                    Ranktypeselsect = dto.getSubcomptype();
                    Time = dto.getFs();
                    datespinner.setSelection(Integer.valueOf(Time));
                    // Above level 10 the category list lacks the branch row, so the position is
                    // the kind minus 1.
                    classificationspinner.setSelection(Integer.valueOf(Ranktypeselsect) - (Integer.valueOf(currentLoginInfo.userLevel) > 10 ? 1 : 0));


                    // Saved lists are plain comma-joined values, as setfs writes them, so each
                    // item is compared exactly, without the quoting used for searches. Both
                    // strings must be non-null here.
                    String[] carnoa = dto.getCarno().split(",");
                    String[] supcomp = dto.getSupcomp().split(",");
                    // All checks are cleared first so that only the favourite's cars and
                    // sub-companies end up checked.
                    for (int i = 0; i < driverinfos.size(); i++) {

                        driverinfos.get(i).setDrivercheck(false);

                    }
                    for (int i = 0; i < subCompInfoDtos.size(); i++) {
                        subCompInfoDtos.get(i).setSubcompsheck(false);
                    }
                    for (String carno : carnoa) {
                        for (int i = 0; i < driverinfos.size(); i++) {
                            if (driverinfos.get(i).getCarNO().equals(carno)) {
                                driverinfos.get(i).setDrivercheck(true);
                            }
                        }

                    }

                    // Sub-companies are matched by SubCompValue, the same field setfs stores.
                    for (String carno : supcomp) {
                        for (int i = 0; i < subCompInfoDtos.size(); i++) {
                            if (subCompInfoDtos.get(i).getSubCompValue().equals(carno)) {
                                subCompInfoDtos.get(i).setSubcompsheck(true);
                            }
                        }

                    }
                    drivingRankingCarInfoAdapter.setCountries(driverinfos, Ranktypeselsect);

                    selectchk();


                } else {
                    ordinarylayout.setVisibility(View.VISIBLE);
                    fslayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Rows are matched by label text. Branch shows the sub-company panel, hides the car list
        // and its search, and refills the cars from the project response. Vehicle refills the cars
        // the same way. Driver switches the list to the drivers. Any other label still counts as
        // the driver kind.
        classificationspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (category.get(position).equals(context.getResources().getString(R.string.Branch)+context.getResources().getString(R.string.ranking))) {
                    Ranktypeselsect = "0";
                    Subcomplayout.setVisibility(View.VISIBLE);
                    driverlayout.setVisibility(View.GONE);
                    search.setVisibility(View.GONE);
                    driverinfos.clear();
                    if (driverRankInfosDto.getCarNOs() != null) {
                        for (DriverInfoDto dto : driverRankInfosDto.getCarNOs()) {

                            driverinfos.add(dto);
                        }
                    }
                    // 公司
                } else if (category.get(position).equals(context.getResources().getString(R.string.vehicle)+context.getResources().getString(R.string.ranking))) {
                    Ranktypeselsect = "1";

                    // When a sub-company restriction is applied, the vehicle kind hides the
                    // sub-company panel.
                    if (subcomp.replace(" ", "").equals("")) {
                        Subcomplayout.setVisibility(View.VISIBLE);
                    } else {
                        Subcomplayout.setVisibility(View.GONE);
                    }
                    driverlayout.setVisibility(View.VISIBLE);
                    search.setVisibility(View.VISIBLE);
                    driverinfos.clear();
                    if(driverRankInfosDto.getCarNOs()!=null){
                        for (DriverInfoDto dto : driverRankInfosDto.getCarNOs()) {
                            driverinfos.add(dto);
                        }
                    }

                } else if (category.get(position).equals(context.getResources().getString(R.string.Driver)+context.getResources().getString(R.string.ranking))) {
                    // The driver kind lists drivers from onlydriverinfos instead of cars and hides
                    // the sub-company panel.
                    Ranktypeselsect = "2";
                    driverinfos.clear();
                    for (DriverInfoDto dto : onlydriverinfos) {

                        driverinfos.add(dto);
                    }
                    Subcomplayout.setVisibility(View.GONE);
                    driverlayout.setVisibility(View.VISIBLE);
                    search.setVisibility(View.VISIBLE);
                } else {
                    Ranktypeselsect = "2";
                    if (subcomp.replace(" ", "").equals("")) {
                        Subcomplayout.setVisibility(View.VISIBLE);
                    } else {
                        Subcomplayout.setVisibility(View.GONE);
                    }
                    driverlayout.setVisibility(View.GONE);
                    search.setVisibility(View.VISIBLE);
                }
                // The adapter gets the refilled list with the new kind in every branch.
                drivingRankingCarInfoAdapter.setCountries(driverinfos, Ranktypeselsect);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Re-reads the local table with the applied favourite filter, the search text and the tapped
     * column. It shows the arrow on that column only, then reverses the rows before display.
     */
    public void sortlist(View view, int group) {
        DriverRankingDBHelper dRDB = new DriverRankingDBHelper();

        // Missing filter parts become empty so the splits below succeed.
        if (favoriterankcarDto.getCarno() == null) {
            favoriterankcarDto.setCarno("");
        }
        if (favoriterankcarDto.getSupcomp() == null) {
            favoriterankcarDto.setSupcomp("");
        }
        if (favoriterankcarDto.getDrivername() == null) {
            favoriterankcarDto.setDrivername("");
        }
        String[] carno = favoriterankcarDto.getCarno().split(",");
        String[] supcomp = favoriterankcarDto.getSupcomp().split(",");
        String[] drivername = favoriterankcarDto.getDrivername().split(",");
        String cat = "";
        for (String carnolist : carno) {
            if (!carnolist.equals("")) {
                carnolist = carnolist.replace("'", "");
                carnolist = carnolist.replace(" ", "");
                cat += "," + '\'' + carnolist + '\'';
            }
        }
        if (!cat.equals("")) {
            cat = cat.substring(1, cat.length());
        }
        String cat1 = "";
        for (String drivernamelist : drivername) {
            if (!drivernamelist.equals("")) {
                drivernamelist = drivernamelist.replace("'", "");
                drivernamelist = drivernamelist.replace(" ", "");
                cat1 += "," + '\'' + drivernamelist + '\'';
            }
        }
        if (!cat1.equals("")) {
            cat1 = cat1.substring(1, cat1.length());
        }
        String cat2 = "";
        for (String supcomplist : supcomp) {
            if (!supcomplist.equals("")) {
                supcomplist = supcomplist.replace("'", "");
                supcomplist = supcomplist.replace(" ", "");
                cat2 += "," + '\'' + supcomplist + '\'';
            }

        }
        if (!cat2.equals("")) {
            cat2 = cat2.substring(1, cat2.length());
        }


        // The rank kind is the applied Ranktype, and the search text comes from the main search
        // field.
        quickViewList = dRDB.searchData(this.context, Integer.valueOf(DrivingRankingActivity.Ranktype), cat, cat2, cat1, mSearchView.getQuery().toString(), group,true);
        // Stored so that later searches keep this column.
        DrivingRankingActivity.group = group;
        if (group == 1) {
            if (sort.equals("ASC")) {
                sortimg1.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
            } else if (sort.equals("DESC")) {
                sortimg1.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
            }

            sortimg1.setVisibility(View.VISIBLE);
            sortimg2.setVisibility(View.GONE);
            sortimg3.setVisibility(View.GONE);
            sortimg4.setVisibility(View.GONE);
        } else if (group == 2) {
            if (sort.equals("ASC")) {
                sortimg2.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
            } else if (sort.equals("DESC")) {
                sortimg2.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
            }

            sortimg1.setVisibility(View.GONE);
            sortimg2.setVisibility(View.VISIBLE);
            sortimg3.setVisibility(View.GONE);
            sortimg4.setVisibility(View.GONE);
        } else if (group == 3) {
            if (sort.equals("ASC")) {
                sortimg3.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
            } else if (sort.equals("DESC")) {
                sortimg3.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
            }


            sortimg1.setVisibility(View.GONE);
            sortimg2.setVisibility(View.GONE);
            sortimg3.setVisibility(View.VISIBLE);
            sortimg4.setVisibility(View.GONE);

        } else if (group == 4) {

            if (sort.equals("ASC")) {
                sortimg4.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
            } else if (sort.equals("DESC")) {
                sortimg4.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
            }


            sortimg1.setVisibility(View.GONE);
            sortimg2.setVisibility(View.GONE);
            sortimg3.setVisibility(View.GONE);
            sortimg4.setVisibility(View.VISIBLE);
        }
        // Rows are shown in the reverse of the order searchData returns: rows A, B, C become C, B,
        // A.
        ArrayList resultList = new ArrayList<>();

        for (int i = quickViewList.size() - 1; i >= 0; i--) {
            resultList.add(quickViewList.get(i));
        }
        quickViewList = new ArrayList<>();
        quickViewList = resultList;

        ((ImageView) view.findViewById(R.id.Sortimg)).getDrawable();


        // Message 6 repeats setCountries on the main looper with the same list.
        drivingRankingAdapter.setCountries(quickViewList);
        // 提醒替換ListView 內容
        handler.sendEmptyMessage(6);

    }

    /**
     * Marks the close as a submit so onDrawerClosed reloads. closeDrawers only starts the close,
     * so the reload begins when the close finishes. drawer must be set, which holds for the drawer
     * buttons that call this.
     */
    public void submitchange() {
        submit = true;
        drawer.closeDrawers();
        if (Integer.valueOf(currentLoginInfo.userLevel) < 11 && !Ranktype.equals("0")) {
            button_menu.setImageDrawable(getResources().getDrawable(R.drawable.item_back100));
        }
    }

    /**
     * Result codes, not request codes, choose which list is replaced: 33 the cars, 34 the
     * sub-companies, 35 the drivers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 33 && data != null) {
            driverinfos = (ArrayList<DriverInfoDto>) data.getSerializableExtra("driveInfoDtos");
            drivingRankingCarInfoAdapter.setCountries(driverinfos, Ranktypeselsect);

            // Copies check flags into the project response by position, so the returned list must
            // keep the order and length of driverRankInfosDto's CarNOs.
            for (int i = 0; i < driverinfos.size(); i++) {
                driverRankInfosDto.getCarNOs().get(i).setDrivercheck(driverinfos.get(i).isDrivercheck());
            }
        }
        if (resultCode == 34 && data != null) {
            subCompInfoDtos = (ArrayList<SubCompInfoDto>) data.getSerializableExtra("subCompInfoDtos");
            // Rebuilds the four checkboxes from the returned entries.
            selectchk();

        }
        if (resultCode == 35 && data != null) {
            onlydriverinfos = (ArrayList<DriverInfoDto>) data.getSerializableExtra("driveInfoDtos");
            drivingRankingCarInfoAdapter.setCountries(onlydriverinfos, Ranktypeselsect);
        }

    }

    /**
     * Stores the drawer's current state as a favourite named fsname, then reloads the favourite
     * list with the placeholder at index 0. isupdate is passed through to updatefsdriver: Addfsbtn
     * passes 0 and updatebtn passes 1.
     */
    public void setfs(String fsname, int isupdate) {
        FavoriterankcarDto favoriterankcarDto = new FavoriterankcarDto();
        favoriterankcarDto.setTabelname(fsname);
        String drivername = "";
        String carno = "";
        for (DriverInfoDto dto : driverinfos) {

            if (dto.isDrivercheck()) {
                // Driver names and car numbers are joined in step, so the n-th name belongs to the
                // n-th car. Checked cars "A1" and "B2" give ",A1,B2", which is cut to "A1,B2"
                // below.
                drivername += "," + dto.getDriverName();
                carno += "," + dto.getCarNO();
            }

        }
        String supcompn = "";
        for (SubCompInfoDto dto : subCompInfoDtos) {
            if (dto.isSubcompsheck()) {
                supcompn += "," + dto.getSubCompValue();
            }
        }
        if (drivername.length() > 0) {
            favoriterankcarDto.setDrivername(drivername.substring(1, drivername.length()));
        } else {
            favoriterankcarDto.setDrivername("");
        }
        if (carno.length() > 0) {
            favoriterankcarDto.setCarno(carno.substring(1, carno.length()));
        } else {
            favoriterankcarDto.setCarno("");
        }

        // The dates come from the drawer texts, not from the applied static period.
        favoriterankcarDto.setStarttime(starttimetxt.getText().toString());
        favoriterankcarDto.setEndtime(Endtimetxt.getText().toString());
        if (supcompn.length() > 0) {
            favoriterankcarDto.setSupcomp(supcompn.substring(1, supcompn.length()));
        } else {
            favoriterankcarDto.setSupcomp("");
        }
        // Time and Ranktypeselsect are the pending choices, so a favourite stores what the drawer
        // shows, whether or not it has been applied.
        favoriterankcarDto.setFs(Time);
        Log.d("save:", Ranktypeselsect);
        favoriterankcarDto.setSubcomptype(Ranktypeselsect);
        // Type "1" matches the type that searchAllfsdrivers is asked for, so the saved entry
        // appears in the reload.
        favoriterankcarDto.setType("1");
        favoriterankcarDto.setUserID(currentLoginInfo.userID);
        favoriterankcarDto.setCompno(currentLoginInfo.compNo);
        ArrayList<FavoriterankcarDto> fsList = new ArrayList<>();
        fsList.add(favoriterankcarDto);
        DriverRankingDBHelper drd = new DriverRankingDBHelper();


        drd.updatefsdriver(context, fsList, isupdate);

        favoriterankcarDtos = drd.searchAllfsdrivers(context, currentLoginInfo.compNo, currentLoginInfo.userID, "1");
        FavoriterankcarDto fsname1 = new FavoriterankcarDto();
        fsname1.setTabelname(context.getResources().getString(R.string.myfavorites));
        favoriterankcarDtos.add(0, fsname1);
        favoritetitle = new ArrayList<>();
        for (FavoriterankcarDto dto : favoriterankcarDtos) {
            favoritetitle.add(dto.getTabelname());
        }


    }

    /**
     * The drawer search filters the car list on each keystroke through searchdrivers.
     */
    private void setupmenuSearchView() {
        search.setIconifiedByDefault(false);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Hide keyboard
                search.clearFocus();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                searchdrivers(s);

                return true;
            }
        });
        search.setSubmitButtonEnabled(false);
        search.isFocusableInTouchMode();
        search.setQueryHint(context.getResources().getString(R.string.fast_Search));
    }

    /**
     * Narrows the car list to cars whose sub-company name equals a checked sub-company's value. SC
     * turns true once any checked sub-company meets a car that has a name; if it stays false,
     * every car is shown.
     */
    public void suncomptochosedriver() {
        ArrayList<DriverInfoDto> driverSubCompInfoDtos = new ArrayList<>();
        boolean SC = false;
        for (DriverInfoDto dto : driverinfos) {
            for (SubCompInfoDto SCdto : subCompInfoDtos) {
                if (SCdto.isSubcompsheck()) {
                    if (dto.getSubCompName() != null) {
                        if (dto.getSubCompName().equals(SCdto.getSubCompValue())) {
                            driverSubCompInfoDtos.add(dto);

                        }

                        SC = true;
                    }
                }
            }
        }
        if (SC) {
            drivingRankingCarInfoAdapter.setCountries(driverSubCompInfoDtos, Ranktypeselsect);
        } else {
            drivingRankingCarInfoAdapter.setCountries(driverinfos, Ranktypeselsect);
        }
    }

    /**
     * Redraws the four sub-company checkboxes from subCompInfoDtos the same way initNavList does,
     * without setting listeners again.
     */
    public void selectchk() {
        if (subCompInfoDtos.size() > 0) {
            if (Integer.valueOf(currentLoginInfo.userLevel) >= 11) {
                Subcomplayout.setVisibility(View.GONE);
                chk4.setVisibility(View.GONE);
                chk3.setVisibility(View.GONE);
                chk2.setVisibility(View.GONE);
                chk1.setVisibility(View.GONE);
            } else {
                Subcomplayout.setVisibility(View.VISIBLE);
                chk4.setText("");
                chk3.setText("");
                chk2.setText("");
                chk1.setText("");
                chk4.setBackground(null);
                chk3.setBackground(null);
                chk2.setBackground(null);
                chk1.setBackground(null);

                if (subCompInfoDtos.size() >= 1) {
                    chk1.setChecked(subCompInfoDtos.get(0).isSubcompsheck());
                    chk1.setText(subCompInfoDtos.get(0).getSubCompValue() + "(" + subCompInfoDtos.get(0).getCarCount() + ")");
                    chk1.setBackground(getResources().getDrawable(R.drawable.checkboxshape));
                    chk1.setVisibility(View.VISIBLE);
                }
                if (subCompInfoDtos.size() >= 2) {
                    chk2.setChecked(subCompInfoDtos.get(1).isSubcompsheck());
                    chk2.setText(subCompInfoDtos.get(1).getSubCompValue() + "(" + subCompInfoDtos.get(1).getCarCount() + ")");
                    chk2.setBackground(getResources().getDrawable(R.drawable.checkboxshape));
                    chk2.setVisibility(View.VISIBLE);
                }
                if (subCompInfoDtos.size() >= 3) {
                    chk3.setChecked(subCompInfoDtos.get(2).isSubcompsheck());
                    chk3.setText(subCompInfoDtos.get(2).getSubCompValue() + "(" + subCompInfoDtos.get(2).getCarCount() + ")");
                    chk3.setBackground(getResources().getDrawable(R.drawable.checkboxshape));
                    chk3.setVisibility(View.VISIBLE);
                }
                if (subCompInfoDtos.size() >= 4) {
                    chk4.setChecked(subCompInfoDtos.get(3).isSubcompsheck());
                    chk4.setText(subCompInfoDtos.get(3).getSubCompValue() + "(" + subCompInfoDtos.get(3).getCarCount() + ")");
                    chk4.setBackground(getResources().getDrawable(R.drawable.checkboxshape));
                    chk4.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Reloads the saved favourites with the placeholder at index 0 and gives fspinner a new
     * adapter over their titles.
     */
    public void getfslist() {
        DriverRankingDBHelper drd = new DriverRankingDBHelper();

        favoriterankcarDtos = drd.searchAllfsdrivers(context, currentLoginInfo.compNo, currentLoginInfo.userID, "1");
        FavoriterankcarDto fsname = new FavoriterankcarDto();
        fsname.setTabelname(context.getResources().getString(R.string.myfavorites));
        favoriterankcarDtos.add(0, fsname);
        favoritetitle = new ArrayList<>();
        for (FavoriterankcarDto dto : favoriterankcarDtos) {
            favoritetitle.add(dto.getTabelname());
        }

        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context, R.layout.driverrankingspinner_item, androidx.media.R.id.title, favoritetitle);
        fspinner.setAdapter(adapter2);
    }

    /**
     * Filters the adapter's current list by the typed text; a blank text brings back driverinfos.
     */
    public void searchdrivers(String s) {

        if (!s.replace(" ", "").equals("")) {
            ArrayList<DriverInfoDto> drivelist = new ArrayList<>();
            ArrayList<DriverInfoDto> bedrivenode = new ArrayList<>();
            ArrayList<SubCompInfoDto> bedrivenodes = new ArrayList<>();

            // Searches the list the adapter shows now, so text typed after a sub-company filter
            // searches within that subset.
            for (DriverInfoDto dto : drivingRankingCarInfoAdapter.getDriveInfoDtos()) {
                int lenu = 0;
                int x = 0;
                // Slides a window of s's length over the car number and over the driver name; each
                // equal window adds the car. With s "12" and car number "1212", the windows "12",
                // "21", "12" add it twice, hence the removal of repeats below. Both fields must be
                // non-null.
                while (s.length() + lenu <= dto.getCarNO().length()) {
                    String z = dto.getCarNO().substring(lenu, s.length() + lenu);
                    if (z.equals(s)) {
                        drivelist.add(dto);
                    }
                    lenu++;
                }
                while (s.length() + x <= dto.getDriverName().length()) {
                    String z = dto.getDriverName().substring(x, s.length() + x);
                    if (z.equals(s)) {
                        drivelist.add(dto);
                    }
                    x++;
                }
            }
            // keep each matching entry only once
            if (drivelist.size() > 0) {
                // Keeps the first occurrence of each entry, compared by equals. An entry is
                // appended only when the scan reaches the last kept entry without a match; after
                // appending, the loop meets the new entry and stops.
                bedrivenode.add(drivelist.get(0));
                for (int i = 0; i < drivelist.size(); i++) {
                    boolean sn = true;
                    for (int m = 0; m < bedrivenode.size(); m++) {
                        if (bedrivenode.get(m).equals(drivelist.get(i))) {
                            sn = false;
                            m = bedrivenode.size();
                        }

                        if (m == bedrivenode.size() - 1) {
                            if (sn == true) {
                                bedrivenode.add(drivelist.get(i));
                            }
                        }
                    }

                }
            }
            drivingRankingCarInfoAdapter.setCountries(bedrivenode, Ranktypeselsect);
        } else {
            drivingRankingCarInfoAdapter.setCountries(driverinfos, Ranktypeselsect);
        }
    }

    /**
     * Assembles the same filter as setfs without saving it, named after the selected favourite
     * title; getData, search and sort filter by the result. fspinner must have a selected item.
     */
    public FavoriterankcarDto getFavoriterankcarDtos() {
        FavoriterankcarDto favoriterankcarDto = new FavoriterankcarDto();
        favoriterankcarDto.setTabelname(fspinner.getSelectedItem().toString());
        String drivername = "";
        String carno = "";
        for (DriverInfoDto dto : driverinfos) {

            if (dto.isDrivercheck()) {
                drivername += "," + dto.getDriverName();
                carno += "," + dto.getCarNO();
            }

        }
        String supcompn = "";
        for (SubCompInfoDto dto : subCompInfoDtos) {
            if (dto.isSubcompsheck()) {
                supcompn += "," + dto.getSubCompValue();
            }
        }
        if (drivername.length() > 0) {
            favoriterankcarDto.setDrivername(drivername.substring(1, drivername.length()));
        } else {
            favoriterankcarDto.setDrivername("");
        }
        if (carno.length() > 0) {
            favoriterankcarDto.setCarno(carno.substring(1, carno.length()));
        } else {
            favoriterankcarDto.setCarno("");
        }

        favoriterankcarDto.setStarttime(starttimetxt.getText().toString());
        favoriterankcarDto.setEndtime(Endtimetxt.getText().toString());
        if (supcompn.length() > 0) {
            favoriterankcarDto.setSupcomp(supcompn.substring(1, supcompn.length()));
        } else {
            favoriterankcarDto.setSupcomp("");
        }
        favoriterankcarDto.setFs(Time);
        favoriterankcarDto.setSubcomptype(Ranktypeselsect);
        return favoriterankcarDto;
    }

    /**
     * Returns the drawer to today's default ranking (branch, or vehicle above level 10) with
     * nothing checked. The static values change
     * at once, but data is only reloaded after a submit.
     */
    public void resetall() {
        // Levels above 10 have no branch kind, so they reset to vehicle.
        Ranktype = Integer.valueOf(currentLoginInfo.userLevel) > 10 ? "1" : "0";
        Timetype = "0";

        fssp = 0;
        // Clearing with submit triggers the drawer search listener, which shows the full car list
        // again.
        search.setQuery("", true);

        selectAlldriver.setChecked(false);
        selectAllcomp.setChecked(false);
        drivingRankingCarInfoAdapter.noselectall();

        for (int i = 0; i < subCompInfoDtos.size(); i++) {
            subCompInfoDtos.get(i).setSubcompsheck(false);
        }

        // Flags are also cleared in the project response, the source of later refills; its CarNOs
        // list must be non-null here.
        for (int i = 0; i < driverRankInfosDto.getCarNOs().size(); i++) {
            driverRankInfosDto.getCarNOs().get(i).setDrivercheck(false);
        }
        chk4.setChecked(false);
        chk3.setChecked(false);
        chk2.setChecked(false);
        chk1.setChecked(false);
        // The spinners return to their first rows.
        datespinner.setSelection(Integer.valueOf(0));
        classificationspinner.setSelection(Integer.valueOf(0));
        fspinner.setSelection(Integer.valueOf(0));
    }

    /**
     * Replaces the classification rows with the given labels; the classification listener still
     * matches rows by their label text.
     */
    public void setclass(ArrayList<String> category) {
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context, R.layout.driverrankingspinner_item, androidx.media.R.id.title, category);
        classificationspinner.setAdapter(adapter2);
    }
}
