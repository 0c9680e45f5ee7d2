/*
 * Shows a list of remote I/O devices as rows with a name and a lock state, and lets the user lock,
 * unlock or rename each device. Each row is a string-keyed map ("IO", "DeviceName", "IS_IO_On")
 * drawn by getView and initElement. A tap starts a Runnable on a new thread that calls
 * DeviceIODao, and the Runnable reports back only through integer codes sent to the main-looper
 * handler, which dismisses the progress dialog, shows a message and updates the rows. A successful
 * lock or unlock does not change its row directly: it starts GetDevice_Single, whose reply (code
 * 10) rebuilds the whole list from the server's data. Worker threads and the handler share fields
 * such as arrayList, modify_Position and editText, so each worker sets its field before posting
 * its code.
 */
package com.syriro.common.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syriro.activity.LoginActivity;
import com.syriro.activity.RemoteControlDeviceActivity;
import com.syriro.common.AppConstant;
import com.syriro.common.dbhelper.RemoteControlResendDBHelper;
import com.syriro.dao.DeviceIODao;
import com.syriro.dto.CarIOConDto;
import com.syriro.dto.CarIOInfoDto;
import com.syriro.dto.CurrentLoginInfo;
import com.syriro.dto.DeviceResendDto;
import com.syriro.eLocation.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * @Description: 遠端控制 Adapter
 */
public class RemoteControlDeviceListemAdapter extends BaseAdapter {

	/**
	 * Rows shown by the adapter; initElement calls toString on "DeviceName", "IS_IO_On" and "IO",
	 * so each row must hold all three keys with non-null values. The constructor keeps the
	 * caller's list object, but code 10 replaces it with a new list, and after that the caller's
	 * list no longer drives the view.
	 */
	private ArrayList<HashMap<String, Object>> mAppList;
	private LayoutInflater mInflater;
	/**
	 * Typed as the concrete activity because the adapter calls its getIPNO, setlast_IO, getlast_IO
	 * and related accessors.
	 */
	private RemoteControlDeviceActivity mContext;
	/**
	 * Progress dialog of the request in flight; each tap replaces it, and the handler dismisses
	 * whichever one is current when a reply code arrives.
	 */
	private ProgressDialog MsgDialog = null;

	/**
	 * Holder of the row being bound; getView reassigns it on every call, so it has meaning only
	 * within one call.
	 */
	private ButtonViewHolder buttonViewHolder;

	private Dialog dialog;
	private Intent intent;
	private HashMap<String, Object> map;
	private ArrayList<CarIOInfoDto> arrayList;
	/**
	 * Row index written by setDeviceName just before it posts code 7, so the handler knows which
	 * row to rename.
	 */
	private int modify_Position;
	/**
	 * Recomputed in code 10: it ends true only when every returned device is "processing".
	 */
	private boolean resend_Or_Not = false;

	private GetDevice_Single getdevice_single;
	private setDeviceLock setdevicelock;
	private setDeviceUnLock setdeviceunlock;
	private setDeviceName setdevicename;

	/**
	 * Views of the rename dialog opened most recently; a tap on a name inflates them again, so the
	 * submit handler and setDeviceName read whichever EditText was inflated last.
	 */
	private View alertView;
	/**
	 * Rename dialog; built only when null, set back to null by its dismiss listener, and dismissed
	 * by the handler on any incoming code.
	 */
	private AlertDialog alertDialog;
	private TextView lock, unlock, cancel;
	private Button submit;
	private EditText editText;
	/**
	 * Application object holding the login values (userID, compNo, subCompNo, userLevel, checkKey)
	 * sent with each request.
	 */
	CurrentLoginInfo currentLoginInfo;

	private RemoteControlResendDBHelper dbhelper;

	public RemoteControlDeviceListemAdapter(Activity c,
			ArrayList<HashMap<String, Object>> appList) {
		mAppList = appList;
		mInflater = LayoutInflater.from(c);

		// The cast throws ClassCastException if the adapter is given any other Activity.
		mContext = (RemoteControlDeviceActivity) c;
		dbhelper = new RemoteControlResendDBHelper();
		// The Application object must be a CurrentLoginInfo, otherwise this cast fails at
		// construction.
		currentLoginInfo =((CurrentLoginInfo) mContext.getApplicationContext());
	}

	/**
	 * When ListView passes a recycled row, the holder cached in its tag is reused; otherwise
	 * remotecontrol_item is inflated and its three child views are cached in a new holder. Both
	 * paths rebind through initElement, because a recycled row still shows another position's
	 * data.
	 */
	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		// 判斷是否已有資料
		if (view != null) {
			buttonViewHolder = (ButtonViewHolder) view.getTag();
			initElement(position, buttonViewHolder);
		} else {
			// 取得區域物件
			view = mInflater.inflate(R.layout.remotecontrol_item, viewgroup,
					false);
			buttonViewHolder = new ButtonViewHolder();
			buttonViewHolder.deviceName = (TextView) view
					.findViewById(R.id.ItemText);
			buttonViewHolder.lock = (ImageButton) view
					.findViewById(R.id.ItemImage);
			buttonViewHolder.status = (TextView) view
					.findViewById(R.id.StatusText);
			view.setTag(buttonViewHolder);
			initElement(position, buttonViewHolder);
		}
		return view;
	}

	/**
	 * Sets the row's name, icon and status text from its map and attaches listeners bound to this
	 * position. The status compare is case-sensitive: "True" shows the locked icon in red, "false"
	 * the unlocked icon in green, and "processing" the in-progress icon in yellow.
	 */
	private void initElement(final int position, ButtonViewHolder buttonViewHolder) {
		// 預設要取用的物件
		buttonViewHolder.deviceName.setText(mAppList.get(position)
				.get("DeviceName").toString());
		if (mAppList.get(position).get("IS_IO_On").toString().equals("True")) {
			// API 21 added the theme-aware getDrawable overload; older versions use the
			// one-argument form.
			if (Build.VERSION.SDK_INT >= 21) {
				buttonViewHolder.lock.setImageDrawable(buttonViewHolder.lock
						.getResources().getDrawable(R.drawable.io_on,
								mContext.getTheme())); 
			} else {
				buttonViewHolder.lock.setImageDrawable(buttonViewHolder.lock
						.getResources().getDrawable(R.drawable.io_on)); 
			}
			buttonViewHolder.status.setText(mContext.getResources().getString(R.string.Equipment_Lock));
			buttonViewHolder.status.setTextColor(Color.RED);
		} else if (mAppList.get(position).get("IS_IO_On").toString()
				.equals("false")) {
			if (Build.VERSION.SDK_INT >= 21) {
				buttonViewHolder.lock.setImageDrawable(buttonViewHolder.lock
						.getResources().getDrawable(R.drawable.io_off,
								mContext.getTheme())); 
			} else {
				buttonViewHolder.lock.setImageDrawable(buttonViewHolder.lock
						.getResources().getDrawable(R.drawable.io_off)); 
			}
			buttonViewHolder.status.setText(mContext.getResources()
					.getString(R.string.Equipment_Unlock));
			buttonViewHolder.status.setTextColor(Color.GREEN);
		} else if (mAppList.get(position).get("IS_IO_On").toString()
				.equals("processing")) {
			if (Build.VERSION.SDK_INT >= 21) {
				buttonViewHolder.lock.setImageDrawable(buttonViewHolder.lock
						.getResources().getDrawable(R.drawable.io_proc,
								mContext.getTheme())); 
			} else {
				buttonViewHolder.lock.setImageDrawable(buttonViewHolder.lock
						.getResources().getDrawable(R.drawable.io_proc)); 
			}
			buttonViewHolder.status.setText(mContext.getResources()
					.getString(R.string.Equipment_Processing));
			buttonViewHolder.status.setTextColor(Color.YELLOW);
		}

		// Lock toggle: the command sent is the opposite of the row's current state.
		buttonViewHolder.lock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A row still "processing" gets no new command; the user sees the dialog in the
				// else branch instead.
				if (!mAppList.get(position).get("IS_IO_On").toString()
						.equals("processing")) {
					// The activity records the device's IO and, below, the state being requested;
					// code 10 passes these to resend_into_sqlite when all devices come back
					// "processing". Example: tapping a row whose IS_IO_On is "True" stores its IO
					// and "false", then starts setDeviceUnLock.
					mContext.setlast_IO(mAppList.get(position).get("IO")
							.toString());
					if (mAppList.get(position).get("IS_IO_On").toString()
							.equals("True")) { // Lock : lock
						// The progress dialog is shown only while the activity is not finishing;
						// otherwise MsgDialog keeps its previous value.
						if (!mContext.isFinishing()){
							MsgDialog = ProgressDialog.show(
									mContext,
									mContext.getResources().getString(
											R.string.fast_unLocking),
									mContext.getResources().getString(
											R.string.fast_Security_6));
						}
						mContext.setlast_IS_IO_On("false");
						setdeviceunlock = new setDeviceUnLock(mAppList
								.get(position).get("IO").toString(),
								mAppList.get(position).get("DeviceName")
										.toString(), position);
						// The request runs on its own thread; the result comes back only as a
						// handler code.
						new Thread(setdeviceunlock).start();
					} else { // Lock : unlock
						if (!mContext.isFinishing()){
							MsgDialog = ProgressDialog
									.show(mContext, mContext.getResources()
											.getString(R.string.fast_Locking),
											mContext.getResources().getString(
													R.string.fast_Security_5));
						}
						mContext.setlast_IO(mAppList.get(position).get("IO")
								.toString());
						mContext.setlast_IS_IO_On("True");
						setdevicelock = new setDeviceLock(mAppList
								.get(position).get("IO").toString(),
								mAppList.get(position).get("DeviceName")
										.toString(), position);
						// Example: tapping a "false" row stores "True" as the requested state and
						// starts setDeviceLock.
						new Thread(setdevicelock).start();
					}
				} else {
					// Reply to a tap on a "processing" row: a dialog naming the device, with no
					// request sent.
					dialog = new AlertDialog.Builder(mContext)
							.setTitle(
									mContext.getResources().getString(
											R.string.fast_error_Title))
							.setMessage(
									mAppList.get(position).get("DeviceName")
											.toString()
											+ " "
											+ mContext.getResources()
													.getString(
															R.string.fast_Locking)
											+ " "
											+ mContext
													.getResources()
													.getString(
															R.string.mon_proc_MSG))
							.setNegativeButton(
									mContext.getResources().getString(
											R.string.fast_error_Submit),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialogInterface,
												int i) {
											dialogInterface.dismiss();
										}
									}).create();
					if (!mContext.isFinishing()){
						dialog.show();
					}
				}
			}
		});

		// A tap on the name opens the rename dialog with a freshly inflated view.
		buttonViewHolder.deviceName
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						LayoutInflater layoutInflater = LayoutInflater
								.from(mContext);
						alertView = layoutInflater.inflate(
								R.layout.remotecontrol_alertitem_rename, null);
						submit = (Button) alertView.findViewById(R.id.button);
						editText = (EditText) alertView
								.findViewById(R.id.editText);
						// Must run after submit and editText are looked up, since it wires and
						// fills those fields.
						initAlertItem_Rename(mAppList.get(position).get("IO")
								.toString(),
								mAppList.get(position).get("DeviceName")
										.toString(), position);
						AlertDialog.Builder builder = new AlertDialog.Builder(
								mContext);
						builder.setView(alertView);
						// A dialog left from an earlier tap is reused; the dismiss listener below
						// clears it so the next tap builds a new one.
						if (alertDialog == null) {
							alertDialog = builder.create();
						}
						alertDialog
								.setOnDismissListener(new DialogInterface.OnDismissListener() {
									public void onDismiss(
											DialogInterface dialog) {
										// Clearing the field makes the next tap build a dialog
										// around its newly inflated view.
										alertDialog.dismiss();
										alertDialog = null;
									}
								});
						if (!mContext.isFinishing()){
							alertDialog.show();
						}
					}
				});
	}

	/**
	 * Fills the EditText with the current name and makes submit start setDeviceName for this IO
	 * and row; the new name itself is not passed here but read from editText by the worker when it
	 * runs.
	 */
	private void initAlertItem_Rename(final String IO, String deviceName,
			final int position_get) {
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!mContext.isFinishing()){
					MsgDialog = ProgressDialog.show(
							mContext,
							mContext.getResources().getString(
									R.string.Setting_setName),
							mContext.getResources().getString(
									R.string.Setting_setName_Proccess));
				}
				setdevicename = new setDeviceName(IO, position_get);
				new Thread(setdevicename).start();
			}
		});

		editText.setText(deviceName);
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	private class ButtonViewHolder {
		TextView deviceName;
		ImageButton lock;
		TextView status;
	}

	/**
	 * 裝置資訊集合
	 */
	private class GetDevice_Single implements Runnable {

		String result = "";

		/**
		 * Request built on each run from the login values and the activity's IPNO.
		 */
		CarIOConDto dto;

		DeviceIODao dao;

		/**
		 * Results are checked in this order: "ConnectionError" posts 9, a timeout posts 3, "error"
		 * posts 4, "false" posts 2, and "NoData" posts 10 with an empty list. Anything else is
		 * parsed as a JSON list of CarIOInfoDto and posted as 10.
		 */
		@Override
		public void run() {

			dto = new CarIOConDto();
			dto.setUserID(currentLoginInfo.userID);
			dto.setCompNo(currentLoginInfo.compNo);
			dto.setSubCompNo(currentLoginInfo.subCompNo);
			// userLevel is kept as text; a non-numeric value throws NumberFormatException here on
			// the worker thread.
			dto.setUserLevel(Integer.parseInt(currentLoginInfo.userLevel));
			// Mode "3" is sent with every device query made by this adapter.
			dto.setMode("3");
			dto.setCheckKey(currentLoginInfo.checkKey);
			dto.setIPNO(mContext.getIPNO());

			if (CheckNetworkConnected()) {
				dao = new DeviceIODao(mContext);
				result = dao.GetDevice(dto);
			} else {
				result = "ConnectionError";
			}

			if ("ConnectionError".equals(result)) { 
				handler.sendEmptyMessage(9); 
				return;
			}
			if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
				handler.sendEmptyMessage(3);
				return;
			}
			if ("error".equals(result)) {
				handler.sendEmptyMessage(4);
				return;
			}
			if ("false".equals(result)) {
				handler.sendEmptyMessage(2);
				return;
			}
			if ("NoData".equals(result)) {
				// An empty list lets code 10 clear all rows instead of keeping stale ones.
				arrayList = new ArrayList<CarIOInfoDto>();
				handler.sendEmptyMessage(10);
				return;
			}
			try {
				Gson gson = new Gson();
				Type listType = new TypeToken<List<CarIOInfoDto>>() { }.getType();
				// arrayList must be assigned before code 10 is posted, because the handler reads
				// it on the main thread.
				arrayList = gson.fromJson(result, listType);
			} catch (Exception ex) {
				// Any parse failure is reported as the generic error code 4.
				ex.toString();
				handler.sendEmptyMessage(4);
				return;
			}
			handler.sendEmptyMessage(10);
		}
	}

	/**
	 * 修改裝置名稱
	 */
	private class setDeviceName implements Runnable {
		/**
		 * Reports ConnectionError as 9, a timeout as 3, "error" as 4 and "false" as 8; any other
		 * result counts as success and posts 7.
		 */
		String deviceName, result;
		String IO;
		int position;
		DeviceIODao dao;

		public setDeviceName(String IO, int position) {
			this.IO = IO;
			this.position = position;
		}

		@Override
		public void run() {
			if (CheckNetworkConnected()){
				// The new name is read from the rename dialog's EditText when the worker runs, not
				// when submit is tapped.
				deviceName = editText.getText().toString();

				dao = new DeviceIODao(mContext);
				result = dao.setDeviceName(mContext.getIPNO(), IO, deviceName,
						currentLoginInfo.checkKey);
			} else
				result = "ConnectionError";

			if ("ConnectionError".equals(result)) {
				handler.sendEmptyMessage(9);
				return;
			}
			if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
				handler.sendEmptyMessage(3);
				return;
			}
			if ("error".equals(result)) {
				handler.sendEmptyMessage(4);
				return;
			}
			if ("false".equals(result)) {
				handler.sendEmptyMessage(8);
				return;
			}
			// Set before posting 7 so the handler renames the right row.
			modify_Position = position;
			handler.sendEmptyMessage(7);
		}
	}

	/**
	 * 設定裝置 I/O Unlock
	 */
	private class setDeviceUnLock implements Runnable {
		/**
		 * Reports ConnectionError as 9, a timeout as 3 and "error" as 4; "false" posts 1 with the
		 * device name. Any other result starts a fresh device query instead of reporting success,
		 * so the row changes only when code 10 arrives.
		 */
		String deviceName, result;
		String IO;
		int position;
		DeviceIODao dao;

		public setDeviceUnLock(String IO, String deviceName, int position) {
			this.IO = IO;
			this.deviceName = deviceName;
			this.position = position;
		}

		@Override
		public void run() {
			
			if (CheckNetworkConnected()) {
				dao = new DeviceIODao(mContext);
				result = dao.setDeviceUnLock(mContext.getIPNO(), IO,
						currentLoginInfo.checkKey);
			} else {
				result = "ConnectionError";
			}
			if ("ConnectionError".equals(result)) {
				handler.sendEmptyMessage(9);
				return;
			}
			if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
				handler.sendEmptyMessage(3);
				return;
			}
			if ("error".equals(result)) {
				handler.sendEmptyMessage(4);
				return;
			}
			if ("false".equals(result)) {
				// The device name travels as msg.obj so the failure dialog can be built on the
				// main thread.
				Message message = Message.obtain(handler, 1, deviceName);
				handler.sendMessage(message);
			} else {
				// Success triggers a full refresh; the query's own result codes then drive the
				// handler.
				getdevice_single = new GetDevice_Single();
				new Thread(getdevice_single).start();
			}
		}
	}

	/**
	 * 設定裝置 I/O Lock
	 */
	private class setDeviceLock implements Runnable {
		/**
		 * Same flow as setDeviceUnLock, but a "false" result posts 6 instead of 1.
		 */
		String deviceName, result;
		String IO;
		int position;
		DeviceIODao dao;

		public setDeviceLock(String IO, String deviceName, int position) {
			this.IO = IO;
			this.deviceName = deviceName;
			this.position = position;
		}

		@Override
		public void run() {
			
			if (CheckNetworkConnected()) {
				dao = new DeviceIODao(mContext);
				result = dao.setDeviceLock(mContext.getIPNO(), IO,
						currentLoginInfo.checkKey);
			} else {
				result = "ConnectionError";
			}
			if ("ConnectionError".equals(result)) {
				handler.sendEmptyMessage(9);
				return;
			}
			if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
				handler.sendEmptyMessage(3);
				return;
			}
			if ("error".equals(result)) {
				handler.sendEmptyMessage(4);
				return;
			}
			if ("false".equals(result)) {
				Message message = Message.obtain(handler, 6, deviceName);
				handler.sendMessage(message);
			} else {
				// After a successful lock the row changes only when the refreshed list arrives as
				// code 10.
				getdevice_single = new GetDevice_Single();
				new Thread(getdevice_single).start();
			}

		}
	}

	/**
	 * Bound to the main looper, so the dialogs, toasts and list changes it makes run on the UI
	 * thread even though the codes come from worker threads.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Any reply closes the rename dialog, whichever request sent it.
			if (alertDialog != null){
				alertDialog.dismiss();
			}
			String deviceName;
			switch (msg.what) {
			case 0:
				if (MsgDialog != null){
					MsgDialog.dismiss();
				}
				mAppList.get(modify_Position).remove("IS_IO_On");
				mAppList.get(modify_Position).put("IS_IO_On", "false");

				deviceName = (String) msg.obj;
				dialog = new AlertDialog.Builder(mContext)
						.setTitle(
								mContext.getResources().getString(
										R.string.fast_error_Title))
						.setMessage(
								deviceName
										+ mContext.getResources().getString(
												R.string.Equipment_Unlock))
						.setNegativeButton(
								mContext.getResources().getString(
										R.string.fast_error_Submit),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int which) {
										dialogInterface.dismiss();
									}
								}).create();	
				if (!mContext.isFinishing()){
					dialog.show();
				}

				notifyDataSetChanged();
				break;
			// Unlock failed on the server; shows a failure dialog and leaves the row unchanged.
			case 1:
				if (MsgDialog != null){
					MsgDialog.dismiss();
				}
				deviceName = (String) msg.obj;
				dialog = new AlertDialog.Builder(mContext)
						.setTitle(
								mContext.getResources().getString(
										R.string.fast_error_Title))
						.setMessage(
								mContext.getResources().getString(
										R.string.fast_unLockFail))
						.setNegativeButton(
								mContext.getResources().getString(
										R.string.fast_error_Submit),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int which) {
										dialogInterface.dismiss();
									}
								}).create();	
				if (!mContext.isFinishing()){
					dialog.show();
				}

				break;
			// Code 2 comes from a "false" device query; the user is sent to LoginActivity and this
			// activity is finished.
			case 2:
				if (MsgDialog != null){
					MsgDialog.dismiss();
				}
				Toast.makeText(mContext, mContext.getResources().getString(R.string.getDevice_failure), Toast.LENGTH_LONG).show();
				// 取得失敗直接履行登出動作
				intent = new Intent(mContext,
						LoginActivity.class);
				// SINGLE_TOP reuses an existing LoginActivity only when it is already on top of
				// the stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mContext.startActivity(intent);
				mContext.finish();
				break;
			// A timeout from any worker also ends in the login screen, with a short toast instead
			// of a long one.
			case 3:
				if (MsgDialog != null){
					MsgDialog.dismiss();
				}
				Toast.makeText(mContext, mContext.getResources().getString(R.string.fast_error_1), Toast.LENGTH_SHORT).show();
				// 取得失敗直接履行登出動作
				intent = new Intent(mContext,
						LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mContext.startActivity(intent);
				mContext.finish();
				break;
			// "error" results and unparseable device lists end here: a toast only, with the list
			// untouched.
			case 4:
				if (MsgDialog != null){
					MsgDialog.dismiss();
				}
				Toast.makeText(mContext, mContext.getResources().getString(R.string.mon_proc_ERROR_1), Toast.LENGTH_LONG).show();
				break;
			case 5:
				if (MsgDialog != null){
					MsgDialog.dismiss();
				}
				mAppList.get(modify_Position).remove("IS_IO_On");
				mAppList.get(modify_Position).put("IS_IO_On", "True");

				deviceName = (String) msg.obj;
				dialog = new AlertDialog.Builder(mContext)
						.setTitle(
								mContext.getResources().getString(
										R.string.fast_error_Title))
						.setMessage(
								deviceName
										+ mContext.getResources().getString(
												R.string.Equipment_Lock))
						.setNegativeButton(
								mContext.getResources().getString(
										R.string.fast_error_Submit),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int which) {
										dialogInterface.dismiss();
									}
								}).create();	
				if (!mContext.isFinishing()){
					dialog.show();
				}
				notifyDataSetChanged();
				break;
			// Lock failed on the server; the dialog names the device carried in msg.obj.
			case 6:
				if (MsgDialog != null){
					MsgDialog.dismiss();
				}
				deviceName = (String) msg.obj;
				dialog = new AlertDialog.Builder(mContext)
						.setTitle(
								mContext.getResources().getString(
										R.string.fast_error_Title))
						.setMessage(
								deviceName
										+ mContext.getResources().getString(
												R.string.fast_LockFail))
						.setNegativeButton(
								mContext.getResources().getString(
										R.string.fast_error_Submit),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int which) {
										dialogInterface.dismiss();
									}
								}).create();	
				if (!mContext.isFinishing()){
					dialog.show();
				}

				break;
			// Rename succeeded; the row takes the text still in the rename EditText, and the view
			// is refreshed.
			case 7:
				if (MsgDialog != null){
					MsgDialog.dismiss();
				}
				mAppList.get(modify_Position).remove("DeviceName");
				mAppList.get(modify_Position).put("DeviceName",
						editText.getText().toString());
				dialog = new AlertDialog.Builder(mContext)
						.setTitle(
								mContext.getResources().getString(
										R.string.fast_error_Title))
						.setMessage(
								mContext.getResources().getString(
										R.string.Setting_setName_Success))
						.setNegativeButton(
								mContext.getResources().getString(
										R.string.fast_error_Submit),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int which) {
										dialogInterface.dismiss();
									}
								}).create();	
				if (!mContext.isFinishing()){
					dialog.show();
				}
				notifyDataSetChanged();
				break;
			// The server answered "false" to the rename; the row keeps its old name.
			case 8:
				if (MsgDialog != null) {
					MsgDialog.dismiss();
				}
				dialog = new AlertDialog.Builder(mContext)
						.setTitle(
								mContext.getResources().getString(
										R.string.fast_error_Title))
						.setMessage(
								mContext.getResources().getString(
										R.string.Setting_setName_Failed))
						.setNegativeButton(
								mContext.getResources().getString(
										R.string.fast_error_Submit),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int which) {
										dialogInterface.dismiss();
									}
								}).create();	
				if (!mContext.isFinishing()){
					dialog.show();
				}
				break;
			// No active connected network was found before the request was sent.
			case 9:
				if (MsgDialog != null){
					MsgDialog.dismiss();
				}
				dialog = new AlertDialog.Builder(mContext)
						.setTitle(
								mContext.getResources().getString(
										R.string.fast_error_Title))
						.setMessage(
								mContext.getResources().getString(
										R.string.MSG_6))
						.setNegativeButton(
								mContext.getResources().getString(
										R.string.fast_error_Submit),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int which) {
										dialogInterface.dismiss();
									}
								}).create();	
				if (!mContext.isFinishing()){
					dialog.show();
				}
				break;
			// Rebuilds every row from arrayList and decides whether the last command must be
			// stored for resending. Example: three devices, two "processing" and one "True", turn
			// the flag false and nothing is stored; if all three are "processing", the flag stays
			// true and the activity's last IO and requested state are stored. An empty list leaves
			// the flag true as well.
			case 10:
				// 取得裝置狀態
				if (MsgDialog != null){
					MsgDialog.dismiss();
				}
				// 取得裝置狀態後重建一次 MAP
				mAppList = new ArrayList<HashMap<String, Object>>();
				resend_Or_Not = true;
				for (int i = 0; i < arrayList.size(); i++) {
					map = new HashMap<String, Object>();
					map.put("IO", arrayList.get(i).getIO().toString());
					map.put("DeviceName", arrayList.get(i).getDeviceName()
							.toString());
					// The raw value is stored; initElement later matches its toString against
					// "True", "false" and "processing".
					map.put("IS_IO_On", arrayList.get(i).getIS_IO_On());
					if (!arrayList.get(i).getIS_IO_On().toString()
							.equals("processing")) {
						resend_Or_Not = false;
					}
					mAppList.add(map);
				}
				if (resend_Or_Not) {
					resend_into_sqlite(resend_Or_Not, mContext.getIPNO(),
							mContext.getlast_IO(), mContext.getlast_IS_IO_On());
				}
				// Needed because getCount and getView now read the new list.
				notifyDataSetChanged();
				break;
			case 11:
				getdevice_single = new GetDevice_Single();
				new Thread(getdevice_single).start();
				break;
			}
		}
	};

	/**
	 * With true, inserts the pair of IPNO, IO and requested state into the resend table; when both
	 * remembered values are empty strings, the record already stored for this IPNO supplies them
	 * first. With false, deletes the record for IPNO.
	 */
	private void resend_into_sqlite(Boolean Resend_or_cancel, String IPNO,
			String lastIO, String lastIS_IO_ON) {
		if (Resend_or_cancel) {
			if (lastIO.equals("") && lastIS_IO_ON.equals("")) {
				DeviceResendDto deviceResendDto = dbhelper.select_RemoteControl_Resend(
						mContext, mContext.getIPNO());
				lastIO = deviceResendDto.getIO();
				lastIS_IO_ON = deviceResendDto.getIS_IO_ON();
			}
			dbhelper.insert_RemoteControl_Resend(mContext, IPNO, lastIO,
					lastIS_IO_ON);
		} else {
			dbhelper.delete_RemoteControl_Resend(mContext, IPNO);
		}
	}

	// 確認網路連線狀態
	@SuppressWarnings("deprecation")
	private boolean CheckNetworkConnected() {
		// Returns true only when an active network exists, is connected and reports itself
		// available; the details are written to the debug log.
		boolean isConnected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkinfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkinfo != null && networkinfo.isConnected()) {
				isConnected = networkinfo.isAvailable();
				Log.d("NetworkInfo",
						"[目前連線方式]" + networkinfo.getTypeName());
				Log.d("NetworkInfo", "[目前連線狀態]" + networkinfo.getState());
				Log.d("NetworkInfo", "[目前網路是否可使用]"
						+ networkinfo.isAvailable());
				Log.d("NetworkInfo", "[網路是否已連接]"
						+ networkinfo.isConnected());
				Log.d("NetworkInfo", "[網路是否已連接 或 連線中]"
						+ networkinfo.isConnectedOrConnecting());
				Log.d("NetworkInfo", "[網路目前是否有問題 ]"
						+ networkinfo.isFailover());
				Log.d("NetworkInfo", "[網路目前是否在漫遊中]"
						+ networkinfo.isRoaming());
			}
		}
		return isConnected;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mAppList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAppList.get(position);
	}

	/**
	 * The row index serves as the id, so ids are positional and shift when code 10 rebuilds the
	 * list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
}
