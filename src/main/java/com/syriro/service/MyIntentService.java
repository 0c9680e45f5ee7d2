/*
 * Runs a car-data query on IntentService's worker thread, using the driver, status, company and
 * "all" values passed as intent extras. The resulting list is broadcast under the action
 * "carinfos", limited to this app's package. Intents are handled one at a time, and the lifecycle
 * overrides only log before calling the base class.
 */
package com.syriro.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.syriro.common.dbhelper.RTCSDBHelper;
import com.syriro.dto.CarV2Dto;

import java.util.ArrayList;

//建立繼承intent service的myintentservice，override onHandleIntent
public class MyIntentService extends IntentService{
    public MyIntentService(){
        super("MyIntentService");
    }
    //背景執行緒
    @Override
    protected void onHandleIntent(Intent intent) {
        // getExtras() must not be null here; getBoolean("all") yields false when the key is
        // missing.
        String driver= intent.getExtras().getString("driver");
        String staus = intent.getExtras().getString("staus");
        String CompNo = intent.getExtras().getString("CompNo");
        Boolean all_button = intent.getExtras().getBoolean("all");
        RTCSDBHelper dbHelper=new RTCSDBHelper();
        ArrayList<CarV2Dto> carV2Dtos = dbHelper.searchAllData(getBaseContext(),driver,staus,CompNo, all_button);
        Intent carintent = new Intent("carinfos");
        // setPackage limits delivery to receivers inside this app.
        carintent.setPackage(getPackageName());
        //用bundle夾帶intent
        carintent.putExtra("carinfos",carV2Dtos);
        sendBroadcast(carintent);
    }

    @Override
    public void onCreate() {
        Log.e("JoyLog", "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("JoyLog", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        Log.e("JoyLog", "onDestroy");
        super.onDestroy();
    }
}
