/*
 * Shows event-picture history entries as rows of event time and event number, using the car event
 * row layout with its address field hidden. It hands the list to CarEventListAdapter and keeps its
 * own reference. It uses that reference for the count, the items and the row views.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syriro.dto.EventPictureHisDataDto;
import com.syriro.eLocation.R;

import java.util.List;

public class MarkerViewListAdapter extends CarEventListAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<EventPictureHisDataDto> mEventPictureHisDataDtoList;
	
	public MarkerViewListAdapter(Context context, List<EventPictureHisDataDto> EventPictureHisDataDtoList){
		super(context, EventPictureHisDataDtoList);
		mInflater = LayoutInflater.from(context);
		this.mEventPictureHisDataDtoList = EventPictureHisDataDtoList;
		this.mContext = context;
	}
	
	@Override
	public int getCount(){
		return mEventPictureHisDataDtoList.size();
	}
	
	@Override
	public Object getItem(int i){
		return mEventPictureHisDataDtoList.get(i);
	}
	
	@Override
	public long getItemId(int i){
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A recycled view is reused when present. It is cast to LinearLayout, so it must come from
		// the car_event_item layout.
		LinearLayout event = (LinearLayout)view;
		if(event==null)
			event = (LinearLayout)mInflater.inflate(R.layout.car_event_item, viewGroup, false);
		TextView time = (TextView)event.findViewById(R.id.eventTime);
		TextView status = (TextView)event.findViewById(R.id.eventStatus);
		TextView location = (TextView)event.findViewById(R.id.eventAddr);
		// The address field is hidden on every bind, so rows from this adapter show only the time
		// and the event number.
		location.setVisibility(View.GONE);
		EventPictureHisDataDto dto = mEventPictureHisDataDtoList.get(i);
		// Takes the time from getVCCTime, not from a formatted time getter.
		time.setText(dto.getVCCTime());
		status.setText(dto.getEventNo());
		return event;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
