/*
 * Backs a ListView-style widget with car event records, one car_event_item row per
 * EventPictureHisDataDto, showing the formatted time, event number and address. The list passed to
 * the constructor is kept by reference, so changes to it appear after notifyDataSetChanged is
 * called.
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

public class CarEventListAdapter extends BaseAdapter {
private LayoutInflater mInflater;
private List<EventPictureHisDataDto> mEventPictureHisDataDtoList;
private Context mContext;

public CarEventListAdapter(Context context, List<EventPictureHisDataDto> eventPictureHisDataDtoList) {
        this.mInflater = LayoutInflater.from(context);
        this.mEventPictureHisDataDtoList = eventPictureHisDataDtoList;
        this.mContext = context;
        }

        @Override
        public int getCount() {
        // A null list counts as empty, so the widget shows no rows instead of failing on size().
        return (mEventPictureHisDataDtoList == null) ? 0 : mEventPictureHisDataDtoList.size();
        }

        @Override
        public Object getItem(int position) {
        return mEventPictureHisDataDtoList.get(position);
        }

        @Override
        public long getItemId(int position) {
        return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

        // The cast assumes the recycled view and the inflated row root are both LinearLayouts; any
        // other root type would throw ClassCastException.
        LinearLayout layout = (LinearLayout) convertView;
        if(convertView == null) {
        layout = (LinearLayout) mInflater.inflate(R.layout.car_event_item, parent, false);
        }
        // Child views are looked up on every call because no holder is cached on the row.
        TextView eventTime = (TextView) layout.findViewById(R.id.eventTime);
        TextView eventStatus = (TextView) layout.findViewById(R.id.eventStatus);
        TextView eventAddr = (TextView) layout.findViewById(R.id.eventAddr);

        EventPictureHisDataDto eventPictureHisDataDto = mEventPictureHisDataDtoList.get(position);

        eventTime.setText(eventPictureHisDataDto.getFormatTime());
        eventStatus.setText(eventPictureHisDataDto.getEventNo());
        eventAddr.setText(eventPictureHisDataDto.getAddress());

        return layout;
        }

        @Override
        public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        }


}
