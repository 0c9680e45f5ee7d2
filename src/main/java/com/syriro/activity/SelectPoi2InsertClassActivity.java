/*
 * Lets the user pick a POI class from a two-level list and returns the class list to the caller.
 * The classes arrive as the poiClass2Dtos extra and are shown by Poiselect2InsertClassAdapter. The
 * field layers tracks whether the first or the second level is showing. The done text, the menu
 * button and the back key all step from level 2 back to level 1 first, and they finish only from
 * level 1. The done text also sets the result, using the received requestCode as the result code.
 */
package com.syriro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.common.adapter.Poiselect2InsertClassAdapter;
import com.syriro.dto.MarkerpoiDto;
import com.syriro.dto.PoiClass2Dto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class SelectPoi2InsertClassActivity extends AbstractActivity{
	SearchView searchview;
	TextView txtcomplete;
	TextView title;
	ImageButton menuButtonRoot;
	RecyclerView poiList;
	ArrayList<PoiClass2Dto> poiClass2Dtos;
	ArrayList<MarkerpoiDto> clickmarkerpoiDtos;
	Poiselect2InsertClassAdapter poiselect2InsertClassAdapter;
	/**
	 * Passed back unchanged as both the result code and the requestCode extra.
	 */
	int result=0;
	int layers=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_selectpoi2insert);
		//========================取得參數=============================================//
		Intent getIt =super.getIntent();
		if (getIt.getExtras()!=null){	
			poiClass2Dtos=(ArrayList<PoiClass2Dto>) getIntent().getSerializableExtra("poiClass2Dtos");
			clickmarkerpoiDtos=(ArrayList<MarkerpoiDto>) getIntent().getSerializableExtra("clickmarkerpoiDtos");
			result=getIntent().getExtras().getInt("requestCode");
		}
		//search
		searchview  =  (SearchView)findViewById(R.id.searchview);
		txtcomplete=(TextView)findViewById(R.id.txtcomplete);
		title=(TextView)findViewById(R.id.txt1);
		txtcomplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (layers ==2){
					layers=1;
					poiselect2InsertClassAdapter.setlayers(layers,"");	


				}else{

				Intent intent=new Intent();
				intent.putExtra("poiClass2Dtos",poiClass2Dtos);
				intent.putExtra("requestCode",result);
				setResult(result,intent);
				finish();
			}}
		});
		searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextChange(String newText)
			{

				ArrayList<PoiClass2Dto> filterdata = new ArrayList<PoiClass2Dto>();
				// The inner loop tests each start position u where the query still fits inside the
				// name, so a class is added when the query occurs anywhere in its name; for
				// example, query ar matches Park at u=1. The break keeps a class from being added
				// twice. An empty query restores the full list.
				if (!TextUtils.isEmpty(newText)) {
					for (PoiClass2Dto selectMarkerDto : poiClass2Dtos) {
						for (int u = 0; u < selectMarkerDto.getName().length(); u++) {
							if (u + newText.length() <= selectMarkerDto.getName().length()) {
								if (selectMarkerDto.getName().substring(u, u + newText.length()).equals(newText)) {
									filterdata.add (selectMarkerDto);
									break;
								}
							}
						}
					}
					poiselect2InsertClassAdapter.setCountries( filterdata);
				} else {
					poiselect2InsertClassAdapter.setCountries( poiClass2Dtos );
				}
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String newText)
			{
				return false;
			}
		});
		searchview.setSubmitButtonEnabled(true);
		searchview.isFocusableInTouchMode();
		searchview.setQueryHint(getResources().getString(R.string.fast_Search));

		menuButtonRoot = (ImageButton) findViewById(R.id.menuButtonRoot);
		menuButtonRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (layers ==2){
					layers=1;
					poiselect2InsertClassAdapter.setlayers(layers,"");
				}else{
					finish();
				}
			}
		});

		poiList=(RecyclerView)findViewById(R.id.poiList);
		poiselect2InsertClassAdapter = new Poiselect2InsertClassAdapter(context,poiClass2Dtos,layers,this);
		poiList.setLayoutManager(new LinearLayoutManager(context));
		poiList.setAdapter(poiselect2InsertClassAdapter);	


	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// The layers extra defaults to 1. On level 2 each selected class is pushed to the adapter
		// in turn, so if several are selected, the last one decides the shown position and ID.
		layers = getIntent().getExtras().getInt("layers", 1);
		if(layers == 2){
			int position = 0;
			for(PoiClass2Dto poiClass2Dto : poiClass2Dtos){
				if(poiClass2Dto.isSelect()){
					poiselect2InsertClassAdapter.setLayer1position(position);
					poiselect2InsertClassAdapter.setlayers(layers,poiClass2Dto.getID());
				}
				position++;
			}
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		context.toString();
		// On level 2 the back key only returns to level 1. super.onKeyDown is skipped, so the
		// default back handling does not run for this press.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if (layers ==2){
				layers=1;
				poiselect2InsertClassAdapter.setlayers(layers,"");
				return false;
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}else{
			return super.onKeyDown(keyCode, event);}
	}



}
