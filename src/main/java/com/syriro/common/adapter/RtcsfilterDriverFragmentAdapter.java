/*
 * Lets the user tick cars and their drivers, then reports the ticked set back as comma-separated
 * strings. A checkbox tap stores its state in driverchk and works out whether every row is ticked.
 * That result goes to RtcsfilterDriverFragment.selectCheckBox, while setchk sets every flag at
 * once. getchecksubcomp and getcheckdriver read driverchk against carNOsDtos by index to build
 * their strings.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syriro.dto.CarNOsDto;
import com.syriro.eLocation.R;
import com.syriro.fragment.RtcsfilterDriverFragment;

import java.util.ArrayList;

/**
 * Shows one checkbox row per car with its driver. driverchk holds each row's state at the same
 * index as carNOsDtos.
 */
public class RtcsfilterDriverFragmentAdapter extends RecyclerView.Adapter<RtcsfilterDriverFragmentAdapter.ViewHolder> {
    Context context;
    ArrayList<CarNOsDto> carNOsDtos = new ArrayList<>();
    ArrayList<Boolean> driverchk = new ArrayList<>();
    /**
     * cartype and cartypechk form a separate pair matched by index. Only setcartypechk and
     * getcheckcartype read them; row binding never does.
     */
    ArrayList<String> cartype = new ArrayList<>();
    ArrayList<Boolean> cartypechk = new ArrayList<>();
    RtcsfilterDriverFragment rtcsfilterDriverFragment;

    public RtcsfilterDriverFragmentAdapter(Context context, ArrayList<CarNOsDto> carNOsDtos
            ,ArrayList<Boolean> driverchk,RtcsfilterDriverFragment rtcsfilterDriverFragment){
        this.context = context;
        this.carNOsDtos = carNOsDtos;
        this.rtcsfilterDriverFragment = rtcsfilterDriverFragment;
        this.driverchk = driverchk;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rtcsfragment_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.Objectselect.setVisibility(View.GONE);
        // For example, car ABC-1 with driver D shows as "ABC-1 D".
        holder.hisdatatxt.setText(carNOsDtos.get(position).getCarNO()+" "+carNOsDtos.get(position).getDriverName());
        holder.datachk.setChecked(driverchk.get(position));
        holder.datachk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only driverchk is written here. The sub-company, driver and car-number getters
                // below all read this same state.
                driverchk.set(position,holder.datachk.isChecked());
                // Same rule as the car-type list: the flag starts true, any unticked row makes it
                // false, and an empty list reports all selected.
                boolean isAllSelect=true;
                for(int i=0;i<driverchk.size();i++) {
                    if(!driverchk.get(i)){
                        isAllSelect=false;
                    }
                }
                rtcsfilterDriverFragment.selectCheckBox(isAllSelect);
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return carNOsDtos.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView Objectselect;
        TextView hisdatatxt;
        CheckBox datachk;
        public ViewHolder(View itemView) {
            super(itemView);
            Objectselect = (TextView)itemView.findViewById(R.id.Objectselect);
            hisdatatxt = (TextView)itemView.findViewById(R.id.hisdatatxt);
            datachk = (CheckBox)itemView.findViewById(R.id.datachk);
        }
    }
    /**
     * Replaces the cars only; driverchk is neither resized nor reset. The caller keeps it aligned
     * by index with the new list.
     */
    public void setCountries(ArrayList<CarNOsDto> _carNOsDtos){
        this.carNOsDtos = _carNOsDtos;
        notifyDataSetChanged();
    }
    /**
     * The loop runs to carNOsDtos.size(), so driverchk must be at least that long.
     */
    public void setchk(boolean chk){
        for(int i=0;i<carNOsDtos.size();i++) {
            driverchk.set(i,chk);
        }
        notifyDataSetChanged();
    }
    public void setcartypechk(boolean chk){
        // The loop bound is cartype.size(), so when cartype is empty this only redraws the rows.
        for(int i=0;i<cartype.size();i++) {
            cartypechk.set(i,chk);
        }
        notifyDataSetChanged();
    }

    /**
     * Each ticked row adds one name, so two ticked cars of the same sub-company give that name
     * twice, as in "S1,S1". With no ticked rows the result is "".
     */
    public String getchecksubcomp(){
        String subcomps = "";
        for(int i=0;i<carNOsDtos.size();i++) {
            if(driverchk.get(i)){
                subcomps += carNOsDtos.get(i).getSubCompName()+",";
            }
        }
        if(subcomps.length()>0){
            subcomps = subcomps.substring(0,subcomps.length()-1);
        }
        return subcomps;
    }

    /**
     * Collects car numbers of the checked rows, e.g. "ABC-1,XYZ-2".
     */
    public String getcheckdriver(){
        String carNos = "";
        for(int i=0;i<carNOsDtos.size();i++) {
            if(driverchk.get(i)){
                carNos += carNOsDtos.get(i).getCarNO()+",";
            }
        }
        if(carNos.length()>0){
            carNos = carNos.substring(0,carNos.length()-1);
        }
        return carNos;
    }
    /**
     * Reads only cartype and cartypechk, never the row checkboxes. With both lists empty it
     * returns "".
     */
    public String getcheckcartype(){
        String cartypes = "";
        for(int i=0;i<cartype.size();i++) {
            if(cartypechk.get(i)){
                cartypes += cartype.get(i)+",";
            }
        }
        if(cartypes.length()>0){
            cartypes = cartypes.substring(0,cartypes.length()-1);
        }
        return cartypes;
    }
}
