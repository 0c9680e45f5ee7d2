/*
 * Lets the user tick equipment-status conditions for the filter and writes the choice back to the
 * host activity as a comma-separated list of row indexes. onCreate turns the activity's stored
 * list, temporary or favourite depending on filterType, into seven ItemDto rows with their check
 * flags set. onCreateView shows these rows through the adapter, sets up the select-all switch and
 * wires the submit button. Submitting asks the adapter for the checked string, stores it in the
 * activity field that matches filterType, and replaces this fragment with RTCSfilterFragment.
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
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.activity.RTCSfilterActivity;
import com.syriro.common.adapter.RtcsfilterStausAdpter;
import com.syriro.dto.ItemDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class RtcsfilterStausFragment extends AbstractFragment {
    RelativeLayout relayout4;
    Button nextstepbtn;
    RecyclerView rtcsrecycleview;
    TextView filtertypetxt;
    SearchView searchview;
    ImageView filtertypeimg;
    RtcsfilterStausAdpter rtcsfilterStausAdpter;
    protected View fragmentView;
    /**
     * One ItemDto per label in StausItem, kept in the same order, so a stored index names a row
     * position.
     */
    ArrayList<ItemDto> Staus = new ArrayList<>();
    ArrayList<String> StausItem = new ArrayList<>();

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RTCSfilterActivity activity = (RTCSfilterActivity) context;
        // Stays empty when no stored list is read, so in that case no row starts checked.
        String[] statusIndexes = {};
        if(activity.filterType.equals("TEMP") && !activity.staus.equals("")){
            statusIndexes = activity.staus.split(",");
        }else if(!activity.favStaus.equals("")){
            statusIndexes = activity.favStaus.split(",");
        }
        StausItem.add(context.getResources().getString(R.string.customer));//客戶、公司、溫度異常、IO on、IO off、未飲酒檢測、異常飲酒檢測
        StausItem.add(context.getResources().getString(R.string.company));
        StausItem.add(context.getResources().getString(R.string.abnormal_temperature));
        StausItem.add(context.getResources().getString(R.string.IO_on));
        StausItem.add(context.getResources().getString(R.string.IO_off));
        StausItem.add(context.getResources().getString(R.string.Noalcoholtest));
        StausItem.add(context.getResources().getString(R.string.Abnormal_alcoholtest));
        for(String str:StausItem){
            ItemDto itemDto=new ItemDto();
            itemDto.setItem(str);
            itemDto.setItemCheck(false);
            Staus.add(itemDto);
        }
        // Each stored entry must be a decimal row index from 0 to 6; for example "2,4" checks the
        // abnormal-temperature and IO-off rows. A non-numeric entry makes parseInt throw
        // NumberFormatException, and an index above 6 makes get throw.
        for(int i = 0; i< statusIndexes.length; i++){
            int statusIndex = Integer.parseInt(statusIndexes[i]);
            Staus.get(statusIndex).setItemCheck(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_rtcsdecoration, container, false);
        rtcsfilterStausAdpter = new RtcsfilterStausAdpter(context, Staus);
        relayout4 = (RelativeLayout) fragmentView.findViewById(R.id.complayout);
        rtcsrecycleview = (RecyclerView) fragmentView.findViewById(R.id.RtcsList);
        searchview = (SearchView) fragmentView.findViewById(R.id.searchview);
        filtertypeimg = (ImageView) fragmentView.findViewById(R.id.filtertypeimg);
        filtertypeimg.setImageResource(R.drawable.status);
        filtertypetxt = (TextView) fragmentView.findViewById(R.id.filtertypetxt);
        filtertypetxt.setText(context.getResources().getString(R.string.Equipment_Status));
        // Only the search view is hidden here; the company row and the submit button stay visible.
        searchview.setVisibility(View.GONE);

        // All Select Checkbox
        initSelectAllchk();

        rtcsrecycleview.setLayoutManager(new LinearLayoutManager(context));
        rtcsrecycleview.setAdapter(rtcsfilterStausAdpter);
        nextstepbtn = (Button) fragmentView.findViewById(R.id.nextstepbtn);
        nextstepbtn.setText(context.getResources().getString(R.string.fast_alert_Submit));
        nextstepbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the host is not an RTCSfilterActivity.
                if (context instanceof RTCSfilterActivity) {
                    String s = rtcsfilterStausAdpter.getcheckstausstr();
                    RTCSfilterActivity activity = (RTCSfilterActivity) context;
                    if(activity.filterType.equals("TEMP"))
                        activity.staus = s;
                    else
                        activity.favStaus = s;
                    // Uses replace without addToBackStack, so pressing back does not return to
                    // this list.
                    getFragmentManager().beginTransaction().replace(R.id.coordinatorLayout,new RTCSfilterFragment(),"RtcsfilterSubCompFragment").commit();
                }
            }
        });
        return fragmentView;
    }

    /**
     * Must run after the adapter is built and the view is inflated, because it reads fragmentView
     * and stores the switch on the adapter through its switchSelectAllchk field.
     */
    private void initSelectAllchk() {
        Switch switchSelectAllchk = (Switch) fragmentView.findViewById(R.id.selectAllchk);
        rtcsfilterStausAdpter.switchSelectAllchk = switchSelectAllchk;
        switchSelectAllchk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap sets every row to the switch's new state, then redraws all rows with
                // notifyDataSetChanged.
                boolean selectAllIsChecked = switchSelectAllchk.isChecked();
                for (ItemDto selectSet : Staus) {
                    selectSet.setItemCheck(selectAllIsChecked);
                }
                rtcsfilterStausAdpter.notifyDataSetChanged();
            }
        });

        // The switch starts on only when every row is checked: with "0,1,2,3,4,5,6" stored it is
        // on, and with "0,1" it is off.
        boolean selectAll = true;
        for (ItemDto item : Staus) {
            if (item.isItemCheck() == false) {
                selectAll = false;
                break;
            }
        }
        switchSelectAllchk.setChecked(selectAll);
    }
}
