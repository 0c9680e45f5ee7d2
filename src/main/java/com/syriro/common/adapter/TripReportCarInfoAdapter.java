/*
 * Shows up to five vehicles with driver name and car number and lets the user pick one. It keeps
 * two lists: driveInfoDtos is what the rows display and can be swapped by setCountries, while
 * nochangedriveInfoDtos stays the constructor list and is what getDriveInfoDtos returns. Clicking
 * a row or its checkbox clears every check in the constructor list and sets the clicked item's
 * state. That state is then copied onto the constructor-list entries whose getIPNO matches, so a
 * choice made in a swapped list still lands in the kept one. selectall and noselectall touch only
 * the displayed list.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syriro.dto.DriverInfoDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class TripReportCarInfoAdapter extends RecyclerView.Adapter<TripReportCarInfoAdapter.ViewHolder>
{
    Context context;
    ArrayList<DriverInfoDto> driveInfoDtos;
    /**
     * The constructor list, never reassigned. It receives the mirrored check state, matched by
     * IPNO.
     */
    ArrayList<DriverInfoDto> nochangedriveInfoDtos;

    /**
     * Returns the constructor list, not the one currently displayed.
     */
    public ArrayList<DriverInfoDto> getDriveInfoDtos() {
        return nochangedriveInfoDtos;
    }

    public void resetshow()
    {
        notifyDataSetChanged();
    }

    /**
     * Both fields start as the same list object, so until setCountries runs, a change made through
     * either field is seen through the other.
     */
    public TripReportCarInfoAdapter(ArrayList<DriverInfoDto> countryResponses, Context context)
    {
        this.driveInfoDtos = countryResponses;
        this.nochangedriveInfoDtos = countryResponses;
        this.context = context;
    }

    @Override
    public TripReportCarInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.driversinfo_item, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        // Skips binding when the displayed list is empty. The listeners below capture this bind's
        // position, not the position at click time.
        if(driveInfoDtos.size()>0) {
            // An empty driver name shows the nodriver string instead.
            if (!driveInfoDtos.get(position).getDriverName().equals("")) {
                holder.drivername.setText(driveInfoDtos.get(position).getDriverName());
            }
            else
            {
                holder.drivername.setText(context.getResources().getString(R.string.nodriver));
            }
            holder.driverno.setText(driveInfoDtos.get(position).getCarNO());
            holder.driverchk.setChecked(driveInfoDtos.get(position).isDrivercheck());
            // The image mirrors the check flag: selected_boxblue when checked, enable_box
            // otherwise.
            if(driveInfoDtos.get(position).isDrivercheck())
            {
                holder.driverimg.setImageDrawable(context.getResources().getDrawable(R.drawable.selected_boxblue));
            }
            else
            {

                holder.driverimg.setImageDrawable(context.getResources().getDrawable(R.drawable.enable_box));
            }

            holder.driverchk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {

                    // Clears every entry in the kept list first, so at most one stays checked
                    // there after the click. When both fields hold the same list, this also clears
                    // every displayed item, so check below stays true.
                    for(int i=0 ; i<nochangedriveInfoDtos.size() ; i++)
                    {
                        nochangedriveInfoDtos.get(i).setDrivercheck(false);
                    }
                    if(holder.driverchk.isChecked()){
                        // check stays true only if no displayed item is still checked. Otherwise
                        // noselectall clears and redraws them before the clicked item is set.
                        boolean check=true;
                        for(DriverInfoDto dto : driveInfoDtos)
                        {
                            if(dto.isDrivercheck())
                                check=false;
                        }
                        if(check==true)
                        {
                            driveInfoDtos.get(position).setDrivercheck(holder.driverchk.isChecked());
                        }else
                        {
                            noselectall();
                            driveInfoDtos.get(position).setDrivercheck(holder.driverchk.isChecked());
                        }

                    }
                    else
                    {
                        driveInfoDtos.get(position).setDrivercheck(holder.driverchk.isChecked());
                    }
                    // Copies the clicked item's new state to every kept-list entry with the same
                    // IPNO; duplicates all get the same state.
                    for(int i=0 ; i<nochangedriveInfoDtos.size() ; i++)
                    {
                        if(driveInfoDtos.get(position).getIPNO().equals(nochangedriveInfoDtos.get(i).getIPNO()))
                        {
                            nochangedriveInfoDtos.get(i).setDrivercheck(driveInfoDtos.get(position).isDrivercheck());
                        }
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Read before the clearing loop, which resets this same object when the lists
                    // share it. The kept list is later set to the opposite of this value.
                    final boolean wasChecked = driveInfoDtos.get(position).isDrivercheck();
                    for(int i=0 ; i<nochangedriveInfoDtos.size() ; i++)
                    {
                        nochangedriveInfoDtos.get(i).setDrivercheck(false);
                    }
                    // An item still checked after the clearing loop, which means the kept list
                    // does not hold this object, is unchecked. Otherwise it becomes checked, after
                    // any other checked displayed items are cleared.
                    if(driveInfoDtos.get(position).isDrivercheck())
                    {
                        driveInfoDtos.get(position).setDrivercheck(!driveInfoDtos.get(position).isDrivercheck());
                    }
                    else
                    {
                        boolean check=true;
                        for(DriverInfoDto dto : driveInfoDtos)
                        {
                            if(dto.isDrivercheck())
                                check=false;
                        }
                        if(check==true)
                        {
                            driveInfoDtos.get(position).setDrivercheck(!driveInfoDtos.get(position).isDrivercheck());
                        }else
                        {
                            for(int i=0 ; i<driveInfoDtos.size() ; i++)
                            {
                                driveInfoDtos.get(i).setDrivercheck(false);
                            }
                            driveInfoDtos.get(position).setDrivercheck(!driveInfoDtos.get(position).isDrivercheck());
                        }
                    }
                    // Example: a row that was checked ends unchecked in the kept list, and an
                    // unchecked one ends checked, whatever the toggle above did to the displayed
                    // object.
                    for(int i=0 ; i<nochangedriveInfoDtos.size() ; i++)
                    {
                        if(driveInfoDtos.get(position).getIPNO().equals(nochangedriveInfoDtos.get(i).getIPNO()))
                        {
                            nochangedriveInfoDtos.get(i).setDrivercheck(!wasChecked);
                        }
                    }
                    // Redraws all rows so icons and checkboxes follow the new flags.
                    resetshow();
                }
            });
        }

    }
    @Override
    public int getItemCount() {
        // Caps the rows at five: 8 items give 5, 3 give 3.
        if (driveInfoDtos.size() > 5) {
            return 5;
        }
        return driveInfoDtos.size();
    }
    /**
     * Replaces only the displayed list; the kept list and getDriveInfoDtos are unaffected.
     */
    public void setCountries(ArrayList<DriverInfoDto> countries)
    {
        this.driveInfoDtos = countries;
        notifyDataSetChanged();
    }
    /**
     * Checks every displayed item; nothing is copied to the kept list.
     */
    public void selectall()
    {
        for(int i=0 ; i<driveInfoDtos.size() ; i++)
        {
            driveInfoDtos.get(i).setDrivercheck(true);
        }
        notifyDataSetChanged();

    }
    public void noselectall()
    {
        for(int i=0 ; i<driveInfoDtos.size() ; i++)
        {
            driveInfoDtos.get(i).setDrivercheck(false);
        }
        notifyDataSetChanged();

    }
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView driverimg;
        TextView drivername;
        TextView driverno;
        CheckBox driverchk;

        public ViewHolder(View view) {
            super(view);
            drivername = (TextView) view.findViewById(R.id.drivername);
            driverno = (TextView) view.findViewById(R.id.driverno);
            driverchk = (CheckBox) view.findViewById(R.id.driverchk);
            driverimg =(ImageView) view.findViewById(R.id.driverimg);
        }
    }
}
