/*
 * Shows a list of news entries in a RecyclerView, one inflated announcement_item row per NewsDto.
 * The adapter holds a reference to the caller's list, and both the constructor and setCountries
 * swap that reference rather than copying entries. Each bind restyles the row's six text views and
 * fills the three value views from the entry at that position. The label views keep the text from
 * their layout.
 */
package com.syriro.common.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.dto.NewsDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.ViewHolder> {

Context context;
/**
 * The constructor replaces this with its argument, so the empty list is in place only until
 * construction finishes.
 */
ArrayList<NewsDto> adMessageDtos = new ArrayList<>();

public AnnouncementAdapter(Context c, ArrayList<NewsDto> adMessageDto){
        adMessageDtos = adMessageDto;
        context = c;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.announcement_item, parent, false);
        return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Typefaces are set on every bind rather than once in the holder: values and labels are
        // both styled here, and every label is bold.
        holder.titletxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holder.contenttxt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        holder.posttimetxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holder.content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holder.posttime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        holder.posttimetxt.setText(adMessageDtos.get(position).getPostTime());
        holder.contenttxt.setText(adMessageDtos.get(position).getBody());
        holder.titletxt.setText(adMessageDtos.get(position).getTitle());
}

@Override
public int getItemCount() {
        return adMessageDtos.size();

}

/**
 * Swaps in a new list and redraws all rows. The list is not copied, so later edits to it show up
 * on the next redraw.
 */
public void setCountries(ArrayList<NewsDto> adMessageDto){

        adMessageDtos = adMessageDto;
        notifyDataSetChanged();

}

class ViewHolder extends RecyclerView.ViewHolder {
    TextView posttime;
    TextView title;
    TextView content;
    TextView posttimetxt;
    TextView titletxt;
    TextView contenttxt;

    public ViewHolder(View itemView) {
        super(itemView);
        posttime = (TextView) itemView.findViewById(R.id.posttime);
        posttimetxt = (TextView) itemView.findViewById(R.id.posttimetxt);
        title = (TextView) itemView.findViewById(androidx.media.R.id.title);
        titletxt = (TextView) itemView.findViewById(R.id.titletxt);
        content = (TextView) itemView.findViewById(R.id.content);
        contenttxt = (TextView) itemView.findViewById(R.id.contenttxt);
    }
}
}
