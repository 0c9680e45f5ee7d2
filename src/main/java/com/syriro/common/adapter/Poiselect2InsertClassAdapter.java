/*
 * Drives a two-step picker in which the user first picks a top-level class and then one of its
 * subclasses. At layer 1 each row is a top-level class; tapping one stores its ID and position,
 * switches to layer 2 and redraws. The same list then shows that class's subclasses. Tapping a
 * subclass puts the class and subclass names and IDs into an Intent, sets RESULT_OK on the host
 * activity and finishes it. onBindViewHolder and getItemCount share layers, selectPoiID and
 * layer1position: at layer 2 the count is found by ID but the names are read by position, so both
 * must point at the same class.
 */
package com.syriro.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.activity.SelectPoi2InsertClassActivity;
import com.syriro.dto.PoiClass2Dto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class Poiselect2InsertClassAdapter extends RecyclerView.Adapter<Poiselect2InsertClassAdapter.ViewHolder> {

    Context context;
    ArrayList<PoiClass2Dto> poiClass2Dto2;
    int layers=1;
    String layer2Name;
    int layer1position;//第一個點選item的位置
    /**
     * An empty ID means no class is chosen yet; at layer 2, getItemCount then falls back to the
     * top-level list size.
     */
    String selectPoiID="";
    SelectPoi2InsertClassActivity selectPoi2InsertClassActivity;
    public Poiselect2InsertClassAdapter(Context context, ArrayList<PoiClass2Dto> poiClass2Dto2, int layers, SelectPoi2InsertClassActivity selectPoi2InsertClassActivity) {
        this.context = context;
        this.poiClass2Dto2 = poiClass2Dto2;
        this.layers=layers;
        this.selectPoi2InsertClassActivity=selectPoi2InsertClassActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rtcsfragment_item_insert_poi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // In both layers the checkbox and the Objectselect text are hidden, so a row shows only
        // its name.
        holder.poichk.setVisibility(View.GONE);
        holder.Objectselect.setVisibility(View.GONE);
        if(layers==1){
            PoiClass2Dto poiClass2Dto=poiClass2Dto2.get(position);
            holder.poiname.setText(poiClass2Dto.getName());
            Log.d("ruby", "onBindViewHolder: getName"+poiClass2Dto.getName());
            Log.d("ruby", "onBindViewHolder: getID"+poiClass2Dto.getID());
            // This loop only writes log lines, but it still needs getSubclass to return a list for
            // every top-level entry.
            for(PoiClass2Dto poiClass2Dto1:poiClass2Dto.getSubclass()){
                Log.d("ruby", "onBindViewHolder:poiClass2Dto1 "+poiClass2Dto1.getName());
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both the ID and the position are kept, because layer-2 binding reads names
                    // through layer1position while the click handler finds the class through
                    // selectPoiID.
                    selectPoiID=poiClass2Dto.getID();
                    layer1position=position;
                    Log.d("ruby", "onBindViewHolder: onClick: selectPoiID"+selectPoiID+" +layer1position"+layer1position);
                    layers=2;
                    // A full refresh makes getItemCount run again with layers at 2, so the row
                    // count becomes the chosen class's subclass count.
                    notifyDataSetChanged();
                }
            });
        }else if(layers==2){

            PoiClass2Dto select1=poiClass2Dto2.get(layer1position);
            // This is overwritten on every bind, so it holds the name of the last row bound, not
            // of the row the user taps.
            layer2Name=select1.getSubclass().get(position).getName();//選擇的第二層名稱
            Log.d("ruby", "onBindViewHolder:layer2: "+select1.getSubclass().get(position).getName());
            holder.poiname.setText(layer2Name);

            holder.Objectselect.setVisibility(View.GONE);

            // A linear search by ID in which the last match wins; if nothing matches, for example
            // when selectPoiID is empty, index 0 is used.
            int select=0;
            for(int i=0; i<poiClass2Dto2.size(); i++){

                if(poiClass2Dto2.get(i).getID().equals(selectPoiID))
                    select=i;
            }
           // Copied into a final local so the anonymous listener can capture it.
           int finalSelectArray=select;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String finalPoiClass=poiClass2Dto2.get(finalSelectArray).getName();
                    String finalPoiID=poiClass2Dto2.get(finalSelectArray).getID();
                    // The bound position indexes the subclass list of the class found by ID, which
                    // matches the row's text only while that class is also the one at
                    // layer1position.
                    String finalPoiSubclass=poiClass2Dto2.get(finalSelectArray).getSubclass().get(position).getName();
                    String finalPoiSubclassID=poiClass2Dto2.get(finalSelectArray).getSubclass().get(position).getID();

                    Log.d("ruby","finalPoiClass"+finalPoiClass);
                    Log.d("ruby","finalPoiSubclass"+finalPoiSubclass);

                    Intent intent=new Intent();
                    intent.putExtra("finalPoiClass",finalPoiClass);
                    intent.putExtra("finalPoiID",finalPoiID);
                    intent.putExtra("finalPoiSubclass",finalPoiSubclass);
                    intent.putExtra("finalPoiSubclassID",finalPoiSubclassID);
                    // setResult is called before finish so that the calling activity receives
                    // these four extras together with RESULT_OK.
                    selectPoi2InsertClassActivity.setResult(Activity.RESULT_OK,intent);
                    selectPoi2InsertClassActivity.finish();

                    notifyDataSetChanged();

                }
            });


        }
    }

    @Override
    public int getItemCount() {
        if(poiClass2Dto2!=null){
            if(layers==1){
                return poiClass2Dto2.size();
            }else{
                if(!selectPoiID.isEmpty()){
                    // The last entry whose ID matches is used; if none matches, the count comes
                    // from this newly constructed object.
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
            poichk = itemView.findViewById(R.id.insertpoi_datachk);
            poiname=itemView.findViewById(R.id.insertpoi_hisdatatxt);
            Objectselect=itemView.findViewById(R.id.insertpoi_Objectselect);
        }
    }//viewhold



    public void resetshow() {
        notifyDataSetChanged();
    }

    public void setCountries(ArrayList<PoiClass2Dto> poiClass2Dto2) {
        this.poiClass2Dto2 = poiClass2Dto2;
        notifyDataSetChanged();
    }

    /**
     * This does not touch layer1position, which layer-2 binding reads. Anyone entering layer 2
     * from outside must also call setLayer1position with the index of the same class.
     */
    public void setlayers(int layers,String selectPoiID) {
        this.layers = layers;
        this.selectPoiID=selectPoiID;
        notifyDataSetChanged();
    }
    /**
     * Unlike the other setters, this does not trigger a redraw, so call it before setlayers or
     * resetshow.
     */
    public void setLayer1position(int layer1position){
        this.layer1position=layer1position;
    }
}
