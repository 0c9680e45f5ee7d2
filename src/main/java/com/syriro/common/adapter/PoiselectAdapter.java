/*
 * Shows a list of markers as a single-choice list. Each row shows the marker's name and a checkbox
 * bound to its isShow flag. Tapping either the row or the checkbox clears isShow on every item,
 * sets it on the tapped one, tells SelectPoiActivity through selectItem and redraws. The activity
 * can read the resulting flags through getselectMarkerDtos, which returns the adapter's own list.
 * setALLcheck sets every flag at once.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.activity.SelectPoiActivity;
import com.syriro.dto.SelectMarkerDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class PoiselectAdapter extends RecyclerView.Adapter<PoiselectAdapter.ViewHolder> {
    Context context;
    ArrayList<SelectMarkerDto> selectMarkerDtos;
    SelectPoiActivity selectPoiActivity;
    public PoiselectAdapter(Context context, ArrayList<SelectMarkerDto> selectMarkerDtos,SelectPoiActivity selectPoiActivity) {
        this.context = context;
        this.selectMarkerDtos = selectMarkerDtos;
        this.selectPoiActivity=selectPoiActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rtcsfragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        //設定checkbox
        holder.poichk.setChecked(selectMarkerDtos.get(position).isShow());
        //設定>的位置
        holder.Objectselect.setVisibility(View.GONE);
        // The row and the checkbox get the same handler because the clickable checkbox takes its
        // own taps instead of passing them to the row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG","onClick itemView: ");
                for(SelectMarkerDto selectMarkerDto1:selectMarkerDtos){
                    selectMarkerDto1.setShow(false);
                }


                // The position captured at bind stays valid because every change ends in
                // notifyDataSetChanged, which rebinds all rows.
                selectMarkerDtos.get(position).setShow(true);
                // Called only after the flags are updated, so the activity sees exactly one item
                // with isShow true.
                selectPoiActivity.selectItem();


                notifyDataSetChanged();

            }
        });
        holder.poichk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for(SelectMarkerDto selectMarkerDto1:selectMarkerDtos){
                    selectMarkerDto1.setShow(false);
                }
                // This mirrors the row handler: with every flag cleared first, the checkbox can
                // never leave two items shown.
                selectMarkerDtos.get(position).setShow(true);
                selectPoiActivity.selectItem();
                notifyDataSetChanged();

            }
        });
        //改變選像(poi名稱)
        holder.poiname.setText(selectMarkerDtos.get(position).getName());


    }

    @Override
    public int getItemCount() {
        if(selectMarkerDtos!=null){
            return selectMarkerDtos.size();
        }else{
            return  0;
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox poichk;
        TextView poiname;
        TextView Objectselect;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            poichk = itemView.findViewById(R.id.datachk);
            poiname=itemView.findViewById(R.id.hisdatatxt);
            Objectselect=itemView.findViewById(R.id.Objectselect);

        }

    }//viewhold
    /**
     * This returns the list the adapter itself uses, not a copy, so the caller's edits change what
     * the adapter draws on its next refresh.
     */
    public ArrayList<SelectMarkerDto> getselectMarkerDtos(){
        return selectMarkerDtos;
    }
    /**
     * Passing true marks every item, which is the one way to get more than one item shown, since
     * taps always leave exactly one.
     */
    public void setALLcheck(boolean chk) {

        for (int i = 0; i < selectMarkerDtos.size(); i++) {
            selectMarkerDtos.get(i).setShow(chk);
        }
        notifyDataSetChanged();

    }

    public void resetshow() {
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing list and redraws all rows.
     */
    public void setCountries(ArrayList<SelectMarkerDto> selectMarkerDtos) {
        this.selectMarkerDtos = selectMarkerDtos;
        notifyDataSetChanged();
    }




}
