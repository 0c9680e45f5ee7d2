/*
 * Shows a list of remote-control devices and refreshes it every 30 seconds while the screen is
 * visible. onResume starts a daemon Timer whose MyTask runs after 100 ms and then on each
 * interval. Each tick starts MyRun on a background thread to fetch devices through DeviceIODao,
 * parse the JSON and hand an adapter to the main-thread handler. The tick also sends pending
 * resend records from the local DB through ReSendIO. The handler turns numeric message codes into
 * UI changes, DB saves or a return to login; onPause and onDestroy cancel the timer.
 */
package com.syriro.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syriro.common.AppConstant;
import com.syriro.common.adapter.RemoteControlListItemAdapter;
import com.syriro.common.dbhelper.RemoteControlDBHelper;
import com.syriro.common.dbhelper.RemoteControlResendDBHelper;
import com.syriro.dao.DeviceIODao;
import com.syriro.dto.CarIOConDto;
import com.syriro.dto.CarIOInfoDto;
import com.syriro.dto.DeviceResendDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 * 遠程開關控制
 * </pre>
 */
public class RemoteControlActivity extends AbstractActivity {

	private ImageButton backbtn;

	private ListView detaillist;
	private SearchView search;

	/* MsgDialog 訊息提示框 */
	private ProgressDialog MsgDialog = null;

	private Intent intent;
	private Dialog dialog;
	/**
	 * Starts as an unstarted Thread so isAlive() is false on the first tick and the first fetch
	 * can begin.
	 */
	public Thread thrd = new Thread();

	public MyRun myRun;
	/**
	 * Written by the fetch thread and read by getData; it also reaches handler code 10 as the
	 * message object.
	 */
	private ArrayList<CarIOInfoDto> arrayList;
	/**
	 * Pending resend rows read from the DB on each timer tick.
	 */
	private ArrayList<DeviceResendDto> listItem_For_Device;

	/**
	 * IPNOs already seen during the current getData pass, used to skip duplicate devices.
	 */
	private ArrayList<String> carNoList;
	private ArrayList<HashMap<String, Object>> listItem;
	private RemoteControlListItemAdapter listItemAdapter;

	private TextView nodata;

	private RemoteControlDBHelper remotedb;// remote control初始化DB
	private RemoteControlResendDBHelper dbhelper;// remote control重新發送DB

	private Timer timer;// 計時器
	/**
	 * Milliseconds between fetch ticks: 30 seconds.
	 */
	private int interval = 30 * 1000;

	// 重新發送
	private ReSendIO resendio;

	/**
	 * handler 接收子線程的訊息
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// Codes 0 to 4 and 9 also dismiss the loading dialog that TimerSchedule shows, so
			// every fetch outcome closes it.
			switch (msg.what) {
			// 載入資料
			case 0:
				nodata.setVisibility(View.GONE);
				// 關閉提示框
				if (MsgDialog != null)
					MsgDialog.dismiss();

				// 顯示List資料
				int index = detaillist.getFirstVisiblePosition();
				// Saves the scroll offset before the adapter is swapped, so the periodic refresh
				// does not jump back to the top. When the list has no rows, first is null and top
				// falls back to 0.
				View first = detaillist.getChildAt(0);
				int top = (first == null) ? 0 : first.getTop();
				detaillist.setAdapter((RemoteControlListItemAdapter) msg.obj);
				// Replaces the empty listener from initElement once real rows exist.
				detaillist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@SuppressLint("NewApi")
					@SuppressWarnings({ "unchecked", "rawtypes", "unused" })
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 開啟所選裝置的控制頁
						intent = new Intent(RemoteControlActivity.this,
								RemoteControlDeviceActivity.class);
						// The row item is the HashMap built in getData, so its "IPNO" entry names
						// the device opened on the next screen.
						intent.putExtra("IPNO", (((HashMap<String, Object>) parent.getItemAtPosition(position)).get("IPNO")).toString());
						startActivity(intent);
					}
				});
				((RemoteControlListItemAdapter) msg.obj).notifyDataSetChanged();
				detaillist.setSelectionFromTop(index, top);
				break;
			// 如果資料為0
			case 1:
				// 關閉提示框
				if (MsgDialog != null)
					MsgDialog.dismiss();
				nodata.setVisibility(View.VISIBLE);
				break;
			// GetDevice失敗讓該使用者重新回到登入頁
			case 2:
				// 關閉提示框
				if (MsgDialog != null)
					MsgDialog.dismiss();

				Toast.makeText(RemoteControlActivity.this,
						getResources().getString(R.string.getDevice_failure),
						Toast.LENGTH_LONG).show();

				intent = new Intent(RemoteControlActivity.this,
						LoginActivity.class);
				// After opening login, finish removes this screen so back does not return to a
				// session that failed.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				break;
			// 連線逾時讓該使用者重新回到登入頁
			case 3:
				// 關閉提示框
				if (MsgDialog != null)
					MsgDialog.dismiss();

				Toast.makeText(RemoteControlActivity.this,
						getResources().getString(R.string.fast_error_1),
						Toast.LENGTH_SHORT).show();

				intent = new Intent(RemoteControlActivity.this,
						LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				break;
			// 其他錯誤
			case 4:
				// 關閉提示框
				if (MsgDialog != null)
					MsgDialog.dismiss();
				Toast.makeText(RemoteControlActivity.this,
						getResources().getString(R.string.mon_proc_ERROR_1),
						Toast.LENGTH_LONG).show();
				break;
			// 連線失敗
			case 9:
				// 關閉提示框
				if (MsgDialog != null)
					MsgDialog.dismiss();

				// Reports a connection failure without leaving the screen, so the next timer tick
				// can try again.
				dialog = new AlertDialog.Builder(RemoteControlActivity.this)
						.setTitle(
								getResources().getString(
										R.string.fast_error_Title))
						.setMessage(getResources().getString(R.string.MSG_6))
						.setNegativeButton(
								getResources().getString(
										R.string.fast_error_Submit),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();

				// A dialog needs a live window, so it is shown only while the activity is not
				// finishing.
				if (!isFinishing())
					dialog.show();
				break;
			// 初始化把Remote control 資料存到DB裡面
			case 10:
				// Stores the full fetched list, including duplicate IPNOs that the screen list
				// drops.
				remotedb = new RemoteControlDBHelper();
				remotedb.updateRemoteControl(RemoteControlActivity.this, (ArrayList<CarIOInfoDto>) msg.obj);
				break;
			// 重新發送
			case 11:
				Toast.makeText(RemoteControlActivity.this, "resend success", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remotecontrol);
		initElement();
	}

	@SuppressLint("NewApi")
	private void initElement() {
		// 設置Button、TextView與輸入區域
		backbtn = (ImageButton) findViewById(R.id.backbtn);
		search = (SearchView) findViewById(R.id.search);
		detaillist = (ListView) findViewById(R.id.detail_list);
		// Lets setFilterText in the search listener filter rows through the adapter's filter.
		detaillist.setTextFilterEnabled(true);

		// Placeholder; case 0 of the handler installs the real click listener.
		detaillist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});

		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		search.setIconifiedByDefault(false);
		search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false keeps the SearchView default submit action, since filtering
				// already happens as the text changes.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// An empty query clears the filter so every row shows again.
				if (TextUtils.isEmpty(newText)) {
					detaillist.clearTextFilter();
				} else {
					detaillist.setFilterText(newText);
				}
				return true;
			}
		});

		search.setSubmitButtonEnabled(true);
		search.setQueryHint(getResources().getString(R.string.fast_Search));

		nodata = (TextView) findViewById(R.id.nodata);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Restarting here means each return to the screen triggers a fresh fetch about 100 ms
		// later.
		InitTimer();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// A cancelled Timer cannot be scheduled again, so the field is nulled and InitTimer
		// creates a new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	// Timer 初始化
	protected void InitTimer() {
		// Both branches end with one fresh Timer. The else branch cancels the old one first so two
		// timers never tick at once.
		if (timer == null) {
			// A daemon timer thread does not keep the process alive.
			timer = new Timer(true);
			TimerSchedule();
		} else {
			timer.cancel();
			timer = null;
			timer = new Timer(true);
			TimerSchedule();
		}
	}

	// 排成工作
	protected void TimerSchedule() {
		MyTask mTask = new MyTask();
		// With fixed-delay scheduling, runs fall at about 0.1 s, 30.1 s, 60.1 s and so on.
		timer.schedule(mTask, 100, interval);

		// 顯示伺服器連線提示框
		if (MsgDialog != null)
			MsgDialog.dismiss();
		// The loading dialog opens each time the timer is rescheduled and is closed by the
		// handler's result codes.
		if (!isFinishing())
			MsgDialog = ProgressDialog.show(
					RemoteControlActivity.this,
					getResources().getString(R.string.fast_LoadTitle),
					getResources().getString(R.string.fast_LoadMSG));
	}

	// timer 工作內容
	private class MyTask extends TimerTask {

		@Override
		public void run() {
			// Each tick starts a new thread to fetch devices unless the previous fetch is still
			// running, so the network call never runs on the timer thread or the UI thread.
			if (!thrd.isAlive()) {
				myRun = new MyRun();
				thrd = new Thread(myRun);
				thrd.start();
			}
			dbhelper = new RemoteControlResendDBHelper();
			listItem_For_Device = new ArrayList<DeviceResendDto>();// listview列表項目
			// Read on the timer thread, so this DB access stays off the UI thread.
			listItem_For_Device = dbhelper.select_RemoteControl_Resend_List(RemoteControlActivity.this);
			// A blank IO in the first row is taken to mean there is nothing to resend.
			if (listItem_For_Device.get(0).getIO() != null
					&& !listItem_For_Device.get(0).getIO().equals("")) {
				// Joins each field into a comma list and then drops the trailing comma. For
				// example, rows (A,1,1) and (B,2,0) give "A,B", "1,2" and "1,0", matched by
				// position.
				String IPNOlist = new String();
				String IOlist = new String();
				String Valuelist = new String();
				for (int i = 0; i < listItem_For_Device.size(); i++) {
					String IPNO = listItem_For_Device.get(i).getIPNO() + ",";
					String IO = listItem_For_Device.get(i).getIO() + ",";
					String Value = listItem_For_Device.get(i).getIS_IO_ON()
							+ ",";
					IPNOlist = IPNOlist + IPNO;
					IOlist = IOlist + IO;
					Valuelist = Valuelist + Value;
				}
				IPNOlist = IPNOlist.substring(0, IPNOlist.length() - 1);
				IOlist = IOlist.substring(0, IOlist.length() - 1);
				Valuelist = Valuelist.substring(0, Valuelist.length() - 1);
				if (!IOlist.equals("") && !Valuelist.equals("")) {
					resendio = new ReSendIO(IPNOlist, IOlist, Valuelist);
					// This local thread is separate from the thrd field, so resends are not held
					// back by a running fetch.
					Thread thrd = new Thread(resendio);
					thrd.start();
				}
			}

			System.gc();
		}
	}

	// 線程
	public class MyRun implements Runnable {
		CarIOConDto dto;
		DeviceIODao dao;
		String result = "";

		@Override
		public void run() {
			// Builds the request from the logged-in user's details.
			dto = new CarIOConDto();
			dto.setUserID(currentLoginInfo.userID);
			dto.setCompNo(currentLoginInfo.compNo);
			dto.setSubCompNo(currentLoginInfo.subCompNo);
			// userLevel is kept as a string, so a non-numeric value throws NumberFormatException
			// here.
			dto.setUserLevel(Integer.parseInt(currentLoginInfo.userLevel));
			dto.setMode("2");
			dto.setCheckKey(currentLoginInfo.checkKey);
			dto.setIPNO("");

			// 檢查網路狀態
			if (CheckNetworkConnected()) {
				dao = new DeviceIODao(context);
				result = dao.GetDevice2(dto);
			} else {
				result = "ConnectionError";
			}

			// 判斷傳入的值是否為"ConnectionError"
			if ("ConnectionError".equals(result)) {
				handler.sendEmptyMessage(9);
			}
			// 判斷連線是否逾時
			else if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
				handler.sendEmptyMessage(3);
			}
			// 判斷其他錯誤
			else if ("error".equals(result)) {
				handler.sendEmptyMessage(4);
			}
			// GetDevice失敗讓該使用者重新回到登入頁
			else if ("false".equals(result)) {
				handler.sendEmptyMessage(2);
			}
			// 如果資料為0呼叫handler.sendEmptyMessage(1)
			else if ("NoData".equals(result)) {
				// A NoData result empties arrayList, so the last fetched list is not kept.
				arrayList = new ArrayList<CarIOInfoDto>();
				handler.sendEmptyMessage(1);
			}
			// 如果沒錯誤就餵資料給GSON
			else {
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<List<CarIOInfoDto>>() {
				}.getType();
				// getData runs on this background thread and reaches the UI only through handler
				// messages.
				arrayList = gson.fromJson(result, type);
				getData();
			}
		}
	}

	// 整理MyRun線程抓取到的資料
	public void getData() {

		// Both lists are rebuilt on every fetch, so rows from earlier ticks never carry over.
		listItem = new ArrayList<HashMap<String, Object>>();
		carNoList = new ArrayList<String>();
		// 建立listItem的each對象
		for (int i = 0; i < arrayList.size(); i++) {
			HashMap<String, Object> map2 = new HashMap<String, Object>();
			// Keeps the first row for each IPNO. For example, IPNOs A, A, B give two rows, A and
			// B, in fetch order; carNoList's order is not used.
			if (!carNoList.contains(arrayList.get(i).getIPNO())) {
				carNoList.add(0, arrayList.get(i).getIPNO());

				map2.put("SetTime", arrayList.get(i).getSetTime());
				map2.put("CompNo", arrayList.get(i).getCompNo());
				map2.put("CarNo", arrayList.get(i).getCarNo());
				map2.put("DriverNo", arrayList.get(i).getDriverNo());
				map2.put("IPNO", arrayList.get(i).getIPNO());
				map2.put("IO", arrayList.get(i).getIO());// 哪支開關
				map2.put("IS_IO_On", arrayList.get(i).getIS_IO_On().toString());// 開關狀態
				map2.put("DeviceName", arrayList.get(i).getDeviceName().toString());
				listItem.add(map2);
			}
		}
		// An empty list here, for example from a JSON "[]" result, shows the no-data text like a
		// NoData result does.
		if (listItem.size() == 0) {
			// 更新UI 1代表沒資料，顯示出來
			handler.sendEmptyMessage(1);
		} else {
			// 更新UI 10初始化存入DB，若要變更檢查內容這裡的ArrayList要換
			Message m2 = Message.obtain(handler, 10, arrayList);
			handler.sendMessage(m2);
			// 更新UI 0資料顯示
			FilterData(listItem);
		}
	}

	/*
	 * 轉換成ListViewAdapter
	 */
	public void FilterData(ArrayList<HashMap<String, Object>> filterlistItem) {
		// 將資料轉換成listItemAdapter
		listItemAdapter = new RemoteControlListItemAdapter(
				RemoteControlActivity.this, filterlistItem,// 資料來源
				R.layout.remotecontrol_fragment, // 列表項目的佈局
				new String[] { "CarNo", "SetTime" }, new int[] { R.id.carno,
						R.id.date });// 分別對應列表項目
		// 更新UI 0資料顯示
		Message msg2 = Message.obtain(handler, 0, listItemAdapter);
		handler.sendMessage(msg2);
	}

	// 重新發送
	public class ReSendIO implements Runnable {
		/**
		 * Comma lists aligned by position, as built in MyTask.
		 */
		String IPNOlist;
		String IOlist;
		String Valuelist;
		String result = "";
		DeviceIODao dao;

		public ReSendIO(String IPNOlist, String IOlist, String Valuelist) {
			this.IPNOlist = IPNOlist;
			this.IOlist = IOlist;
			this.Valuelist = Valuelist;
		}

		@Override
		public void run() {
			/* 檢查網路狀態 */
			if (CheckNetworkConnected()) {
				dao = new DeviceIODao(context);
				// Sends the batch with the session check key.
				result = dao.ReSendIO(IPNOlist, IOlist, Valuelist,
						currentLoginInfo.checkKey);
			} else {
				result = "ConnectionError";
			}

			/* 判斷傳入的值是否為"ConnectionError" */
			if ("ConnectionError".equals(result)) {
				handler.sendEmptyMessage(9);
			}
			/* 判斷連線是否逾時 */
			else if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
				handler.sendEmptyMessage(3);
			} else if ("error".equals(result)) {
				handler.sendEmptyMessage(4);
			} else if ("false".equals(result)) {
				// 發送失敗時不提示
			} else {
				handler.sendEmptyMessage(11);
			}
		}
	}

}
