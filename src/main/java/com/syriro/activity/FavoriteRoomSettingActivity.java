/*
 * Lets the user pick favourite storerooms from a searchable checklist and saves the chosen room
 * numbers through FavoriteCarDBHelper. onCreate shows the rooms already stored locally at once. At
 * the same time, a background thread downloads the storeroom quick-view data, writes it into the
 * local database and posts message 3 to handler. handler then rereads the rooms on the main thread
 * and replaces allCarlist, the adapter and the filter. Progress and error states are reported by
 * sending numeric codes to the inherited processhandler, and each row's checked state lives in its
 * Employee's checkButton field as "1" or "0".
 */
package com.syriro.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.common.AppConstant;
import com.syriro.common.adapter.Employee;
import com.syriro.common.adapter.EmployeeAdapter;
import com.syriro.common.dbhelper.FavoriteCarDBHelper;
import com.syriro.common.dbhelper.QuickViewDBHelper;
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dao.QuickViewDao;
import com.syriro.dto.StoreroomQuickViewConDto;
import com.syriro.dto.StoreroomQuickViewDto;
import com.syriro.eLocation.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FavoriteRoomSettingActivity extends AbstractActivity implements SearchView.OnQueryTextListener  {
    private SearchView mSearchView;
    private ListView mListView;
    private EmployeeAdapter employeeAdapter;
    ArrayList<Employee> allCarlist;
    Filter filter;
    public TextView cancelTextView;
    public TextView saveTextView;
    String[] splitString;
    public TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.favorite_car_setting);
        mSearchView = (SearchView) findViewById(R.id.searchView);
        mListView = (ListView) findViewById(R.id.listView);
        cancelTextView = (TextView) findViewById(R.id.cancelTextView);
        saveTextView = (TextView) findViewById(R.id.saveTextView);
        title = (TextView) findViewById(R.id.txt3_off);
        title.setText(getResources().getString(R.string.StoreroomSetting_Title));
        FavoriteCarDBHelper favoriteCarDBHelper = new FavoriteCarDBHelper();
        initLoadingDialog();
        // The request and database writes run off the main thread. Every branch below falls
        // through to posting message 3, so the list is reread from the database even after a
        // failure.
        new Thread(new Runnable() {
            public void run() {
                processhandler.sendEmptyMessage(1001);
                StoreroomQuickViewConDto storeroomQuickViewConDto = new StoreroomQuickViewConDto();
                // The request is scoped by the logged-in user's company number, user ID and user
                // level, and sent with the login check key.
                storeroomQuickViewConDto.setCompNo(currentLoginInfo.compNo);
                storeroomQuickViewConDto.setUserID(currentLoginInfo.userID);
                storeroomQuickViewConDto.setUserLevel(currentLoginInfo.userLevel);
                QuickViewDao quickViewDao = new QuickViewDao(context);
                ArrayList<StoreroomQuickViewDto> quickViewList = new ArrayList<StoreroomQuickViewDto>();
                StoreroomQuickViewDto result = new StoreroomQuickViewDto();
                String response;
                // Without a connection the request is skipped and the response is set to
                // "ConnectionError", so it takes the first branch below with code 1003.
                if (CheckNetworkConnected()) {
                    response = quickViewDao.getstoreroomData(storeroomQuickViewConDto, currentLoginInfo.checkKey, "");
                } else {
                    response = "ConnectionError";
                }
                // Spaces are stripped only for the blank-response check; the other comparisons and
                // the JSON parsing use the raw response.
                String result_nospace = response.replace(" ", "");

                // Each recognised failure string sends its own code to processhandler and skips
                // parsing. A response of only spaces, such as "  ", becomes "" and is sent code
                // 1010, like a timeout exception.
                if ("ConnectionError".equals(response)) {
                    result = null;
                    processhandler.sendEmptyMessage(1003);

                } else if (AppConstant.CONNECT_TIMEOUT.equals(response)) {
                    result = null;
                    processhandler.sendEmptyMessage(1005);
                } else if (AppConstant.TIMEOUT_EXCEPTION.equals(response)) {
                    result = null;
                    processhandler.sendEmptyMessage(1010);
                } else if ("error".equals(response)) {
                    processhandler.sendEmptyMessage(1002);
                } else if ("".equals(result_nospace)) {
                    result = null;
                    processhandler.sendEmptyMessage(1010);
                } else {
                    Gson gson = new Gson();
                    result = null;
                    // A "NoData" response leaves the database untouched and goes straight to the
                    // reload.
                    if (!"NoData".equals(response)) {
                        try {
                            result = gson.fromJson(response, StoreroomQuickViewDto.class);
                            // When responsecheck rejects the returned status,
                            // updateStoreroomQuickView is still called, but with an empty list.
                            if (responsecheck(result.getStatus())) {
                                Type list = (new TypeToken<List<StoreroomQuickViewDto.DataBean>>() {
                                }).getType();
                                // The data field is serialised back to JSON and parsed with a
                                // TypeToken, so Gson yields a typed list of DataBean. A null list
                                // is swapped for an empty one just below.
                                ArrayList<StoreroomQuickViewDto.DataBean> quickViewList1 = gson.fromJson(gson.toJson(result.getData()), list);
                                if (quickViewList1 == null) {
                                    quickViewList1 = new ArrayList<StoreroomQuickViewDto.DataBean>();
                                }
                                // Each bean's nested IO devices, other devices and temperatures
                                // are also kept as JSON strings in its matching str fields before
                                // the list is stored.
                                for (StoreroomQuickViewDto.DataBean dataBean:quickViewList1) {
                                    dataBean.setIO_Devicesstr(gson.toJson(dataBean.getIO_Devices()));
                                    dataBean.setOther_Devicesstr(gson.toJson(dataBean.getOther_Devices()));
                                    dataBean.setTemperturesstr(gson.toJson(dataBean.getTempertures()));
                                }
                                Log.d(TAG, "quickViewList size:" + quickViewList1.size());
                                QuickViewDBHelper quickViewDBHelper = new QuickViewDBHelper();
                                if (quickViewList1 != null) {
                                    quickViewDBHelper.updateStoreroomQuickView(context, quickViewList1);
                                } else {
                                    ArrayList<StoreroomQuickViewDto.DataBean> quickViewList2 = new ArrayList<StoreroomQuickViewDto.DataBean>();
                                    quickViewDBHelper.updateStoreroomQuickView(context, quickViewList2);
                                }
                            } else {
                                QuickViewDBHelper quickViewDBHelper = new QuickViewDBHelper();
                                ArrayList<StoreroomQuickViewDto.DataBean> quickViewList3 = new ArrayList<StoreroomQuickViewDto.DataBean>();
                                quickViewDBHelper.updateStoreroomQuickView(context, quickViewList3);
                            }
                        } catch (JsonSyntaxException e) {
                            // Malformed JSON is reported through ClientErrorReportDao with the raw
                            // response attached and then signalled with 1009. Any other exception
                            // is only logged and signalled with 1004.
                            ClientErrorReportDao clientErrorReportDao = new ClientErrorReportDao(context);
                            String msg = "JsonSyntaxException : " + e.toString() + "ArrayList<StoreroomQuickViewDto> result : " + response;
                            clientErrorReportDao.SendErrorLog(msg);
                            Log.e(TAG, "JsonSyntaxException : " + e.toString());
                            processhandler.sendEmptyMessage(1009);
                        } catch (Exception e) {
                            Log.e(TAG, "Exception : " + e.toString());
                            processhandler.sendEmptyMessage(1004);
                        }
                    }
                }
                handler.sendEmptyMessage(3);
            }
        }).start();
        allCarlist = new ArrayList<Employee>();
        // The locally stored rooms are shown straight away. This list and its adapter are replaced
        // when handler receives message 3, so check marks made before then stay on the old list.
        allCarlist = favoriteCarDBHelper.searchAllroomData(FavoriteRoomSettingActivity.this);

        employeeAdapter = new EmployeeAdapter(FavoriteRoomSettingActivity.this, allCarlist);
        // The filter is re-read whenever the adapter is rebuilt, so onQueryTextChange always
        // filters the adapter currently shown.
        filter = employeeAdapter.getFilter();
        mListView.setAdapter(employeeAdapter);
        mListView.setTextFilterEnabled(true);
        setupSearchView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ListView listView = (ListView) parent;
                Employee itemValue = (Employee) listView.getItemAtPosition(position);
                ImageView img = (ImageView) view.findViewById(R.id.checkButton);
                // The tag holds the drawable id being shown and so gives the row's state.
                // Switching to ic_check sets checkButton "1", and switching back sets "0".
                int imgID = (Integer) img.getTag();
                if (imgID == R.drawable.ic_uncheck) {
                    img.setImageResource(R.drawable.ic_check);
                    img.setTag(R.drawable.ic_check);
                    itemValue.setCheckButton("1");
                } else {
                    img.setImageResource(R.drawable.ic_uncheck);
                    img.setTag(R.drawable.ic_uncheck);
                    itemValue.setCheckButton("0");
                }
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteCarDBHelper favoriteCarDBHelper = new FavoriteCarDBHelper();
                List<String > roomnumberList = new ArrayList<String>();
                // Only rows whose checkButton is exactly "1" are saved. For example, three rooms
                // marked "1", "0" and "1" give a list of the first and third room numbers, which
                // is then passed to updateFavoriteroomDB.
                for(Employee employee:allCarlist) {
                    if("1".equals(employee.getCheckButton())){
                        // For these rows the Employee's carNo field carries the room number that
                        // is saved.
                        String roomnumber = employee.getcarNo() ;
                        roomnumberList.add(roomnumber);
                    }
                }
                favoriteCarDBHelper.updateFavoriteroomDB(getApplicationContext(), roomnumberList);
                Toast.makeText(FavoriteRoomSettingActivity.this,getResources().getString(R.string.CarSetting_SaveMSG),Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint(getResources().getString(R.string.fast_Search));
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filter.filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    // Reloads the room list from the local database once the background download is done
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so it may swap the ListView's adapter. It acts only on message
        // 3 and ignores all others.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                FavoriteCarDBHelper favoriteCarDBHelper = new FavoriteCarDBHelper();
                allCarlist = new ArrayList<Employee>();
                allCarlist = favoriteCarDBHelper.searchAllroomData(context);
                employeeAdapter = new EmployeeAdapter(FavoriteRoomSettingActivity.this, allCarlist);
                filter = employeeAdapter.getFilter();
                mListView.setAdapter(employeeAdapter);
                mListView.setTextFilterEnabled(true);
                // Code 1002 is sent to processhandler only after the new adapter is in place.
                processhandler.sendEmptyMessage(1002);
            }
        }
    };
}
