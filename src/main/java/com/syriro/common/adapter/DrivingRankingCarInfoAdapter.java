/*
 * Shows a selectable list of driver names with car numbers, capped at five visible rows. The
 * selection is kept on each DriverInfoDto's drivercheck flag rather than in the views. Tapping a
 * row flips that flag and redraws, while selectall and noselectall set the flag on the whole list.
 * getDriveInfoDtos hands the same list back so the caller can read which entries are checked. The
 * rank-type string, given in the constructor or later through setCountries, decides whether the
 * car-number view is shown.
 */
package com.syriro.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.dto.DriverInfoDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class DrivingRankingCarInfoAdapter extends RecyclerView.Adapter<DrivingRankingCarInfoAdapter.ViewHolder> {
    ArrayList<DriverInfoDto> driveInfoDtos;
    String Ranktypeselsect = "";
    Context context;

    public DrivingRankingCarInfoAdapter(ArrayList<DriverInfoDto> driveInfoDtos,Context context,String Ranktypeselsect) {
        this.driveInfoDtos = driveInfoDtos;
        this.Ranktypeselsect = Ranktypeselsect;
        this.context = context;
    }
    @NonNull
    @Override
    public DrivingRankingCarInfoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.driversinfo_item, parent, false);
        return new DrivingRankingCarInfoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Rank type "2" hides the driverno view; any other value shows it.
        if(Ranktypeselsect.equals("2")){
            holder.driverno.setVisibility(View.GONE);
        }else{
            holder.driverno.setVisibility(View.VISIBLE);
        }

       // An empty driver name falls back to the nodriver text. The driverno view carries the car
       // number.
       if(driveInfoDtos.size()>0) {
           if(!driveInfoDtos.get(position).getDriverName().equals("")){
               holder.drivername.setText(driveInfoDtos.get(position).getDriverName());
           }else{
               holder.drivername.setText(context.getResources().getString(R.string.nodriver));
           }

            holder.driverno.setText(driveInfoDtos.get(position).getCarNO());

            // The checkbox and the box image both mirror drivercheck, so a recycled row never
            // keeps another item's checked state.
            holder.driverchk.setChecked(driveInfoDtos.get(position).isDrivercheck());
           if (driveInfoDtos.get(position).isDrivercheck()) {
               holder.driverimg.setImageDrawable(context.getResources().getDrawable(R.drawable.selected_boxblue));
           } else {
               holder.driverimg.setImageDrawable(context.getResources().getDrawable(R.drawable.enable_box));
           }
        }



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the position captured at bind time, so the toggle goes to the item this row
                // was bound to. resetshow then redraws every row.
                driveInfoDtos.get(position).setDrivercheck(!driveInfoDtos.get(position).isDrivercheck());
                resetshow();
            }
        });
    }

    @Override
    public int getItemCount() {
        // At most five rows are displayed. With eight entries only the first five can be seen or
        // tapped, though selectall and noselectall still change all eight.
        if(driveInfoDtos.size()>5){
            return 5;
        }else{
            return  driveInfoDtos.size();
        }
    }
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView drivername;
        TextView driverno;
        CheckBox driverchk;
        View top, bottom;

        ImageView driverimg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            drivername = itemView.findViewById(R.id.drivername);
            driverno = itemView.findViewById(R.id.driverno);
            driverchk = itemView.findViewById(R.id.driverchk);
            // top and bottom are looked up by appcompat's ids, not by this app's own ids.
            top = (View) itemView.findViewById(androidx.appcompat.R.id.top);
            bottom = (View) itemView.findViewById(androidx.appcompat.R.id.bottom);
            driverimg = (ImageView) itemView.findViewById(R.id.driverimg);
        }
    }

    /**
     * Replaces the list and the rank type together, then redraws.
     */
    public void setCountries(ArrayList<DriverInfoDto> drivinginfoDtos, String Ranktypeselsect) {
        this.driveInfoDtos = drivinginfoDtos;

        this.Ranktypeselsect = Ranktypeselsect;
        notifyDataSetChanged();
    }

    public void selectall (){
        for(int i=0;i<driveInfoDtos.size();i++){
            driveInfoDtos.get(i).setDrivercheck(true);
        }
        notifyDataSetChanged();
    }

    public void noselectall (){
        for(int i=0;i<driveInfoDtos.size();i++){
            driveInfoDtos.get(i).setDrivercheck(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the stored list itself, including entries beyond the five shown, so callers see the
     * current check flags.
     */
    public ArrayList<DriverInfoDto> getDriveInfoDtos() {
        return driveInfoDtos;
    }

    public void resetshow (){
        notifyDataSetChanged();
    }
}
