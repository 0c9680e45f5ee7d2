/*
 * Supplies a RecyclerView with rows inflated from temperature_item, one row for each pair of
 * entries in the temperature list, with no per-position data set on them.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syriro.eLocation.R;

import java.util.ArrayList;

public class Temperature_itemAdapter extends RecyclerView.Adapter<Temperature_itemAdapter.ViewHolder>
{
    private Context context;
    private ArrayList<String> temperature;

    public Temperature_itemAdapter(Context context,
                                 ArrayList<String> temperature) {
        this.context = context;
        this.temperature = temperature;

    }

    @Override
    public Temperature_itemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.temperature_item, parent, false);
        return new Temperature_itemAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Rounds up: 5 strings give 5/2+1 = 3 rows, 4 give 2, and an empty list gives 0.
        if (temperature.size() % 2 == 1) {
            return temperature.size() / 2 + 1;
        }
        return temperature.size() / 2;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

    }

    /**
     * Holds no view references; the row is used as inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View view) {
            super(view);


        }
    }

}
