/*
 * Lets the user choose subclasses with checkboxes inside a two-level class list. At layer 1 each
 * row is a class whose Objectselect text summarises how many of its subclasses are selected.
 * Tapping a class switches to layer 2, which lists that class's subclasses with checkboxes bound
 * to isSelect. On every bind and toggle the adapter recomputes whether all relevant subclasses are
 * selected and pushes the result to the activity's setupSelectAllchk. setALLcheck works the other
 * way, applying a select-all to the current class or to every class. The selection lives in the
 * DTOs themselves.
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

import com.syriro.activity.SelectPoiClassActivity;
import com.syriro.dto.PoiClass2Dto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class PoiselectClassAdapter extends RecyclerView.Adapter<PoiselectClassAdapter.ViewHolder> {
    Context context;
    ArrayList<PoiClass2Dto> poiClass2Dto2;
    int layers=1;
    String selectPoiID="";
    SelectPoiClassActivity selectPoiClassActivity;

    public PoiselectClassAdapter(Context context, ArrayList<PoiClass2Dto> poiClass2Dto2,int layers,SelectPoiClassActivity selectPoiClassActivity) {
        this.context = context;
        this.poiClass2Dto2 = poiClass2Dto2;
        this.layers=layers;
        this.selectPoiClassActivity=selectPoiClassActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rtcsfragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any value other than 1 is treated as the subclass layer.
        if(layers!=1){
            holder.Objectselect.setVisibility(View.GONE);
            // Finds the chosen class by ID; the last match wins, and if none matches, index 0 is
            // used.
            int select=0;
            for(int i=0; i<poiClass2Dto2.size(); i++){
                if(poiClass2Dto2.get(i).getID().equals(selectPoiID)) select=i;
            }
            holder.poiname.setText(poiClass2Dto2.get(select).getSubclass().get(position).getName());
            holder.poichk.setVisibility(View.VISIBLE);
            holder.poichk.setChecked(poiClass2Dto2.get(select).getSubclass().get(position).isSelect());

            // The all-selected state of the current class is pushed on every row bind, so the
            // activity's box is set once for each visible row.
            boolean ALL_select=true;
            for(PoiClass2Dto poiClass2Dto:poiClass2Dto2.get(select).getSubclass()){
                if(!poiClass2Dto.isSelect()){
                    ALL_select=false;
                    break;
                }

            }//for
            selectPoiClassActivity.setupSelectAllchk(ALL_select);

            int finalSelectArray=select;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap stores the inverse of the checkbox's current state, and the
                    // checkbox itself updates only when the refresh below rebinds it.
                    poiClass2Dto2.get(finalSelectArray).getSubclass().get(position).setSelect(!holder.poichk.isChecked());

                    boolean ALL_select=true;
                    for(PoiClass2Dto poiClass2Dto:poiClass2Dto2.get(finalSelectArray).getSubclass()){
                        if(!poiClass2Dto.isSelect()){
                            ALL_select=false;
                            break;
                        }

                    }
                    selectPoiClassActivity.setupSelectAllchk(ALL_select);
                    notifyDataSetChanged();

                }
            });

        }
        else{
            PoiClass2Dto poiClass2Dto=poiClass2Dto2.get(position);
            holder.poichk.setVisibility(View.GONE);

            holder.poiname.setText(poiClass2Dto.getName());
            holder.Objectselect.setVisibility(View.VISIBLE);
            // Counts the selected subclasses for the summary text. With 3 subclasses, 3 selected
            // gives the select-all string plus ">", 0 gives ">", and 2 gives "已選取2". An empty
            // subclass list makes count equal size (0 == 0), so it shows the select-all text.
            int count=0;
            for(PoiClass2Dto poiClass2Dto1:poiClass2Dto.getSubclass()){
                if(poiClass2Dto1.isSelect()) count++;
            }
            if(count==poiClass2Dto.getSubclass().size()){
                holder.Objectselect.setText(context.getResources().getString(R.string.select_All)+">");
            }else if(count==0){
                holder.Objectselect.setText(">");
            }else{
                holder.Objectselect.setText("已選取"+String.valueOf(count)); //"已選取"
            }


            // The break leaves only the inner loop, but once ALL_select is false it stays false,
            // so the result still covers every subclass of every class.
            boolean ALL_select=true;
            for(PoiClass2Dto poiClass2Dto3:poiClass2Dto2){
                for(PoiClass2Dto poiClass2Dto4:poiClass2Dto3.getSubclass()){
                    if(!poiClass2Dto4.isSelect()){
                        ALL_select=false;
                        break;
                    }
                }
            }
            selectPoiClassActivity.setupSelectAllchk(ALL_select);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches this adapter to layer 2 for the tapped class and passes the new
                    // layer to the activity's selectAll before redrawing.
                    selectPoiID=poiClass2Dto.getID();
                    layers=2;
                    selectPoiClassActivity.selectAll(true,layers);
                    notifyDataSetChanged();

                }
            });
        }

        // Attached in both layers, but at layer 1 the checkbox is GONE, so only layer-2 rows can
        // fire it.
        holder.poichk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int select=0;
                for(int i=0; i<poiClass2Dto2.size(); i++){
                    if(poiClass2Dto2.get(i).getID().equals(selectPoiID)) select=i;
                }
                // By the time this runs, the checkbox has already toggled itself, so its isChecked
                // value is stored as it is. The row handler has to invert it.
                poiClass2Dto2.get(select).getSubclass().get(position).setSelect(holder.poichk.isChecked());

                boolean ALL_select=true;
                for(PoiClass2Dto poiClass2Dto:poiClass2Dto2.get(select).getSubclass()){
                    if(!poiClass2Dto.isSelect()){
                        ALL_select=false;
                        break;
                    }

                }
                selectPoiClassActivity.setupSelectAllchk(ALL_select);

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        if(poiClass2Dto2!=null){
            if(layers==1){
                return poiClass2Dto2.size();
            }else{
                // At layer 2 the row count is the chosen class's subclass count; the last matching
                // ID wins, and with no match a newly constructed object supplies the count.
                if(!selectPoiID.isEmpty()){
                    PoiClass2Dto poiClass2Dto=new PoiClass2Dto();
                    for(PoiClass2Dto poiClass2Dtod:poiClass2Dto2){

                        if(poiClass2Dtod.getID().equals(selectPoiID)){
                            poiClass2Dto=poiClass2Dtod;

                        }
                    }
                    return poiClass2Dto.getSubclass().size();

                }else{
                    return poiClass2Dto2.size();
                }
            }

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

    public void setALLcheck(boolean chk) {
        // At layer 2 with a chosen ID, only that class's subclasses change. At layer 1 every
        // subclass of every class changes. At layer 2 with an empty ID, nothing changes except the
        // redraw.
        if(layers!=1&&!selectPoiID.isEmpty()){ //選到的二層pio全選取
            for(int i=0; i<poiClass2Dto2.size(); i++){
                if(poiClass2Dto2.get(i).getID().equals(selectPoiID)){
                    for(int j=0; j<poiClass2Dto2.get(i).getSubclass().size(); j++){
                        poiClass2Dto2.get(i).getSubclass().get(j).setSelect(chk);
                    }
                }
            }




        }else if(layers==1){  //全部poi二層全選取
            for(PoiClass2Dto poiClass2Dto3:poiClass2Dto2){
                for(PoiClass2Dto poiClass2Dto:poiClass2Dto3.getSubclass()){
                    poiClass2Dto.setSelect(chk);
                }
            }

        }

        notifyDataSetChanged();


    }

    public void resetshow() {
        notifyDataSetChanged();
    }

    public void setCountries(ArrayList<PoiClass2Dto> poiClass2Dto2) {
        this.poiClass2Dto2 = poiClass2Dto2;
        notifyDataSetChanged();
    }

    /**
     * Sets the layer and chosen class together and redraws, so getItemCount and the binding see
     * the same pair.
     */
    public void setlayers(int layers,String selectPoiID) {
        this.layers = layers;
        this.selectPoiID=selectPoiID;
        notifyDataSetChanged();
    }

}
