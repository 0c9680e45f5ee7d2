/*
 * Lists cars with their driver numbers and lets the user narrow the list with a text query.
 * getView binds car and driver numbers from carInfos, the list currently shown. The filter first
 * saves the full list in orig, matches each query against that snapshot, and publishes the matches
 * as the new carInfos. Repeated queries therefore search the unfiltered data rather than the last
 * result.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.syriro.dto.CarInfoDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.List;

public class CarLocationDriverListAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<CarInfoDto> carInfos;
    private final Object mLock = new Object();
    /**
     * Null until the first filtering pass; after that it holds the full, unfiltered list.
     */
    public List<CarInfoDto> orig;
    public CarLocationDriverListAdapter(Context context, List<CarInfoDto> carInfos){
        this.context = context;
        this.carInfos = carInfos;
    }

    @Override
    public int getCount() {
        // Counts the shown list, so after filtering it reports only the matches.
        return carInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return carInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder{
        TextView tv_CarNo;
        TextView tv_DriverNo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with no parent, so the layout parameters of the row's root are not applied
            // against the list.
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.carlocation_driverlist_item, null);
            holder = new ViewHolder();
            holder.tv_CarNo = (TextView) convertView.findViewById(R.id.driverlist_carno);
            holder.tv_DriverNo = (TextView) convertView.findViewById(R.id.driverlist_drvierno);
            // The holder is stored on the row so that recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_CarNo.setText(carInfos.get(position).getCarNo());
        holder.tv_DriverNo.setText(carInfos.get(position).getDriverNo());
        return convertView;
    }

    public Filter getFilter() {
        Filter filter = new Filter() {
            // Runs on the main thread after performFiltering and swaps the shown list; a null
            // result restores the full snapshot.
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                carInfos = results.values != null ? (List<CarInfoDto>) results.values : orig; // has the filtered values
                notifyDataSetChanged();  // notifies the data with new filtered values
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                List<CarInfoDto> filteredArrList = new ArrayList<CarInfoDto>();

                // Taken once, on the first query, so orig keeps the complete list even after
                // carInfos is replaced by filtered results.
                if (null == orig) {
                    orig = carInfos;
                }

                // With a null constraint, values stays null and the full snapshot is published. An
                // empty query matches every item, since contains("") is true.
                if (constraint != null) {
                    if (orig != null && orig.size() > 0) {
                        // Matching is case-insensitive and by substring: the query "ab" keeps a
                        // car numbered "XAB-1" or a driver numbered "Ab12".
                        String query = constraint.toString().toLowerCase();
                        for (CarInfoDto g: orig) {    // data you wish to filter upon
                            String driverno = g.getDriverNo();
                            String carno = g.getCarNo();
                            if (driverno.toLowerCase().contains(query)
                                    || carno.toLowerCase().contains(query)) {
                                filteredArrList.add(g);
                            }
                        }
                    }
                    // set the Filtered result to return
                    results.values = filteredArrList;
                }
                return results;
            }
        };
        return filter;
    }
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
