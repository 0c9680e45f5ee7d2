/*
 * Shows the map-lock choices as rows, marks the one that matches the current maplock code and
 * switches the filter screen when a row is tapped. Taps are recognised by comparing row text with
 * string resources, not by position. Three of the choices write a code ("0", "1" or "3") into
 * RTCSfilterActivity's maplock or favMaplock, depending on its filterType, then replace the screen
 * with RTCSfilterFragment. The administrative-area choice instead opens
 * RtcsfilterMaplockAreaFragment on the back stack, passing the current code. The static cityCount
 * decides whether that row shows a chosen-count label.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.activity.RTCSfilterActivity;
import com.syriro.eLocation.R;
import com.syriro.fragment.RTCSfilterFragment;
import com.syriro.fragment.RtcsfilterMaplockAreaFragment;

import java.util.ArrayList;

public class RtcsfilterMaplockAdapter extends RecyclerView.Adapter<RtcsfilterMaplockAdapter.ViewHolder> {
    Context context;
    ArrayList<String> mapitem = new ArrayList<>();
    /**
     * "0", "1" and "3" mark rows 0, 1 and 3. Any other value leaves row 2 as the only candidate
     * for the mark.
     */
    String maplock;
    /**
     * This field is static, so it outlives the adapter and is shared by all instances. The three
     * lock choices reset it to zero, while the area choice leaves it unchanged.
     */
    public static int cityCount = 0;
    private Fragment fragment;

    public RtcsfilterMaplockAdapter(Context context, ArrayList<String> mapitem, String maplock, Fragment fragment){
        this.context = context;
        this.mapitem = mapitem;
        this.maplock = maplock;
        this.fragment = fragment;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.maplock_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemtitle.setText(mapitem.get(position));
        // A recycled holder may still carry a count label from an earlier bind, so the arrow text
        // is reset to the layout's own text first. For the same reason, every branch below sets
        // itemselect.
        holder.itemarrow.setText(holder.defaultArrowText);

        // The mark follows the row position, while a tap follows the row text. mapitem must
        // therefore list the items in the order the codes assume: row 0 for "0", row 1 for "1",
        // row 2 for the area choice and row 3 for "3".
        if(position == 0 && maplock.equals("0")){
            holder.itemtitle.setText(mapitem.get(position));
            holder.itemselect.setVisibility(View.VISIBLE);
        }
        else if(position == 1 && maplock.equals("1")){
            holder.itemtitle.setText(mapitem.get(position));
            holder.itemselect.setVisibility(View.VISIBLE);
        }else if(position == 3 && maplock.equals("3")) {
            holder.itemtitle.setText(mapitem.get(position));
            holder.itemselect.setVisibility(View.VISIBLE);
        }
        else if(position == 2){
            if(maplock.equals("0") || maplock.equals("1") || maplock.equals("3")){
                holder.itemselect.setVisibility(View.INVISIBLE);
            }
            else{

                // For example, cityCount 4 turns the arrow into "已選擇(4) >" and hides the mark. A
                // count of 0 shows the mark with the default arrow.
                if(cityCount >0){
                    holder.itemarrow.setText(String.format("已選擇(%s) >", cityCount));
                    holder.itemselect.setVisibility(View.INVISIBLE);
                }
                else {
                    holder.itemselect.setVisibility(View.VISIBLE);
                }
                holder.itemtitle.setText(mapitem.get(position));

            }
        }
        else {
            holder.itemselect.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row whose text matches none of the four strings does nothing when tapped.
                if (mapitem.get(position).equals(context.getResources().getString(R.string.All_vehicles))) {

                    cityCount = 0;

                    // If the context is not an RTCSfilterActivity, only cityCount is reset and the
                    // screen stays as it is.
                    if(context instanceof  RTCSfilterActivity){
                        RTCSfilterActivity topActivity = ((RTCSfilterActivity) context);
                        // A filterType of "TEMP" writes the temporary setting; any other value
                        // writes the favourite one.
                        if(topActivity.filterType.equals("TEMP")) {
                            topActivity.maplock = "0";
                        } else{
                            topActivity.favMaplock = "0";
                        }

                        final Fragment selected_Fragment = new RTCSfilterFragment();
                        FragmentManager manager = ((RTCSfilterActivity) context).getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        // The replacement is not added to the back stack, so Back does not return
                        // to this list.
                        transaction.replace(R.id.coordinatorLayout, selected_Fragment, "RtcsfilterSubCompFragment");
                        transaction.commit();
                    }


                } else if (mapitem.get(position).equals(context.getResources().getString(R.string.current_mapscreen))) {

                    cityCount = 0;

                    if(context instanceof  RTCSfilterActivity){
                        RTCSfilterActivity topActivity = ((RTCSfilterActivity) context);
                        if(topActivity.filterType.equals("TEMP")) {
                            topActivity.maplock = "1";
                        } else{
                            topActivity.favMaplock = "1";
                        }

                        final Fragment selected_Fragment = new RTCSfilterFragment();
                        FragmentManager manager = ((RTCSfilterActivity) context).getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.coordinatorLayout, selected_Fragment, "RtcsfilterSubCompFragment");
                        transaction.commit();
                    }

                }else if (mapitem.get(position).equals(context.getResources().getString(R.string.administrative_area))) {

                    if(context instanceof  RTCSfilterActivity){
                        RTCSfilterActivity topActivity = ((RTCSfilterActivity) context);
                        final Fragment selected_Fragment = new RtcsfilterMaplockAreaFragment();
                        Bundle bundle = new Bundle();
                        // The area screen receives the code this adapter was built with, not the
                        // activity's current field.
                        bundle.putString("maplock",maplock);
                        selected_Fragment.setArguments(bundle);
                        FragmentManager manager = topActivity.getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.coordinatorLayout, selected_Fragment);
                        // Unlike the other choices, this one goes on the back stack, so Back
                        // returns to this list. cityCount is kept, so the count label survives.
                        transaction.addToBackStack(RTCSfilterActivity.RtcsfilterSubCompFragment_TAG);
                        transaction.commit();
                    }

                }else if (mapitem.get(position).equals(context.getResources().getString(R.string.unlock))) {

                    cityCount = 0;

                    if(context instanceof  RTCSfilterActivity){
                        RTCSfilterActivity topActivity = ((RTCSfilterActivity) context);
                        if (topActivity.filterType.equals("TEMP")) {
                            topActivity.maplock = "3";
                        } else {
                            topActivity.favMaplock = "3";
                        }

                        final Fragment selected_Fragment = new RTCSfilterFragment();
                        FragmentManager manager = ((RTCSfilterActivity) context).getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.coordinatorLayout, selected_Fragment, "RtcsfilterSubCompFragment");
                        transaction.commit();
                    }

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mapitem.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemtitle;
        View itemselect;
        TextView itemarrow;
        CharSequence defaultArrowText;
        public ViewHolder(View itemView) {
            super(itemView);
            itemtitle = (TextView)itemView.findViewById(R.id.itemtitle);
            itemselect = (View)itemView.findViewById(R.id.itemselect);
            itemarrow = (TextView)itemView.findViewById(R.id.itemarrow);
            // The text is captured once, before any bind changes it, so it holds the layout's own
            // arrow text.
            defaultArrowText = itemarrow.getText();

        }
    }
    /**
     * Replaces the row texts only; maplock and cityCount are left unchanged.
     */
    public void setCountries(ArrayList<String> _mapitem){
        this.mapitem = _mapitem;
        notifyDataSetChanged();
    }
}
