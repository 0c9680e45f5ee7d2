/*
 * Backs a checkable, searchable list of drivers. Each row shows the driver name, or a no-driver
 * string when the name is empty, plus the car number and a box image that follows the DTO's check
 * flag. The first filtering run keeps the starting list in orig. Later runs search orig and
 * publish a new filtered list into employeeArrayList, and a null constraint restores orig.
 * getCount, getItem and getView all read employeeArrayList, so they follow whichever list was
 * published last.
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

public class FavoriteRankCarSettingAdapter extends BaseAdapter implements Filterable {

	public Context context;
	/**
	 * List currently shown. Each published filter result replaces it, so positions refer to this
	 * list and not to the one passed in.
	 */
	public ArrayList<DriverInfoDto> employeeArrayList;
	/**
	 * Full list, captured on the first filtering run. It is the same object as the constructor's
	 * list, not a copy, and stays null until the filter first runs.
	 */
	public ArrayList<DriverInfoDto> orig;
	public int checkButton;
	/**
	 * Compared with "2" in getView to hide the car number column. It must be non-null or that call
	 * throws.
	 */
	String Rank;

	public FavoriteRankCarSettingAdapter(Context context,
			ArrayList<DriverInfoDto> employeeArrayList, String Rank) {
		this.context = context;
		this.Rank = Rank;
		this.employeeArrayList = employeeArrayList;
	}

	public Filter getFilter() {
		return new Filter() {
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// values is null only when the constraint was null, so a null constraint puts the
				// full list back.
				employeeArrayList = results.values != null ? (ArrayList<DriverInfoDto>) results.values : orig; // has
																				// the
																				// filtered
																				// values
				FavoriteRankCarSettingAdapter.this.notifyDataSetChanged(); // notifies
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
				ArrayList<DriverInfoDto> FilteredArrList = new ArrayList<DriverInfoDto>();

				if (orig == null) {
					orig = employeeArrayList; // saves the original data in
												// orig
				}

				// An empty constraint is not null. Every string contains "", so it yields all
				// items in a new list.
				if (constraint != null) {
					if (orig != null && orig.size() > 0) {
						// For example, the constraint "ab" matches a driver named "Abe" and also a
						// car number "XAB1".
						for (DriverInfoDto g : orig) {
							// Name, car number and the constraint are all lowercased before
							// matching. Both getters must return non-null
							// values here.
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
			// Visibility is decided only when a row is inflated, and recycled rows keep it. This
			// stays correct only while Rank is left unchanged after construction.
			if (Rank.equals("2"))
				holder.carNo.setVisibility(View.GONE);
			else
				holder.carNo.setVisibility(View.VISIBLE);
			holder.checkButton = (ImageView) convertView
					.findViewById(R.id.checkButton);
			convertView.setTag(holder);
		} else {
			holder = (EmployeeHolder) convertView.getTag();
		}

		// equals("") requires getDriverName to be non-null. Only an exactly empty name is
		// replaced, so a name of " " is shown as is.
		if (!employeeArrayList.get(position).getDriverName().equals(""))
			holder.name.setText(employeeArrayList.get(position).getDriverName());
		else
			holder.name.setText(context.getResources().getString(
					R.string.nodriver));

		holder.carNo.setText(employeeArrayList.get(position).getCarNO());

		// The drawable id is also stored as the view's tag, so code holding the ImageView can tell
		// which box image is showing without looking at the DTO.
		if (employeeArrayList.get(position).isDrivercheck()) {
			holder.checkButton.setImageResource(R.drawable.selected_boxblue);
			holder.checkButton.setTag(R.drawable.selected_boxblue);
		} else {
			holder.checkButton.setImageResource(R.drawable.enable_box);
			holder.checkButton.setTag(R.drawable.enable_box);
		}
		return convertView;
	}

}
