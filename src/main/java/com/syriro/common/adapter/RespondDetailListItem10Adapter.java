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

/**
 * Each row shows txt1 to txt3, an alarm-level icon, a read marker and the closing-case text.
 */
public class RespondDetailListItem10Adapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private ArrayList<HashMap<String, Object>> list;

	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();
	}

	/**
	 * 定义在ListView的每一个Item里面，一个显示条目里 元素包括
	 * “超温报警标识” “报警描述”“处置情况：未处理”等“时间"
	 * 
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

	public RespondDetailListItem10Adapter(Activity activity,
			ArrayList<HashMap<String, Object>> list, int resource, String[] keys,
			int[] layout_item) {
		// Kept by reference. Changes made by the caller show only after notifyDataSetChanged.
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
			// The inflate below passes no parent, so the root's layout_ attributes are not
			// resolved against the list.
			holder = new ViewHolder();
			// 获取载入
			convertView = inflater.inflate(R.layout.respondclickdetail10_item,
					null);
			// 视图载入
			holder.Closing_case = (TextView) convertView
					.findViewById(R.id.Closing_case);

			// “超温报警状态和数量”
			holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);

			// The view id is txt, not txt2. Its parent is cast to RelativeLayout later, so txt
			// must stay a direct child of a RelativeLayout.
			holder.txt2 = (TextView) convertView.findViewById(R.id.txt);
			// “时间”
			holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
			// “状态标识”
			holder.txt9 = (ImageView) convertView.findViewById(R.id.txt9);
			
			holder.Abnormal_temperatureimg = (ImageView) convertView
					.findViewById(R.id.Abnormal_temperatureimg);
			
			// 视图元素数据载入convertView，
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置值 txt1Value
		holder.txt1.setText(list.get(position).get("txt1").toString());
		// The keys txt1, txt2 and txt3 must hold non-null values in every row.
		holder.txt2.setText(list.get(position).get("txt2").toString()); //根据索引条目遍历
		holder.txt3.setText(list.get(position).get("txt3").toString()); //根据索引条目遍历
		
		//根据报警等级更改为相应的图片
		if( list.get(position).get("ALevelIMG")!=null)
			{
			// ALevelIMG must parse as an integer, or Integer.valueOf throws. Levels 0..7 map to
			// abnormalv1..abnormalv8, e.g. 3 gives abnormalv4. Any other number gives abnormnone.
			// If the key is absent, no icon is set, so a recycled view keeps the previous row's
			// icon.
			if( Integer.valueOf(list.get(position).get("ALevelIMG").toString()).equals(0)  ){
				holder.Abnormal_temperatureimg.setBackgroundResource(R.drawable.abnormalv1);   
			}
			else if( Integer.valueOf(list.get(position).get("ALevelIMG").toString()).equals(1)  ){
				holder.Abnormal_temperatureimg.setBackgroundResource(R.drawable.abnormalv2);   
			}
			else if( Integer.valueOf(list.get(position).get("ALevelIMG").toString()).equals(2)  ){
				holder.Abnormal_temperatureimg.setBackgroundResource(R.drawable.abnormalv3);   
				}
			else if( Integer.valueOf(list.get(position).get("ALevelIMG").toString()).equals(3)  ){
				holder.Abnormal_temperatureimg.setBackgroundResource(R.drawable.abnormalv4);   
			}
			else if( Integer.valueOf(list.get(position).get("ALevelIMG").toString()).equals(4)  ){
				holder.Abnormal_temperatureimg.setBackgroundResource(R.drawable.abnormalv5);   
			}
			else if( Integer.valueOf(list.get(position).get("ALevelIMG").toString()).equals(5)  ){
				holder.Abnormal_temperatureimg.setBackgroundResource(R.drawable.abnormalv6);   
				}
			else if( Integer.valueOf(list.get(position).get("ALevelIMG").toString()).equals(6)  ){
				holder.Abnormal_temperatureimg.setBackgroundResource(R.drawable.abnormalv7);   
			}
			else if( Integer.valueOf(list.get(position).get("ALevelIMG").toString()).equals(7)  ){
				holder.Abnormal_temperatureimg.setBackgroundResource(R.drawable.abnormalv8);   
			}
			else{
				holder.Abnormal_temperatureimg.setBackgroundResource(R.drawable.abnormnone); 
			}
			
		}
		//更新，修改图标已读还是未读
		if (list.get(position).get("msgstatus") != null &&!"''".equals(list.get(position).get("msgstatus"))) {
			// A non-null value other than "isRead" changes nothing, so a recycled view keeps the
			// earlier row's marker and text.
			if(list.get(position).get("msgstatus").toString().equals("isRead"))
			{
				((RelativeLayout)holder.txt2.getParent()).setBackgroundColor(Color.WHITE);
					holder.txt9 .setBackgroundResource(R.drawable.unread);	
					holder.Closing_case.setText(R.string.Closing_case); 
			}
			 
		} else { ((RelativeLayout)holder.txt2.getParent()).setBackgroundColor(Color.WHITE);
				// Used when msgstatus is null or the literal two-quote string.
				holder.txt9 .setBackgroundResource(R.drawable.item_point);	
				holder.Closing_case.setText(R.string.UnClosing_case); 
			 }
		return convertView;
	}

	// 使用ViewHolder减少控件的加载次数
	public static class ViewHolder {
		TextView txt1;			//故障类型
		TextView txt2;			//触发时间
		TextView txt3;			//结束时间
		ImageView txt9;			//已读/未读标识
		TextView Closing_case ;			//处置情况：已解除 ，未处理
		
		/**
		 * Shows the alarm-level icon.
		 */
		ImageView Abnormal_temperatureimg ;
	}

}
