/*
 * Provides the same driver rows and name or car-number filter as the rank adapter, but with no
 * rank switch, so the car number stays visible. It adds helpers that clear every row's check flag.
 * The filter keeps the first list in orig and publishes filtered lists into employeeArrayList. The
 * clearing helpers walk employeeArrayList, so after filtering they reach only the shown items,
 * although these are the same DTO objects that orig holds.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.syriro.dto.DriverInfoDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class FavoriteRankCarSettingonlyoneclickAdapter extends BaseAdapter
		implements Filterable {

	public Context context;
	/**
	 * Shown list, reassigned each time a filter result is published. Every read and every clearing
	 * helper goes through it.
	 */
	public ArrayList<DriverInfoDto> employeeArrayList;
	/**
	 * Set to the starting list on the first filtering run and searched by every later run.
	 */
	public ArrayList<DriverInfoDto> orig;
	public int checkButton;

	public FavoriteRankCarSettingonlyoneclickAdapter(Context context,
			ArrayList<DriverInfoDto> employeeArrayList) {
		this.context = context;
		this.employeeArrayList = employeeArrayList;
	}

	public Filter getFilter() {
		return new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Null values mean the constraint was null, which restores the full list.
				employeeArrayList = results.values != null ? (ArrayList<DriverInfoDto>) results.values : orig; // has
																				// the
																				// filtered
																				// values
				FavoriteRankCarSettingonlyoneclickAdapter.this
						.notifyDataSetChanged(); // notifies the data with new
													// filtered values
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults(); // Holds the results
																// of a filtering
																// operation in
																// values
				ArrayList<DriverInfoDto> FilteredArrList = new ArrayList<DriverInfoDto>();

				if (orig == null) {
					orig = employeeArrayList; // saves the original data in
												// orig
				}

				// An empty constraint matches every item, since any string contains "".
				if (constraint != null) {
					if (orig != null && orig.size() > 0) {
						for (DriverInfoDto g : orig) {
							// Name, car number and constraint are all lowercased.
							// Both getters must return non-null values.
							if (g.getDriverName().toLowerCase()
									.contains(constraint.toString().toLowerCase())
									|| g.getCarNO()
											.toLowerCase()
											.contains(constraint.toString().toLowerCase()))
								FilteredArrList.add(g);
						}
					}

					results.values = FilteredArrList;

				}
				return results;
			}
		};
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return employeeArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return employeeArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class EmployeeHolder {
		TextView name;
		TextView carNo;
		ImageView checkButton;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		EmployeeHolder holder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.driverrow, parent, false);
			holder = new EmployeeHolder();
			holder.name = (TextView) convertView.findViewById(R.id.txtName);
			holder.carNo = (TextView) convertView.findViewById(R.id.txtCarNo);
			holder.checkButton = (ImageView) convertView
					.findViewById(R.id.checkButton);
			convertView.setTag(holder);
		} else {
			holder = (EmployeeHolder) convertView.getTag();
		}

		// getDriverName must be non-null here. Only an exactly empty name is replaced by the
		// no-driver string.
		if (!employeeArrayList.get(position).getDriverName().equals(""))
			holder.name.setText(employeeArrayList.get(position).getDriverName());
		else
			holder.name.setText(context.getResources().getString(
					R.string.nodriver));

		holder.carNo.setText(employeeArrayList.get(position).getCarNO());

		// Saves the drawable id in the tag, so callers can check the box state from the view
		// alone.
		if (employeeArrayList.get(position).isDrivercheck()) {
			holder.checkButton.setImageResource(R.drawable.selected_boxblue);
			holder.checkButton.setTag(R.drawable.selected_boxblue);
		} else {
			holder.checkButton.setImageResource(R.drawable.enable_box);
			holder.checkButton.setTag(R.drawable.enable_box);
		}
		return convertView;
	}

	/**
	 * Clears the flag on every shown item and then redraws, so each visible box turns to the
	 * unchecked image.
	 */
	public void setEmployeeArrayListallnotselect() {
		for (int i = 0; i < employeeArrayList.size(); i++) {
			employeeArrayList.get(i).setDrivercheck(false);
		}

		notifyDataSetChanged();

	}

	/**
	 * Clears the same flags without notifying the list. Rows on screen keep their old box images
	 * until resetshow or another notify call redraws them.
	 */
	public void setlistallno() {
		for (int i = 0; i < employeeArrayList.size(); i++) {
			employeeArrayList.get(i).setDrivercheck(false);
		}
	}

	/**
	 * Only redraws. Pair it with setlistallno to show several flag changes in a single refresh.
	 */
	public void resetshow() {

		notifyDataSetChanged();

	}
}
