/*
 * Backs a string list, such as a spinner's drop-down, built from the sub_comp_spinner layout.
 * Tapping a row stores its string in the static field FastSearchActivity.Compselectname, and when
 * the context is that activity it also calls reloadFragment.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syriro.activity.FastSearchActivity;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class QuickviewSubCompAdapter extends BaseAdapter {
    private Context ctx;
    private LayoutInflater layoutInflater;
    ArrayList<String> subcomplist;
    public QuickviewSubCompAdapter(Context ctx, ArrayList<String> subcomplist) {
        this.layoutInflater = LayoutInflater.from(ctx);
        this.subcomplist = subcomplist;
        this.ctx=ctx;
    }

    @Override
    public int getCount() {
        return subcomplist.size();
    }

    @Override
    public Object getItem(int position) {
        return subcomplist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID of a row is its position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused, and the layout is inflated only when none is given.
        if(convertView==null){
            convertView = layoutInflater.inflate(R.layout.sub_comp_spinner,parent,false);
        }


        // The listener is attached again on every call, so the captured position always matches
        // the row currently shown in this view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastSearchActivity.Compselectname=subcomplist.get(position);
                // With any other context, only the static field changes and nothing is reloaded.
                if(ctx instanceof FastSearchActivity){
                    ((FastSearchActivity)ctx).reloadFragment();
                }



            }
        });



        return convertView;
    }
    /**
     * Replaces the backing list and asks the attached view to redraw.
     */
    public void setCountries(ArrayList<String> subcomplist) {
        this.subcomplist = subcomplist;
       notifyDataSetChanged();
    }

}
