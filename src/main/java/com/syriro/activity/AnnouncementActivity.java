/*
 * Lists the company's announcements. onCreate wires an adapter to an initially empty list, and
 * Announcement fetches the data on a worker thread. Known failure strings become base-class
 * handler codes. Otherwise the reply is parsed as a RankdriverDto envelope whose status goes
 * through responsecheck and whose data becomes a NewsDto list. A main-thread handler hands that
 * list to the adapter, so view updates never run on the worker thread.
 */
package com.syriro.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.common.AppConstant;
import com.syriro.common.adapter.AnnouncementAdapter;
import com.syriro.dao.ADMessageDao;
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dto.NewsDto;
import com.syriro.dto.RankdriverDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementActivity extends AbstractActivity {
    RecyclerView AnnouncementList;
    /**
     * Hides the inherited context field; it is set to this activity in onCreate.
     */
    Context context;
    ArrayList<NewsDto> adMessageDtos;
    AnnouncementAdapter announcementAdapter;
    ImageButton back_item;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        AnnouncementList = findViewById(R.id.AnnouncementList);
        back_item = findViewById(R.id.back_item);
        back_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        context = this;
        // Resets a static field of FastSearchActivity to 0 each time this screen opens.
        FastSearchActivity.announcementsw=0;
        adMessageDtos = new ArrayList<>();
        // The adapter starts with this empty list; the fetched list replaces it later through
        // setCountries.
        announcementAdapter = new AnnouncementAdapter(context, adMessageDtos);
        AnnouncementList.setLayoutManager(new LinearLayoutManager(context));
        AnnouncementList.setAdapter(announcementAdapter);

        Announcement();
    }

    private void Announcement() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String MessageList;
                // With no connection the result is forced to "ConnectionError", which shows the
                // error dialog through code 1003.
                if (CheckNetworkConnected()) {
                    ADMessageDao aDMessageDao = new ADMessageDao(context);
                    MessageList = aDMessageDao.getAnnouncement(currentLoginInfo.compNo);
                    Log.d(TAG, "result:" + MessageList);
                } else {
                    MessageList = "ConnectionError";
                }
                if ("ConnectionError".equals(MessageList)) {
                    processhandler.sendEmptyMessage(1003);
                } else if ("error".equals(MessageList)) {
                    processhandler.sendEmptyMessage(1004);
                } else if (AppConstant.CONNECT_TIMEOUT.equals(MessageList)) {
                    processhandler.sendEmptyMessage(1005);
                } else if (AppConstant.TIMEOUT_EXCEPTION.equals(MessageList)) {
                    processhandler.sendEmptyMessage(1010);
                } else if ("001".equals(MessageList)) {
                    Log.d(TAG, "");
                } else {
                    try {
                        Gson g = new Gson();
                        RankdriverDto mRanksDriverResult = g.fromJson(MessageList, new TypeToken<RankdriverDto>() {
                        }.getType());
                        // On a failing status, responsecheck has already posted its own handler
                        // code, so nothing else happens here.
                        if (responsecheck(mRanksDriverResult.getStatus())) {
                            // The envelope's data is written back to JSON so it can be read again
                            // as a typed NewsDto list.
                            String adListjsonString = g.toJson(mRanksDriverResult.getData());
                            // This field is replaced on the worker thread; the handler then passes
                            // the new list to the adapter.
                            adMessageDtos = g.fromJson(adListjsonString, new TypeToken<List<NewsDto>>() {
                            }.getType());
                            // A null or empty list leaves the screen unchanged.
                            if (adMessageDtos != null && adMessageDtos.size() > 0) {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON is reported to the server with the raw reply before the
                        // toast for code 1004.
                        ClientErrorReportDao mClientErrorReportDao = new ClientErrorReportDao(context);
                        mClientErrorReportDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "result : " + MessageList);
                        Log.e(TAG, "JsonSyntaxException : " + e);
                        processhandler.sendEmptyMessage(1004);
                    } catch (Exception E) {
                        Log.e(TAG, "Exception : " + E);
                        processhandler.sendEmptyMessage(1004);
                    }
                }
            }
        }).start();

    }

    /**
     * Runs on the main looper; code 0 is the only case handled.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    announcementAdapter.setCountries(adMessageDtos);
                    break;
            }
        }
    };

}
