package com.syriro.activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.common.AppConstant;
import com.syriro.common.dbhelper.RTCSDBHelper;
import com.syriro.common.dbhelper.RespondDetailDBHelper;
import com.syriro.dao.CarAlarmsDao;
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dao.LoginDao;
import com.syriro.dao.RtcsMapmonitoringDao;
import com.syriro.dto.AllCarDto;
import com.syriro.dto.CarAlarmsConDto;
import com.syriro.dto.CarAlarmsInfoDto;
import com.syriro.dto.CarNOsDto;
import com.syriro.dto.CarV2Dto;
import com.syriro.dto.RankdriverDto;
import com.syriro.dto.SubCompInfoDto;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

//功能地圖監控
public class MapmonitoringActivity extends AbstractFragmentActivity implements SearchView.OnQueryTextListener, OnMapReadyCallback,
        GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter, View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    int reciprocaltime = 0;

    Context context;
    private String UserID;
    private String CompNo;
    private String LoginID;
    private SharedPreferences sp;
    public TabHost tabHost;
    public ArrayList<CarAlarmsInfoDto> AllCarAlarms = new ArrayList<CarAlarmsInfoDto>();

    public static TextView[] tabText;


    //倒數計時，歸零時重新取得車輛、即時資料及告警資料
    private class MyRun implements Runnable {
        public void run() {
            // Counts down once per timer tick. Starting at 0, the first tick drops to -1 and
            // refreshes at once, and every later refresh comes 30 ticks apart.
            reciprocaltime--;
            handler.sendEmptyMessage(2);

            if (reciprocaltime <= 0) {
                // Reset before fetching, so the next countdown is a full 30 ticks whatever the
                // fetch returns.
                reciprocaltime = 30;
                RespondDetailDBHelper respondDetailDBHelper = new RespondDetailDBHelper();
                String LastTime = respondDetailDBHelper.getRespondLastTime(context, UserID, CompNo);

                // With no stored reply time, alarms are requested from firstTimeDays back. With
                // firstTimeDays 3 on the 2nd of a month, the day becomes -1, and Date rolls it
                // back to three days earlier in the previous month.
                if (LastTime == null || "".equals(LastTime)) {
                    Date date = new Date();
                    date.setDate(date.getDate() - firstTimeDays);
                    LastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                }
                Log.d(TAG, "LastTime : " + LastTime);
                CarAlarmsConDto carAlarmsConDto = new CarAlarmsConDto();
                carAlarmsConDto.setCompNo(currentLoginInfo.compNo);
                carAlarmsConDto.setUserID(currentLoginInfo.userID);
                carAlarmsConDto.setUserLevel(currentLoginInfo.userLevel);
                carAlarmsConDto.setSubCompNo(currentLoginInfo.subCompNo);
                carAlarmsConDto.setLastTime(LastTime);
                carAlarmsConDto.setCheckKey(currentLoginInfo.checkKey);
                CarAlarmsDao carAlarmsDao = new CarAlarmsDao(context);
                RtcsMapmonitoringDao rid2dao = new RtcsMapmonitoringDao(context);

                String allCarResult = "";
                String result = "";
                String CAresult = "";
                String inputwritetime = "";

                // When offline, result becomes "ConnectionError" but allCarResult and CAresult
                // stay "". The car-list branch then sends 1010, the car-data branch sends 1003,
                // and the alarm branch parses the empty text to null and skips its update.
                if (CheckNetworkConnected()) {
                    sp.getString("writetime", "");
                    Date Currentdate = new Date();
                    SimpleDateFormat Sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    allCarResult = rid2dao.getAllCar(CompNo, UserID, "", currentLoginInfo.checkKey);
                    result = rid2dao.action_getDataV2(CompNo, currentLoginInfo.subCompNo, UserID, currentLoginInfo.checkKey, currentLoginInfo.userLevel);
                    // Stamped with milliseconds after both car requests return and before alarms
                    // are fetched.
                    inputwritetime = Sdf.format(Currentdate);
                    sp.edit().putString("writetime", inputwritetime).apply();//把當下的時間寫到偏好設定
                    CAresult = carAlarmsDao.getList(carAlarmsConDto);
                } else {
                    result = "ConnectionError";
                }

                ClientErrorReportDao errorDao = new ClientErrorReportDao(context);
                // Spaces are stripped so a reply of only spaces counts as empty and is reported as
                // 1010.
                String tempresult = result.replace(" ", "");
                String tempresultTwo = allCarResult.replace(" ", "");
                ArrayList<SubCompInfoDto> filterSubcomps = new ArrayList<SubCompInfoDto>();
                ArrayList<CarNOsDto> carnotmp = new ArrayList<CarNOsDto>();

                //網路錯誤判斷
                //連接錯誤/請再試一次 /Time out
                if ("ConnectionError".equals(allCarResult)) {
                    processhandler.sendEmptyMessage(1003);
                } else if (AppConstant.CONNECT_TIMEOUT.equals(allCarResult)) {
                    processhandler.sendEmptyMessage(1005);
                } else if (AppConstant.TIMEOUT_EXCEPTION.equals(allCarResult)) {
                    processhandler.sendEmptyMessage(1010);
                } else if ("error".equals(allCarResult)) {
                    processhandler.sendEmptyMessage(1002);
                } else if ("".equals(tempresultTwo)) {
                    processhandler.sendEmptyMessage(1010);

                } else {
                    Gson gson = new Gson();
                    //沒有取得資料
                    if ("NoData".equals(allCarResult)) {

                    } else {
                        try {
                            RankdriverDto RTCSdto = gson.fromJson(allCarResult, new TypeToken<RankdriverDto>() {
                            }.getType());
                            if (responsecheck(RTCSdto.getStatus())) {
                                // Data is turned back into JSON and parsed again to give it the
                                // concrete AllCarDto type.
                                String DataObject = gson.toJson(RTCSdto.getData());
                                AllCarDto accountJE = new AllCarDto();
                                accountJE = gson.fromJson(DataObject, new TypeToken<AllCarDto>() {
                                }.getType());
                                if (accountJE != null) {
                                    carnotmp = accountJE.getCarNOs();
                                    filterSubcomps = accountJE.getSubComps();
                                    RTCSDBHelper Rtcsdb = new RTCSDBHelper();
                                    // Filter tables are replaced only when the status passes and
                                    // the data parsed to a non-null object.
                                    Rtcsdb.updateRTCSfilterdatas(context, carnotmp);
                                    Rtcsdb.updateRTCSfilterSubcomps(context, filterSubcomps);
                                }

                            }
                        } catch (JsonSyntaxException e) {
                            errorDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<QuickViewInfoDto> result : " + result);

                            Log.e(TAG, "JsonSyntaxException : " + e.toString());
                            processhandler.sendEmptyMessage(1009);
                        } catch (Exception e) {
                            Log.e(TAG, "Exception : " + e.toString());
                            processhandler.sendEmptyMessage(1004);
                        }
                    }
                }
                ArrayList<CarV2Dto> cars = new ArrayList<CarV2Dto>();

                //網路錯誤判斷
                //連接錯誤/請再試一次 /Time out
                if ("ConnectionError".equals(result)) {
                    processhandler.sendEmptyMessage(1003);

                } else if (AppConstant.CONNECT_TIMEOUT.equals(result)) {
                    processhandler.sendEmptyMessage(1005);
                } else if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
                    processhandler.sendEmptyMessage(1010);
                } else if ("error".equals(result)) {
                    processhandler.sendEmptyMessage(1002);
                } else if ("".equals(tempresult)) {
                    processhandler.sendEmptyMessage(1010);

                } else {
                    Gson gson = new Gson();
                    //沒有取得資料
                    if ("NoData".equals(result)) {

                    } else {
                        try {
                            RankdriverDto RTCSdto = gson.fromJson(result, new TypeToken<RankdriverDto>() {
                            }.getType());
                            if (responsecheck(RTCSdto.getStatus())) {
                                String DataObject = gson.toJson(RTCSdto.getData());
                                cars = gson.fromJson(DataObject, new TypeToken<List<CarV2Dto>>() {
                                }.getType());
                            }

                            // If responsecheck fails, cars is still the empty list from above and
                            // is written as empty.
                            if (cars != null) {
                                RTCSDBHelper Rtcsdb = new RTCSDBHelper();
                                Rtcsdb.updateRTCSdata(context, cars);
                            }

                            // Redraw is requested and the selected marker cleared after every
                            // parsed car reply, even one whose status failed.
                            handler.sendEmptyMessage(0);
                            selectCarBitmap = null;
                        } catch (JsonSyntaxException e) {
                            errorDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<QuickViewInfoDto> result : " + result);

                            Log.e(TAG, "JsonSyntaxException : " + e.toString());
                            processhandler.sendEmptyMessage(1009);
                        } catch (Exception e) {
                            Log.e(TAG, "Exception : " + e.toString());
                            processhandler.sendEmptyMessage(1004);
                        }
                    }
                }

                // Alarms are processed whatever happened to the two car requests.
                if ("NoData".equals(CAresult)) {

                } else {
                    try {
                        ArrayList<CarAlarmsInfoDto> carAlarmsInfoDtoJElist = new ArrayList<CarAlarmsInfoDto>();
                        Gson gs = new Gson();
                        carAlarmsInfoDtoJElist = gs.fromJson(CAresult, new TypeToken<List<CarAlarmsInfoDto>>() {
                        }.getType());
                        if (carAlarmsInfoDtoJElist != null) {
                            RespondDetailDBHelper respondDb = new RespondDetailDBHelper();
                            // Reply details are stored before types are checked, so a bad AType
                            // below leaves them saved but stops adding to AllCarAlarms.
                            respondDb.updateRespondDetail(context, carAlarmsInfoDtoJElist, UserID, CompNo);
                            //告警類型 1~19 加入全部車輛告警
                            for (CarAlarmsInfoDto c : carAlarmsInfoDtoJElist) {
                                // A non-numeric AType throws NumberFormatException, caught below
                                // as 1004.
                                Integer Atype = Integer.parseInt(c.getAType());
                                // AllCarAlarms is only appended to here, so each refresh adds its
                                // matching alarms to those already held.
                                if (Atype >= 1 && Atype <= 19)
                                    AllCarAlarms.add(c);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        errorDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<CarAlarmsInfoDto> CAresult : " + CAresult);

                        Log.e(TAG, "JsonSyntaxException : " + e.toString());
                        processhandler.sendEmptyMessage(1009);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception : " + e.toString());
                        processhandler.sendEmptyMessage(1004);
                    }
                }

            }
        }
    }

    //添加一個Timer來更新資訊
    private class MyTask extends TimerTask {
        /**
         * Each tick runs the refresh on a new thread, so network calls never block the Timer
         * thread.
         */
        public void run() {
            MyRun mr = new MyRun();
            new Thread(mr).start();
        }
    }

    public class LogoutRun implements Runnable {
        public void run() {
            // The server logout is attempted only when online. The local logout and the return to
            // login always happen.
            if (CheckNetworkConnected()) {
                LoginDao loginDao = new LoginDao(context);
                Boolean Logout_Result = loginDao.logout(LoginID);
                Log.d(TAG, "Logout_Result:" + Logout_Result.toString());
            }
            LoginActivity.isLogout = true;
            Intent msg = new Intent(context, LoginActivity.class);
            startActivity(msg);
            finish();

        }
    }

    private class TabHostListener implements TabHost.OnTabChangeListener {

        public void onTabChanged(String tabId) {
            if (tabHost != null) {
                // tabText must hold at least as many entries as there are tab widgets.
                for (int count = 0; count < tabHost.getTabWidget()
                        .getChildCount(); count++) {
                    TextView tv = tabText[count];
                    if (tabHost.getCurrentTab() == count) {
                        // Only tabs 0 to 3 get a selected colour. A higher selected tab keeps
                        // whatever colour it had.
                        if (tabHost.getCurrentTab() == 0) {
                            tv.setTextColor(Color.parseColor("#FF0000"));

                        } else if (tabHost.getCurrentTab() == 1) {
                            tv.setTextColor(Color.parseColor("#008F00"));
                        } else if (tabHost.getCurrentTab() == 2) {
                            tv.setTextColor(Color.parseColor("#000000"));
                        } else if (tabHost.getCurrentTab() == 3) {
                            tv.setTextColor(Color.parseColor("#0000FF"));
                        }
                    } else {
                        tv.setTextColor(Color.parseColor("#F0F0F0"));
                    }
                }
                // Redraw after a tab change, the same message sent after a car refresh.
                handler.sendEmptyMessage(0);

            }

        }
    }

    Marker selectCarBitmap=null;
}
