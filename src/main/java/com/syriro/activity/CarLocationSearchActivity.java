/*
 * Collects the criteria for a vehicle location query and hands them to a map screen. The screen
 * takes the car from an incoming "infoDto" extra, lets the user pick dates and times or a whole
 * day, and validates the choices when submitted. It then builds a CarLocationConDto, adding
 * company, sub-company, user level and check key from the inherited login info. That DTO, the
 * display text and the event flags go in a Bundle to GoogleMapCarLocationActivity. DateUtil holds
 * one shared calendar that each date picker seeds from its own field before opening.
 */
package com.syriro.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.syriro.dto.CarInfoDto;
import com.syriro.dto.CarLocationConDto;
import com.syriro.eLocation.R;
import com.syriro.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CarLocationSearchActivity extends AbstractActivity {

	/**
	 * Copied once from currentLoginInfo in init(), so login changes made after creation are not
	 * seen here.
	 */
	private String CompNo;
	private String SubCompNo;
	private String UserLevel;
	private ImageButton button_menu;
	private TextView query_time_start = null;
	private TextView query_time_end = null;
	private TextView query_date = null;
	private TextView query_date1 = null;
	private Button query_select_car = null;
	private EditText input_date = null;
	private EditText input_enddate = null;
	/**
	 * Scratch values; the submit handler reloads both from the date fields before any use, so
	 * picker callbacks that write here do not affect the query.
	 */
	private String text_date = null;
	private String text_enddate = null;
	private Switch switch_isFullDay = null;
	private EditText time_start_input = null;
	private EditText time_end_input = null;
	private Button submit_button = null;
	private LinearLayout showEventRoot = null;
	private LinearLayout showAdasEventRoot = null;
	private CheckBox showEventCheckbox = null;
	private CheckBox showAdasEventCheckbox = null;
	
	/**
	 * Starts as an empty DTO and is replaced only when the launching intent carries "infoDto";
	 * submit rejects the query while getIPNO() returns null.
	 */
	private CarInfoDto infoDto = new CarInfoDto();	
	private String CheckKey = null;
	private boolean gotoGooglePlayStore = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the platform throws when
		// features are requested after content is added.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_carlocation_search);		
		
		// 元件初始化
		init();
		
		Intent intent = super.getIntent();
		
		if(intent.getExtras() != null && intent.getSerializableExtra("infoDto") != null){
			infoDto = (CarInfoDto) intent.getSerializableExtra("infoDto");	
			Log.d(TAG, "infoDto : "+infoDto);
				
			query_select_car.setText(
					"  "+getResources().getString(R.string.query_select_car)+
					"    "+infoDto.getCarNo()+
					"  "+infoDto.getDriverNo());	
			
			// Hiding a row also clears its checkbox, so a hidden option always submits false;
			// without the extra, both keep their layout defaults.
			if ("1".equals(infoDto.getIS_IMG_On())) {
				showEventRoot.setVisibility(View.VISIBLE);
				showEventCheckbox.setChecked(true);
			} else {
				showEventRoot.setVisibility(View.GONE);
				showEventCheckbox.setChecked(false);
			}
			
			if ("1".equals(infoDto.getIS_ADAS_ON())) {
				showAdasEventRoot.setVisibility(View.VISIBLE);
				showAdasEventCheckbox.setChecked(true);
			} else {
				showAdasEventRoot.setVisibility(View.GONE);
				showAdasEventCheckbox.setChecked(false);
			}
		}	
		
		button_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarLocationSearchActivity.this.finish(); 
			}
		});	

		// The driver list replaces this screen; a new instance gets a car only through the
		// "infoDto" extra.
		query_select_car.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context,  CarLocationDriverListActivity.class);				
				startActivity(intent);
				CarLocationSearchActivity.this.finish();
			}
		});	
		
		input_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Seeds DateUtil's shared calendar from this field so the picker opens on the date
				// already shown.
				DateUtil.setCalendarByString(input_date.getText().toString());
				//Picker
				DatePickerDialog datePickerDialog = new DatePickerDialog(CarLocationSearchActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day) {
						Date now = new Date();	
						view.setMaxDate(now.getTime());
						// Writes the chosen date into this field even when it is in the future;
						// the check below only warns with a toast.
						DateUtil.setCalendarByDateInt(year, month, day);			
						text_enddate = DateUtil.getFormatDate(DateUtil.getCalendar().getTime());
						input_date.setText(text_enddate);	
						Log.d("onDateSet text_enddate",text_enddate);	
						SimpleDateFormat formatter;
						formatter = new SimpleDateFormat("yyyy-MM-dd");
						try {	
							// Parsing gives midnight of the chosen day, so "now" is earlier only
							// when the chosen day is after today. Any earlier day, or today
							// itself, passes silently.
							if(now.compareTo(formatter.parse(text_enddate)) == -1){
								//選擇未來時間時，提醒用戶
					            Toast.makeText(CarLocationSearchActivity.this, 
					            		getResources().getString(R.string.query_MSG_1),
					            		Toast.LENGTH_SHORT).show();
					            return ;
					        }
						} catch (Exception e) {
							Toast.makeText(CarLocationSearchActivity.this, 
				            		getResources().getString(R.string.query_ERROR)+e,
				            		Toast.LENGTH_SHORT).show();
							return ;
						}
					}
				}, DateUtil.getYear(), DateUtil.getMonth() - 1, DateUtil.getDay());
				// Showing a dialog on a finishing activity can fail with a leaked-window error, so
				// the dialog is skipped then.
				if(!isFinishing())
				datePickerDialog.show();
			}
		});
		
		input_enddate.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// Same flow as the start-date picker, but for the end-date field.
				DateUtil.setCalendarByString(input_enddate.getText().toString());
				//Picker
				DatePickerDialog datePickerDialog = new DatePickerDialog(CarLocationSearchActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day) {
						Date now = new Date();	
						view.setMaxDate(now.getTime());
						DateUtil.setCalendarByDateInt(year, month, day);						
						text_enddate = DateUtil.getFormatDate(DateUtil.getCalendar().getTime());
						input_enddate.setText(text_enddate);							
						SimpleDateFormat formatter;
						formatter = new SimpleDateFormat("yyyy-MM-dd");
						try {	
							if(now.compareTo(formatter.parse(text_enddate)) == -1){
								//選擇未來時間時，提醒用戶
					            Toast.makeText(CarLocationSearchActivity.this, 
					            		getResources().getString(R.string.query_MSG_1),
					            		Toast.LENGTH_SHORT).show();
					            return ;
					        }
						} catch (Exception e) {
							Toast.makeText(CarLocationSearchActivity.this, 
				            		getResources().getString(R.string.query_ERROR)+e,
				            		Toast.LENGTH_SHORT).show();
							return ;
						}
					}
				}, DateUtil.getYear(), DateUtil.getMonth() - 1, DateUtil.getDay());
				if(!isFinishing())
				datePickerDialog.show();
			}
		});
		
		// In whole-day mode only the start date stays visible and is relabelled; INVISIBLE keeps
		// the hidden views' layout space so the form does not shift.
		switch_isFullDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {		
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					//全天時
					query_time_start.setText(getResources().getString(R.string.query_Date));
					query_time_end.setVisibility(View.INVISIBLE);
					query_date.setVisibility(View.INVISIBLE);
					query_date1.setVisibility(View.INVISIBLE);
					input_enddate.setVisibility(View.INVISIBLE);
					time_start_input.setVisibility(View.INVISIBLE);
					time_end_input.setVisibility(View.INVISIBLE);
				}else{
					
					query_time_start.setText(getResources().getString(R.string.query_StartDate));
					query_time_end.setVisibility(View.VISIBLE);
					query_date.setVisibility(View.VISIBLE);
					query_date1.setVisibility(View.VISIBLE);
					input_enddate.setVisibility(View.VISIBLE);
					time_start_input.setVisibility(View.VISIBLE);
					time_end_input.setVisibility(View.VISIBLE);
				}
			}
		});
			
		time_start_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//時間選擇
				TimePickerDialog timePickerDialog = new TimePickerDialog(CarLocationSearchActivity.this, 
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								String tempHourOfDay = Integer.toString(hourOfDay);
								String tempMinute = Integer.toString(minute);
								// Zero-pads to HH:mm, e.g. hour 9 and minute 5 become "09:05",
								// matching the format the submit handler parses.
								if(tempHourOfDay.length() < 2) tempHourOfDay = "0"+tempHourOfDay;
								if(tempMinute.length() < 2) tempMinute = "0"+tempMinute;
								time_start_input.setText(tempHourOfDay+":"+tempMinute);
							}
					},  0, 0, true);
				if(!isFinishing())
				timePickerDialog.show();			
			}
		});
			
		time_end_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//時間選擇
				TimePickerDialog timePickerDialog = new TimePickerDialog(CarLocationSearchActivity.this, 
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
								String tempHourOfDay = Integer.toString(hourOfDay);
								String tempMinute = Integer.toString(minute);
								if(tempHourOfDay.length() < 2) tempHourOfDay = "0"+tempHourOfDay;
								if(tempMinute.length() < 2) tempMinute = "0"+tempMinute;
								time_end_input.setText(tempHourOfDay+":"+tempMinute);
							}
					},  0, 0, true);
				if(!isFinishing())
				timePickerDialog.show();			
			}
		});
		
		submit_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {				
				
				try {
					//選擇車號
					if(infoDto.getIPNO() == null){
						Toast.makeText(CarLocationSearchActivity.this, 
								getResources().getString(R.string.query_MSG_2),
								Toast.LENGTH_SHORT).show();
						return ;
					}
					
					//查詢條件
					CarLocationConDto dto = new CarLocationConDto();			
					dto.setIPNO(infoDto.getIPNO());
					dto.setCompNo(CompNo);
					dto.setSubCompNo(SubCompNo);
					dto.setUserLevel(UserLevel);
					dto.setCheckKey(CheckKey);
					dto.setCarNo(infoDto.getCarNo());		
					
					text_date = input_date.getText().toString();
					dto.setDate(text_date);
					
					text_enddate = input_enddate.getText().toString();
					// The flag is inverted relative to the switch: whole day sends "0", a time
					// range sends "1".
					dto.setAllDay(switch_isFullDay.isChecked() ? "0" : "1");
					
					// Whole-day display text; in that mode only the start date is sent and
					// StartTime/EndTime stay unset.
					String timetext = "00:00~24:00";
					
					if(!switch_isFullDay.isChecked()){
						//選擇時間
						if(time_start_input.getText().toString().equalsIgnoreCase("")){
							Toast.makeText(CarLocationSearchActivity.this, 
									getResources().getString(R.string.query_MSG_3),
									Toast.LENGTH_SHORT).show();
							return ;
						}
						
						if(time_end_input.getText().toString().equalsIgnoreCase("")){
							Toast.makeText(CarLocationSearchActivity.this, 
									getResources().getString(R.string.query_MSG_4),
									Toast.LENGTH_SHORT).show();
							return ;
						}
						
						SimpleDateFormat formatter;
						Date timestart,timeend;
						formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");										
						try {
							// The trailing ":00" is ignored because DateFormat.parse(String) stops
							// after the pattern's last field.
							timestart = formatter.parse(text_date+" "+time_start_input.getText().toString()+":00");
							timeend = formatter.parse(text_enddate+" "+time_end_input.getText().toString()+":00");								
							// Equal start and end are accepted; only an end strictly before the
							// start is rejected.
							if(timeend.compareTo(timestart) == -1){
								//結束時間早於起始時間
					            Toast.makeText(CarLocationSearchActivity.this, 
					            		getResources().getString(R.string.query_MSG_5),
					            		Toast.LENGTH_SHORT).show();
					            return ;
					        }
						} catch (Exception e) {
							Toast.makeText(CarLocationSearchActivity.this, 
				            		getResources().getString(R.string.query_ERROR)+e,
				            		Toast.LENGTH_SHORT).show();
							return ;
						}
						//區間
						long period = TimeUnit.MILLISECONDS.toDays(timeend.getTime() - timestart.getTime());					
						// Caps the range at 24 hours. Start 08:00 with end 08:00 next day gives
						// period 1 with equal times and passes; end 08:30 next day also gives 1
						// but the times differ, so it is rejected; end 07:00 next day gives 0 and
						// passes.
						if(period > 1 || 
								(period == 1 && 
								!time_start_input.getText().toString().equals(time_end_input.getText().toString())
								)){
							//查詢區間超過24小時
				            Toast.makeText(CarLocationSearchActivity.this, 
				            		getResources().getString(R.string.query_MSG_6),
				            		Toast.LENGTH_SHORT).show();
				            return ;
				        }
									    		
						// Seconds are appended, so the DTO carries "yyyy-MM-dd HH:mm:00" strings
						// built from the raw field text.
						dto.setStartTime(text_date+" "+time_start_input.getText().toString()+":00");
						dto.setEndTime(text_enddate+" "+time_end_input.getText().toString()+":00");
						
						//設定字串
						timetext = time_start_input.getText().toString()+"~"+text_enddate+" "+time_end_input.getText().toString();
					}
	
					Bundle bundle = new Bundle();
					bundle.putSerializable("carLocationConDto", dto);
					bundle.putString("timetext", timetext);
					bundle.putBoolean("showEvent", showEventCheckbox.isChecked());
					bundle.putBoolean("showAdasEvent", showAdasEventCheckbox.isChecked());
					bundle.putSerializable("carInfoDto", infoDto);
					// This activity is not finished, so returning from the map comes back to the
					// filled-in form.
					Intent intent = new Intent(context, GoogleMapCarLocationActivity.class);
					intent.putExtras(bundle);	
					startActivity(intent);		

				} catch (Exception e) {}
			}
		});	
	
	}
	
	/**
	 * Looks up every view the listeners in onCreate use, defaults both date fields to today, and
	 * caches the login fields needed for the query DTO.
	 */
	private void init(){
		
		button_menu = (ImageButton) findViewById(R.id.button_menu);
	
		query_select_car = (Button) findViewById(R.id.query_select_car);
		input_date = (EditText) findViewById(R.id.query_input_date);
		input_enddate = (EditText) findViewById(R.id.query_input_enddate);
		switch_isFullDay = (Switch) findViewById(R.id.query_isFullDay);
		time_start_input = (EditText) findViewById(R.id.query_input_timestart);
		time_end_input = (EditText) findViewById(R.id.query_input_timeend);	
		submit_button = (Button) findViewById(R.id.query_submit_button);	
		showEventCheckbox = (CheckBox) findViewById(R.id.show_event_pic_checkbox);	
		showAdasEventCheckbox = (CheckBox) findViewById(R.id.show_adasevent_pic_checkbox);	
		
		showEventRoot = (LinearLayout) findViewById(R.id.root_show_event);	
		showAdasEventRoot = (LinearLayout) findViewById(R.id.root_show_adasevent);	
		// Today's date in DateUtil's format; the future-date checks and submit parsing assume that
		// format is yyyy-MM-dd.
		input_date.setText(DateUtil.getFormatDate(new Date()));
		input_enddate.setText(DateUtil.getFormatDate(new Date()));
											
		query_time_start = (TextView) findViewById(R.id.query_time_start);
		query_time_end = (TextView) findViewById(R.id.query_time_end);
		query_date = (TextView) findViewById(R.id.query_date);
		query_date1 = (TextView) findViewById(R.id.query_date1);
	
		// currentLoginInfo is inherited from AbstractActivity and must already be populated when
		// onCreate runs.
		CompNo = currentLoginInfo.compNo;
		SubCompNo = currentLoginInfo.subCompNo;
		UserLevel = currentLoginInfo.userLevel;
		CheckKey = currentLoginInfo.checkKey;
		
	}

}
