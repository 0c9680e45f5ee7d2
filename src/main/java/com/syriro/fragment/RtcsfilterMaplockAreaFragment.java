/*
 * Lets the user pick districts across all counties and stores the picked record numbers on the
 * host activity. onCreate loads district records from the "mapCountyDtos" argument or a bundled
 * raw resource and reorders them by the county order of CountyIDType. It checks the records listed
 * in the comma-separated "maplock" argument, counts them per county, and flags each county whose
 * checked count equals its enum district count as fully selected. It also collects the distinct
 * county names that feed the main list. The next button joins the checked RecNos with commas,
 * stores them in maplock or favMaplock depending on the activity's filterType, and opens the
 * filter screen. cancelData lets an adapter reset the list and label.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syriro.activity.RTCSfilterActivity;
import com.syriro.common.adapter.RtcsSelectCountyItemsAdapter;
import com.syriro.common.adapter.RtcsfilterMaplockAdapter;
import com.syriro.common.adapter.RtcsfilterMaplockAreaAdapter;
import com.syriro.dto.MapCountyDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcsfilterMaplockAreaFragment extends AbstractFragment {


    protected View fragmentView;

    Button nextstepbtn;

    RelativeLayout complayout;

    TextView remarktxt;

    View expand_text_view;

    ImageView arrowimg, filtertypeimg;

    TextView filtertypetxt;

    RtcsfilterMaplockAreaAdapter rtcsfilterMaplockAreaAdapter;

    RtcsSelectCountyItemsAdapter rtcsSelectCountyItemsAdapter;

    ArrayList<MapCountyDto> mapCountyDtos ;      //所有資料


    /**
     * Distinct county names in display order; the main list adapter shows one row per entry.
     */
    ArrayList<String> conty;

    /**
     * Comma-separated RecNo values to pre-check; empty means nothing is pre-checked.
     */
    String maplock;

    RecyclerView rtcsrecycleview, selectitemrecycleview;

    int selectcount ;

    boolean selectsw ;

    /**
     * County name to number of pre-checked records in that county, for example "X" to 2 when
     * maplock holds two RecNos of X.
     */
    Map<String, Integer> checkMap;

    public RtcsfilterMaplockAreaFragment (){
        mapCountyDtos = new ArrayList<>();
        conty = new ArrayList<>();
        maplock = "";
        selectcount = 0;
        selectsw = true;
        checkMap = new HashMap<String, Integer>();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mapCountys = null;
        Gson gson = new Gson();

        // A list passed back from the detail screen takes priority over the raw resource, so
        // checks made there survive.
        if(getArguments().getString("mapCountyDtos") !=null) {
            mapCountys = getArguments().getString("mapCountyDtos");
        }else{
            mapCountys = readJsonFile(R.raw.mapcounty);
        }

        if(getArguments().getString("maplock") !=null) {
            maplock = getArguments().getString("maplock");
        }






        mapCountyDtos = gson.fromJson(mapCountys, new TypeToken<List<MapCountyDto>>() {
        }.getType());

        // Records whose county name matches no CountyIDType name are dropped here.
        mapCountyDtos = sortCityName(mapCountyDtos);


        // The first county is seeded here, and the loop below skips names already present, so it
        // appears only once.
        conty.add(mapCountyDtos.get(0).getCountyName());
        String firscounty = mapCountyDtos.get(0).getCountyName();



        // Each RecNo in maplock is matched against every record; a match is checked and counted
        // toward its county in checkMap.
        if(!maplock.equals("")){
            String[] checklock = maplock.split(",");
            for(int i=0 ; i<checklock.length ; i++){
                for(int ii=0; ii<mapCountyDtos.size();ii++){
                    MapCountyDto tempdto = mapCountyDtos.get(ii);
                    if(tempdto.getRecNo().equals(checklock[i])){
                        // The first match for a county creates its counter at 0, so the next line
                        // can add one.
                        if(checkMap.get(tempdto.getCountyName())==null){
                            checkMap.put(tempdto.getCountyName(),0);
                        }
                        checkMap.put(tempdto.getCountyName(), checkMap.get(tempdto.getCountyName()) + 1);
                        mapCountyDtos.get(ii).setCheck(true);
                    }
                }
            }
        }


        for(MapCountyDto dto : mapCountyDtos){

            int checkedCount;

            // Counties with no pre-checked records count as 0.
            checkedCount = (checkMap.get(dto.getCountyName())==null)?0:checkMap.get(dto.getCountyName());

            // If "ID" plus the county ID names no enum constant, valueOf throws and num stays 99,
            // so the all-selected flag is not set by this rule. For ID10020 the count is 2, and
            // two checked records there mark each record of that county isAll.
            int num = 99;
            try {
                num = (CountyIDType.valueOf("ID"+ dto.getCountyID())).count;
            }catch (Exception e){
                e.printStackTrace();
            }

            // 該縣市的區域全部選取時標記為全選
            if( num == checkedCount ) dto.isAll =true;

            // Counts every checked record, including those that came already checked in the
            // argument JSON.
            if(dto.isCheck()) selectcount++;

            boolean con = false;

            // The labeled break ends the name search at the first match; the name is added only
            // when none matched.
            loop:
            for (String vcontry : conty) {
                if (vcontry.equals(dto.getCountyName())) {
                con = true;
                    break loop;
                    }
                }
                if (!con) conty.add(dto.getCountyName());


            }


        //設置返回按鈕事件
        if(context instanceof RTCSfilterActivity) {
           ((RTCSfilterActivity) context).menuButtonRoot.setOnClickListener
                    (new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.coordinatorLayout, new RtcsfilterMaplockFragment(),
                                            "RtcsfilterMaplockFragment")
                                    .commit();
                        }
                    });
        }

    }



    /**
     * Groups records by county name and then emits the groups in CountyIDType declaration order,
     * keeping input order within a county.
     */
    private ArrayList<MapCountyDto> sortCityName(ArrayList<MapCountyDto>input) {
        ArrayList<MapCountyDto> result = new ArrayList<>();
        Map<String, List<MapCountyDto>> datas = new HashMap<String, List<MapCountyDto>>();
        for(MapCountyDto data: input){
            String key = data.getCountyName();
            if(datas.get(key) == null){
                datas.put(data.getCountyName(), new ArrayList<MapCountyDto>());
            }
            datas.get(key).add(data);
        }
        // Iterating the enum fixes the display order; an unmatched enum name just contributes
        // nothing.
        for(CountyIDType type : CountyIDType.values()){
            List<MapCountyDto> data = datas.get(type.name);
            if(data != null){
                for(MapCountyDto dto:data){
                    result.add(dto);

                }
            }
        }
        return result;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the detail screen's layout, but complayout is hidden here while the detail screen
        // makes it visible.
        fragmentView = inflater.inflate(R.layout.fragment_rtcscontydetail, container, false);

        //填入主資料
        rtcsfilterMaplockAreaAdapter = new RtcsfilterMaplockAreaAdapter(context, conty, mapCountyDtos, this);
        rtcsSelectCountyItemsAdapter = new RtcsSelectCountyItemsAdapter(context, mapCountyDtos, this);

        complayout = fragmentView.findViewById(R.id.complayout);
        complayout.setVisibility(View.GONE);

        selectitemrecycleview = (RecyclerView) fragmentView.findViewById(R.id.SelectList);
        selectitemrecycleview.setLayoutManager(new GridLayoutManager(context, 3));
        selectitemrecycleview.setAdapter(rtcsSelectCountyItemsAdapter);
        selectitemrecycleview.setVisibility(View.GONE);

        expand_text_view = fragmentView.findViewById(R.id.expand_text_view);

        remarktxt = (TextView) expand_text_view.findViewById(R.id.remarktxt);
        arrowimg = (ImageView) expand_text_view.findViewById(R.id.arrowimg);

        // The count comes from the chosen-county adapter's showDtos size, not from selectcount.
        remarktxt.setText(context.getResources().getString(R.string.chosen)
                                    + " "
                                    + rtcsSelectCountyItemsAdapter.showDtos.size()
        );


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


        nextstepbtn = (Button) fragmentView.findViewById(R.id.nextstepbtn);

        nextstepbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(context instanceof RTCSfilterActivity) {
                    RTCSfilterActivity finalActivity = (RTCSfilterActivity) RtcsfilterMaplockAreaFragment.this.context;

                    String selectCounty = "";
                    // Builds "A,B," from checked records in list order; the trailing comma is
                    // removed below.
                    for (MapCountyDto dto : mapCountyDtos) {
                        if (dto.isCheck())
                            selectCounty = selectCounty + dto.getRecNo() + ",";
                    }

                    // With nothing checked, a short toast asks the user to choose, and nothing is
                    // stored or replaced.
                    if(selectCounty.isEmpty()){
                        Toast.makeText(context,"請選擇縣市區", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A static field, so the value is shared by every user of
                    // RtcsfilterMaplockAdapter until overwritten.
                    RtcsfilterMaplockAdapter.cityCount = rtcsSelectCountyItemsAdapter.showDtos.size();

                    // Strips the final comma, turning "A,B," into "A,B".
                    if( selectCounty.length() > 0 ){
                        selectCounty = selectCounty.substring(0, selectCounty.length() - 1);
                    }

                    // Only the exact value "TEMP" writes maplock; every other filterType writes
                    // favMaplock.
                    if( finalActivity.filterType.equals("TEMP") ) { //快速
                        finalActivity.maplock = selectCounty;
                    }else{   //最愛
                        finalActivity.favMaplock = selectCounty;
                    }

                    // Replaces without a back-stack entry, so back does not return to this screen.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.coordinatorLayout, new RTCSfilterFragment(),
                                    "RtcsfilterSubCompFragment")
                            .commit();

                }
            }
        });


        filtertypetxt = (TextView) fragmentView.findViewById(R.id.filtertypetxt);
        filtertypeimg = (ImageView) fragmentView.findViewById(R.id.filtertypeimg);


        rtcsrecycleview = (RecyclerView) fragmentView.findViewById(R.id.RtcsList);

        rtcsrecycleview.setLayoutManager(new LinearLayoutManager(context));
        rtcsrecycleview.setAdapter(rtcsfilterMaplockAreaAdapter);

        return fragmentView;
    }


    /**
     * Swaps mapCountyDtos for a new list of the given items, recounts checked ones, and refreshes
     * the chosen-county grid and its label; the main adapter gets the unchanged county names.
     */
    public void cancelData(ArrayList<MapCountyDto> selectdatas) {
        selectcount = 0;
        mapCountyDtos = new ArrayList<>();
        for (MapCountyDto dto : selectdatas) {
            mapCountyDtos.add(dto);
            if (dto.isCheck()) selectcount++;
        }


        rtcsSelectCountyItemsAdapter.setCountries(mapCountyDtos);

        remarktxt.setText(context.getResources().getString(R.string.chosen)
                + " "
                + rtcsSelectCountyItemsAdapter.showDtos.size());

        rtcsfilterMaplockAreaAdapter.setCountries(conty);

    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Maps each county ID (constant name "ID" plus the ID) to a county name and a district count;
     * declaration order is the display order used by sortCityName.
     */
    public static enum CountyIDType {
        ID10017("基隆市",7),
        ID63000("台北市",12),
        ID65000("新北市",29),
        ID10003("桃園市",13),
        ID10004("新竹縣",13),
        ID10018("新竹市",3),
        ID10005("苗栗縣",18),
        ID66000("台中市",29),
        ID10008("南投縣",13),
        ID10007("彰化縣",26),
        ID10009("雲林縣",20),
        ID10010("嘉義縣",12),
        ID10020("嘉義市",2),
        ID67000("台南市",37),
        ID64000("高雄市",38),
        ID10013("屏東縣",33),
        ID10002("宜蘭縣",12),
        ID10015("花蓮縣",13),
        ID10014("台東縣",16),
        ID10016("澎湖縣",6),
        ID09020("金門縣",6),
        ID09007("連江縣",4)
        ;
        public String name;
        public int count;
        /**
         * name is matched against MapCountyDto county names, and count is compared with the number
         * of checked districts to set isAll.
         */
        CountyIDType(String name,int count){
            this.name = name;
            this.count = count;
        }
    }

}
