/*
 * Lists the checked MapCountyDto entries of the detail screen as removable rows and reports
 * cancellations to RtcsfilterMaplockAreaDetailFragment. The constructor and setCountries both
 * filter the source list down to its checked entries, keeping the same objects rather than copies.
 * A cancel tap unchecks the source entries with the row's recNo and passes the whole source list
 * to the fragment's cancelData. The shown rows change only when setCountries runs again.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syriro.dto.MapCountyDto;
import com.syriro.eLocation.R;
import com.syriro.fragment.RtcsfilterMaplockAreaDetailFragment;

import java.util.ArrayList;

public class RtcsSelectItemsAdapter extends RecyclerView.Adapter<RtcsSelectItemsAdapter.ViewHolder> {
    Context context;
    ArrayList<MapCountyDto> mapCountyDtos = new ArrayList<>();
    ArrayList<MapCountyDto> showDtos = new ArrayList<>();
    RtcsfilterMaplockAreaDetailFragment rtcsfilterMaplockAreaDetailFragment;

    public RtcsSelectItemsAdapter(Context context, ArrayList<MapCountyDto> mapCountyDtos
            ,RtcsfilterMaplockAreaDetailFragment rtcsfilterMaplockAreaDetailFragment){
        this.context = context;
        this.mapCountyDtos = mapCountyDtos;
        this.rtcsfilterMaplockAreaDetailFragment = rtcsfilterMaplockAreaDetailFragment;
        // Only checked entries become rows. An empty or all-unchecked source gives zero rows.
        for(MapCountyDto dto : mapCountyDtos) {
            if(dto.isCheck()) {
                showDtos.add(dto);
            }
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rtcsfragment_selectitem, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The county and town are concatenated with no separator between them.
        holder.itemtitle.setText(showDtos.get(position).getCountyName() +  showDtos.get(position).getTownName());
        holder.cancelimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                for(int i=0;i<mapCountyDtos.size();i++) {
                    // Entries are matched by recNo rather than by object identity. Each source
                    // entry that shares the row's recNo is unchecked, and showDtos is left as it
                    // is.
                    if (mapCountyDtos.get(i).getRecNo().equals(showDtos.get(position).getRecNo())) {
                        mapCountyDtos.get(i).setCheck(false);
                    }
                }
                rtcsfilterMaplockAreaDetailFragment.cancelData(mapCountyDtos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return showDtos.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemtitle;
        ImageView cancelimg;
        public ViewHolder(View itemView) {
            super(itemView);
                itemtitle = (TextView)itemView.findViewById(R.id.select_item);
                cancelimg = (ImageView)itemView.findViewById(R.id.cancelimg);

        }
    }

    public void setCountries(ArrayList<MapCountyDto> _mapCountyDtos){
        this.mapCountyDtos = _mapCountyDtos;
        // A fresh list is built each time, so rows from an earlier source never linger.
        // notifyDataSetChanged then redraws every row.
        showDtos = new ArrayList<>();
        for(MapCountyDto dto : mapCountyDtos) {
            if(dto.isCheck()) {
                showDtos.add(dto);
            }
        }
        notifyDataSetChanged();
    }

}
