/*
 * Feeds a dropdown or list with sub-company rows and narrows them by typed text. getView shows
 * each entry's getSubCompNo in the sub_comp_spinner layout, but getFilter matches the text against
 * getSubCompValue. The filter stores the first list it sees in orig and always searches orig, so
 * each query narrows from the full set rather than from the last result. publishResults then swaps
 * subCompList, which getCount, getItem and getView all read, and asks the view to redraw.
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

import com.syriro.dto.GoodsAssignSubCompDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.List;

public class SubCompAdapter extends BaseAdapter implements Filterable {

    /**
     * The list currently shown. It starts as the constructor list and is replaced by each filter
     * result.
     */
    private List<GoodsAssignSubCompDto> subCompList;
    private LayoutInflater layoutInflater;
    private Context ctx;

    public SubCompAdapter(Context ctx, List<GoodsAssignSubCompDto> subCompList) {
        this.layoutInflater = LayoutInflater.from(ctx);
        this.subCompList = subCompList;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return subCompList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and rebinds only its text.
        View view = null;
        if (convertView == null)
            view = layoutInflater.inflate(R.layout.sub_comp_spinner, parent, false);
        else
            view = convertView;

        GoodsAssignSubCompDto subCompDto = subCompList.get(position);
        TextView subCompName = view.findViewById(R.id.subCompName);
        subCompName.setText(subCompDto.getSubCompNo());
        return view;
    }

    @Override
    public Object getItem(int position) {
        return subCompList.get(position);
    }

    /**
     * The full unfiltered list, set from subCompList on the first filtering. It is public, so
     * outside code can also replace it.
     */
    public List<GoodsAssignSubCompDto> orig;

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final FilterResults results = new FilterResults();
                final ArrayList<GoodsAssignSubCompDto> filteredArrList = new ArrayList<GoodsAssignSubCompDto>();
                // Captured once, before any result replaces subCompList, so later filters still
                // start from the full list.
                if (orig == null) {
                    orig = subCompList;
                }
                // A null constraint leaves results.values null, which publishResults treats as
                // "show everything".
                if (constraint != null) {
                    if (orig != null && orig.size() > 0) {
                        for (final GoodsAssignSubCompDto g : orig) {
                            // Both the value and the constraint are lowercased. For example,
                            // "AB12" matches both "ab" and "AB". An empty constraint matches every
                            // entry.
                            if (g.getSubCompValue()
                                    .toLowerCase().contains(constraint.toString().toLowerCase())) {
                                filteredArrList.add(g);
                            }
                        }
                    }
                    // set the Filtered result to return
                    results.values = filteredArrList;
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null values from a null constraint restore orig. Otherwise the filtered list,
                // which may be empty, becomes the shown list.
                subCompList = results.values != null ? (ArrayList<GoodsAssignSubCompDto>) results.values : orig;
                notifyDataSetChanged();
            }
        };
    }
}
