/*
 * Shows the map-lock choice of the filter screen as a fixed four-row list in a RecyclerView,
 * reusing the shared filter layout with its search view, company row and next button hidden.
 * onCreate builds the row labels and copies the current lock value from the host activity, picking
 * the temporary or the favourite value by filterType. onCreateView then hands the labels, that
 * value and this fragment to the adapter. The host's menu button is rebound so that tapping it
 * swaps back to the main filter fragment.
 */
package com.syriro.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.activity.RTCSfilterActivity;
import com.syriro.common.adapter.RtcsfilterMaplockAdapter;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class RtcsfilterMaplockFragment extends AbstractFragment {
    RelativeLayout complayout;
    Button nextstepbtn;
    RecyclerView rtcsrecycleview;
    TextView filtertypetxt;
    SearchView searchview;
    ImageView filtertypeimg;
    protected View fragmentView;
    RtcsfilterMaplockAdapter rtcsfilterMaplockAdapter;
    /**
     * Current lock value, copied from the activity in onCreate; it must be set before
     * onCreateView, which passes it to the adapter.
     */
    String maplock = "";
    /**
     * Row labels in a fixed order: all vehicles, current map screen, administrative area, unlock.
     */
    ArrayList<String> mapitem = new ArrayList<String>();

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapitem.add(context.getResources().getString(R.string.All_vehicles));
        mapitem.add(context.getResources().getString(R.string.current_mapscreen));
        mapitem.add(context.getResources().getString(R.string.administrative_area));
        mapitem.add(context.getResources().getString(R.string.unlock));
        // The host must be an RTCSfilterActivity; filterType "TEMP" selects the working lock
        // value, and any other type selects the saved favourite value.
        RTCSfilterActivity activity = (RTCSfilterActivity) context;
        if(activity.filterType.equals("TEMP")){
            maplock = activity.maplock;
        }else{
            maplock = activity.favMaplock;
        }

        // Replaces the activity menu button's listener, so while this fragment is shown the button
        // swaps in RTCSfilterFragment by replace, with no back-stack entry.
        activity.menuButtonRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction().replace(R.id.coordinatorLayout, new RTCSfilterFragment(), "RTCSfilterFragment").commit();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_rtcsdecoration, container, false);
        rtcsfilterMaplockAdapter = new RtcsfilterMaplockAdapter(context, mapitem,maplock,this);
        searchview = (SearchView) fragmentView.findViewById(R.id.searchview);
        searchview.setVisibility(View.GONE);
        complayout = (RelativeLayout) fragmentView.findViewById(R.id.complayout);
        complayout.setVisibility(View.GONE);
        nextstepbtn = (Button) fragmentView.findViewById(R.id.nextstepbtn);
        nextstepbtn.setVisibility(View.GONE);
        filtertypetxt = (TextView) fragmentView.findViewById(R.id.filtertypetxt);
        filtertypeimg = (ImageView) fragmentView.findViewById(R.id.filtertypeimg);
        filtertypeimg.setImageResource(R.drawable.maplock);
        filtertypetxt.setText(context.getResources().getString(R.string.maplock));
        rtcsrecycleview = (RecyclerView) fragmentView.findViewById(R.id.RtcsList);
        rtcsrecycleview.setLayoutManager(new LinearLayoutManager(context));
        rtcsrecycleview.setAdapter(rtcsfilterMaplockAdapter);
        rtcsfilterMaplockAdapter.notifyItemChanged(2);
        return fragmentView;
    }


}
