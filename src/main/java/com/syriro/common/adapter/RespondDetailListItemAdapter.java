/*
 * Shows one row per map in list, reading the keys txt1, txt2, txt3 and msgstatus. getView inflates
 * a row the first time and keeps its views in a ViewHolder set as the row's tag. When a row is
 * reused, it only rebinds the text and the read/unread icon.
 */
package com.syriro.common.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RespondDetailListItemAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private ArrayList<HashMap<String, Object>> list;

	public void notifyDataSetChanged() {
		
       super.notifyDataSetChanged();  
		}
	/**
	 * 定义在ListView的每一个Item里面，一个显示条目里
	 * @param activity
	 *            上下文
	 * @param list
	 *            数据集合，map键值对
	 * @param resource
	 *            未使用
	 * @param keys
	 *            未使用
	 * @param layout_item
	 *            未使用
	 */
	public RespondDetailListItemAdapter(Activity activity,ArrayList<HashMap<String, Object>> list,
									int resource, String[] keys,int[] layout_item) {
		this.list = list;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
 // 获取载入
			convertView = inflater.inflate(R.layout.respondclickdetail_item, null);
 // 视图载入
			holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
		// “故障类型”
			holder.txt2 = (TextView) convertView.findViewById(R.id.txt);
	// “触发时间”
			holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
			// 已读/未读标识
			holder.txt9 = (ImageView) convertView.findViewById(R.id.txt9);

			// 视图元素数据载入convertView，
			convertView.setTag(holder);
		} else {
			// Reused rows skip inflation and findViewById and take the holder stored in the tag.
			holder = (ViewHolder) convertView.getTag();
			
		}

		// Drops the first five characters of txt1, e.g. "abcdefgh" becomes "fgh"; a value shorter
		// than five characters makes substring throw StringIndexOutOfBoundsException.
		holder.txt1.setText(list.get(position).get("txt1").toString().substring(5)); //根据索引条目遍历
		holder.txt2.setText(list.get(position).get("txt2").toString()); //根据索引条目遍历
		holder.txt3.setText(list.get(position).get("txt3").toString()); //根据索引条目遍历
		//更新，修改图标已读还是未读
		if (list.get(position).get("msgstatus") != null &&!"''".equals(list.get(position).get("msgstatus"))) {
			if(list.get(position).get("msgstatus").toString().equals("isRead"))
			{
				((RelativeLayout)holder.txt2.getParent()).setBackgroundColor(Color.WHITE);
					holder.txt9 .setBackgroundResource(R.drawable.unread);	
			}
			 
		} else { ((RelativeLayout)holder.txt2.getParent()).setBackgroundColor(Color.WHITE);
				holder.txt9 .setBackgroundResource(R.drawable.item_point);	
			 }
		 
		return convertView;
	}

	// 使用ViewHolder减少控件的加载次数
	public static class ViewHolder {
		TextView txt1;
			TextView txt2;			//故障类型
		TextView txt3;			//触发时间
		ImageView txt9;			//已读/未读标识
	}

}
