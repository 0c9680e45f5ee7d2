/*
 * Feeds a multi-select list of records, with a checkbox and a read/unread marker in each row.
 * Checked states are kept by position in the static isSelected map. The constructor replaces that
 * map, and initDate fills it with false for each current row. getView inflates or reuses a row
 * through its tagged ViewHolder, then binds text, checkbox state and marker from the row's map.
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

	public class RespondMultiDeleteListItemAdapter extends BaseAdapter {
		
			private LayoutInflater inflater = null;
			private ArrayList<HashMap<String, Object>> list;
			
			
			//用于记录哪一项被选中 true 或者 false  
		    private static HashMap<Integer, Boolean> isSelected;  
		  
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
			 * @param itemType
			 *            未使用
			 */
			public RespondMultiDeleteListItemAdapter(Activity activity,ArrayList<HashMap<String, Object>> list,
											int resource, String[] keys,int[] itemType) {
				this.list = list;
				this.inflater = LayoutInflater.from(activity);
				// Creating any instance resets the shared selection state before it is seeded.
				isSelected = new HashMap<Integer, Boolean>();  
		        // 初始化数据  
		        initDate(); 
		        
			}
		    
			private void initDate() { 

				// Only positions present now get an entry; later rows have none until the map is
				// rebuilt or set.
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
					convertView = inflater.inflate(R.layout.respondmultidelete_item, null);
				// “故障类型”
					holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
					// “触发时间”
					holder.txt2 = (TextView) convertView.findViewById(R.id.txt);
					// 时间
					holder.txt3 = (TextView) convertView.findViewById(R.id.txt3);
			// 已读/未读标识
					holder.txt9 = (ImageView) convertView.findViewById(R.id.txt9);
					//复选框
					 holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
					// 视图元素数据载入convertView，
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
					
				}
				// Drops the first five characters of txt1, e.g. "abcdefgh" becomes "fgh"; a
				// shorter value makes substring throw StringIndexOutOfBoundsException.
				holder.txt1.setText(list.get(position).get("txt1").toString().substring(5)); //根据索引条目遍历
				holder.txt2.setText(list.get(position).get("txt2").toString()); //根据索引条目遍历
				holder.txt3.setText(list.get(position).get("txt3").toString()); //根据索引条目遍历

				// The Boolean is unboxed, so a position with no entry in the map makes this throw
				// NullPointerException.
				holder.cb.setChecked(getIsSelected().get(position));  
				 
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
			 * Returns the live shared map, so entries put into it are what the checkboxes show on
			 * the next getView.
			 */
			public static HashMap<Integer, Boolean> getIsSelected() {
				return isSelected;
			}

			/**
			 * Swaps the map for every instance; it needs an entry for each position shown.
			 */
			public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
				RespondMultiDeleteListItemAdapter.isSelected = isSelected;
			}

			// 使用ViewHolder减少控件的加载次数
			public static class ViewHolder {
				TextView txt1;			//故障类型
				TextView txt2;			//触发时间
				TextView txt3;			//结束时间
				ImageView txt9;			//已读/未读标识
				public CheckBox cb;  

			}

		}
