/*
 * Shows trip-report days in an ExpandableListView. Each TripReportexpandableDto is a group headed
 * by its date, and each entry in its getTripDetailsmergeDtos() list is a child trip row.
 * getGroupView draws the date header with an expand arrow, or a no-data label for a day with no
 * trips. getChildView fills a trip row with times, score and mileage, addresses, a status icon and
 * colour, and an optional temperature/IO line whose marked parts are coloured red. setCountries
 * swaps in a new list and calls notifyDataSetChanged so the list redraws. Rows are recycled
 * through convertView, so the visibility toggles set both states.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syriro.dto.TripReportexpandableDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class TripReportRecycleviewAdaptershrink extends BaseExpandableListAdapter {
    /**
     * Backing list of days with one group per element. The constructor and setCountries replace
     * it, and getGroupCount allows it to be null.
     */
    ArrayList<TripReportexpandableDto>tripReportexpandableDtos=new ArrayList<TripReportexpandableDto>();
    Context context;

    public TripReportRecycleviewAdaptershrink(Context context, ArrayList<TripReportexpandableDto>tripReportexpandableDtos){
        this.context=context;
        // The list is kept as passed in, so the adapter reads the caller's list directly.
        this.tripReportexpandableDtos=tripReportexpandableDtos;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns only the child trip's end address string, not the trip object.
        return  tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getEndAddr();
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Inflates the layout only when there is no recycled row to reuse. A reused row keeps its
        // previous contents until the code below overwrites them.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.tripreportrecycleviewmode_item, null);

        }
        TextView timetxt = (TextView) convertView.findViewById(R.id.timetxt);
        TextView Score = (TextView) convertView.findViewById(R.id.Score);
        TextView startaddrtxt = (TextView) convertView.findViewById(R.id.startaddrtxt);
        TextView endaddrtxt = (TextView) convertView.findViewById(R.id.endaddrtxt);
        TextView statustxt = (TextView) convertView.findViewById(R.id.statustxt);
        TextView temperaturetxt = (TextView) convertView.findViewById(R.id.temperaturetxt);
        ImageView statusimg = (ImageView) convertView.findViewById(R.id.statusimg);
        TextView tv_dot = (TextView) convertView.findViewById(R.id.tv_dot);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        LinearLayout tempturelayout = (LinearLayout) convertView.findViewById(R.id.tempturelayout);
        TextView tv_top_line = (TextView) convertView.findViewById(R.id.tv_top_line);
        LinearLayout timlayout = (LinearLayout) convertView.findViewById(R.id.timelayout);
        LinearLayout endlayout = (LinearLayout) convertView.findViewById(R.id.endaddlayout);
        ImageView endaddimg = (ImageView) convertView.findViewById(R.id.endaddimg);
        LinearLayout blanklayout = (LinearLayout) convertView.findViewById(R.id.blanklayout);
        LinearLayout startlayout = (LinearLayout) convertView.findViewById(R.id.startaddlayout);

        if (tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().size() > 0) {
            // Hides the connector line above the first trip of a day so the timeline starts at
            // that row. Later rows show it again, which is needed because recycled views may come
            // from the first position.
            if (childPosition == 0) {

                tv_top_line.setVisibility(View.INVISIBLE);
            } else {
                tv_top_line.setVisibility(View.VISIBLE);
            }
            timetxt.setText(tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getStartTime() + "-" + tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getEndTime());
            // Joins the trip time, the score label, a slash and the mileage with "KM". For
            // example, trip time "85" and mileage "12" give "85" + score text + "/12KM".
            Score.setText(tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getTripTime() + context.getResources().getString(R.string.score) + "/" + tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getTripMileage() + "KM");
            startaddrtxt.setText(tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getStartAddr());
            endaddrtxt.setText(tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getEndAddr());
            statustxt.setText(tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getTypeName());
            String temperatureMemo;

            temperatureMemo = tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getTemperatureMemo();
            String iodevices = "";

            // The temperature/IO line is shown only when the memo is non-empty. Otherwise the
            // whole layout is hidden in the else branch.
            if (!temperatureMemo.equals("")) {
                if (tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getIO_devices() != null) {

                    // Appends one ",title…" entry per IO device. IO_switch "0" maps to the Off
                    // string and any other value maps to On. With IO_error "1", a colon follows
                    // the title and the state word is wrapped in <Red>…</Red> markers for the
                    // colouring passes below. Otherwise the state follows the title with no colon.
                    // Example: memo "5°C" and device "Door" with error "1" and switch "0" give
                    // "5°C,Door:<Red>" + Off text + "</Red>".
                    for (int i = 0; i < tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getIO_devices().size(); i++) {
                        if (tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getIO_devices().get(i).getIO_error().equals("1")) {
                            if (tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getIO_devices().get(i).getIO_switch().equals("0")) {

                                iodevices = iodevices + "," + tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getIO_devices().get(i).getIO_title() + ":<Red>" + context.getResources().getString(R.string.query_Off) + "</Red>";


                            } else {

                                iodevices = iodevices + "," + tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getIO_devices().get(i).getIO_title() + ":<Red>" + context.getResources().getString(R.string.query_On) + "</Red>";

                            }
                        } else {
                            if (tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getIO_devices().get(i).getIO_switch().equals("0")) {
                                iodevices = iodevices + "," + tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getIO_devices().get(i).getIO_title() + context.getResources().getString(R.string.query_Off);

                            } else {

                                iodevices = iodevices + "," + tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getIO_devices().get(i).getIO_title() + context.getResources().getString(R.string.query_On);
                            }

                        }
                    }
                }
                SpannableStringBuilder sb = new SpannableStringBuilder(tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getTemperatureMemo() + iodevices);

                // Colour the text between <Red> and </Red> markers, then strip the markers
                int m = 0;
                // First pass: m remembers the index of the latest "<Red>", and each "</Red>"
                // colours from m up to that closing marker. The bounds check skips a marker that
                // ends exactly at the last character, so the else branch catches a closing marker
                // at the very end. Example: "a<Red>b</Red>" (13 chars) sets m=1 and then colours
                // 1..13 through the else branch.
                for (int i = 0; i < sb.length(); i++) {
                    if ((i + 6) < sb.length()) {
                        if (sb.subSequence(i, (i + 5)).toString().equals("<Red>")) {
                            m = i;

                        }
                        if (sb.subSequence(i, (i + 6)).toString().equals("</Red>")) {

                            sb.setSpan(new ForegroundColorSpan(Color.RED), m, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        if (sb.length() >= 6 && sb.subSequence((sb.length() - 6), (sb.length())).toString().equals("</Red>")) {
                            sb.setSpan(new ForegroundColorSpan(Color.RED), m, (sb.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // Second pass removes the opening markers. SpannableStringBuilder moves the
                // existing spans as text is deleted, so the red ranges end up over the visible
                // words only. This is why colouring must run before any marker is removed.
                for (int i = 0; i < sb.length(); i++) {
                    if ((i + 5) < sb.length()) {
                        if (sb.subSequence(i, (i + 5)).toString().equals("<Red>")) {
                            sb.delete(i, (i + 5));

                        }
                    }
                }
                // Third pass removes the closing markers. As in the colouring pass, the else
                // branch handles a marker that ends the text.
                for (int i = 0; i < sb.length(); i++) {
                    if ((i + 6) < sb.length()) {
                        if (sb.subSequence(i, (i + 6)).toString().equals("</Red>")) {
                            sb.delete(i, (i + 6));
                        }
                    } else {
                        if (sb.length() >= 6 && sb.subSequence((sb.length() - 6), (sb.length())).toString().equals("</Red>")) {
                            sb.delete((sb.length() - 6), (sb.length()));
                        }
                    }
                }

                temperaturetxt.setText(sb);
                tempturelayout.setVisibility(View.VISIBLE);

            }else {
                tempturelayout.setVisibility(View.GONE);
            }

            // When a trip starts and ends at the same address, only the end address row is kept,
            // so the same place is not shown twice.
            if (tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getStartAddr().equals(tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getEndAddr())) {
                startlayout.setVisibility(View.GONE);
            } else {
                startlayout.setVisibility(View.VISIBLE);
            }
            // The type code picks the icon and the status text colour. "0" is driving in green,
            // "1" is neutral in grey and "2" is parking in red. Any other code falls back to the
            // driving look.
            if (tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getTypes().equals("0")) {
                statusimg.setImageDrawable(context.getResources().getDrawable(R.drawable.car_driving_01512));
                statustxt.setTextColor(Color.parseColor("#69b138"));

            } else if (tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getTypes().equals("1")) {
                statusimg.setImageDrawable(context.getResources().getDrawable(R.drawable.car_neutral_01512));
                statustxt.setTextColor(Color.parseColor("#8c8c8c"));

            } else if (tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().get(childPosition).getTypes().equals("2")) {
                statusimg.setImageDrawable(context.getResources().getDrawable(R.drawable.car_parking_01512));
                statustxt.setTextColor(Color.parseColor("#c22d22"));

            } else {
                statusimg.setImageDrawable(context.getResources().getDrawable(R.drawable.car_driving_01512));
                statustxt.setTextColor(Color.parseColor("#69b138"));

            }
        }




        return convertView;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A day whose trip list is null reports no children, so getChildView is never asked for
        // its rows.
        if(tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos()!=null) {
            return tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return tripReportexpandableDtos.get(groupPosition).getDate();
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups instead of failing.
        if(tripReportexpandableDtos!=null)
        return tripReportexpandableDtos.size();
        else {
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // getGroup returns the day's date, which is used directly as the header text.
        String groupDate = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater2 = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater2.inflate(R.layout.tripreport_itemview, null);
        }

        TextView item = (TextView) convertView.findViewById(R.id.txtDepartmentName);
        TextView nodatatxt = (TextView) convertView.findViewById(R.id.nodatatxt);
        ImageView arrowimg = (ImageView) convertView.findViewById(R.id.arrowimg);
        // Bold is set on every bind because recycled header views may come from any group.
        item.setTypeface(null, Typeface.BOLD);
        item.setText(groupDate);
        // The arrow follows the expanded state. It points up when the group is open and down when
        // it is closed.
        if (isExpanded) {
            arrowimg.setImageDrawable(context.getResources().getDrawable(R.drawable.item_up));
        } else {
            arrowimg.setImageDrawable(context.getResources().getDrawable(R.drawable.item_down));
        }

        // An empty trip list removes the arrow and shows the no-data label. A null list only hides
        // the label and leaves the arrow in place.
        if(tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos()!=null) {
            if(tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().size()==0){
                arrowimg.setImageDrawable(null);

                nodatatxt.setVisibility(View.VISIBLE);
            }else{
                nodatatxt.setVisibility(View.GONE);
            }

               }else{
            nodatatxt.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they change when the list is replaced and cannot be reported as
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so clicks on trip rows reach the list's child click
        // listener.
        return true;
    }
    /**
     * Replaces the backing list and refreshes the list view. Despite the method name, it takes
     * trip-report days.
     */
    public void setCountries(
            ArrayList<TripReportexpandableDto> tripReportexpandableDtos) {
        this.tripReportexpandableDtos = tripReportexpandableDtos;
        notifyDataSetChanged();
    }
}
