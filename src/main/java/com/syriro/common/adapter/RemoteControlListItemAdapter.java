/*
 * Backs a ListView of remote-control records, each a map read through the keys CarNo, DriverNo and
 * SetTime, and filters it by car or driver number. mAppList is the list currently on screen. The
 * first filter pass saves the full list in orig, so later queries search all rows and a null query
 * can bring them back. getView inflates or reuses a row and fills it from mAppList, and removeItem
 * keeps both lists in step before refreshing.
 */
package com.syriro.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 定制一个Adapter，继承自BaseAdapter，支持按车牌号或司机编号过滤
 */
public class RemoteControlListItemAdapter extends BaseAdapter implements Filterable{

	private LayoutInflater mInflater;
	/**
	 * Rows currently displayed; the filter replaces this reference with its result after each
	 * pass.
	 */
	private ArrayList<HashMap<String, Object>> mAppList;
	/**
	 * Full unfiltered list, null until the first filtering pass, after which it stays the source
	 * that every query searches.
	 */
	private ArrayList<HashMap<String, Object>> orig;
	private Activity mContext;
	
	//Activity上下文,载入数据
	public RemoteControlListItemAdapter(Activity context, ArrayList<HashMap<String, Object>> appList,int alarmAddIaddDel, String[] attributes,
			int[] resources) {
		this.mAppList = appList;
		this.mInflater = LayoutInflater.from(context);
		
		this.mContext = context;
	}

	/**
	 * 决定要显示的ListView的个数
	 */
	@Override
	public int getCount() {
		return mAppList.size();
	}

	/**
	 * 返回position位置的元素Item
	 */
	@Override
	public Object getItem(int position) {
		return mAppList.get(position);
	}

	
	//删除数据源的当前项，并且刷新
	public void removeItem(int index){
			
			// After a filter, index refers to the filtered list. The same map is then removed from
			// orig, and since HashMap equality compares contents, the first equal entry there is
			// the one removed.
			HashMap<String, Object> removed = mAppList.remove(index);
			if (orig != null && orig != mAppList) {
				orig.remove(removed);
			}
			this.notifyDataSetChanged();
	
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	// 返回position的位置
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	// 使用ViewHolder优化ListView
	private class ButtonViewHolder {
		ImageButton vehicle; // 车辆图表
		TextView carno; // 车牌号
		TextView date; // 日期
		 
	}
	/**
	 * Holder for the row being bound, reassigned on every getView call.
	 */
	private ButtonViewHolder buttonViewHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 使用ViewHolder保存控件引用
		if (convertView != null) {
			// A recycled row already carries the holder set as its tag when it was first inflated.
			buttonViewHolder = (ButtonViewHolder) convertView.getTag();
		} else {
			// 配置对应的xml文件
			
				convertView = mInflater.inflate(R.layout.remotecontrol_fragment, parent, false);
				buttonViewHolder = new ButtonViewHolder();
				buttonViewHolder.vehicle = (ImageButton) convertView
						.findViewById(R.id.picture);
				//车牌号 carno
				buttonViewHolder.carno = (TextView) convertView
						.findViewById(R.id.carno);
				//时间 date
				buttonViewHolder.date = (TextView) convertView
						.findViewById(R.id.date);
				
				convertView.setTag(buttonViewHolder);
				
		}
		
				//更新
				buttonViewHolder.carno.setText(mAppList.get(position).get("CarNo").toString()+","+mAppList.get(position).get("DriverNo").toString()); //根据索引条目遍历
				buttonViewHolder.date.setText(mAppList.get(position).get("SetTime").toString()); //根据索引条目遍历
		  
		return convertView;
	}
	
	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// performFiltering runs off the UI thread, and its result is handed to
				// publishResults on the UI thread.
				FilterResults results = new FilterResults();
				ArrayList<HashMap<String, Object>> filterResultsData = new ArrayList<HashMap<String, Object>>();
				if(orig==null){
					orig= mAppList;
				}
				// A null constraint leaves results.values null, which publishResults reads as a
				// request to show all of orig again.
				if (constraint != null) {
					// 两边都转成小写再比较
					String query = constraint.toString().toLowerCase();
					if (orig != null && orig.size() > 0) {
						for (HashMap<String, Object> data : orig) {
							// Case-insensitive substring match on either field: query "a12"
							// matches CarNo "A123", and an empty query matches every row.
							if (data.get("CarNo").toString().toLowerCase().contains(
									query)
									|| data.get("DriverNo").toString().toLowerCase().contains(
											query)) {
								filterResultsData.add(data);
							}
						}
					}
					results.values = filterResultsData;
					results.count = filterResultsData.size();
				}
				return results;
			}

			// 过滤后更新listView
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				mAppList = results.values != null ? (ArrayList<HashMap<String, Object>>) results.values : orig;
				notifyDataSetChanged();

			}
		};
		return filter;
	}
}
