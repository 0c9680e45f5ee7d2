/*
 * Shows the towns of a county as checkable rows backed by a list of MapCountyDto entries. Row
 * toggles and selectAll write the check flag straight into those DTOs, so the list itself is the
 * only record of the selection. After each change the owning detail fragment gets the same list
 * through changeData. getcheckmaplock turns the checked entries into a comma-separated string of
 * their record numbers.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.dto.MapCountyDto;
import com.syriro.eLocation.R;
import com.syriro.fragment.RtcsfilterMaplockAreaDetailFragment;

import java.util.ArrayList;

public class RtcsfilterMaplockAreaDetailAdapter extends RecyclerView.Adapter<RtcsfilterMaplockAreaDetailAdapter.ViewHolder> {
    ArrayList<MapCountyDto> mapCountyDtos = new ArrayList<>();
    Context context;
    /**
     * Receives changeData after every toggle and after selectAll, so it must be set before any of
     * them run.
     */
    RtcsfilterMaplockAreaDetailFragment rtcsfilterMaplockAreaDetailFragment;

    public RtcsfilterMaplockAreaDetailAdapter(Context context, ArrayList<MapCountyDto> mapCountyDtos,
                                              RtcsfilterMaplockAreaDetailFragment rtcsfilterMaplockAreaDetailFragment) {
        this.context = context;
        this.mapCountyDtos = mapCountyDtos;
        this.rtcsfilterMaplockAreaDetailFragment = rtcsfilterMaplockAreaDetailFragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rtcsfragment_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Label is the county name followed directly by the town name, with no separator.
        holder.itemtitle.setText(mapCountyDtos.get(position).getCountyName() + mapCountyDtos.get(position).getTownName());
        holder.datachk.setChecked(mapCountyDtos.get(position).isCheck());
        // The row layout is shared with other adapters; its third text view is not used here.
        holder.Objectselect.setVisibility(View.GONE);
        holder.datachk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CheckBox has already flipped its own state when onClick runs, so isChecked
                // gives the new value to store.
                mapCountyDtos.get(position).setCheck(holder.datachk.isChecked());
                rtcsfilterMaplockAreaDetailFragment.changeData(mapCountyDtos);

            }
        });


    }

    /**
     * Sets the same flag on every entry, then notifies the fragment once with the whole list
     * rather than once per entry.
     */
    public void selectAll(boolean flag) {
        for (int i = 0; i < mapCountyDtos.size(); i++) {
            mapCountyDtos.get(i).setCheck(flag);
        }
        rtcsfilterMaplockAreaDetailFragment.changeData(mapCountyDtos);
    }


    @Override
    public int getItemCount() {
        return mapCountyDtos.size();
    }

    /**
     * Replaces the backing list; later toggles, selectAll and getcheckmaplock all work on the new
     * list.
     */
    public void setCountries(ArrayList<MapCountyDto> countries) {
        this.mapCountyDtos = countries;
        notifyDataSetChanged();
    }

    /**
     * Example: checked entries with record numbers 5 and 9 give "5,9"; with nothing checked the
     * result is an empty string, because the trailing comma is trimmed only when something was
     * added.
     */
    public String getcheckmaplock() {
        String checkRecNos = "";
        for (MapCountyDto checkechildren : mapCountyDtos) {
            if (checkechildren.isCheck()) {
                checkRecNos += checkechildren.getRecNo() + ",";
            }
        }
        if (checkRecNos.length() > 0) {
            checkRecNos = checkRecNos.substring(0, checkRecNos.length() - 1);
        }
        return checkRecNos;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView itemtitle;
        CheckBox datachk;
        TextView Objectselect;


        public ViewHolder(View itemView) {
            super(itemView);
            itemtitle = itemView.findViewById(R.id.hisdatatxt);
            datachk = itemView.findViewById(R.id.datachk);
            Objectselect = itemView.findViewById(R.id.Objectselect);
        }
    }
}
