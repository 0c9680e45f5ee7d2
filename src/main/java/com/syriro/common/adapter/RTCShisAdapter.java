/*
 * Shows a list of history strings. Tapping a row passes that row's text to the host
 * MapmonitoringActivity through moviemap, then puts the same text into its search view, then hides
 * the search data. The context is cast without a check, so it must be a MapmonitoringActivity when
 * a row is tapped.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.activity.MapmonitoringActivity;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class RTCShisAdapter extends RecyclerView.Adapter<RTCShisAdapter.ViewHolder> {
    Context context;
    ArrayList<String> hisdata;

    public RTCShisAdapter(Context context, ArrayList<String> hisdata) {
        this.context = context;
        this.hisdata = hisdata;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rtcshisitem_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        // The listener below reads this text back at tap time, so what the activity gets is the
        // string bound here.
        holder.hisdatatxt.setText(hisdata.get(position));

        // This replaces the empty listener set in the ViewHolder constructor, because a view keeps
        // only one click listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MapmonitoringActivity)context).moviemap(holder.hisdatatxt.getText().toString());
                ((MapmonitoringActivity)context).setmSearchViewtext(holder.hisdatatxt.getText().toString());
                ((MapmonitoringActivity)context).serachdatahide();


            }
        });


    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, this has no null check, so hisdata must be non-null.
        return hisdata.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView hisdatatxt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            hisdatatxt = itemView.findViewById(R.id.hisdata);

            // This does nothing and is replaced each time onBindViewHolder runs.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        }
    }
    /**
     * Replaces the history list and redraws every row.
     */
    public void setCountries(ArrayList<String> hisdata) {
        this.hisdata = hisdata;
        notifyDataSetChanged();
    }
}
