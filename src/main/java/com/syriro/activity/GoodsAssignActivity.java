/*
 * Shows a goods-assignment screen with three hidden tabs, each holding a GoodsAssignFragment, plus
 * a sub-company spinner and a search box. On creation a background thread loads the sub-company
 * list; when it arrives the spinner is filled. Picking an entry, or pressing refresh, calls
 * InitTimer, which shows the loading dialog and restarts a shared daemon Timer. Each tick starts a
 * thread that downloads assignment data, parses it with Gson and writes it through
 * GoodsAssignDBHelper. Every worker reports back by message code to a main-looper Handler, which
 * shows errors, returns to login on timeout, or stamps the refresh time and reloads the current
 * tab's fragment.
 */
package com.syriro.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTabHost;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.common.AppConstant;
import com.syriro.common.adapter.SubCompAdapter;
import com.syriro.common.dbhelper.GoodsAssignDBHelper;
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dao.QuickViewDao;
import com.syriro.dto.GoodsAsignDto;
import com.syriro.dto.GoodsAssignSubCompDto;
import com.syriro.dto.QuickViewConDto;
import com.syriro.eLocation.R;
import com.syriro.fragment.GoodsAssignFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GoodsAssignActivity extends   AbstractFragmentActivity implements SearchView.OnQueryTextListener  {
	/**
	 * This field, mSearchView and tabHost are public static, so other classes can reach them
	 * without an instance. Each onCreate overwrites them, so they always belong to the most
	 * recently created activity.
	 */
	public static GoodsAssignSubCompDto selectSubComp;
	public static SearchView mSearchView;
	/**
	 * Replaced by initDropList's worker thread. The handler's case 2 and the spinner listener read
	 * it, indexing it by spinner position.
	 */
	List<GoodsAssignSubCompDto> dropSubCompList;
	public static FragmentTabHost tabHost;

	/**
	 * Static, so one schedule is shared across instances. InitTimer and onDestroy both cancel it
	 * before dropping the reference.
	 */
	private static Timer timer;
	/**
	 * One Runnable reused by every tick. Each tick runs it on a fresh thread, so two downloads can
	 * overlap if one takes longer than the period.
	 */
	MyRun myRun;
	MyTask myTask;
	GoodsAssignFragment goodsAssignFragment;
	GoodsAssignDBHelper gaDbHelper;
	private ImageButton refreshButton;
	/**
	 * 24-hour time of the last refresh, e.g. 14:05:09.
	 */
	SimpleDateFormat sdfHMS;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_good_assign);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		selectSubComp = new  GoodsAssignSubCompDto();
		mSearchView = (SearchView)findViewById(R.id.search);

		setupSearchView();
		ImageButton back_item = (ImageButton) findViewById(R.id.back_item);
		back_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		gaDbHelper =  new GoodsAssignDBHelper();

		sdfHMS = new SimpleDateFormat("HH:mm:ss");
		myRun = new MyRun();

		// The dialogs are built before initDropList starts its worker, since the spinner it fills
		// ends up calling InitTimer, which shows loadingDialog.
		initsendingevenpicDialog();
		initLoadingDialog();
		initTabHost();
		initDropList();

		refreshButton = (ImageButton)findViewById(R.id.decorateimg);
		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restarts the schedule rather than adding one extra fetch: the next download
				// starts 100 ms from now and the period counts from there.
				InitTimer();
			}
		});

	}

	private void setupSearchView() {
		// The search box is kept expanded with a submit button. This activity is its listener, so
		// every keystroke reloads the current tab.
		mSearchView.setIconifiedByDefault(false);

		mSearchView.setIconified(false);

		// Set up the query listener.
		mSearchView.setOnQueryTextListener(this);


		mSearchView.setSubmitButtonEnabled(true);

		mSearchView.isFocusableInTouchMode();

		mSearchView.setQueryHint(getResources().getString(R.string.goods_assign_item1_title));
		int id = 0;
		// the search text field sits nested inside the SearchView's layouts
		LinearLayout l = (LinearLayout)mSearchView.getChildAt(0);
		// The child indexes 2, 1 and then 0 follow the platform SearchView's internal layout. Any
		// other hierarchy throws ClassCastException or NullPointerException here.
		LinearLayout l1 = (LinearLayout) l.getChildAt(2);
		LinearLayout l2 = (LinearLayout) l1.getChildAt(1);
		AutoCompleteTextView autoComplete = (AutoCompleteTextView) l2.getChildAt(id);
		autoComplete.setGravity(Gravity.CENTER_VERTICAL);
		autoComplete.setTextSize(12);

	}

	/**
	 * Message 99 shows the loading dialog, which reloadFragment (via 97) or message 4 dismisses
	 * later. Timer.schedule needs a positive period, so currentLoginInfo.refreshTime must be at
	 * least 1; a value of 30 gives a first run at 100 ms and then one every 30000 ms. The Timer is
	 * a daemon, so it won't keep the process alive.
	 */
	public void InitTimer(){
		mSearchView.clearFocus();
		handler.sendEmptyMessage(99);
		if (timer!=null) {
			timer.cancel();
			timer=null;
		}
		timer = new Timer(true);
		myTask = new MyTask();
		timer.schedule(myTask, 100, currentLoginInfo.refreshTime*1000);
	}


	private void reloadFragment(){
		// Fragment tags are the tab indexes "0" to "2" set in initTabHost, so this finds the
		// visible tab's fragment. If that fragment is not created yet, nothing reloads, but the
		// loading dialog is still dismissed.
		goodsAssignFragment = (GoodsAssignFragment)getSupportFragmentManager().findFragmentByTag(""+tabHost.getCurrentTab());
		if (goodsAssignFragment!=null) {
			goodsAssignFragment.getData();
		}
		if (loadingDialog!=null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void initTabHost(){
		tabHost.setup(context, getSupportFragmentManager(), R.id.realtabcontent);

		Intent[] intent = new Intent[3];
		View[] tabIndicator = new View[3];
		TextView[] tabCount = new TextView[3];
		ImageView[] tabIcon = new ImageView[3];
		for(int i=0;i<=2;i++){
			intent[i] = new Intent();
			intent[i].setClass(this, GoodsAssignFragment.class);

			tabIndicator[i] = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);

			tabCount[i] = (TextView) tabIndicator[i].findViewById(R.id.count);
			tabCount[i].setText("");
			tabCount[i].setBackgroundResource(R.drawable.bg_red);

			tabIcon[i] = (ImageView) tabIndicator[i].findViewById(R.id.icon);
			tabIcon[i].setImageResource(R.drawable.tabicon_info);

			// Tab 0 is titled status2, tab 1 status4 and tab 2 status3, each with its own truck
			// icon replacing the info icon set above.
			switch (i) {
			case 0:
				((TextView) tabIndicator[i].findViewById(R.id.title)).setText(getResources().getString(R.string.status2));
				tabIcon[i].setImageResource(R.drawable.truck_run);
				break;
			case 1:
				((TextView) tabIndicator[i].findViewById(R.id.title)).setText(getResources().getString(R.string.status4));
				tabIcon[i].setImageResource(R.drawable.truck_slack);
				break;
			case 2:
				((TextView) tabIndicator[i].findViewById(R.id.title)).setText(getResources().getString(R.string.status3));
				tabIcon[i].setImageResource(R.drawable.truck_stop);
				break;
			}

			// The tag is the index as a string, which reloadFragment depends on. All three tabs
			// use the same fragment class with no arguments.
			tabHost.addTab(tabHost.newTabSpec(""+i).setIndicator(tabIndicator[i]).setContent(intent[i].addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)),GoodsAssignFragment.class,null);
		}
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {


			}

		});
		tabHost.setCurrentTab(0);
		// Each indicator is an eighth of the screen height tall and a third of its width wide; a
		// 1080×1920 screen gives 360×240. The widget is then hidden, so the user cannot tap the
		// tabs.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		TabWidget tw=tabHost.getTabWidget();
		for (int i=0;i<tw.getChildCount();i++) {
			tw.getChildAt(i).getLayoutParams().height = dm.heightPixels / 8;
			tw.getChildAt(i).getLayoutParams().width = dm.widthPixels/3;
		}
		tabHost.getTabWidget().setVisibility(View.GONE);

	}


	private void initDropList(){


		// Network work runs off the main thread, and results reach the UI only through handler
		// messages: 9 for no connection or an "error" reply, 3 for timeout, and 2 with the list on
		// success.
		Thread mThread = new Thread(new Runnable() {

			@Override
			public void run() {

				QuickViewDao qv = new QuickViewDao(context);
				String result = "";
				if (CheckNetworkConnected()) {
					result = qv.getSubCompList(currentLoginInfo);
				}
				else {
					result = "ConnectionError";
				}
				// Reset before the branches, so a failed load leaves an empty list instead of an
				// older one.
				dropSubCompList = new ArrayList<GoodsAssignSubCompDto>();
				if("ConnectionError".equals(result)){
					handler.sendEmptyMessage(9);
				}
				else if (AppConstant.TIMEOUT_EXCEPTION .equals(result)) {
					handler.sendEmptyMessage(3);
				}
				else if ("error".equals(result)) {
					handler.sendEmptyMessage(9);
				} 
				else {
					Gson mGson = new Gson();
					try{
						// Gson returns null for an empty or "null" body. size() then throws, the
						// generic catch logs it and message 9 shows the alert.
						List<GoodsAssignSubCompDto> result2 = mGson.fromJson(result, new TypeToken<List<GoodsAssignSubCompDto>>(){}.getType());
						dropSubCompList = result2;
						Log.d(TAG, "dropSubCompList : "+dropSubCompList.size());
						Message msg = Message.obtain(handler, 2, dropSubCompList);
						handler.sendMessage(msg);
					}
					catch(JsonSyntaxException jsonex){
						// Malformed JSON is also sent to the server error log together with the
						// raw response.
						ClientErrorReportDao cedao = new  ClientErrorReportDao(context);
						cedao.SendErrorLog("JsonSyntaxException : "+ jsonex.toString() + "re : "+result);
						Log.e(TAG, "JsonSyntaxException : "+ jsonex.toString());
						handler.sendEmptyMessage(9);
					}
					catch(Exception ex){
						Log.e(TAG, "Exception : "+ ex.toString());
						handler.sendEmptyMessage(9);
					}

				}
			}
		});
		mThread.start();
	}

	/**
	 * Runs on the main thread. Codes: 2 fills the spinner, 3 returns to login, 4 hides loading, 99
	 * shows loading, 9 shows the alert, 97 stamps the time and reloads.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 2://dropSubCompList
				Spinner sub_comp_spinner = (Spinner)findViewById(R.id.sub_comp_spinner);
				// The adapter reads the field, not msg.obj; both hold the same list when code 2 is
				// sent.
				SubCompAdapter adapter = new SubCompAdapter(context, dropSubCompList);
				sub_comp_spinner.setAdapter(adapter);

				// A Spinner also reports its initial selection once filled, so this listener is
				// what first starts the refresh timer.
				sub_comp_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
							long id) {
						// The position matches dropSubCompList because the adapter was built from
						// that same list.
						selectSubComp=(dropSubCompList.get(position));
						InitTimer();

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});
				break;
			case 3:// timed out: back to login
				Toast.makeText(GoodsAssignActivity.this.context, getResources().getString(R.string.fast_error_1), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();

				break;
			// Sent when the data download replies "error": the loading dialog is hidden without an
			// alert.
			case 4:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case 99: 
				// Shows the dialog only if it is not already up, so repeated InitTimer calls don't
				// stack it.
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					loadingDialog.show();
				}
				break;
			case 9: //new AlertDialog.Builder
				new AlertDialog
				.Builder(context)
				.setTitle(
						getResources().getString(
								R.string.fast_error_Title))
								.setMessage(getResources().getString(R.string.fast_error_2))
								.setNegativeButton(
										getResources().getString(R.string.fast_error_Submit),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												
											}
										}).create().show();
				break;
			case 97:// data refreshed: show time and reload the current tab
				Date dt = new Date();
				String dateString = sdfHMS.format(dt);


				final TextView refreshTimeTextView = (TextView)findViewById(R.id.refreshTimeTextView);
				refreshTimeTextView.setText(GoodsAssignActivity.this.getResources().getString(R.string.fast_RefreshTime) + " "+dateString);
				reloadFragment();

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the Timer's thread and only hands off to a new thread, so the Timer thread never
	 * waits on the network.
	 */
	private class MyTask extends TimerTask {
		public void run() {

			Thread mThread = new Thread(myRun);
			mThread.start();

		}
	}

	private class MyRun implements Runnable{
		@Override
		public void run() {
			// Built from currentLoginInfo alone; selectSubComp is not read here.
			QuickViewConDto condto =  new  QuickViewConDto();
			condto.setCompNo(currentLoginInfo.compNo);
			condto.setUserID(currentLoginInfo.userID);
			condto.setUserLevel(currentLoginInfo.userLevel);
			condto.setSubCompNo(currentLoginInfo.subCompNo);
			condto.setCheckKey(currentLoginInfo.checkKey);	

			QuickViewDao qv = new QuickViewDao(context);
			String result = "";
			if (CheckNetworkConnected()) {
				result = qv.getGoodsAssignData(condto);
			}
			else {
				result = "ConnectionError";
			}
			ArrayList<GoodsAsignDto> result2 = new ArrayList<GoodsAsignDto>();
			if("ConnectionError".equals(result)){
				handler.sendEmptyMessage(9);
			}
			else if (AppConstant.TIMEOUT_EXCEPTION .equals(result)) {
				handler.sendEmptyMessage(3);
			}
			else if ("error".equals(result)) {
				handler.sendEmptyMessage(4);
			} 

			else {
				Gson mGson = new Gson();
				try{
					// On success the parsed rows go to gaDbHelper. On a parse failure the raw body
					// is reported, processhandler gets 1004 and nothing is written.
					result2 = mGson.fromJson(result, new TypeToken<List<GoodsAsignDto>>(){}.getType());
					gaDbHelper.updateGoodsAssign(context, result2);
				}
				catch(JsonSyntaxException jsonex){
					ClientErrorReportDao cedao = new  ClientErrorReportDao(context);
					cedao.SendErrorLog("JsonSyntaxException : "+ jsonex.toString() + "ArrayList<GoodsAsignDto> result : "+result);
					Log.e(TAG, "JsonSyntaxException : "+ jsonex.toString());
					processhandler.sendEmptyMessage(1004);
				}
				catch(Exception ex){
					Log.e(TAG, "Exception : "+ ex.toString());
					processhandler.sendEmptyMessage(1004);
				}
			}
			// Sent after every branch, including errors and timeout, so the refresh time updates
			// and the current tab reloads even when no new data was stored.
			handler.sendEmptyMessage(97);
		}

	}

	@Override
	public boolean onQueryTextChange(String newText) {
		reloadFragment();
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		mSearchView.clearFocus();
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer!=null) {
			timer.cancel();
			timer = null;
		}
	}



}
