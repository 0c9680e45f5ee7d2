/*
 * Shows a driver's driving events in a RecyclerView, one driverrankingmoreinfo_item row per
 * EventsDto. Each bind fills the address, sub-company name and a start-end time range. It then
 * derives an icon and label from the first two characters of the event ID and a text colour from
 * the event level. Because rows are recycled, every branch sets or resets the icon, label and
 * colour, so nothing carries over from an entry bound earlier. getItemCount treats a null list as
 * empty.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.dto.EventsDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class DriverRankingmoreAdapter extends RecyclerView.Adapter<DriverRankingmoreAdapter.ViewHolder> {
Context context;
ArrayList<EventsDto> eventsDtos = new ArrayList<>();
String tempdate = "";

public DriverRankingmoreAdapter(Context c, ArrayList<EventsDto> eventsDto){
        context = c;
        // The caller's list is kept by reference and replaces the empty list the field started
        // with.
        eventsDtos = eventsDto;
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.driverrankingmoreinfo_item, parent, false);
        return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The date text is still filled even though the view is hidden on every bind.
        holder.date.setVisibility(View.GONE);
        holder.date.setText(eventsDtos.get(position).getDate());
        holder.addrtxt.setText(eventsDtos.get(position).getAddr());
        holder.CompName.setText(eventsDtos.get(position).getSubCompName());
        // Start and end are joined by a hyphen, so "08:10" and "08:12" give "08:10-08:12".
        holder.timetxt.setText(eventsDtos.get(position).getEventStartTime() + "-" + eventsDtos.get(position).getEventEndTime());

        String eventno = "";
        // IDs longer than two characters are cut to their prefix, so "HB0123" gives "HB"; shorter
        // IDs are compared whole.
        if(eventsDtos.get(position).getEventID().length() > 2){
            eventno = eventsDtos.get(position).getEventID().substring(0,2);
            }else{
            eventno = eventsDtos.get(position).getEventID();
        }
        // Prefixes other than HA, HB, HC and HT clear the icon and label.
        if(eventno.equals("HA")) {
            holder.statusimg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_accelerate));
            holder.statustxt.setText(context.getResources().getString(R.string.HA));
        }else if(eventno.equals("HB")){
            holder.statusimg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_brakes_01));
            holder.statustxt.setText(context.getResources().getString(R.string.HB));
        }else if(eventno.equals("HC")){
            holder.statusimg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_overspeed_01));
            holder.statustxt.setText(context.getResources().getString(R.string.HC));
        }else if(eventno.equals("HT")){
            holder.statusimg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sharpturn_01));
            holder.statustxt.setText(context.getResources().getString(R.string.HT));
        }else{
            // Clearing matters because a recycled holder may still show the icon and label of the
            // entry it held before.
            holder.statusimg.setImageDrawable(null);
            holder.statustxt.setText("");
        }

        // Levels "0", "1" and "2" go from red to amber. A null or other level shows the
        // layout's default colour.
        holder.statustxt.setTextColor(holder.defaultStatusColor);
        if(eventsDtos.get(position).getEventLevel() != null) {
            if (eventsDtos.get(position).getEventLevel().equals("0")) {
                holder.statustxt.setTextColor(Color.parseColor("#ed3200"));
                }else if (eventsDtos.get(position).getEventLevel().equals("1")) {
                holder.statustxt.setTextColor(Color.parseColor("#ff7200"));
                }else if (eventsDtos.get(position).getEventLevel().equals("2")) {
                holder.statustxt.setTextColor(Color.parseColor("#cc9000"));
            }
        }
        }

@Override
public int getItemCount() {
        if(eventsDtos != null){
        return eventsDtos.size();
        }else{
        return 0;
        }
        }


class ViewHolder extends RecyclerView.ViewHolder {
    TextView date;
    TextView timetxt;
    TextView CompName;
    TextView addrtxt;
    TextView statustxt;
    ImageView statusimg;
    TextView tv_top_line;
    ColorStateList defaultStatusColor;

    public ViewHolder(View view) {
        super(view);
        date = (TextView) view.findViewById(R.id.date);
        timetxt = (TextView) view.findViewById(R.id.timetxt);
        // The sub-company name view is looked up under the id Score.
        CompName = (TextView) view.findViewById(R.id.Score);
        addrtxt = (TextView) view.findViewById(R.id.addrtxt);
        statustxt = (TextView) view.findViewById(R.id.statustxt);
        statusimg = (ImageView) view.findViewById(R.id.statusimg);
        tv_top_line = (TextView) view.findViewById(R.id.tv_top_line);
        // Captured before any bind sets a colour, so it holds the layout's own colour and can
        // restore rows whose level maps to no colour.
        defaultStatusColor = statustxt.getTextColors();
        }
}
}
