/*
 * Shows a checkable list of status items and keeps a select-all switch in step with it. Staus is
 * the full set of items and Items is the set shown as rows. The constructor points both fields at
 * the same list, and setCountries later swaps only Items. Row clicks and setchk write the check
 * state into Items and carry it over to Staus by matching item text. getcheckstausstr reads only
 * Staus. switchSelectAllchk is a public field that callers must set before any row click, because
 * the click handler writes to it.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.dto.ItemDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class RtcsfilterStausAdpter extends RecyclerView.Adapter<RtcsfilterStausAdpter.ViewHolder> {
    /**
     * Full status list; the order of its entries defines the numbers returned by getcheckstausstr.
     */
    ArrayList<ItemDto> Staus = new ArrayList<>();
    /**
     * Items currently shown; it is the same list object as Staus until setCountries replaces it.
     */
    ArrayList<ItemDto> Items = new ArrayList<>();
    Context context;
    public Switch switchSelectAllchk;

    public RtcsfilterStausAdpter(Context context, ArrayList<ItemDto> Staus) {

        this.context = context;
        this.Staus = Staus;
        this.Items = Staus;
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


        holder.Objectselect.setVisibility(View.GONE);
        holder.hisdatatxt.setText(Items.get(position).getItem());
        holder.datachk.setChecked(Items.get(position).isItemCheck());
        holder.datachk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The new state is stored on the shown item first; the loop below then copies it
                // to every Staus entry with the same text.
                Items.get(position).setItemCheck(holder.datachk.isChecked());
                boolean setchk = true;
                for (int i = 0; i < Staus.size(); i++) {

                    if(Staus.get(i).getItem().equals(Items.get(position).getItem())){
                        Staus.get(i).setItemCheck(holder.datachk.isChecked());
                    }
                    // The switch turns on only when every entry in Staus is checked, including
                    // entries not currently shown.
                    if (!Staus.get(i).isItemCheck()) {
                        setchk = false;
                    }
                }
                switchSelectAllchk.setChecked(setchk);
            }
        });


    }

    @Override
    public int getItemCount() {
        return Items.size();
    }

    public void setCountries(ArrayList<ItemDto> countries) {
        this.Items = countries;
        notifyDataSetChanged();
    }

    /**
     * Marks every shown item with flag before the states are carried over to Staus.
     */
    public void setchk(boolean flag) {
        for (int i = 0; i < Items.size(); i++) {
            Items.get(i).setItemCheck(flag);
        }

        //判斷上方總draw數量、狀態全選綁定，及其他情況的pass process
        if (Items.size() != Staus.size()) {
            for (int j = 0; j < Staus.size(); j++) {

                for (int k = 0; k < Items.size(); k++) {
                    if(Staus.get(j).getItem().equals(Items.get(k).getItem())){
                        Staus.get(j).setItemCheck(Items.get(k).isItemCheck());
                    }
                }
            }
        } else {
            for (int j = 0; j < Staus.size(); j++) {
                Staus.get(j).setItemCheck(flag);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Reports positions in Staus, not item text; for example, with four items where the first and
     * third are checked the result is "0,2", and with none checked it is an empty string.
     */
    public String getcheckstausstr() {
        String checkstatusstr = "";
        for (int i = 0; i < Staus.size(); i++) {
            if (Staus.get(i).isItemCheck()) {
                checkstatusstr += String.valueOf(i) + ",";
            }
        }
        if (checkstatusstr.length() > 0) {
            checkstatusstr = checkstatusstr.substring(0, checkstatusstr.length() - 1);
        }


        return checkstatusstr;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView Objectselect;
        TextView hisdatatxt;
        CheckBox datachk;

        public ViewHolder(View itemView) {
            super(itemView);
            Objectselect = itemView.findViewById(R.id.Objectselect);
            hisdatatxt = itemView.findViewById(R.id.hisdatatxt);
            datachk = itemView.findViewById(R.id.datachk);
        }
    }
}
