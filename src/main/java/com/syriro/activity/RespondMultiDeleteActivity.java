/*
 * Shows the stored responds of one alarm type as a checkable list and deletes the checked ones.
 * The alarm type comes from the Title extra. onResume runs initDate, which turns Title into
 * errorType, loads rows through RespondDetailDBHelper, drops those marked deleted and passes the
 * rest to FilterData to bind an adapter. Item clicks store checkbox state by list position in the
 * adapter class's getIsSelected map. The delete button walks listItem by the same positions, so
 * the list order must match the adapter's. The flag sw, set only for the alarm_Type_13 title,
 * chooses between the two adapter classes, row layouts and map keys throughout.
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
import android.widget.TextView;
import android.widget.Toast;

import com.syriro.common.adapter.RespondMultiDeleteListItem13Adapter;
import com.syriro.common.adapter.RespondMultiDeleteListItemAdapter;
import com.syriro.common.dbhelper.RespondDetailDBHelper;
import com.syriro.dto.CarAlarmsInfoDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RespondMultiDeleteActivity extends AbstractActivity{
	private String UserID,CompNo,Title;
	private	ListView list;
	private	int errorType;
	private View listItemView;
	private ArrayList<HashMap<String, Object>> listItem;
	private RespondMultiDeleteListItemAdapter listItemAdapter;
	private RespondMultiDeleteListItem13Adapter listItemAdapter13;
	/**
	 * True only after initDate matches the alarm_Type_13 title; nothing in this class sets it back
	 * to false.
	 */
	boolean sw=false;
	private RespondMultiDeleteListItemAdapter.ViewHolder holder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.respondmultidelete);

		Intent getIt =super.getIntent();
		if(getIt.getExtras()!=null){
			// Without extras Title stays null, so the header is blank and initDate matches no
			// type, leaving errorType at 0.
			this.Title=getIt.getStringExtra("Title").trim();
		}else{	Log.d("intent","intent都是Null");}

		this.CompNo=super.currentLoginInfo.compNo;
		this.UserID=super.currentLoginInfo.userID;
		this.list =(ListView)findViewById(R.id.listView01);

		TextView temp =  (TextView)this.findViewById(R.id.txt1);
		temp.setText(Title);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// The view's tag is cast to the holder type of whichever adapter FilterData bound,
				// so sw must not change between binding and clicks. The new checkbox state is
				// stored under the clicked position arg2, which the delete loop later reads back
				// as index i.
				if(sw ==true){
					RespondMultiDeleteListItem13Adapter.ViewHolder holder = (RespondMultiDeleteListItem13Adapter.ViewHolder) view.getTag();
					holder.cb.toggle();
					RespondMultiDeleteListItem13Adapter.getIsSelected().put(arg2, holder.cb.isChecked()); 
				}else{
					RespondMultiDeleteListItemAdapter.ViewHolder holder = (RespondMultiDeleteListItemAdapter.ViewHolder) view.getTag();
					holder.cb.toggle();
					RespondMultiDeleteListItemAdapter.getIsSelected().put(arg2, holder.cb.isChecked()); 
				}
			}
		});

		ImageButton backBtn = (ImageButton)findViewById(R.id.imageButton01);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		TextView deleteBtn = (TextView)findViewById(R.id.imageButton03);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int chaxun=0;
				RespondDetailDBHelper rddb = new RespondDetailDBHelper();
				// Each checked row is deleted one call at a time, and chaxun counts them so the
				// success toast appears only when at least one row was deleted. The activity
				// finishes either way.
				for(int i=0;i<listItem.size();i++){
					if(sw ==true){
						if(!RespondMultiDeleteListItem13Adapter.getIsSelected().get(i)){
						continue;
						}else{
							chaxun++;
							// In sw mode txt2 holds the sub-name and store name, so the car number
							// comes from the CarNo key; the other mode keeps the car number in
							// txt2 itself.
							rddb.setRespondMsgDelete(RespondMultiDeleteActivity.this,listItem.get(i).get("atype").toString(), listItem.get(i).get("CarNo").toString(),listItem.get(i).get("txt1").toString(), UserID, CompNo);
						}
					}else{
						if(!RespondMultiDeleteListItemAdapter.getIsSelected().get(i)){
							continue;
						}else{
							chaxun++;
							rddb.setRespondMsgDelete(RespondMultiDeleteActivity.this,listItem.get(i).get("atype").toString(), listItem.get(i).get("txt2").toString(),	listItem.get(i).get("txt1").toString(), UserID, CompNo);
						}
					}
				}
				if(chaxun>0){
					Toast.makeText(RespondMultiDeleteActivity.this,getResources().getString(R.string.alarm_DeleteOK) , Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		});
	}	
	/**
	 * Builds a new adapter on every call, choosing the class and row layout by sw. The two arrays
	 * pair map keys with view ids by position, so txt2 is shown in R.id.txt. An empty list also
	 * shows a toast built from two message strings around Title.
	 */
	public void FilterData(ArrayList<HashMap<String, Object>> data){
		if(sw ==true){
			listItemAdapter13 = new RespondMultiDeleteListItem13Adapter(this,data,R.layout.respondclickdetail10_item,
					new String[] {"txt1","txt2","txt3","txt9","Abnormal_temperatureimg","Closing_case"	},
					new int[] { R.id.txt1, R.id.txt,R.id.txt3,R.id.txt9,R.id.Abnormal_temperatureimg,R.id.Closing_case});
			list.setAdapter(listItemAdapter13);
			listItemAdapter13.notifyDataSetChanged();
		}else{
			listItemAdapter = new RespondMultiDeleteListItemAdapter(this,data,R.layout.respondmultidelete_item,
					new String[] {"txt1","txt2","txt3","txt9"	},
					new int[] { R.id.txt1, R.id.txt,R.id.txt3,R.id.txt9});
			list.setAdapter(listItemAdapter);
			listItemAdapter.notifyDataSetChanged();
		}

		if(data.size()==0){
			Toast.makeText(this, getResources().getString(R.string.alarm_MSG_1)+this.Title+getResources().getString(R.string.alarm_MSG_2)   , Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		// initDate runs on every resume and before super.onResume, so the list is reloaded from
		// the database each time the screen comes back to the front.
		initDate();
		super.onResume();
	}

	private void initDate(){
		// errorType is reset to 0 first, and a Title that matches none of the strings keeps 0. The
		// SOS case is compared against a literal rather than a string resource.
		this.errorType=0;
		if(getResources().getString(R.string.alarm_Type_1).equals(this.Title)){
			this.errorType=1;
		}else if(getResources().getString(R.string.alarm_Type_2).equals(this.Title)){
			this.errorType=2;
		}else if(getResources().getString(R.string.alarm_Type_3).equals(this.Title)){
			this.errorType=3;
		}else if(getResources().getString(R.string.alarm_Type_4).equals(this.Title)){
			this.errorType=4;
		}else if(getResources().getString(R.string.alarm_Type_5).equals(this.Title)){
			this.errorType=5;
		}else if(getResources().getString(R.string.alarm_Type_6).equals(this.Title)){
			this.errorType=6;
		}else if(getResources().getString(R.string.alarm_Type_7).equals(this.Title)){
			this.errorType=7;
		}else if(getResources().getString(R.string.alarm_Type_8).equals(this.Title)){
			this.errorType=8;
		}else if(getResources().getString(R.string.alarm_Type_9).equals(this.Title)){
			this.errorType=9;
		}else if(getResources().getString(R.string.alarm_Type_10).equals(this.Title)){
			this.errorType=10;
		}else if(getResources().getString(R.string.alarm_Type_11).equals(this.Title)){
			this.errorType=11;
		}else if("SOS".equals(this.Title)){
			this.errorType=12;
		}else if(getResources().getString(R.string.alarm_Type_13).equals(this.Title)){ //車溫異常 warning
			this.errorType=13;
			sw=true;
		}else if(getResources().getString(R.string.alarm_Type_14).equals(this.Title)){
			this.errorType=14;
		}else if(getResources().getString(R.string.alarm_Type_15).equals(this.Title)){
			this.errorType=15;
		}else if(getResources().getString(R.string.alarm_Type_17).equals(this.Title)){
			this.errorType=17;
		}else if(getResources().getString(R.string.alarm_Type_18).equals(this.Title)){
			this.errorType=18;
		}else if(getResources().getString(R.string.alarm_Type_19).equals(this.Title)){
			this.errorType=19;
		}

		// Rows are read back to front, so the last row returned becomes the first item; for
		// example, database rows A, B, C are listed as C, B, A.
		ArrayList<CarAlarmsInfoDto> temp = new RespondDetailDBHelper().getRespondDetail(this,this.errorType,this.UserID,this.CompNo);
		this.listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = temp.size()-1; i >= 0 ; i--) {														//呼叫迴圈
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("txt1", temp.get(i).getWriteTime());
			if(sw ==true){
				map.put("txt2", temp.get(i).getSubName()+"-"+temp.get(i).getStoreName());
				map.put("CarNo", temp.get(i).getCarNo());
			}else{
				map.put("txt2", temp.get(i).getCarNo());
			}
			map.put("txt3", temp.get(i).getTypeDesc());
			map.put("txt4", temp.get(i).getAddr());
			map.put("txt5", temp.get(i).getDriverNo());
			map.put("txt9", "");		
			map.put("ALevel", temp.get(i).getALevel());
			map.put("ALevelIMG", temp.get(i).getALevelIMG());
			Log.d("ALevelput","ALevel:"+temp.get(i).getALevel());
			map.put("atype", temp.get(i).getAType());
			/***直接不顯示已刪除的資料***/
			map.put("msgstatus", temp.get(i).getMsgStatus()); //'deleted'已刪除
			// A row is kept when its status is null, the literal two-quote string, or any value
			// other than deleted; only rows marked deleted are left out.
			if(temp.get(i).getMsgStatus()==null || "''".equals(temp.get(i).getMsgStatus())){
				this.listItem.add(map);
			}else{
				if(!temp.get(i).getMsgStatus().equals("deleted")){
					this.listItem.add(map);
				}
			}
		}
		this.FilterData(listItem);
	}

}
