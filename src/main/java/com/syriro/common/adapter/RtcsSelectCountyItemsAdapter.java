/*
 * Builds the removable rows for the picked county and town entries, and turns a row's cancel tap
 * back into unchecked flags on the source list. addShowDto copies each checked MapCountyDto into
 * showDtos. A county whose entry has both isAll and check set becomes a single "(全部)" row with an
 * empty town. On cancel, the listener set in onBindViewHolder clears the flags on the matching
 * source entries and passes the whole source list to the owning fragment's cancelData. showDtos
 * itself changes only when setCountries rebuilds it.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syriro.dto.MapCountyDto;
import com.syriro.eLocation.R;
import com.syriro.fragment.RtcsfilterMaplockAreaFragment;

import java.util.ArrayList;

public class RtcsSelectCountyItemsAdapter extends RecyclerView.Adapter<RtcsSelectCountyItemsAdapter.ViewHolder> {
    Context context;
    /**
     * These are the source entries that the cancel listener edits in place. showDtos holds new
     * copies, so any flag change must be made on these objects, not on the shown rows.
     */
    ArrayList<MapCountyDto> mapCountyDtos = new ArrayList<>();
    public ArrayList<MapCountyDto> showDtos = new ArrayList<>();
    /**
     * Names of counties selected as a whole. addShowDto rebuilds it on every call, so names do not
     * carry over into later setCountries calls.
     */
    ArrayList<String> allCountry = new ArrayList<>();
    RtcsfilterMaplockAreaFragment rtcsfilterMaplockAreaFragment;

    public RtcsSelectCountyItemsAdapter(Context context, ArrayList<MapCountyDto> mapCountyDtos
            ,RtcsfilterMaplockAreaFragment rtcsfilterMaplockAreaFragment){
        this.context = context;
        this.mapCountyDtos = mapCountyDtos;
        this.rtcsfilterMaplockAreaFragment = rtcsfilterMaplockAreaFragment;
        addShowDto(mapCountyDtos);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rtcsfragment_selectitem, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The county and town are joined with no separator. A whole-county row has an empty town,
        // so only the county name with "(全部)" appears.
        holder.itemtitle.setText(showDtos.get(position).getCountyName() +  showDtos.get(position).getTownName());
        holder.cancelimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                for(int i=0;i<mapCountyDtos.size();i++) {
                    // The shown row is a copy, so the source entry is found by recNo. Every source
                    // entry with that recNo gets unchecked.
                    if (mapCountyDtos.get(i).getRecNo().equals(showDtos.get(position).getRecNo())) {
                        mapCountyDtos.get(i).setCheck(false);
                    }
                    // Cancelling a "(全部)" row unchecks every entry of the clicked county and
                    // clears its isAll.
                    if (showDtos.get(position).isAll && (mapCountyDtos.get(i).getCountyName() + "(全部)").equals(showDtos.get(position).getCountyName())) {
                        mapCountyDtos.get(i).setCheck(false);
                        mapCountyDtos.get(i).isAll = false;
                    }
                }
                allCountry.clear();
                rtcsfilterMaplockAreaFragment.cancelData(mapCountyDtos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return showDtos.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemtitle;
        View cancelimg;
        public ViewHolder(View itemView) {
            super(itemView);
                itemtitle = (TextView)itemView.findViewById(R.id.select_item);
                cancelimg = (View)itemView.findViewById(R.id.select_item_layout);
        }
    }

    public void setCountries(ArrayList<MapCountyDto> _mapCountyDtos){
        this.mapCountyDtos = _mapCountyDtos;
        addShowDto(mapCountyDtos);
        notifyDataSetChanged();
    }
    /**
     * Example: the source [A/t1 checked, A isAll checked, A/t2 checked, B/t3 unchecked] gives two
     * rows, A/t1 and "A(全部)". A/t2 is skipped because A is already in allCountry, and B/t3 is
     * dropped as unchecked. Only entries that come after the isAll entry are skipped this way.
     */
    private void addShowDto(ArrayList<MapCountyDto> dtos){
        showDtos = new ArrayList<>();
        allCountry.clear();
        for(MapCountyDto dto : dtos) {
            if(hasAll(dto.getCountyName())) {
                continue;
            }
            MapCountyDto showDto = new MapCountyDto();
            showDto.setCountyName(dto.getCountyName());
            showDto.setTownName(dto.getTownName());
            showDto.setRecNo(dto.getRecNo());
            showDto.setCheck(dto.isCheck());
            // An entry needs both isAll and check to become a whole-county row. Its bare county
            // name is recorded so that later entries of that county are skipped.
            if (dto.isAll && dto.isCheck()){
                allCountry.add(dto.getCountyName());
                showDto.setCountyName(showDto.getCountyName() + "(全部)" );
                showDto.setTownName("");
                showDto.isAll = true;
            }
            // Entries that are neither checked nor folded are dropped, so an all-unchecked source
            // gives zero rows.
            if(showDto.isCheck()) {
                showDtos.add(showDto);
            }
        }

    }
    /**
     * This is a linear search on the exact bare county name. The "(全部)" form is never stored here.
     */
    private Boolean hasAll(String countryName){
        return allCountry.indexOf(countryName)>-1;
    }
}
