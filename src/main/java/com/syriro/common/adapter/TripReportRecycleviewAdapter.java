/*
 * Renders one row per merged trip segment: time range, a time/score/mileage line, start and end
 * addresses, and a status label whose icon and colour come from getTypes. When a temperature memo
 * is present, the memo and a summary of IO devices are joined into one string. In that string,
 * device states reported in error are wrapped in <Red>...</Red>. Three passes over a
 * SpannableStringBuilder then colour those parts red and strip the markers. Hiding a section (no
 * memo, or an end address equal to the start) switches on a blank spacer layout, and setCountries
 * swaps the list and redraws.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.syriro.dto.TripDetailsmergeDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class TripReportRecycleviewAdapter extends RecyclerView.Adapter<TripReportRecycleviewAdapter.ViewHolder>
{
    Context context;
    ArrayList<TripDetailsmergeDto> tripDetailsmergeDtos=new ArrayList<>();
    String tempdate="";
    Gson gson = new Gson();

    public TripReportRecycleviewAdapter(Context context,
                                        ArrayList<TripDetailsmergeDto> tripDetailsmergeDtos) {
        this.context = context;
        this.tripDetailsmergeDtos = tripDetailsmergeDtos;

    }

    @Override
    public TripReportRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tripreportrecycleviewmore_item, parent, false);
        return new TripReportRecycleviewAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setCountries(null) shows no rows.
        if(tripDetailsmergeDtos!=null)
        {
            return tripDetailsmergeDtos.size();
        }else
        {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.timetxt.setText(tripDetailsmergeDtos.get(position).getStartTime()+"-"+tripDetailsmergeDtos.get(position).getEndTime());
        // Joins getTripTime, the score string, a slash, getTripMileage and "KM", with no spaces
        // added.
        holder.Score.setText(tripDetailsmergeDtos.get(position).getTripTime()+context.getResources().getString(R.string.score)+"/"+tripDetailsmergeDtos.get(position).getTripMileage()+"KM");
        holder.startaddrtxt.setText(tripDetailsmergeDtos.get(position).getStartAddr());
        holder.endaddrtxt.setText(tripDetailsmergeDtos.get(position).getEndAddr());
        holder.statustxt.setText(tripDetailsmergeDtos.get(position).getTypeName());
        int count=0;
        // The IO device summary is built and shown only when the memo is non-empty; an empty memo
        // hides the whole section.
        if (!tripDetailsmergeDtos.get(position).getTemperatureMemo().equals("")) {
            String iodevices="";
            if(tripDetailsmergeDtos.get(position).getIO_devices()!=null) {
                // Each device adds a comma, its title and its state: switch "0" gives the
                // query_Off text, any other value the query_On text. Errors (IO_error "1") add a
                // colon and wrap the state in <Red> markers; other devices get the state directly
                // after the title. Example: title Door, error "1", switch "0" gives ",Door:<Red>"
                // + query_Off text + "</Red>".
                for (int i = 0; i < tripDetailsmergeDtos.get(position).getIO_devices().size(); i++) {
                    // Every IO_devices element must be an IODevicesDto, or reading it throws.
                    if (tripDetailsmergeDtos.get(position).getIO_devices().get(i).getIO_error().equals("1")) {
                        if(tripDetailsmergeDtos.get(position).getIO_devices().get(i).getIO_switch().equals("0"))
                        {
                            iodevices = iodevices + "," + tripDetailsmergeDtos.get(position).getIO_devices().get(i).getIO_title() + ":<Red>" + context.getResources().getString(R.string.query_Off) + "</Red>";
                        }
                        else
                        {
                            iodevices = iodevices + "," + tripDetailsmergeDtos.get(position).getIO_devices().get(i).getIO_title() + ":<Red>" + context.getResources().getString(R.string.query_On) + "</Red>";
                        }
                    } else {
                        if (tripDetailsmergeDtos.get(position).getIO_devices().get(i).getIO_switch().equals("0")) {
                            iodevices = iodevices + "," + tripDetailsmergeDtos.get(position).getIO_devices().get(i).getIO_title() + context.getResources().getString(R.string.query_Off);
                        } else {

                            iodevices = iodevices + "," + tripDetailsmergeDtos.get(position).getIO_devices().get(i).getIO_title() + context.getResources().getString(R.string.query_On);
                        }
                    }
                }
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tripDetailsmergeDtos.get(position).getTemperatureMemo()+iodevices);
            int start=0;
            int end=0;
            // First pass: note where each <Red> starts and, at the next </Red>, colour from that
            // start up to the closing marker. The <Red> itself lies inside the span until the
            // later passes delete it, and the span shrinks with the deleted text.
            for(int i=0 ; i<spannableStringBuilder.length() ; i++ )
            {
                // The i+6 bound keeps subSequence inside the text, but it also skips a </Red> that
                // ends the text: with length 20 and the marker at 14, 14+6 is not < 20. Devices
                // are appended last, so an error on the last device always ends the text this way,
                // which is what the else branch handles.
                if(i+6< spannableStringBuilder.length())
                {
                    if(spannableStringBuilder.subSequence(i,i+5).toString().equals("<Red>"))
                    {
                        start=i;
                    }
                    if(spannableStringBuilder.subSequence(i,i+6).toString().equals("</Red>"))
                    {
                        end=i;
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                else
                {
                    if(spannableStringBuilder.length()>=6 && spannableStringBuilder.subSequence(spannableStringBuilder.length()-6, spannableStringBuilder.length()).toString().equals("</Red>"))
                    {
                        // Colours from the last <Red> start to the very end of the text, closing
                        // marker included; the later passes remove that marker.
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED),start,spannableStringBuilder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                }
            }
            // Second pass deletes each <Red> marker; span positions move with the deleted text.
            for(int i=0 ; i<spannableStringBuilder.length() ; i++ )
            {
                if(i+5< spannableStringBuilder.length())
                {
                    if(spannableStringBuilder.subSequence(i,i+5).toString().equals("<Red>"))
                    {
                        spannableStringBuilder.delete(i,i+5);
                    }
                }
            }
            // Third pass deletes each </Red>, with the same tail case as the first pass for a
            // marker that ends the text.
            for(int i=0 ; i<spannableStringBuilder.length() ; i++ )
            {
                if(i+6< spannableStringBuilder.length())
                {
                    if(spannableStringBuilder.subSequence(i,i+6).toString().equals("</Red>"))
                    {
                        spannableStringBuilder.delete(i,i+6);
                    }
                }
                else
                {
                    if(spannableStringBuilder.length()>=6 && spannableStringBuilder.subSequence(spannableStringBuilder.length()-6, spannableStringBuilder.length()).toString().equals("</Red>"))
                    {
                        spannableStringBuilder.delete(spannableStringBuilder.length()-6, spannableStringBuilder.length());
                    }
                }
            }
            holder.temperaturetxt.setText(spannableStringBuilder);
            holder.tempturelayout.setVisibility(View.VISIBLE);

        }
        else
        {
            holder.tempturelayout.setVisibility(View.GONE);
            // count records how many of the two optional sections, temperature and end address,
            // are hidden.
            count++;
        }
        // Equal start and end addresses hide the end-address row.
        if(tripDetailsmergeDtos.get(position).getStartAddr().equals(tripDetailsmergeDtos.get(position).getEndAddr()))
        {
            holder.endaddlayout.setVisibility(View.GONE);
            count++;
        }
        else
        {
            holder.endaddlayout.setVisibility(View.VISIBLE);
        }
        // Any hidden section shows the blank spacer; with both sections shown, the spacer is
        // removed.
        if(count>=1)
        {
            holder.blanklayout.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.blanklayout.setVisibility(View.GONE);
        }
        // Types "0", "1" and "2" pick the driving, neutral and parking icons with their colours;
        // any other value falls back to the driving look.
        if(tripDetailsmergeDtos.get(position).getTypes().equals("0"))
        {
            holder.statusimg.setImageDrawable(context.getResources().getDrawable(R.drawable.car_driving_01512));
            holder.statustxt.setTextColor(Color.parseColor("#69b138"));
        }
        else if(tripDetailsmergeDtos.get(position).getTypes().equals("1"))
        {
            holder.statusimg.setImageDrawable(context.getResources().getDrawable(R.drawable.car_neutral_01512));
            holder.statustxt.setTextColor(Color.parseColor("#8c8c8c"));
        }
        else if(tripDetailsmergeDtos.get(position).getTypes().equals("2"))
        {
            holder.statusimg.setImageDrawable(context.getResources().getDrawable(R.drawable.car_parking_01512));
            holder.statustxt.setTextColor(Color.parseColor("#c22d22"));
        }
        else
        {
            holder.statusimg.setImageDrawable(context.getResources().getDrawable(R.drawable.car_driving_01512));
            holder.statustxt.setTextColor(Color.parseColor("#69b138"));
        }

    }

    /**
     * Replaces the list and redraws every row; a null list is accepted and shows nothing.
     */
    public void setCountries(ArrayList<TripDetailsmergeDto> tripDetailsmergeDtos)
    {
        this.tripDetailsmergeDtos = tripDetailsmergeDtos;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated row, so each bind reuses the cached references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView timetxt;
        TextView Score;
        TextView startaddrtxt;
        TextView endaddrtxt;
        TextView statustxt;
        TextView temperaturetxt;
        ImageView statusimg;
        TextView date;
        LinearLayout tempturelayout;
        TextView tv_top_line;
        TextView tv_dot;
        LinearLayout timelayout;
        LinearLayout endaddlayout;
        ImageView endaddimg;
        LinearLayout blanklayout;

        public ViewHolder(View view)
        {
            super(view);
            timetxt = (TextView)view.findViewById(R.id.timetxt);
            Score = (TextView)view.findViewById(R.id.Score);
            startaddrtxt = (TextView)view.findViewById(R.id.startaddrtxt);
            endaddrtxt = (TextView)view.findViewById(R.id.endaddrtxt);
            statustxt = (TextView)view.findViewById(R.id.statustxt);
            temperaturetxt = (TextView)view.findViewById(R.id.temperaturetxt);
            statusimg = (ImageView) view.findViewById(R.id.statusimg);
            tv_dot =(TextView)view.findViewById(R.id.tv_dot);

            date = (TextView)view.findViewById(R.id.date);
            tempturelayout = (LinearLayout)view.findViewById(R.id.tempturelayout);
            tv_top_line = (TextView)view.findViewById(R.id.tv_top_line);
            timelayout = (LinearLayout)view.findViewById(R.id.timelayout);
            endaddlayout = (LinearLayout)view.findViewById(R.id.endaddlayout);
            endaddimg = (ImageView)view.findViewById(R.id.endaddimg);
            blanklayout = (LinearLayout)view.findViewById(R.id.blanklayout);
        }
    }
}
