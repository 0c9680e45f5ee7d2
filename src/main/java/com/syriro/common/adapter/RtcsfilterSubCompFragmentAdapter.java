/*
 * Shows sub-company values as checkable rows and keeps a select-all checkbox in the owning
 * fragment in step with them. subCompInfoDtos holds the rows shown and AllsubCompInfoDtos the full
 * set. The constructor points both at the same list, and setCountries later replaces only the
 * shown one. Row clicks and setchk write the check state into the shown entries and carry it to
 * the full set by matching the sub-company value text. The two getters read only the full set, so
 * the selection survives changes to which rows are shown.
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

import com.syriro.dto.SubCompInfoDto;
import com.syriro.eLocation.R;
import com.syriro.fragment.RtcsfilterSubCompFragment;

import java.util.ArrayList;

public class RtcsfilterSubCompFragmentAdapter extends RecyclerView.Adapter<RtcsfilterSubCompFragmentAdapter.ViewHolder> {

    /**
     * Rows currently shown; replaced by setCountries.
     */
    ArrayList<SubCompInfoDto> subCompInfoDtos = new ArrayList<>();
    Context context;
    /**
     * Full set of sub-companies; both string getters and the select-all state are computed from
     * it.
     */
    ArrayList<SubCompInfoDto> AllsubCompInfoDtos = new ArrayList<>();
    /**
     * Told through selectCheckBox whether every sub-company is checked after each row click.
     */
    RtcsfilterSubCompFragment rtcsfilterSubCompFragment;

    public RtcsfilterSubCompFragmentAdapter(Context context, ArrayList<SubCompInfoDto> subCompInfoDtos, RtcsfilterSubCompFragment rtcsfilterSubCompFragment) {

        this.context = context;
        this.subCompInfoDtos = subCompInfoDtos;
        this.AllsubCompInfoDtos = subCompInfoDtos;
        this.rtcsfilterSubCompFragment = rtcsfilterSubCompFragment;
    }

    @NonNull
    @Override
    public RtcsfilterSubCompFragmentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rtcsfragment_item, parent, false);
        RtcsfilterSubCompFragmentAdapter.ViewHolder holder = new RtcsfilterSubCompFragmentAdapter.ViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RtcsfilterSubCompFragmentAdapter.ViewHolder holder, final int position) {
        holder.Objectselect.setVisibility(View.GONE);
        holder.hisdatatxt.setText(subCompInfoDtos.get(position).getSubCompValue());
        holder.datachk.setChecked(subCompInfoDtos.get(position).isSubcompsheck());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.datachk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the CheckBox's new state on the shown entry; while both fields hold the
                // same list this also updates the full set directly.
                subCompInfoDtos.get(position).setSubcompsheck(holder.datachk.isChecked());

                // Every full-set entry with the same value text takes the new state, so entries
                // with duplicate values change together.
                for (int i = 0; i < AllsubCompInfoDtos.size(); i++) {
                    if (AllsubCompInfoDtos.get(i).getSubCompValue().equals(subCompInfoDtos.get(position).getSubCompValue())) {
                        AllsubCompInfoDtos.get(i).setSubcompsheck(holder.datachk.isChecked());
                    }
                }

                // Select-all is true only when every entry in the full set is checked, not just
                // the shown ones.
                boolean allsubcompcheck = true;

                for (int i = 0; i < AllsubCompInfoDtos.size(); i++) {
                    if (!AllsubCompInfoDtos.get(i).isSubcompsheck()) {
                        allsubcompcheck = false;
                    }
                }

                rtcsfilterSubCompFragment.selectCheckBox(allsubcompcheck);
                // Redraws all rows so any shown duplicates of the clicked value display the new
                // state.
                notifyDataSetChanged();
            }
        });




    }

    @Override
    public int getItemCount() {
        return subCompInfoDtos.size();
    }

    public void setCountries(ArrayList<SubCompInfoDto> countries) {
        this.subCompInfoDtos = countries;
        notifyDataSetChanged();
    }


    /**
     * Marks every shown entry with flag before carrying the states over to the full set.
     */
    public void setchk(boolean flag) {
        for (int i = 0; i < subCompInfoDtos.size(); i++) {
            subCompInfoDtos.get(i).setSubcompsheck(flag);
        }

        //判斷上方總draw數量、狀態全選綁定，及其他情況的pass process
        if (subCompInfoDtos.size() != AllsubCompInfoDtos.size()) {
            for (int j = 0; j < AllsubCompInfoDtos.size(); j++) {

                for (int k = 0; k < subCompInfoDtos.size(); k++) {
                    if(AllsubCompInfoDtos.get(j).getSubCompValue().equals(subCompInfoDtos.get(k).getSubCompValue())){
                        AllsubCompInfoDtos.get(j).setSubcompsheck(subCompInfoDtos.get(k).isSubcompsheck());
                    }
                }
            }
        } else {
            for (int j = 0; j < AllsubCompInfoDtos.size(); j++) {
                AllsubCompInfoDtos.get(j).setSubcompsheck(flag);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Example: with values "A", "B" and "C" where A and C are checked, the result is "A,C"; with
     * none checked it is an empty string.
     */
    public String getchecksubcomp() {
        String checksubcomp = "";
        for (int i = 0; i < AllsubCompInfoDtos.size(); i++) {
            if (AllsubCompInfoDtos.get(i).isSubcompsheck()) {
                checksubcomp += AllsubCompInfoDtos.get(i).getSubCompValue() + ",";
            }
        }
        if (checksubcomp.length() > 0) {
            checksubcomp = checksubcomp.substring(0, checksubcomp.length() - 1);
        }
        return checksubcomp;
    }

    /**
     * Same selection as getchecksubcomp, but it reports sub-company numbers. Both getters walk the
     * full set in the same order, so the two strings line up entry by entry, e.g. "A,C" pairs with
     * "3,7".
     */
    public String getchecksubcompstr() {
        String checksubcomp = "";
        for (int i = 0; i < AllsubCompInfoDtos.size(); i++) {

            if (AllsubCompInfoDtos.get(i).isSubcompsheck()) {
                checksubcomp += AllsubCompInfoDtos.get(i).getSubCompNo() + ",";
            }
        }
        if (checksubcomp.length() > 0) {
            checksubcomp = checksubcomp.substring(0, checksubcomp.length() - 1);
        }
        return checksubcomp;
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
