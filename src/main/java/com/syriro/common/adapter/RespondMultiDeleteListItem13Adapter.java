/*
 * Feeds a multi-select list with a checkbox and a level icon in each row. Checked states live in
 * the static isSelected map keyed by position, so all instances and every caller of getIsSelected
 * or setIsSelected share one map. Each constructor call replaces that map, and initDate then seeds
 * every current position with false. getView binds the text, reads the map for the checkbox, picks
 * the icon from ALevelIMG and sets the read/unread marker from msgstatus.
 */
package com.syriro.common.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RespondMultiDeleteListItem13Adapter extends BaseAdapter {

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
	public RespondMultiDeleteListItem13Adapter(Activity activity,ArrayList<HashMap<String, Object>> list,
									int resource, String[] keys,int[] layout_item) {
		this.list = list;
		inflater = LayoutInflater.from(activity);
		// Because the map is static, building a new adapter discards any selection state held for
		// an earlier one.
		isSelected = new HashMap<Integer, Boolean>();  
        // 初始化数据  
        initDate(); 
	}

	//用于记录每一项是否被选中  
    private static HashMap<Integer, Boolean> isSelected;  
    
    
	private void initDate() { 

		// Seeds positions 0 to list.size()-1 with false; rows added to list later have no entry
		// until the map is rebuilt or replaced.
		for (int i = 0; i < list.size(); i++) {  

			getIsSelected().put(i, false);  

		}  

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
			convertView = inflater.inflate(R.layout.respondmultidelete13_item, null);
		// “故障类型”
			holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
			// “触发时间”
			holder.txt2 = (TextView) convertView.findViewById(R.id.txt);
			// 时间
			holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
	// 已读/未读标识
			holder.txt9 = (ImageView) convertView.findViewById(R.id.txt9);
			
			holder.Abnormal_temperatureimg = (ImageView) convertView
					.findViewById(R.id.Abnormal_temperatureimg);
			//复选框
			 holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
			// 视图元素数据载入convertView，
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}
		holder.txt1.setText(list.get(position).get("txt1").toString()); //根据索引条目遍历
		holder.txt2.setText(list.get(position).get("txt2").toString()); //根据索引条目遍历
		holder.txt3.setText(list.get(position).get("txt3").toString()); //根据索引条目遍历

		// This method only reads the map and attaches no listener to the checkbox.
		holder.cb.setChecked(getIsSelected().get(position));

		// With no ALevelIMG the icon is left as it was. Values 0 through 7 choose abnormalv1
		// through abnormalv8, so "3" gives abnormalv4. Any other integer gives abnormnone, and a
		// non-numeric string makes Integer.valueOf throw NumberFormatException.
		if( list.get(position).get("ALevelIMG")!=null)
		{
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

	
	/**
	 * Returns the shared map itself, so callers change selections by putting values into it.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the map for all instances; getView then reads the new map, which needs an entry for
	 * each displayed position.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		RespondMultiDeleteListItem13Adapter.isSelected = isSelected;
	}

	// 使用ViewHolder减少控件的加载次数
	public static class ViewHolder {
		TextView txt1;			//故障类型
		TextView txt2;			//触发时间
		TextView txt3;			//结束时间
		ImageView txt9;			//已读/未读标识
		ImageView Abnormal_temperatureimg ;
		public CheckBox cb;  

	}

}
