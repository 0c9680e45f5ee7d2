/*
 * Shows saved favorites as checkboxes that behave like a single choice. fshk holds one flag per
 * favorite, matched to favoritertcsDtos by index. Checking a row clears every flag before setting
 * its own, and getselectfs reads back the chosen favorite.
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

import com.syriro.dto.FavoritertcsDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class RtcsfilterfsFragmentAdapter extends RecyclerView.Adapter<RtcsfilterfsFragmentAdapter.ViewHolder> {

    ArrayList<FavoritertcsDto> favoritertcsDtos = new ArrayList<>();
    Context context;
    /**
     * Selection flags matched by index to favoritertcsDtos; onBindViewHolder reads
     * fshk.get(position), so this list must be at least as long as the favorites list.
     */
    ArrayList<Boolean> fshk = new ArrayList<>();

    public RtcsfilterfsFragmentAdapter(Context context, ArrayList<FavoritertcsDto> favoritertcsDtos, ArrayList<Boolean> fshk) {

        this.context = context;
        this.favoritertcsDtos = favoritertcsDtos;
        this.fshk = fshk;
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

        holder.hisdatatxt.setText(favoritertcsDtos.get(position).getTabelname());
        holder.Objectselect.setVisibility(View.GONE);
        holder.datachk.setChecked(fshk.get(position));
        holder.datachk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only checking a row changes the flags; unchecking one leaves fshk as it was.
                if (holder.datachk.isChecked()) {
                    for (int i = 0; i < fshk.size(); i++) {
                        fshk.set(i, false);
                    }
                    fshk.set(position, holder.datachk.isChecked());
                    // Redraws every row so the previously checked one shows as cleared.
                    notifyDataSetChanged();
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return favoritertcsDtos.size();
    }

    /**
     * Replaces the favorites but not fshk, so the flag list must still cover every new position.
     */
    public void setCountries(ArrayList<FavoritertcsDto> countries) {
        this.favoritertcsDtos = countries;
        notifyDataSetChanged();
    }

    /**
     * Returns the last favorite whose flag is true; when none is flagged it returns a new empty
     * FavoritertcsDto rather than null.
     */
    public FavoritertcsDto getselectfs() {
        FavoritertcsDto fsdto = new FavoritertcsDto();
        for (int i = 0; i < fshk.size(); i++) {
            if (fshk.get(i)) {
                fsdto = favoritertcsDtos.get(i);
            }
        }
        return fsdto;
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
