/*
 * Fetches one car's location history for the conditions passed in from the previous screen. It
 * lists each point with its time, address, a status icon and speed. onCreate fills the header from
 * the intent, shows a progress dialog and starts a worker thread that calls CarLocationDao. The
 * worker sorts the string reply into timeout, error, no-data or JSON and posts 0, 1 or 2 to the
 * main-thread handler. Case 0 turns resultList into row maps for MyAdapter, which alternates row
 * colours.
 */
package com.syriro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.syriro.common.AppConstant;
import com.syriro.dao.CarLocationDao;
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dto.CarLocationConDto;
import com.syriro.dto.CarLocationInfoDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarLocationListActivity extends AbstractActivity {

	/**
	 * Holds the raw reply and is replaced by a localized error text before message 1 is sent.
	 */
	private String result = null;
	/**
	 * Assigned only on the worker thread and read in case 0.
	 */
	private List<CarLocationInfoDto> resultList = null;

	private TextView txt_list_CarNo = null;
	private TextView txt_list_DriverNo = null;
	private TextView txt_list_Day = null;
	private TextView txt_list_Time = null;

	private ImageButton imgBtnBack = null;
	private ImageButton imgBtnitem_trackmap = null;

	private ListView carLocationList = null;
	/**
	 * Row maps whose keys match the from array given to MyAdapter.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	private MyAdapter myAdapter = null;

	// 用于Post后台传递的DTO
	CarLocationConDto conDto = new CarLocationConDto();

	// 在写回调函数，消息分发，区分处理结果
	private Handler handler = new Handler(Looper.getMainLooper()) {
		// Runs on the main looper: 0 fills the list, 1 shows result in a dialog, 2 returns to
		// login.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				for (int i = 0; i < resultList.size(); i++) {
					CarLocationInfoDto locationInfo = resultList.get(i);
					String imgID = null;
					// Speed 0 with BtnNo 1098 gives truck_stop, and speed 0 with any other BtnNo
					// gives truck_slack. Any non-zero speed gives truck_run whatever BtnNo is, so
					// speed 0 with BtnNo 5 gives truck_slack.
					if (locationInfo.getSpeed() == 0) {
						if (locationInfo.getBtnNo() == 1098) {
							imgID = String.valueOf(R.drawable.truck_stop);
						} else {
							imgID = String.valueOf(R.drawable.truck_slack);
						}
					} else {
						imgID = String.valueOf(R.drawable.truck_run);
					}

					Map<String, String> map = new HashMap<String, String>();
					map.put("GPSTime1", locationInfo.getGPSTime2());
					map.put("Addr", locationInfo.getAddr());
					// The drawable id is stored as a decimal string; SimpleAdapter parses a
					// numeric string bound to an ImageView as a resource id.
					map.put("BtnNo", imgID);
					// The speed is shown with the unit appended, so 40 becomes "40km/h".
					map.put("Speed", locationInfo.getSpeed() + "km/h");
					list.add(map);

				}

				// Rebuilt each time message 0 is handled; list only grows, so entries from earlier
				// handling stay in it.
				myAdapter = new MyAdapter(CarLocationListActivity.this, list,

				R.layout.carlocation_list_item, new String[] { "GPSTime1",
						"Addr", "BtnNo", "Speed" }, new int[] {
						R.id.GPSTime1, R.id.Addr, R.id.BtnNo, R.id.Speed });
				carLocationList.setAdapter(myAdapter);

				break;
			case 1:
				Dialog dialog = new AlertDialog.Builder(
						CarLocationListActivity.this)
						.setTitle(
								getResources().getString(
										R.string.fast_error_Title))
						.setMessage(result)
						.setNegativeButton(
								getResources().getString(
										R.string.fast_error_Submit),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
				// The dialog is shown only while the activity is not finishing, because showing it
				// on a finishing window can throw.
				if (!CarLocationListActivity.this.isFinishing()) {
					dialog.show();
				}
				break;
			case 2:
				Toast toast = Toast.makeText(CarLocationListActivity.this,
						getResources().getString(R.string.fast_error_1),
						Toast.LENGTH_SHORT);
				toast.show();

				Intent intent = new Intent(CarLocationListActivity.this,
						LoginActivity.class);
				// SINGLE_TOP reuses a LoginActivity already on top instead of stacking another.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

				CarLocationListActivity.this.finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_carlocation_list);

		init();
		Intent intent = super.getIntent();

		// Without extras, conDto stays the empty default created at field initialisation and the
		// header labels stay as laid out.
		if (intent.getExtras() != null) {

			conDto = (CarLocationConDto) intent
					.getSerializableExtra("carLocationConDto");
			String driverNo = intent.getStringExtra("driverNo");
			String timetext = intent.getStringExtra("timetext");
			txt_list_CarNo.setText(conDto.getCarNo());
			txt_list_DriverNo.setText(driverNo);
			txt_list_Day.setText(conDto.getDate());
			txt_list_Time.setText(timetext);
		}

		// ProgressDialog.show creates and displays the dialog, and the worker dismisses it when it
		// is done.
		ProgressDialog roundProcessDialog = ProgressDialog
				.show(this, getResources().getString(R.string.mon_procing),
						getResources().getString(R.string.mon_proc_MSG));
		final ProgressDialog proDia = roundProcessDialog;

		new Thread() {
			public void run() {
				CarLocationDao dao = new CarLocationDao(context);
				result = dao.getCarLocationInfo(conDto);

				// Both timeout constants send message 2, back to login. "Error" and "NoData" swap
				// result for a localized text and send 1, and any other reply is parsed as JSON.
				if (result.equals(AppConstant.CONNECT_TIMEOUT)) {
					handler.sendEmptyMessage(2);
				} else {
					if (result.equals("Error")) {
						result = getResources().getString(
								R.string.mon_proc_ERROR_1);
						handler.sendEmptyMessage(1);
					} else if (result.equals(AppConstant.TIMEOUT_EXCEPTION)) {
						handler.sendEmptyMessage(2);
					} else if (result.equals("NoData")) {
						result = getResources().getString(
								R.string.mon_proc_ERROR_2);
						handler.sendEmptyMessage(1);
					} else {
						try {
							// This overload of getCarLocationInfo turns the JSON reply into the
							// list used by case 0.
							resultList = dao.getCarLocationInfo(result);
							handler.sendEmptyMessage(0);
						} catch (JsonSyntaxException e) {
							
							// On malformed JSON the exception and raw reply are reported and
							// logged, and the inherited processhandler gets 1009 instead of this
							// handler.
							ClientErrorReportDao errdao = new ClientErrorReportDao(
									context);
							String message = "JsonSyntaxException : " + e.toString() + "CarLocationDao\u3000result : " + result ;
							errdao.SendErrorLog(message);
							
							Log.e(TAG, "JsonSyntaxException : " + e.toString());
							processhandler
									.sendEmptyMessage(1009);

						} catch (Exception e) {
							
						}
					}
				}
				// Reached on every path, because both catch blocks return normally, so the
				// progress dialog never stays up.
				proDia.dismiss();

			};
		}.start();

		roundProcessDialog.show();

		imgBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing returns to whatever screen started this one.
				finish();
			}
		});

	}

	private void init() {
		carLocationList = (ListView) findViewById(R.id.CarLocationList);
		txt_list_CarNo = (TextView) findViewById(R.id.txt_list_CarNo);
		txt_list_DriverNo = (TextView) findViewById(R.id.txt_list_DriverNo);
		txt_list_Day = (TextView) findViewById(R.id.txt_list_Day);
		txt_list_Time = (TextView) findViewById(R.id.txt_list_Time);
		imgBtnBack = (ImageButton) findViewById(R.id.imgBtnBack);
	}

	@Override
	// 设置手机返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, returns false, which reports the event as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	// 利用交叉颜色来显示ListView内容
	class MyAdapter extends SimpleAdapter {

		public MyAdapter(Context context, List<Map<String, String>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Even positions are white and odd ones light gray, so row 0 is white. The colour is
			// set on every call because recycled views keep their old background.
			View v = super.getView(position, convertView, parent);

			if (position % 2 == 0) {
				v.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				v.setBackgroundColor(getResources()
						.getColor(R.color.lightgray));
			}
			return v;
		}
	}

}
