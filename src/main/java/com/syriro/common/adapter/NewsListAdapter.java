/*
 * Lists news items, each with a date, title, body, thumbnail and unread marker. Every getView call
 * opens the item's picture URL and decodes the image on the calling thread before filling in the
 * texts. As a result, every bind reads the picture again, including a rebind of a recycled row.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syriro.dto.NewsDto;
import com.syriro.eLocation.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class NewsListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<NewsDto> mNewsList;
	
	public NewsListAdapter(Context context, List<NewsDto> newsList){
		mInflater = LayoutInflater.from(context);
		this.mNewsList = newsList;
		this.mContext = context;
	}
	
	@Override
	public int getCount(){
		return mNewsList.size();
	}
	
	@Override
	public Object getItem(int i){
		return mNewsList.get(i);
	}
	
	@Override
	public long getItemId(int i){
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		LinearLayout event = (LinearLayout)view;
		if(event==null)
			event = (LinearLayout)mInflater.inflate(R.layout.news_item, viewGroup, false);
		
		TextView time = (TextView)event.findViewById(R.id.news_date);
		TextView title = (TextView)event.findViewById(R.id.news_title);
		TextView detail = (TextView)event.findViewById(R.id.news_detail);
		ImageView icon = (ImageView)event.findViewById(R.id.news_icon);
		ImageView newsReadStatus = (ImageView)event.findViewById(R.id.news_read_status);
		
		NewsDto dto = mNewsList.get(i);
		Drawable images = null;
		// Any failure, such as a malformed or unreachable URL, is logged and leaves images null.
		// The icon is then cleared rather than keeping a recycled row's picture.
		try {
			URL thumb_u = new URL(dto.getPicUrl());
			// try-with-resources closes the stream even when decoding throws.
			try (InputStream in = (InputStream) thumb_u.getContent()) {
				images = Drawable.createFromStream(in, "src");
			}
		}
		catch (Exception e) {
			Log.i("qq", "loadingImg : " + e.toString());
		}
		
		Log.d("qq", "news : " + dto);
		// The progress bar is hidden whether or not the image loaded.
		event.findViewById(R.id.icon_progressbar).setVisibility(View.GONE);
		icon.setImageDrawable(images);
		
		time.setText(dto.getPostTime());
		title.setText(dto.getTitle());
		detail.setText(dto.getBody());
		// Only the exact string "1" counts as read. null or any other value shows the unread
		// marker.
		if("1".equals(dto.getIsRead())){
			newsReadStatus.setVisibility(View.GONE);
		}else{
			newsReadStatus.setVisibility(View.VISIBLE);
		}
		return event;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
