/*
 * Backs a searchable, checkable list of sub-company values using the driver row layout. The value
 * goes in the name field, the car number field is blanked, and the box image follows the DTO's
 * check flag. Filtering matches the lowercased value against the lowercased constraint over the
 * list saved in orig on the first run. It publishes the matches into employeeArrayList and
 * restores orig when the constraint is null.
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

import com.syriro.dto.SubCompInfoDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class FavoriteRankSubcompSettingAdapter extends BaseAdapter implements
		Filterable {

	public Context context;
	/**
	 * Currently shown list. getCount, getItem and getView all read it, so it changes with each
	 * published filter result.
	 */
	public ArrayList<SubCompInfoDto> employeeArrayList;
	/**
	 * Once the first filtering run stores it, this is the same object as the constructor's list,
	 * never a copy.
	 */
	public ArrayList<SubCompInfoDto> orig;
	public int checkButton;

	public FavoriteRankSubcompSettingAdapter(Context context,
			ArrayList<SubCompInfoDto> employeeArrayList) {
		this.context = context;
		this.employeeArrayList = employeeArrayList;
	}

	public Filter getFilter() {
		return new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Only a null constraint leaves values null, and that brings back the full list.
				employeeArrayList = results.values != null ? (ArrayList<SubCompInfoDto>) results.values : orig; // has
																				// the
																				// filtered
																				// values
				FavoriteRankSubcompSettingAdapter.this.notifyDataSetChanged(); // notifies
																				// the
																				// data
																				// with
																				// new
																				// filtered
																				// values
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults(); // Holds the results
																// of a filtering
																// operation in
																// values
				ArrayList<SubCompInfoDto> FilteredArrList = new ArrayList<SubCompInfoDto>();

				if (orig == null) {
					orig = employeeArrayList; // saves the original data in
												// orig
				}

				// An empty constraint matches everything, because every value contains "". As an
				// example, "nor" matches "North".
				if (constraint != null) {
					if (orig != null && orig.size() > 0) {
						for (SubCompInfoDto g : orig) {
							// Both the value and the constraint are lowercased.
							// getSubCompValue must return a non-null value.
							if (g.getSubCompValue().toLowerCase()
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

		holder.name.setText(employeeArrayList.get(position).getSubCompValue());

		// Blanks the car number field of the shared row layout, since sub-company rows carry no
		// car number.
		holder.carNo.setText("");

		// The drawable id doubles as the view's tag, so the box state can be read from the
		// ImageView.
		if (employeeArrayList.get(position).isSubcompsheck()) {
			holder.checkButton.setImageResource(R.drawable.selected_boxblue);
			holder.checkButton.setTag(R.drawable.selected_boxblue);
		} else {
			holder.checkButton.setImageResource(R.drawable.enable_box);
			holder.checkButton.setTag(R.drawable.enable_box);
		}
		return convertView;
	}

}
