/*
 * Lets the user pick sub-companies for the filter, with fuzzy search, a select-all switch and a
 * next button that moves on to the car-type step. onCreate loads the rows from RTCSDBHelper and
 * marks as checked those whose number appears in the activity's stored comma-separated list for
 * the current filterType. It also rebinds the menu button to return to RTCSfilterFragment.
 * onCreateView builds the adapter over the loaded rows, wires search, select-all and next, and
 * sets the switch from the rows' starting state. On next, the adapter's two checked strings are
 * stored in the activity's temporary or favourite fields.
 */
package com.syriro.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.activity.RTCSfilterActivity;
import com.syriro.common.adapter.RtcsfilterSubCompFragmentAdapter;
import com.syriro.common.dbhelper.RTCSDBHelper;
import com.syriro.dto.CarNOsDto;
import com.syriro.dto.SubCompInfoDto;
import com.syriro.eLocation.R;
import com.syriro.util.ConstantListUtil;

import java.util.ArrayList;

public class RtcsfilterSubCompFragment extends AbstractFragment {
    protected View fragmentView;
    Button nextstepbtn;
    RecyclerView rtcsrecycleview;
    TextView filtertypetxt;
    SearchView searchview;
    Switch selectAllchk;
    ImageView filtertypeimg;

    ArrayList<CarNOsDto> carNOsDtos = new ArrayList<>();
    ArrayList<SubCompInfoDto> subCompInfoDtos = new ArrayList<>();
    RtcsfilterSubCompFragmentAdapter rtcsfilterSubCompFragmentAdapter;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RTCSDBHelper dbHelper = new RTCSDBHelper();
        carNOsDtos = dbHelper.searchAllfilterData(context);
        subCompInfoDtos = dbHelper.searchAllsubcomps(context);
        if (context instanceof RTCSfilterActivity) {
            RTCSfilterActivity activity = (RTCSfilterActivity) context ;
            String[] subcompArray = {};
            if(activity.filterType.equals("TEMP")){
                subcompArray = activity.subcompNo.split(",");
            }else{
                subcompArray = activity.favSubcompNo.split(",");
            }
            // A row is checked when its sub-company number equals any entry of the stored list,
            // compared as exact strings; for example "A1,B2" checks the rows numbered A1 and B2
            // and leaves A10 unchecked.
            for (int i = 0; i < subCompInfoDtos.size(); i++){
                for (int j = 0; j < subcompArray.length; j++){
                    if (subCompInfoDtos.get(i).getSubCompNo().equals(subcompArray[j])){
                        subCompInfoDtos.get(i).setSubcompsheck(true);
                    }
                }
            }

            // Replaces the menu button's listener so that it returns to RTCSfilterFragment with no
            // back-stack entry; nothing is bound when the host is another activity.
            activity.menuButtonRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().beginTransaction().replace(R.id.coordinatorLayout, new RTCSfilterFragment(), "RTCSfilterFragment").commit();
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_rtcsdecoration, container, false);
        rtcsfilterSubCompFragmentAdapter = new RtcsfilterSubCompFragmentAdapter(context, subCompInfoDtos, this);
        filtertypetxt = (TextView) fragmentView.findViewById(R.id.filtertypetxt);
        nextstepbtn = (Button) fragmentView.findViewById(R.id.nextstepbtn);
        searchview = (SearchView) fragmentView.findViewById(R.id.searchview);
        filtertypeimg = (ImageView) fragmentView.findViewById(R.id.filtertypeimg);
        filtertypeimg.setImageResource(R.drawable.branch_group);
        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String se) {
                // Matched display values are collected first and then mapped back to rows, so
                // several rows that share one value all match together.
                ArrayList<String> matchedValues = new ArrayList<String>();
                ArrayList<SubCompInfoDto> matchedDtos = new ArrayList<SubCompInfoDto>();
                if (!TextUtils.isEmpty(se)) {
                    for (SubCompInfoDto subComp : subCompInfoDtos) {
                        // Tries the keyword at every character offset of the row's value;
                        // ConstantListUtil.fuzzySearchKeyword decides each match and also receives
                        // the values matched so far.
                        for (int i = 0; i < subComp.getSubCompValue().length(); i++) {
                            if (ConstantListUtil.fuzzySearchKeyword(se, i, subComp.getSubCompValue(), matchedValues))
                                matchedValues.add(subComp.getSubCompValue());
                        }
                    }
                    for (SubCompInfoDto subComp : subCompInfoDtos) {
                        if (matchedValues.indexOf(subComp.getSubCompValue()) > -1) {
                            matchedDtos.add(subComp);
                        }
                    }
                    // A non-empty query shows only the matching rows, in their loaded order;
                    // clearing the query hands the full list back to the adapter.
                    rtcsfilterSubCompFragmentAdapter.setCountries(matchedDtos);
                } else {
                    rtcsfilterSubCompFragmentAdapter.setCountries(subCompInfoDtos);
                }
                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });
        searchview.setSubmitButtonEnabled(true);
        searchview.isFocusableInTouchMode();
        searchview.setQueryHint(getResources().getString(R.string.fast_Search));
        nextstepbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof RTCSfilterActivity) {
                    RTCSfilterActivity activity = (RTCSfilterActivity) context;
                    RtcsfilterCartypeFragment rtcsfilterCartypeFragment = new RtcsfilterCartypeFragment();
                    // For "TEMP" the two adapter strings go to subcomp and subcompNo, and for
                    // other types to favSubcomp and favSubcompNo; the number string is what
                    // onCreate splits on the next visit.
                    String str = rtcsfilterSubCompFragmentAdapter.getchecksubcomp();
                    if (activity.filterType.equals("TEMP")){
                        activity.subcomp = str;
                        activity.subcompNo = rtcsfilterSubCompFragmentAdapter.getchecksubcompstr();
                    }else{
                        activity.favSubcomp = str;
                        activity.favSubcompNo = rtcsfilterSubCompFragmentAdapter.getchecksubcompstr();
                    }
                    activity.fromSubComp = true;
                    // Unlike the other filter steps, this replace is added to the back stack under
                    // RtcsfilterSubCompFragment_TAG, so pressing back returns to this list.
                    activity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.coordinatorLayout, rtcsfilterCartypeFragment)
                            .addToBackStack(RTCSfilterActivity.RtcsfilterSubCompFragment_TAG)
                            .commit();
                }
            }
        });
        //All Select
        selectAllchk = (Switch) fragmentView.findViewById(R.id.selectAllchk);
        // A tap passes the switch's new state to the adapter's setchk.
        selectAllchk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rtcsfilterSubCompFragmentAdapter.setchk(selectAllchk.isChecked());
            }
        });

        // The switch starts on only when every loaded row is checked; it also starts on when the
        // database returns no rows.
        boolean selectAll = true;
        for (SubCompInfoDto item : subCompInfoDtos) {
            if (item.isSubcompsheck() == false) {
                selectAll = false;
                break;
            }
        }

        selectAllchk.setChecked(selectAll);

        filtertypetxt.setText(context.getResources().getString(R.string.Branch_Group));
        rtcsrecycleview = (RecyclerView) fragmentView.findViewById(R.id.RtcsList);
        rtcsrecycleview.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        rtcsrecycleview.setLayoutManager(new LinearLayoutManager(context));
        rtcsrecycleview.setAdapter(rtcsfilterSubCompFragmentAdapter);
        return fragmentView;
    }

    /**
     * Sets the select-all switch from outside the fragment; setChecked does not fire the switch's
     * click listener, so the rows themselves are not changed. It is valid only after onCreateView
     * has assigned selectAllchk.
     */
    public void selectCheckBox(boolean flag) {
        selectAllchk.setChecked(flag);
    }
}
