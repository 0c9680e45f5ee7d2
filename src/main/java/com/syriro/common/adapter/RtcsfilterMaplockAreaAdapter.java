/*
 * Lists county names and, when a row is tapped, opens a detail screen for that county. Each row's
 * label counts the entries in the shared MapCountyDto list that belong to that county and are
 * checked, and appends the count in full-width brackets when it is above zero. A click builds a
 * new detail fragment only when the context is RTCSfilterActivity. Its arguments carry the county
 * name and the whole DTO list serialized to JSON with Gson, and the fragment replaces the
 * coordinatorLayout container through a transaction added to the back stack, so Back returns to
 * this list.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.syriro.activity.RTCSfilterActivity;
import com.syriro.dto.MapCountyDto;
import com.syriro.eLocation.R;
import com.syriro.fragment.RtcsfilterMaplockAreaDetailFragment;

import java.util.ArrayList;

public class RtcsfilterMaplockAreaAdapter extends RecyclerView.Adapter<RtcsfilterMaplockAreaAdapter.ViewHolder> {
    /**
     * County names shown one per row; its size is the row count, and setCountries replaces it.
     */
    ArrayList<String> countyitem = new ArrayList<>();
    /**
     * Entries for all counties together; onBindViewHolder scans the whole list for every row it
     * binds, so binding cost grows with the list size.
     */
    ArrayList<MapCountyDto> mapCountyDtos = new ArrayList<>();

    Context context;
    private Fragment maplockAreaFragment;


    public RtcsfilterMaplockAreaAdapter(Context context, ArrayList<String> countyitem, ArrayList<MapCountyDto> mapCountyDtos, Fragment maplockAreaFragment) {
        this.context = context;
        this.countyitem = countyitem;
        this.mapCountyDtos = mapCountyDtos;
        this.maplockAreaFragment = maplockAreaFragment;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.maplock_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Example: county "A" with three checked entries is labelled "A（3）", while a county with
        // no checked entries keeps its plain name.
        String countyname = countyitem.get(position);
        int countcheckchild = 0;
        for (MapCountyDto countyDto : mapCountyDtos) {
            if (countyDto.getCountyName().equals(countyname) && countyDto.isCheck()) {
                countcheckchild += 1;
            }
        }
        if (countcheckchild > 0) {
            countyname += "（" + countcheckchild + "）";
        }
        holder.itemtitle.setText(countyname);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other kind of context the click does nothing.
                if (context instanceof RTCSfilterActivity) {
                    RTCSfilterActivity activity = (RTCSfilterActivity) context;
                    RtcsfilterMaplockAreaDetailFragment fragment = new RtcsfilterMaplockAreaDetailFragment();
                    Bundle bundle = new Bundle();
                    // Passes the raw name from countyitem, not the label with the count appended.
                    bundle.putString("county", countyitem.get(position));
                    String mapCountyDtosData = new Gson().toJson(mapCountyDtos);
                    if (mapCountyDtosData != "") {
                        bundle.putString("mapCountyDtos", mapCountyDtosData);
                    }

                    fragment.setArguments(bundle);
                    activity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.coordinatorLayout, fragment).addToBackStack(RTCSfilterActivity.RtcsfilterMaplockAreaFragment_TAG).commit();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return countyitem.size();
    }

    /**
     * Only the names change; counts are still computed from the mapCountyDtos list given to the
     * constructor.
     */
    public void setCountries(ArrayList<String> countries) {
        this.countyitem = countries;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView itemtitle;

        public ViewHolder(View itemView) {
            super(itemView);
            itemtitle = itemView.findViewById(R.id.itemtitle);
        }
    }
}
