/*
 * Lists the cars and drivers stored in the local quick-view database and lets the user filter them
 * by typing in a search box. A picked row is passed on to CarLocationSearchActivity. A worker
 * thread reads every stored row and copies it into a CarInfoDto. It then builds the adapter and
 * posts message 0, so the main-thread handler attaches the list. The item click, the back button
 * and the hardware back key all open CarLocationSearchActivity and finish this screen.
 */
package com.syriro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.syriro.common.adapter.CarLocationDriverListAdapter;
import com.syriro.common.dbhelper.QuickViewDBHelper;
import com.syriro.dto.CarInfoDto;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.List;

public class CarLocationDriverListActivity extends AbstractActivity implements
		SearchView.OnQueryTextListener {

	/**
	 * Built on the worker thread and attached to the list only when message 0 is handled, so the
	 * list has no adapter until the database read finishes.
	 */
	private CarLocationDriverListAdapter adapter;

	private ImageButton driverlist_back = null;
	private AutoCompleteTextView driverlist_keyword = null;
	private ListView driverlist_result = null;
	private SearchView mSearchView;

	/**
	 * Message text for the error dialog shown in case 1.
	 */
	private String result = null;
	private List<CarInfoDto> results = null;

	/*
	 * 在写回调函数，消息分发，区分处理结果
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		// Runs on the main looper, so worker threads post here instead of touching views: 0
		// attaches the list, 1 shows an error dialog, 2 sends the user back to login, 3 opens the
		// selected car.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				driverlist_result.setAdapter(adapter);
				/* 开启文字过虑功能 */
				driverlist_result.setTextFilterEnabled(true);
				break;
			case 1:
				Dialog dialog = new AlertDialog.Builder(
						CarLocationDriverListActivity.this).setTitle(
						getResources().getString(R.string.fast_error_Title))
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
				// on a finishing activity's window can throw.
				if(!CarLocationDriverListActivity.this.isFinishing()){
					dialog.show();
				}
				break;
			case 2:
				Toast toast = Toast.makeText(CarLocationDriverListActivity.this,
						getResources().getString(R.string.fast_error_1),
						Toast.LENGTH_SHORT);
				toast.show();

				Intent intent = new Intent(CarLocationDriverListActivity.this,
						LoginActivity.class);
				// SINGLE_TOP reuses a LoginActivity already on top of the task instead of stacking
				// another.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

				CarLocationDriverListActivity.this.finish();
				break;
			case 3:
				// msg.obj is the row object from getItemAtPosition, which the cast expects to be a
				// CarInfoDto.
				CarInfoDto dto = (CarInfoDto) msg.obj;
				Bundle bundle = new Bundle();
				// CarLocationSearchActivity receives the selection under the key "infoDto"; the
				// back button uses the same key.
				bundle.putSerializable("infoDto", dto);
				Intent in = new Intent();
				in.setClass(context, CarLocationSearchActivity.class);
				in.putExtras(bundle);
				startActivity(in);
				CarLocationDriverListActivity.this.finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.actiivity_carlocation_driverlist);

		init();

		driverlist_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 从适配器中获取选中的模型对象
				
				// 为了把选中的对象 传递给Activity
				Message msg = Message.obtain(handler, 3,
						driverlist_result.getItemAtPosition(position));
				handler.sendMessage(msg);

			}
		});
 
		// The database read runs off the main thread, and onCreate returns before the list is
		// filled.
		new Thread() {
			public void run() {
				QuickViewDBHelper qhelper = new QuickViewDBHelper();
				ArrayList<QuickViewInfoDto> list = qhelper
						.searchAllData(context);
				// Each stored row becomes one CarInfoDto with eight copied fields; an empty store
				// gives an empty list and still posts message 0.
				results = new ArrayList<CarInfoDto>();
				for (QuickViewInfoDto qvitem : list) {
					CarInfoDto item = new CarInfoDto();
					item.setCarNo(qvitem.getCarNo());
					item.setDriverNo(qvitem.getDriverNo());
					item.setIPNO(qvitem.getIPNO());
					item.setIS_IMG_On(qvitem.getIS_IMG_On());
					item.setIS_ADAS_ON(qvitem.getIS_ADAS_ON());
					item.setDriver_Phone(qvitem.getDriver_Phone());
					item.setCur_PX(qvitem.getCur_PX());
					item.setCur_PY(qvitem.getCur_PY());
					results.add(item);
				}
				adapter = new CarLocationDriverListAdapter(
						CarLocationDriverListActivity.this, results);
				handler.sendEmptyMessage(0);
			};
		}.start();

		driverlist_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back sends a DTO with empty car and driver numbers in place of a real selection.
				CarInfoDto dto = new CarInfoDto();
				dto.setCarNo("");
				dto.setDriverNo("");
				Bundle bundle = new Bundle();
				bundle.putSerializable("infoDto", dto);
				Intent in = new Intent();
				in.setClass(context, CarLocationSearchActivity.class);
				in.putExtras(bundle);
				startActivity(in);
				CarLocationDriverListActivity.this.finish();

			}
		});

		mSearchView = (SearchView) this.findViewById(R.id.searchView1);
		setupSearchView();

	}

	private void setupSearchView() {
		// The search box stays expanded with a submit button; the filtering itself happens as text
		// changes.
		mSearchView.setIconifiedByDefault(false);
		mSearchView.setOnQueryTextListener(this);
		mSearchView.setSubmitButtonEnabled(true);
		mSearchView.setQueryHint(getResources().getString(
				R.string.fast_Search));
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Empty text clears the filter so the full list shows again; returning true marks the
		// change as handled.
		if (TextUtils.isEmpty(newText)) {
			driverlist_result.clearTextFilter();
		} else {
			// 设置前缀过虑
			driverlist_result.setFilterText(newText);
		}
		return true;
	}

	/**
	 * Must run after setContentView and before onCreate attaches listeners to these views.
	 */
	private void init() {

		driverlist_back = (ImageButton) findViewById(R.id.driverlist_back);
		driverlist_result = (ListView) findViewById(R.id.driverlist_result);
	}

	public boolean onQueryTextSubmit(String query) {
		// False lets the SearchView carry out its default submit action.
		return false;
	}

	@Override
	// 设置手机返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Unlike the back button, this opens CarLocationSearchActivity with no "infoDto" extra.
		// Every key, back included, returns false, which reports the event as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(CarLocationDriverListActivity.this,
					CarLocationSearchActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			CarLocationDriverListActivity.this.finish();
			startActivity(intent);
		}

		return false;
	}

}
