/*
 * Lists event-picture history entries, one multicar_event_item row each, showing the formatted
 * time and the event number. The row count, items and views all read the list passed to the
 * constructor. That list is held by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syriro.dto.EventPictureHisDataDto;
import com.syriro.eLocation.R;

import java.util.List;

public class MultiCarEventListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<EventPictureHisDataDto> mEventPictureHisDataDtoList;
	
	public MultiCarEventListAdapter(Context context, List<EventPictureHisDataDto> EventPictureHisDataDtoList){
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
		// Item ids are the positions themselves, so they shift whenever the list changes.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A recycled view is reused when present. It is cast to LinearLayout, so it must come from
		// the same row layout.
		LinearLayout event = (LinearLayout)view;
		if(event==null){
			event = (LinearLayout)mInflater.inflate(R.layout.multicar_event_item, viewGroup, false);
		}
			
		TextView time = (TextView)event.findViewById(R.id.eventTime);
		TextView status = (TextView)event.findViewById(R.id.eventStatus);
		EventPictureHisDataDto dto = mEventPictureHisDataDtoList.get(i);
		// Shows getFormatTime rather than the raw time value.
		time.setText(dto.getFormatTime());
		status.setText(dto.getEventNo());
		return event;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
