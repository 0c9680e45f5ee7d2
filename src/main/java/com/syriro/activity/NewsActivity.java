/*
 * Lists the stored news through NewsDBHelper, with an empty-state view when there is none. Tapping
 * an unread item marks it read in the list and in the table at once. The server is told on a
 * background thread only when the item has no link; a linked item opens ADMessageActivity with the
 * whole DTO.
 */
package com.syriro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.syriro.common.adapter.NewsListAdapter;
import com.syriro.common.dbhelper.NewsDBHelper;
import com.syriro.dao.ADMessageDao;
import com.syriro.dto.NewsDto;
import com.syriro.eLocation.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 最新消息 : the news the main screens fetch into table news. Opening one marks it read on the
 * server and in the table, so the side menu's unread count falls.
 */
public class NewsActivity extends AbstractActivity {
    ListView listView;
    ImageButton back_item;
    ArrayList<NewsDto> newsList;
    NewsListAdapter newsListAdapter;
    NewsDBHelper newsDBHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_news);
        back_item = findViewById(R.id.back_item);
        back_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        newsDBHelper = new NewsDBHelper();
        // The three empty strings are passed straight to the helper's search; the returned list
        // also backs the adapter and the click handler.
        newsList = newsDBHelper.searchNews(context, "", "", "");
        Log.d(TAG, "news : " + newsList.size());
        newsListAdapter = new NewsListAdapter(context, newsList);
        listView = findViewById(R.id.listView);
        // When the adapter has no rows, the nodatatxt view shows in place of the list.
        listView.setEmptyView(findViewById(R.id.nodatatxt));
        listView.setAdapter(newsListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsDto newsDto = newsList.get(position);
                // Both null and empty count as no link, so only a non-empty URL opens the message
                // screen.
                boolean hasLink = newsDto.getLinkUrl() != null && newsDto.getLinkUrl().length() > 0;
                // Items already marked "1" skip the write and refresh, so tapping them again only
                // follows the link.
                if (!"1".equals(newsDto.getIsRead())) {
                    // ADMessageActivity marks a linked message read itself.
                    if (!hasLink) {
                        setReaded(newsDto.getMsgNo());
                    }
                    newsDto.setIsRead("1");
                    // The whole list is handed back to the helper after the one item changes; the
                    // local state is updated whatever the server later answers.
                    newsDBHelper.updateNews(context, newsList);
                    newsListAdapter.notifyDataSetChanged();
                }
                if (hasLink) {
                    Intent intent = new Intent(context, ADMessageActivity.class);
                    intent.putExtra("ADData", newsDto);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Runs the request on a new thread because it is a network call, which the UI thread cannot
     * make.
     */
    private void setReaded(final String msgNo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ADMessageDao aDMessageDao = new ADMessageDao(context);
                JSONObject json = new JSONObject();
                try {
                    // A JSONException is only printed, and the request is still sent with whatever
                    // keys were added.
                    json.accumulate("TokenKey", currentLoginInfo.deviceToken);
                    json.accumulate("KeyChain", currentLoginInfo.keyChain);
                    json.accumulate("MsgNo", msgNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The reply is only logged; nothing is retried or rolled back if it fails.
                String result = aDMessageDao.setReaded(json);
                Log.d(TAG, "setReaded : " + result);
            }
        }).start();
    }
}
