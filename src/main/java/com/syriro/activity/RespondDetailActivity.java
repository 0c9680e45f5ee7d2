package com.syriro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.syriro.common.dbhelper.RespondDetailDBHelper;
import com.syriro.dialog.poimarkerclickBottomSheetDialog;
import com.syriro.dto.CarAlarmsInfoDto;
import com.syriro.eLocation.R;
import com.syriro.fragment.FastSearchActivityListViewFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class RespondDetailActivity extends AbstractActivity {

	private ListView list;
	private ArrayList<HashMap<String, Object>> listItem;
	private ArrayList<CarAlarmsInfoDto> arrayList;
	private String UserID, CompNo;
	private int recentRecordDays = 15;
	private Date date[];
	private Date writeDate;
	private int totalNum = 0, idleNum = 0, rescueNum = 0,
			singleSpeedingNum = 0, continueSpeedingNum = 0, lostContactNum = 0,
			engineStartNum = 0, ioTriggerNum = 0,
			voltageErrorNum = 0, stackItemErrorNum = 0, tempErrorNum = 0,
			oilErrorNum = 0, sosNum = 0, Storeroom = 0, WinetestNum = 0
			, DoorOpenNum = 0, geoPoiNum = 0, humidityNum = 0, sos2Num = 0;

	private int  totalATypeNum = 0, idleATypeNum = 0, rescueATypeNum = 0,
			singleSpeedingATypeNum = 0, continueSpeedingATypeNum = 0, lostContactATypeNum = 0,
			engineStartATypeNum = 0, ioTriggerATypeNum = 0,
			voltageErrorATypeNum = 0, stackItemErrorATypeNum = 0, tempErrorATypeNum = 0,
			oilErrorATypeNum = 0, sosATypeNum = 0, AtypeStoreroom = 0, AtypeWinetestNum = 0
			, DoorOpenAtypNum = 0, geoPoiATypeNum = 0, humidityATypeNum = 0, sos2ATypeNum = 0;


	
	public String ipno="";
	public Boolean isToday = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.responddetail);
        
        if(getIntent().getExtras() != null ){        	
   		    Bundle bundle = this.getIntent().getExtras();
   		    ipno = bundle.getString("ipno");
   		    isToday = bundle.getBoolean(poimarkerclickBottomSheetDialog.IS_TODAY, false);
        }
        arrayList = FastSearchActivityListViewFragment.CAarrayList;
		UserID = currentLoginInfo.userID;
		CompNo = currentLoginInfo.compNo;
		Button btnr = (Button) findViewById(R.id.btnr);
		btnr.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		
		list = (ListView) findViewById(R.id.listView01);
		ImageButton imageButton01 = (ImageButton) findViewById(R.id.imageButton01);
		imageButton01.setOnClickListener(new ImageButton.OnClickListener() {

			public void onClick(View arg0) {
				RespondDetailActivity.this.finish();
			}
		});

		MyRun mythread = new MyRun();
		new Thread(mythread).start();
	}

	private void setAdapter() {
		listItem = new ArrayList<HashMap<String, Object>>();
		
		HashMap<String, Object> map1 = new HashMap<String, Object>();    
        map1.put("ItemTitle", getResources().getString(R.string.alarm_Type_1));
        if( singleSpeedingNum == 0){    	
    		map1.put("ItemText", "");
    		map1.put("ItemImage", null);
    	} else if( singleSpeedingNum > 0 && singleSpeedingNum < 100 ){
    		map1.put("ItemText", " "+singleSpeedingNum+" ");
    		map1.put("ItemImage", R.drawable.item_point); 
    	} else {
    		map1.put("ItemText", singleSpeedingNum);
    		map1.put("ItemImage", R.drawable.item_point); 
    	}

		if (singleSpeedingATypeNum > 0)
        listItem.add(map1);


		HashMap<String, Object> map2 = new HashMap<String, Object>();    
        map2.put("ItemTitle", getResources().getString(R.string.alarm_Type_2));
        if( continueSpeedingNum == 0){    	
    		map2.put("ItemText", "");
    		map2.put("ItemImage", null);
    	} else if( continueSpeedingNum > 0 && continueSpeedingNum < 100 ){
    		map2.put("ItemText", " "+continueSpeedingNum+" ");
    		map2.put("ItemImage", R.drawable.item_point); 
    	} else {
    		map2.put("ItemText", continueSpeedingNum);
    		map2.put("ItemImage", R.drawable.item_point); 
    	}

		if (continueSpeedingATypeNum > 0)
        listItem.add(map2);
		
		HashMap<String, Object> map3 = new HashMap<String, Object>();    
        map3.put("ItemTitle", getResources().getString(R.string.alarm_Type_3));
        if( idleNum  == 0){    	
    		map3.put("ItemText", "");
    		map3.put("ItemImage", null);
    	} else if( idleNum > 0 && idleNum < 100 ){
    		map3.put("ItemText", " "+idleNum+" ");
    		map3.put("ItemImage", R.drawable.item_point); 
    	} else {
    		map3.put("ItemText", idleNum);
    		map3.put("ItemImage", R.drawable.item_point); 
    	}

		if (idleATypeNum > 0)
        listItem.add(map3);
		
		HashMap<String, Object> map4 = new HashMap<String, Object>();    
        map4.put("ItemTitle", getResources().getString(R.string.alarm_Type_4));
        if( rescueNum == 0  ){    	
    		map4.put("ItemText", "");
    		map4.put("ItemImage", null);
    	} else if( rescueNum > 0 && rescueNum < 100 ){
    		map4.put("ItemText", " "+rescueNum+" ");
    		map4.put("ItemImage", R.drawable.item_point); 
    	} else {
    		map4.put("ItemText", rescueNum);
    		map4.put("ItemImage", R.drawable.item_point); 
    	}

		if (rescueATypeNum > 0)
        listItem.add(map4);
		
		HashMap<String, Object> map5 = new HashMap<String, Object>();    
        map5.put("ItemTitle", getResources().getString(R.string.alarm_Type_5));
        if( lostContactNum == 0 ){    	
    		map5.put("ItemText", "");
    		map5.put("ItemImage", null);
    	} else if( lostContactNum > 0 && lostContactNum < 100 ){
    		map5.put("ItemText", " "+lostContactNum+" ");
    		map5.put("ItemImage", R.drawable.item_point); 
    	} else {
    		map5.put("ItemText", lostContactNum);
    		map5.put("ItemImage", R.drawable.item_point); 
    	}

		if (lostContactATypeNum > 0)
        listItem.add(map5);
		
		HashMap<String, Object> map6 = new HashMap<String, Object>();    
        map6.put("ItemTitle", getResources().getString(R.string.alarm_Type_6));
        if( engineStartNum == 0 ){    	
    		map6.put("ItemText", "");
    		map6.put("ItemImage", null);
    	} else if( engineStartNum > 0 && engineStartNum < 100 ){
    		map6.put("ItemText", " "+engineStartNum+" ");
    		map6.put("ItemImage", R.drawable.item_point); 
    	} else {
    		map6.put("ItemText", engineStartNum);
    		map6.put("ItemImage", R.drawable.item_point); 
    	}

		if (engineStartATypeNum > 0)
        listItem.add(map6);
		
		HashMap<String, Object> map7 = new HashMap<String, Object>();    
        map7.put("ItemTitle", getResources().getString(R.string.alarm_Type_7));
        if( ioTriggerNum == 0 ){    	
    		map7.put("ItemText", "");
    		map7.put("ItemImage", null);
    	} else if( ioTriggerNum > 0 && ioTriggerNum < 100 ){
    		map7.put("ItemText", " "+ioTriggerNum+" ");
    		map7.put("ItemImage", R.drawable.item_point); 
    	} else {
    		map7.put("ItemText", ioTriggerNum);
    		map7.put("ItemImage", R.drawable.item_point); 
    	}

		if (ioTriggerATypeNum > 0)
        listItem.add(map7);

		HashMap<String, Object> map8 = new HashMap<String, Object>();
        map8.put("ItemTitle", getResources().getString(R.string.alarm_Type_8));
        if( voltageErrorNum == 0 ){
    		map8.put("ItemText", "");
    		map8.put("ItemImage", null);
    	} else if( voltageErrorNum > 0 && voltageErrorNum < 100 ){
    		map8.put("ItemText", " "+voltageErrorNum+" ");
    		map8.put("ItemImage", R.drawable.item_point);
    	} else {
    		map8.put("ItemText", voltageErrorNum);
    		map8.put("ItemImage", R.drawable.item_point);
    	}

		if (voltageErrorATypeNum > 0)
        listItem.add(map8);
		
		HashMap<String, Object> map9 = new HashMap<String, Object>();    
        map9.put("ItemTitle", getResources().getString(R.string.alarm_Type_9));
        if( stackItemErrorNum == 0 ){    	
    		map9.put("ItemText", "");
    		map9.put("ItemImage", null);
    	} else if( stackItemErrorNum > 0 && stackItemErrorNum < 100 ){
    		map9.put("ItemText", " "+stackItemErrorNum+" ");
    		map9.put("ItemImage", R.drawable.item_point); 
    	} else {
    		map9.put("ItemText", stackItemErrorNum);
    		map9.put("ItemImage", R.drawable.item_point); 
    	}

		if (stackItemErrorATypeNum > 0)
        listItem.add(map9);
		
		HashMap<String, Object> map10 = new HashMap<String, Object>();
        map10.put("ItemTitle", getResources().getString(R.string.alarm_Type_10));
        if( tempErrorNum == 0 ){
    		map10.put("ItemText", "");
    		map10.put("ItemImage", null);
    	} else if( tempErrorNum > 0 && tempErrorNum < 100 ){
    		map10.put("ItemText", " "+tempErrorNum+" ");
    		map10.put("ItemImage", R.drawable.item_point);
    	} else {
    		map10.put("ItemText", tempErrorNum);
    		map10.put("ItemImage", R.drawable.item_point);
    	}

		if (tempErrorATypeNum > 0)
        listItem.add(map10);
		
		HashMap<String, Object> map11 = new HashMap<String, Object>();
        map11.put("ItemTitle", getResources().getString(R.string.alarm_Type_11));
        if( oilErrorNum == 0 ){
    		map11.put("ItemText", "");
    		map11.put("ItemImage", null);
    	} else if( oilErrorNum > 0 && oilErrorNum < 100 ){
    		map11.put("ItemText", " "+oilErrorNum+" ");
    		map11.put("ItemImage", R.drawable.item_point);
    	} else {
    		map11.put("ItemText", oilErrorNum);
    		map11.put("ItemImage", R.drawable.item_point);
    	}

		if (oilErrorATypeNum > 0)
        listItem.add(map11);

		HashMap<String, Object> map12 = new HashMap<String, Object>();
        map12.put("ItemTitle", "SOS");
        if( sosNum == 0 ){
    		map12.put("ItemText", "");
    		map12.put("ItemImage", null);
    	} else if( sosNum > 0 && sosNum < 100 ){
    		map12.put("ItemText", " "+sosNum+" ");
    		map12.put("ItemImage", R.drawable.item_point);
    	} else {
    		map12.put("ItemText", sosNum);
    		map12.put("ItemImage", R.drawable.item_point);
    	}

		if (sosATypeNum > 0)
        listItem.add(map12);
		
		HashMap<String, Object> map13 = new HashMap<String, Object>();
        map13.put("ItemTitle", getResources().getString(R.string.alarm_Type_13));
        Log.d("Storeroom","Storeroom:"+Storeroom);
        Log.d("AtypeStoreroom","AtypeStoreroom:"+AtypeStoreroom);
        if( Storeroom == 0 ){
    		map13.put("ItemText", "");
    		map13.put("ItemImage", null);
    	} else if( Storeroom > 0 && Storeroom < 100 ){
    		map13.put("ItemText", " "+Storeroom+" ");
    		map13.put("ItemImage", R.drawable.item_point);
    	} else {
    		map13.put("ItemText", Storeroom);
    		map13.put("ItemImage", R.drawable.item_point);
    	}

		if (AtypeStoreroom > 0)
        listItem.add(map13);
		
		HashMap<String, Object> map14 = new HashMap<String, Object>();
        map14.put("ItemTitle", getResources().getString(R.string.alarm_Type_14));
        if( WinetestNum == 0 ){
    		map14.put("ItemText", "");
    		map14.put("ItemImage", null);
    	} else if( WinetestNum > 0 && WinetestNum < 100 ){
    		map14.put("ItemText", " "+WinetestNum+" ");
    		map14.put("ItemImage", R.drawable.item_point);
    	} else {
    		map14.put("ItemText", WinetestNum);
    		map14.put("ItemImage", R.drawable.item_point);
    	}

		if (AtypeWinetestNum > 0)
        listItem.add(map14);
		
		HashMap<String, Object> map15 = new HashMap<String, Object>();
        map15.put("ItemTitle", getResources().getString(R.string.alarm_Type_15));
        if( DoorOpenNum == 0 ){
    		map15.put("ItemText", "");
    		map15.put("ItemImage", null);
    	} else if( DoorOpenNum > 0 && DoorOpenNum < 100 ){
    		map15.put("ItemText", " "+DoorOpenNum+" ");
    		map15.put("ItemImage", R.drawable.item_point);
    	} else {
    		map15.put("ItemText", DoorOpenNum);
    		map15.put("ItemImage", R.drawable.item_point);
    	}

		if (DoorOpenAtypNum > 0)
        listItem.add(map15);
		
		HashMap<String, Object> map16 = new HashMap<String, Object>();    
        map16.put("ItemTitle", getResources().getString(R.string.alarm_Type_17));
        if( geoPoiNum == 0 ){    	
    		map16.put("ItemText", "");
    		map16.put("ItemImage", null);
    	} else if( geoPoiNum > 0 && geoPoiNum < 100 ){
    		map16.put("ItemText", " "+geoPoiNum+" ");
    		map16.put("ItemImage", R.drawable.item_point); 
    	} else {
    		map16.put("ItemText", geoPoiNum);
    		map16.put("ItemImage", R.drawable.item_point); 
    	}

		if (geoPoiATypeNum > 0)
        listItem.add(map16);
		
		HashMap<String, Object> map17 = new HashMap<String, Object>();    
        map17.put("ItemTitle", getResources().getString(R.string.alarm_Type_18));
        if( humidityNum == 0 ){    	
    		map17.put("ItemText", "");
    		map17.put("ItemImage", null);
    	} else if( humidityNum > 0 && humidityNum < 100 ){
    		map17.put("ItemText", " "+humidityNum+" ");
    		map17.put("ItemImage", R.drawable.item_point); 
    	} else {
    		map17.put("ItemText", humidityNum);
    		map17.put("ItemImage", R.drawable.item_point); 
    	}

		if (humidityATypeNum > 0)
        listItem.add(map17);
		
		HashMap<String, Object> map18 = new HashMap<String, Object>();    
        map18.put("ItemTitle", getResources().getString(R.string.alarm_Type_19));
        if( sos2Num == 0 ){    	
    		map18.put("ItemText", "");
    		map18.put("ItemImage", null);
    	} else if( sos2Num > 0 && sos2Num < 100 ){
    		map18.put("ItemText", " "+sos2Num+" ");
    		map18.put("ItemImage", R.drawable.item_point); 
    	} else {
    		map18.put("ItemText", sos2Num);
    		map18.put("ItemImage", R.drawable.item_point); 
    	}

		if (sos2ATypeNum > 0)
        listItem.add(map18);

		if (listItem.size() == 0) {
			handler.sendEmptyMessage(1);
		} else {			
			FilterData(listItem);
		}		
	}

	public void FilterData(ArrayList<HashMap<String, Object>> result) {
		SimpleAdapter adapter = new SimpleAdapter(RespondDetailActivity.this,
				result, R.layout.responddetail_item, new String[] {
						"ItemImage","ItemTitle", "ItemText"}, new int[] {
						R.id.imageView01,R.id.txt1, R.id.txt });
		Message msg = handler.obtainMessage(0, adapter);
		handler.sendMessage(msg);
	}
	
	private Handler handler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				list.setAdapter((SimpleAdapter) msg.obj);
				((SimpleAdapter) msg.obj).notifyDataSetChanged();
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View v,
							int position, long id) {
						Intent intent = new Intent(RespondDetailActivity.this,
								RespondClickDetailActivity.class);
						if(!ipno.equals("")){   
							intent.putExtra("ipno", ipno);
							intent.putExtra(poimarkerclickBottomSheetDialog.IS_TODAY, isToday);
						}
						Log.d("onItemClick", listItem.get(position).get("ItemTitle").toString());
						intent.putExtra("Title", listItem.get(position).get("ItemTitle").toString());
                        startActivity(intent);

                    }
                });
                break;
            case 1:
                Toast.makeText(RespondDetailActivity.this, getResources().getString(R.string.alarm_MSG_3), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };
	
	// Loads unread and total alarm counts per alarm type off the main thread.
	class MyRun implements Runnable {
		public void run() {			
			RespondDetailDBHelper respondDetailDBHelper = new RespondDetailDBHelper();
            for (int i = 1; i < 20; i++) {
                switch (i) {
					case 1:
						if(!ipno.equals("")){ 
								singleSpeedingNum = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
							singleSpeedingATypeNum = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
						} else {
								singleSpeedingNum = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            singleSpeedingATypeNum = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 2:
						if(!ipno.equals("")){ 
								continueSpeedingNum = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            continueSpeedingATypeNum = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                continueSpeedingNum = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
                                        i, UserID, CompNo, isToday);
                            continueSpeedingATypeNum = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 3:
						if(!ipno.equals("")){   
								idleNum = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            idleATypeNum = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                idleNum = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            idleATypeNum = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 4:
						if(!ipno.equals("")){   
								rescueNum = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            rescueATypeNum = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                rescueNum = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            rescueATypeNum = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 5:
						if(!ipno.equals("")){   
								lostContactNum = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            lostContactATypeNum = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                lostContactNum = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            lostContactATypeNum = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 6:
						if(!ipno.equals("")){  
								engineStartNum = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            engineStartATypeNum = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                engineStartNum = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            engineStartATypeNum = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 7:
						if(!ipno.equals("")){   
								ioTriggerNum = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            ioTriggerATypeNum = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                ioTriggerNum = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            ioTriggerATypeNum = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 8:
						if(!ipno.equals("")){  
								voltageErrorNum = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            voltageErrorATypeNum = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                voltageErrorNum = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            voltageErrorATypeNum = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 9:
						if(!ipno.equals("")){ 
								stackItemErrorNum = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            stackItemErrorATypeNum = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                stackItemErrorNum = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            stackItemErrorATypeNum = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 10:
						if(!ipno.equals("")){ 
								tempErrorNum = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            tempErrorATypeNum = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                tempErrorNum = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            tempErrorATypeNum = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 11:
						if(!ipno.equals("")){  
								oilErrorNum = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            oilErrorATypeNum = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                oilErrorNum = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            oilErrorATypeNum = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 12:
						if(!ipno.equals("")){   
								sosNum = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            sosATypeNum = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                sosNum = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            sosATypeNum = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 13:
						if(!ipno.equals("")){   
								Storeroom = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            AtypeStoreroom = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                Storeroom = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            AtypeStoreroom = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 14:
						if(!ipno.equals("")){  
								WinetestNum = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            AtypeWinetestNum = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                WinetestNum = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            AtypeWinetestNum = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 15:
						if(!ipno.equals("")){  
								DoorOpenNum = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            DoorOpenAtypNum = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                DoorOpenNum = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            DoorOpenAtypNum = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 16:
						// Type 16 is queried but has no list entry.
						if(!ipno.equals("")){   
								respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 17:
						if(!ipno.equals("")){   
								geoPoiNum = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            geoPoiATypeNum = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                geoPoiNum = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            geoPoiATypeNum = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 18:
						if(!ipno.equals("")){   
								humidityNum = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            humidityATypeNum = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                humidityNum = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            humidityATypeNum = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;
					case 19:
						if(!ipno.equals("")){   
								sos2Num = respondDetailDBHelper.getRespondNotReadCountByATypeipno(RespondDetailActivity.this,
										i, UserID, CompNo, ipno, isToday);
                            sos2ATypeNum = respondDetailDBHelper.getRespondCountByATypeipno(RespondDetailActivity.this,
                                    i, UserID, CompNo, ipno, isToday);
                        } else {
                                sos2Num = respondDetailDBHelper.getRespondNotReadCountByAType(RespondDetailActivity.this,
										i, UserID, CompNo, isToday);
                            sos2ATypeNum = respondDetailDBHelper.getRespondCountByAType(RespondDetailActivity.this,
                                    i, UserID, CompNo, isToday);
                        }
						break;	
				}
			}

			totalNum = singleSpeedingNum + continueSpeedingNum
					+ idleNum + rescueNum + lostContactNum
					+ engineStartNum + ioTriggerNum
					+ voltageErrorNum + stackItemErrorNum + tempErrorNum
					+ oilErrorNum + sosNum + Storeroom + WinetestNum + DoorOpenNum 
					+ geoPoiNum + humidityNum + sos2Num;

			totalATypeNum = idleATypeNum + rescueATypeNum +	singleSpeedingATypeNum + continueSpeedingATypeNum
					+ lostContactATypeNum + engineStartATypeNum + ioTriggerATypeNum + voltageErrorATypeNum
					+ stackItemErrorATypeNum + tempErrorATypeNum + oilErrorATypeNum + sosATypeNum 
					+ AtypeStoreroom + AtypeWinetestNum + DoorOpenAtypNum + geoPoiATypeNum + 
					humidityATypeNum + sos2ATypeNum;

			Log.d("TotalIsNotOpened", String.valueOf(totalNum));
			Log.d("TotalATypeNum", String.valueOf(totalATypeNum));
			setAdapter();
		}
	};
}
