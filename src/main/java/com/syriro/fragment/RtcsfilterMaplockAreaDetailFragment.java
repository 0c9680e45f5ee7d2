/*
 * Shows the districts of one county so the user can check them, then returns the result to the
 * county-level screen. onCreate loads the full district list from the "mapCountyDtos" argument or
 * a bundled raw resource, keeps the records whose county name equals the "county" argument, and
 * takes a JSON snapshot of the full list. onCreateView wires a district list, a select-all switch
 * and a collapsible three-column grid of chosen items to one shared record list. The adapters
 * receive this fragment, and changeData and cancelData rebuild that list, the count label and the
 * switch. The next button merges check flags into the full list by RecNo and passes it on as JSON,
 * while the back button passes the untouched snapshot.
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

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syriro.activity.RTCSfilterActivity;
import com.syriro.common.adapter.RtcsSelectItemsAdapter;
import com.syriro.common.adapter.RtcsfilterMaplockAreaDetailAdapter;
import com.syriro.dto.MapCountyDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.List;

public class RtcsfilterMaplockAreaDetailFragment extends AbstractFragment {

    protected View fragmentView;

    Button nextstepbtn;

    RelativeLayout complayout;

    TextView remarktxt;

    View expand_text_view;

    ImageView arrowimg, filtertypeimg;

    TextView filtertypetxt;

    RtcsfilterMaplockAreaDetailAdapter rtcsfilterMaplockAreaDetailAdapter;

    RtcsSelectItemsAdapter rtcsSelectItemsAdapter;

    /**
     * Every district record of every county; the next button serializes this whole list, not just
     * the current county.
     */
    ArrayList<MapCountyDto> mapCountyDtos;

    RecyclerView rtcsrecycleview, selectitemrecycleview;

    SearchView searchview;

    /**
     * Records of the selected county, taken from mapCountyDtos in onCreate; changeData and
     * cancelData swap it for a new list.
     */
    ArrayList<MapCountyDto> SelectmapCountyDtos;

    Switch selectAllchk;

    String selectcounty;

    /**
     * Number of checked records in SelectmapCountyDtos, shown after the "chosen" text in the
     * header label.
     */
    int selectcount;

    /**
     * True while the chosen-items grid is collapsed; each header tap flips it.
     */
    boolean selectsw;

    /**
     * JSON of the full list taken at the end of onCreate; because it is a string, later check
     * changes on this screen never reach it.
     */
    private String originData;

    public RtcsfilterMaplockAreaDetailFragment() {
        mapCountyDtos = new ArrayList<>();
        SelectmapCountyDtos = new ArrayList<>();
        selectcounty = "";
        selectcount = 0;
        selectsw = true;
        originData = "";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mapCountys = null;

        // A list passed in by the previous screen takes priority; the raw resource is only the
        // starting data when none was passed.
        if(getArguments().getString("mapCountyDtos") !=null) {
            mapCountys = getArguments().getString("mapCountyDtos");
        }else{
            mapCountys = readJsonFile(R.raw.mapcounty);
        }
        Gson gson = new Gson();

        // If parsing fails, the list is empty, so this screen shows no districts instead of
        // crashing.
        try {
            mapCountyDtos = gson.fromJson(mapCountys, new TypeToken<List<MapCountyDto>>() {
            }.getType());
        } catch (Exception e) {
            mapCountyDtos = new ArrayList<>();
        }


        if(getArguments() !=null){
            selectcounty = (String) getArguments().get("county");
        }else{
            selectcounty = "";
        }


        selectcount = 0;
        // With no county name, SelectmapCountyDtos stays empty and selectcount stays 0; with "X",
        // three records of X, two of them checked, give selectcount 2.
        if (!selectcounty.equals("")) {   //如果有過濾條件，則使用選擇的縣市
            for (MapCountyDto dto : mapCountyDtos) {
                if (dto.getCountyName().equals(selectcounty)) {
                    SelectmapCountyDtos.add(dto);
                    if (dto.isCheck()) selectcount++;
                }
            }
        }


        Gson gsonTemp = new Gson();
        // Copies each selected record's check flag onto every full-list entry with the same RecNo
        // before the snapshot is taken, so originData includes those flags.
        for (MapCountyDto sdto : SelectmapCountyDtos) {
            for (int i = 0; i < mapCountyDtos.size(); i++) {
                if (mapCountyDtos.get(i).getRecNo().equals(sdto.getRecNo())) {
                    mapCountyDtos.get(i).setCheck(sdto.isCheck());
                }
            }
        }
        originData = gsonTemp.toJson(mapCountyDtos);

        //設置返回按鈕事件
        if(context instanceof  RTCSfilterActivity) {
            RTCSfilterActivity finalActivity = (RTCSfilterActivity)context;
            finalActivity.menuButtonRoot.setOnClickListener
                    (new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentTransaction ft = finalActivity
                                    .getSupportFragmentManager()
                                    .beginTransaction();
                            RtcsfilterMaplockAreaFragment fragment = new RtcsfilterMaplockAreaFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString("mapCountyDtos",originData);
                            fragment.setArguments(bundle);
                            ft.replace(R.id.coordinatorLayout, fragment,"RtcsfilterMaplockAreaFragment")
                                    .commit();

                        }
                    });


        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_rtcscontydetail, container, false);

        //填入主資料
        rtcsfilterMaplockAreaDetailAdapter = new RtcsfilterMaplockAreaDetailAdapter(context, SelectmapCountyDtos, this);
        rtcsSelectItemsAdapter = new RtcsSelectItemsAdapter(context, SelectmapCountyDtos, this);


        complayout = fragmentView.findViewById(R.id.complayout);
        complayout.setVisibility(View.VISIBLE);


        selectAllchk = (Switch) fragmentView.findViewById(R.id.selectAllchk);


        nextstepbtn = (Button) fragmentView.findViewById(R.id.nextstepbtn);

        expand_text_view = fragmentView.findViewById(R.id.expand_text_view);

        remarktxt = (TextView) expand_text_view.findViewById(R.id.remarktxt);
        arrowimg = (ImageView) expand_text_view.findViewById(R.id.arrowimg);

        // The label reads as the "chosen" string, a space and the count, for example "… 2".
        remarktxt.setText(context.getResources().getString(R.string.chosen)
                                    + " "
                                    + selectcount);

        //全選
        selectAllchk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rtcsfilterMaplockAreaDetailAdapter.selectAll(selectAllchk.isChecked());
                rtcsfilterMaplockAreaDetailAdapter.setCountries(SelectmapCountyDtos);
            }
        });

        nextstepbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                RTCSfilterActivity finalActivity = (RTCSfilterActivity) context;


                RtcsfilterMaplockAreaFragment fragment = new RtcsfilterMaplockAreaFragment();

                // Each click appends the adapter's getcheckmaplock() result to the activity's
                // selectarea string, so repeated clicks keep adding to it.
                finalActivity.selectarea = finalActivity.selectarea +
                                                rtcsfilterMaplockAreaDetailAdapter.getcheckmaplock();

                Gson gson = new Gson();

                Bundle bundle = new Bundle();

                //合併全部相同的設定
          for(MapCountyDto sdto : SelectmapCountyDtos){
              for(int i=0;i<mapCountyDtos.size();i++) {
                  if (mapCountyDtos.get(i).getRecNo().equals(sdto.getRecNo())) {
                      mapCountyDtos.get(i).setCheck(sdto.isCheck());
                      mapCountyDtos.get(i).isAll =   selectAllchk.isChecked();
                  }
              }
          }

                // The county screen reads this JSON in its onCreate under the same "mapCountyDtos"
                // key.
                bundle.putString("mapCountyDtos",
                        gson.toJson(mapCountyDtos));

                fragment.setArguments(bundle);
                // Unlike the back button, this replacement is added to the back stack under the
                // activity's tag.
                finalActivity
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.coordinatorLayout, fragment)
                        .addToBackStack(RTCSfilterActivity.RtcsfilterSubCompFragment_TAG)
                        .commit();


            }
        });



        filtertypetxt = (TextView) fragmentView.findViewById(R.id.filtertypetxt);
        filtertypeimg = (ImageView) fragmentView.findViewById(R.id.filtertypeimg);


        rtcsrecycleview = (RecyclerView) fragmentView.findViewById(R.id.RtcsList);
        rtcsrecycleview.setLayoutManager(new LinearLayoutManager(context));
        rtcsrecycleview.setAdapter(rtcsfilterMaplockAreaDetailAdapter);

        selectitemrecycleview = (RecyclerView) fragmentView.findViewById(R.id.SelectList);
        // Chosen items appear three per row and start hidden until the header is tapped.
        selectitemrecycleview.setLayoutManager(new GridLayoutManager(context, 3));
        selectitemrecycleview.setAdapter(rtcsSelectItemsAdapter);
        selectitemrecycleview.setVisibility(View.GONE);





        expand_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collapsed state expands with an up arrow; otherwise the grid collapses with
                // a down arrow.
                if (selectsw) {
                    arrowimg.setImageResource(R.drawable.arrow_up20);
                    selectitemrecycleview.setVisibility(View.VISIBLE);
                    selectsw = false;
                } else {
                    arrowimg.setImageResource(R.drawable.arrow_down20);
                    selectitemrecycleview.setVisibility(View.GONE);
                    selectsw = true;
                }
            }
        });

        // The switch starts on only when every record is checked, and an empty list leaves it on;
        // four records with one unchecked turn it off.
        boolean allCheck = true;

        for(MapCountyDto dto : SelectmapCountyDtos){
            if(!dto.isCheck()){
                allCheck = false;
            }
        }

        selectAllchk.setChecked(allCheck);

        return fragmentView;
    }


    /**
     * Rebuilds the selected list from the given items, recounts checked ones, and refreshes the
     * label, the chosen-items grid and the switch; the district list adapter is not given the new
     * list.
     */
    public void changeData(ArrayList<MapCountyDto> SelectmapCountyDtos) {
        selectcount = 0;
        this.SelectmapCountyDtos = new ArrayList<>();

        for (MapCountyDto dto : SelectmapCountyDtos) {
            this.SelectmapCountyDtos.add(dto);
            if (dto.isCheck()) selectcount++;
        }
        remarktxt.setText(context.getResources().getString(R.string.chosen)
                + " "
                + selectcount);
        rtcsSelectItemsAdapter.setCountries(this.SelectmapCountyDtos);

        boolean allCheck = true;

        // This walks the parameter, which holds the same items as the newly built field.
        for(MapCountyDto dto : SelectmapCountyDtos){
            if(!dto.isCheck()){
                allCheck = false;
            }
        }

        selectAllchk.setChecked(allCheck);

    }


    /**
     * Same rebuild as changeData, but both the district list and the chosen-items grid get the new
     * list, so every row redraws from the given items.
     */
    public void cancelData(ArrayList<MapCountyDto> SelectmapCountyDtos) {
        selectcount = 0;
        this.SelectmapCountyDtos = new ArrayList<>();

        for (MapCountyDto dto : SelectmapCountyDtos) {
            this.SelectmapCountyDtos.add(dto);
            if (dto.isCheck()) selectcount++;
        }
        remarktxt.setText(context.getResources().getString(R.string.chosen)
                + " "
                + selectcount);
        rtcsfilterMaplockAreaDetailAdapter.setCountries(this.SelectmapCountyDtos);
        rtcsSelectItemsAdapter.setCountries(this.SelectmapCountyDtos);

        boolean allCheck = true;

        for(MapCountyDto dto : SelectmapCountyDtos){
            if(!dto.isCheck()){
                allCheck = false;
            }
        }

        selectAllchk.setChecked(allCheck);

    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
