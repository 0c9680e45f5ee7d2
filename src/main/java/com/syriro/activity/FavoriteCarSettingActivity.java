/*
 * Lets the user pick favourite cars from a searchable, checkable list and saves the picks to the
 * local favourite-car store. onCreate first fills the list from FavoriteCarDBHelper. A worker
 * thread then fetches the quick-view list from the server, stores it through QuickViewDBHelper and
 * posts message 3, which reloads the list and replaces the adapter and filter. Each Employee holds
 * its check state as "1" or "0". Save collects the car numbers of the checked entries and
 * finishes.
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
import com.syriro.dto.QuickViewConDto;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCarSettingActivity extends AbstractActivity implements SearchView.OnQueryTextListener {

	/**
	 * Backing list of the adapter; save reads it directly, so entries hidden by the search filter
	 * still count.
	 */
	ArrayList<Employee> allCarlist;
	private ListView mListView;
	private SearchView mSearchView;
	Filter filter;
	public TextView cancelTextView ;
	public TextView saveTextView;
	private EmployeeAdapter employeeAdapter;
	String[] splitString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favorite_car_setting);
		mSearchView = (SearchView) findViewById(R.id.searchView);
		mListView = (ListView) findViewById(R.id.listView);
		cancelTextView = (TextView)findViewById(R.id.cancelTextView);
		saveTextView = (TextView)findViewById(R.id.saveTextView);
		FavoriteCarDBHelper helper = new FavoriteCarDBHelper();

		// Auto fetch data
		initLoadingDialog();
		// The network refresh runs off the main thread, while the list below is filled from the
		// local database at once, before the refresh ends.
		new Thread(new Runnable() {
			@Override
			public void run() {
				processhandler.sendEmptyMessage(1001);
				QuickViewConDto quickViewConDto = new QuickViewConDto();
				quickViewConDto.setCompNo(currentLoginInfo.compNo);
				quickViewConDto.setUserID(currentLoginInfo.userID);
				quickViewConDto.setUserLevel(currentLoginInfo.userLevel);
				quickViewConDto.setSubCompNo(currentLoginInfo.subCompNo);
				quickViewConDto.setCheckKey(currentLoginInfo.checkKey);
				QuickViewDao quickViewDao = new QuickViewDao(context);
				String result = "";
				ArrayList<QuickViewInfoDto> quickViewList = new ArrayList<QuickViewInfoDto>();
				if(CheckNetworkConnected()) {
					result = quickViewDao.getData(quickViewConDto);
				} 
				else {
					result = "ConnectionError";
				}
				// Only spaces are removed, so a reply made only of spaces counts as empty and maps
				// to 1010.
				String repResult = result.replace(" ", "");
				// Checked in this order: ConnectionError gives 1003, connect timeout 1005, timeout
				// exception 1010, "error" 1002 and blank 1010; anything else is treated as data.
				if("ConnectionError".equals(result)) {
					processhandler.sendEmptyMessage(1003);
				}
				else if(AppConstant.CONNECT_TIMEOUT.equals(result)) {
					processhandler.sendEmptyMessage(1005);
				}
				else if(AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
                    processhandler.sendEmptyMessage(1010);
				}
				else if("error".equals(result)) {
					processhandler.sendEmptyMessage(1002);
					
				}
				else if("".equals(repResult)) {
                    processhandler.sendEmptyMessage(1010);
				}
				else {
					Gson gson = new Gson();
					quickViewList = new ArrayList<QuickViewInfoDto>();
					// "NoData" stores nothing but still goes on to message 3.
					if (!"NoData".equals(result)) {
						try {
							// Parsing happens only when responsecheck accepts the reply; otherwise
							// nothing is stored.
							if(responsecheck(result))
							{
								quickViewList = (ArrayList<QuickViewInfoDto>) gson.fromJson(result, new TypeToken<List<QuickViewInfoDto>>(){}.getType());
								if(quickViewList != null) {
									QuickViewDBHelper quickViewDBHelper = new QuickViewDBHelper();
									quickViewDBHelper.updateQuickView(context, quickViewList);

								}
								Log.d(TAG,"run quickViewList favor car: " + quickViewList);
							}
						} catch (JsonSyntaxException e) {
							ClientErrorReportDao ClientErrorReportDao = new ClientErrorReportDao(context);
							// The raw reply is sent along with the parse error.
							ClientErrorReportDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<QuickViewInfoDto> result : " + result);
							Log.e(TAG, "JsonSyntaxException : " + e.toString());
							processhandler.sendEmptyMessage(1009);
						} catch(Exception ex) {
							Log.e(TAG, "Exception : " + ex.toString());
							processhandler.sendEmptyMessage(1004);
						}
					}
				}
				// Posted after every branch above, so the list is rebuilt on the main thread after
				// each attempt.
				handler.sendEmptyMessage(3);
			}
		}).start(); 

		allCarlist = new ArrayList<Employee>();
		// The empty list made just above is replaced at once by the database result.
		allCarlist = helper.searchAllData(this);
		employeeAdapter = new EmployeeAdapter(this, allCarlist);
		filter = employeeAdapter.getFilter();
		mListView.setAdapter(employeeAdapter);
		mListView.setTextFilterEnabled(true);
		setupSearchView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick( AdapterView<?> adapter_view, View row_view, int position, long id ) 
			{
				ListView parent = (ListView) adapter_view;
				Employee user_object = (Employee) parent.getItemAtPosition(position);
				ImageView checkButton = (ImageView) row_view.findViewById(R.id.checkButton);
				// The tag holds the drawable id now shown, so the row's checkButton must carry an
				// Integer tag; any value other than ic_uncheck counts as checked and is switched
				// off.
				int i = (Integer)checkButton.getTag();
				if (i == R.drawable.ic_uncheck)
				{
					checkButton.setImageResource(R.drawable.ic_check);
					checkButton.setTag(R.drawable.ic_check);
					user_object.setCheckButton("1");
				}
				else
				{
					checkButton.setImageResource(R.drawable.ic_uncheck);
					checkButton.setTag(R.drawable.ic_uncheck);
					user_object.setCheckButton("0");
				}
			}
		});
		cancelTextView.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
								finish();
			}
		});

		saveTextView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				FavoriteCarDBHelper helper = new FavoriteCarDBHelper();
				List<String> favoriteCar = new ArrayList<String>();
				for ( Employee emp:  allCarlist) 
				{
					// Only entries marked "1" go into favoriteCar.
					if ("1".equals(emp.getCheckButton())) 
					{
						favoriteCar.add(emp.getcarNo());
					}
				}
				helper.updateFavoriteDB(getApplicationContext(), favoriteCar);
				Toast.makeText(FavoriteCarSettingActivity.this, getResources().getString(R.string.CarSetting_SaveMSG), Toast.LENGTH_SHORT).show();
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
		// Filters on every keystroke through the adapter's filter, which message 3 swaps for the
		// new adapter's filter.
		filter.filter(newText);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves the submit to SearchView's default handling.
		return false;
	}
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 3:
				FavoriteCarDBHelper helper = new FavoriteCarDBHelper();
				// Reassigning allCarlist means save reads the check state of these reloaded
				// entries; toggles made on rows of the earlier adapter are not carried over.
				allCarlist = new ArrayList<Employee>();
				allCarlist = helper.searchAllData(context);
				employeeAdapter = new EmployeeAdapter(FavoriteCarSettingActivity.this, allCarlist);
				filter = employeeAdapter.getFilter();
				mListView.setAdapter(employeeAdapter);
				mListView.setTextFilterEnabled(true);

				// Sent once the list is rebuilt, after the worker's own status message.
				processhandler.sendEmptyMessage(1002);
				break;

			default:
				break;
			}
		}
	};
}
