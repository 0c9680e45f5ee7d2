/*
 * Hosts the real-time filter screen and keeps the current and favourite filter selections in
 * public fields. On the first load in a process it seeds the "filterdata" preferences with every
 * sub-company, car type and car number from RTCSDBHelper, map lock "0" and all seven status codes;
 * later loads re-query using the saved selections. It then reads the current and favourite
 * selections back from "filterdata" and "favFilterdata", records how many rows each query
 * returned, and shows an RTCSfilterFragment. The back key closes the screen when fragmentselect is
 * 1.
 */
package com.syriro.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syriro.common.AppConstant;
import com.syriro.common.dbhelper.RTCSDBHelper;
import com.syriro.dto.CarNOsDto;
import com.syriro.dto.SubCompInfoDto;
import com.syriro.eLocation.R;
import com.syriro.fragment.RTCSfilterFragment;
import com.syriro.fragment.RtcsfilterCartypeFragment;
import com.syriro.fragment.RtcsfilterDriverFragment;
import com.syriro.fragment.RtcsfilterMaplockFragment;
import com.syriro.fragment.RtcsfilterStausFragment;
import com.syriro.fragment.RtcsfilterSubCompFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RTCSfilterActivity extends  AbstractFragmentActivity implements RtcsfilterSubCompFragment.OnFragmentInteractionListener,
        RTCSfilterFragment.OnFragmentInteractionListener,
        RtcsfilterCartypeFragment.OnFragmentInteractionListener,
        RtcsfilterDriverFragment.OnFragmentInteractionListener,
        RtcsfilterMaplockFragment.OnFragmentInteractionListener,
        RtcsfilterStausFragment.OnFragmentInteractionListener {

    /**
     * Tag strings identify fragments in the fragment manager; initView uses RTCSfilterFragment_TAG
     * when adding the filter fragment.
     */
    public static String RtcsfilterSubCompFragment_TAG = "RtcsfilterSubCompFragment";
    public static String RTCSfilterFragment_TAG = "RTCSfilterFragment";
    public static String RtcsfilterCartypeFragment_TAG = "RtcsfilterCartypeFragment";
    public static String RtcsfilterDriverFragment_TAG = "RtcsfilterDriverFragment";
    public static String RtcsfilterMaplockFragment_TAG = "RtcsfilterMaplockFragment";
    public static String RtcsfilterMaplockAreaFragment_TAG = "RtcsfilterMaplockAreaFragment";
    public static String RtcsfilterStausFragment_TAG = "RtcsfilterStausFragment";
    Context context;
    List<Fragment> fragments = new Vector();
    public ImageButton menuButtonRoot;
    public String subcomp = "", subcompNo = "", cartype = "", driver = "", maplock = "", staus = "", zoom = "",
            Point = "", fsname = "",selectarea="";
    private SharedPreferences filterdata,favFilterdata,filterSettingData;

    public String favSubcomp = "", favSubcompNo = "", favCartype = "", favDriver = "", favMaplock = "", favStaus = "", favZoom = "",
            favPoint = "", favFsname = "",favSelectarea="";
    /**
     * Read only by onKeyDown here; the value 1 makes the back key close the activity.
     */
    public int fragmentselect=0;
    public String filterType="";

    /**
     * Row counts from the database queries in onCreate, one per filter category, for the current
     * and favourite selections.
     */
    public int subCompTotal=0;
    public int carTypeTotal=0;
    public int carTotal=0;

    public int favCarTypeTotal=0;
    public int favCarTotal=0;

//狀態，初始狀態要全選，也就是0-6
    public int statusTotal=7;

    public boolean fromSubComp=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rtcsfliteractivity_layout);
        context = RTCSfilterActivity.this;
        Bundle bundle = getIntent().getExtras();
        fragments.add(Fragment.instantiate(this,RtcsfilterSubCompFragment.class.getName(), bundle));
        fragments.add(Fragment.instantiate(this,RTCSfilterFragment.class.getName(), bundle));

        RTCSDBHelper rtcsdbHelper = new RTCSDBHelper();

        // Mode 0 is Context.MODE_PRIVATE, so the preferences file is private to this app.
        filterdata = getSharedPreferences("filterdata",
                0);
        ArrayList<SubCompInfoDto>  list;
        ArrayList<CarNOsDto> list1;
        ArrayList<CarNOsDto> list2;
        // The static flag is cleared at once, so later openings take the else branch unless
        // something sets it again.
        if(AppConstant.firstLoad){
            AppConstant.firstLoad=false;
            list = rtcsdbHelper.searchAllsubcomps(context);
            String cartypeStr = "";
            // First load passes an empty sub-company filter with the flag true, while later loads
            // pass the saved selections with false.
            list2 = rtcsdbHelper.searchfilterData(context, cartypeStr, true);
            list1 = rtcsdbHelper.searchfilterDatadriver(context, cartypeStr, "", true);
            // Each category is saved as a comma-joined list with no trailing comma, built by the
            // helper methods below.
            filterdata.edit().putString("SubCompNo",getSubCompNoStr(list)).apply();
            filterdata.edit().putString("subcomp",getSubCompStr(list)).apply();
            filterdata.edit().putString("cartype",getCarType(list2)).apply();
            filterdata.edit().putString("driver",getDriver(list1)).apply();
            filterdata.edit().putString("maplock","0").apply();
            filterdata.edit().putString("staus","0,1,2,3,4,5,6").apply();

        }else{
            // Commas become "','" so each saved item is split out: "12,15" becomes "12','15". The
            // sub-company list filters the car-type query, and the car-type list also filters the
            // car-number query.
            String cartypeStr = filterdata.getString("SubCompNo", "").replace(",", "','");
            String queryDriverStr = filterdata.getString("cartype", "").replace(",", "','");
            list = rtcsdbHelper.searchAllsubcomps(context);
            list2 = rtcsdbHelper.searchfilterData(context,cartypeStr, false);
            list1 = rtcsdbHelper.searchfilterDatadriver(context, cartypeStr, queryDriverStr, false);
        }


        // On first load these counts equal the number of items just saved, since the saved strings
        // come from these same lists.
        subCompTotal=list.size();
        carTypeTotal=list2.size();
        carTotal=list1.size();

        filterSettingData = getSharedPreferences("filterSettingData",
                0);
        // Defaults to "TEMP" when no filter type has been saved.
        filterType = filterSettingData.getString("filterType", "TEMP");

        subcompNo = filterdata.getString("SubCompNo", "");
        subcomp = filterdata.getString("subcomp", "");
        cartype = filterdata.getString("cartype", "");
        driver = filterdata.getString("driver", "");
        maplock = filterdata.getString("maplock", "");
        staus = filterdata.getString("staus", "");
        zoom = filterdata.getString("zoom", "");
        Point = filterdata.getString("Point", "");
        // Unlike favFsname, the current name is never read from preferences and always starts
        // empty.
        fsname = "";

        favFilterdata = getSharedPreferences("favFilterdata",
                0);
        favSubcompNo = favFilterdata.getString("SubCompNo", "");
        favSubcomp = favFilterdata.getString("subcomp", "");
        favCartype = favFilterdata.getString("cartype", "");
        favDriver = favFilterdata.getString("driver", "");
        favMaplock = favFilterdata.getString("maplock", "");
        favStaus = favFilterdata.getString("staus", "");
        favZoom = favFilterdata.getString("zoom", "");
        favPoint = favFilterdata.getString("Point", "");
        favFsname = favFilterdata.getString("fsname", "");



        // Applies the same comma quoting to the favourite selections; empty favourites pass empty
        // strings to both queries.
        String cartypeStr = favSubcompNo.replace(",", "','");
        String queryDriverStr = favCartype.replace(",", "','");

        ArrayList<CarNOsDto> testList = rtcsdbHelper.searchfilterData(context, cartypeStr, false);
        ArrayList<CarNOsDto> testdrivelist = rtcsdbHelper.searchfilterDatadriver(context, cartypeStr, queryDriverStr, false);

        favCarTypeTotal=testList.size();
        favCarTotal=testdrivelist.size();

        menuButtonRoot = (ImageButton) findViewById(R.id.menuButtonRoot);
        menuButtonRoot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    /**
     * Appends each value followed by a comma, then drops the last comma: values A and B give
     * "A,B," and then "A,B"; an empty list returns "".
     */
    private String getSubCompStr(ArrayList<SubCompInfoDto> list){
        String str = "";
        for(int i=0;i<list.size();i++){
            str+=list.get(i).getSubCompValue()+",";
        }
        if(str.length()>0){
            str = str.substring(0,str.length()-1);
        }
        return str;
    }

    /**
     * Same joining as getSubCompStr, using sub-company numbers, which onCreate stores under
     * "SubCompNo".
     */
    private String getSubCompNoStr(ArrayList<SubCompInfoDto> list){
        String str = "";
        for(int i=0;i<list.size();i++){
            str+=list.get(i).getSubCompNo()+",";
        }
        if(str.length()>0){
            str = str.substring(0,str.length()-1);
        }
        return str;
    }

    /**
     * Joins car types in list order, keeping duplicate types, with the trailing comma removed.
     */
    private  String getCarType(ArrayList<CarNOsDto> list){
        String str = "";
        for(int i=0;i<list.size();i++){
            str+=list.get(i).getCartype()+",";
        }
        if(str.length()>0){
            str = str.substring(0,str.length()-1);
        }
        return str;
    }

    /**
     * Joins car numbers, which onCreate stores under the "driver" key.
     */
    private String getDriver(ArrayList<CarNOsDto> list){
        String str = "";
        for(int i=0;i<list.size();i++){
            str+=list.get(i).getCarNO()+",";
        }
        if(str.length()>0){
            str = str.substring(0,str.length()-1);
        }
        return str;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        Log.d(TAG, "onFragmentInteraction uri : " + uri.toString());
    }

    /**
     * Replaces whatever is in coordinatorLayout with a new RTCSfilterFragment under its tag. The
     * commit runs asynchronously, so the fragment is not attached until the transaction executes.
     */
    private void initView(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        RTCSfilterFragment rtcsFilterFragment = new RTCSfilterFragment();
        fragmentTransaction.replace(R.id.coordinatorLayout,rtcsFilterFragment,RTCSfilterFragment_TAG);
        fragmentTransaction.commit();
    }

    public void finishactivity(){
        finish();
    }

    /**
     * Only the back key with fragmentselect equal to 1 finishes the activity here. Every key,
     * including back, is then passed on to the superclass.
     */
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == KeyEvent.KEYCODE_BACK){
            Log.d("fragmentselect","fragmentselect:"+fragmentselect);
            if(fragmentselect==1){
                finishactivity();
            }
            return super.onKeyDown(paramInt, paramKeyEvent);
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

}
