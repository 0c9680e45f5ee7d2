/*
 * Shows one checkbox row per car type and keeps each row's state in cartypechk, matched to
 * carNOsDtos by index. A tap stores the box's new state and checks whether every row is now
 * ticked. It reports that to RtcsfilterCartypeFragment through selectCheckBox, so the fragment's
 * select-all control can follow. setchk sets every flag at once for the select-all case, and
 * getcheckcartype turns the ticked rows into a comma-separated string.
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
import com.syriro.fragment.RtcsfilterCartypeFragment;

import java.util.ArrayList;

public class RtcsfilterCartypeFragmentAdapter extends RecyclerView.Adapter<RtcsfilterCartypeFragmentAdapter.ViewHolder> {
    Context context;
    ArrayList<CarNOsDto> carNOsDtos = new ArrayList<>();
    /**
     * This list is shared with the caller, not copied. It must have at least as many entries as
     * carNOsDtos, because binding and getcheckcartype index it by row position.
     */
    ArrayList<Boolean> cartypechk = new ArrayList<>();
    RtcsfilterCartypeFragment rtcsfilterCartypeFragment;

    public RtcsfilterCartypeFragmentAdapter(Context context, ArrayList<CarNOsDto> carNOsDtos
            ,ArrayList<Boolean> cartypechk,RtcsfilterCartypeFragment rtcsfilterCartypeFragment){
        this.context = context;
        this.carNOsDtos = carNOsDtos;
        this.rtcsfilterCartypeFragment = rtcsfilterCartypeFragment;
        this.cartypechk = cartypechk;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rtcsfragment_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.hisdatatxt.setText(carNOsDtos.get(position).getCartype());
        // The Objectselect label is hidden in every row of this list.
        holder.Objectselect.setVisibility(View.GONE);
        holder.datachk.setChecked(cartypechk.get(position));
        holder.datachk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cartypechk.set(position,holder.datachk.isChecked());
                // The flag starts true and any unticked entry makes it false, so an empty list
                // counts as all selected. For example, [true, false, true] gives false.
                boolean isAllSelect=true;
                for(int i=0;i<cartypechk.size();i++) {
                    if(!cartypechk.get(i)){
                        isAllSelect=false;
                    }
                }
                rtcsfilterCartypeFragment.selectCheckBox(isAllSelect);
                // Redraws all rows so that every checkbox is bound again from cartypechk.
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
    public void setchk(boolean chk){
        for(int i=0;i<cartypechk.size();i++) {
            cartypechk.set(i,chk);
        }
        notifyDataSetChanged();
    }

    public String getcheckcartype(){
        // For example, types A, B and C with flags [true, false, true] build "A,C,", and the trim
        // below gives "A,C". With no ticked rows the result is "".
        String cartypes = "";
        for(int i=0;i<carNOsDtos.size();i++) {
            if(cartypechk.get(i)){
                cartypes += carNOsDtos.get(i).getCartype()+",";
            }
        }
        if(cartypes.length()>0){
            cartypes = cartypes.substring(0,cartypes.length()-1);
        }
        return cartypes;
    }
    public void setCountries(ArrayList<CarNOsDto> _carNOsDtos){
        // Only the car list is replaced; cartypechk stays as it was. The caller has to keep the
        // flags aligned by index with the new list.
        this.carNOsDtos = _carNOsDtos;
        notifyDataSetChanged();
    }
}
