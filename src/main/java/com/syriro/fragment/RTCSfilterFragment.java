/*
 * Builds the filter screen hosted by RTCSfilterActivity: two mode tabs, "TEMP" for a temporary
 * filter and "FAV" for a saved favorite, and five filter rows whose labels summarise the current
 * selection. The activity's filterType field picks the mode. onCreateView loads values from that
 * mode's SharedPreferences file, then onResume replaces them with the activity's fields and
 * recomputes every label. Row taps open sub-fragments in R.id.coordinatorLayout and pass the
 * current values in a Bundle. The dialog saves the values as a favorite through RTCSDBHelper, and
 * apply writes them to preferences and finishes the activity.
 */
package com.syriro.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syriro.activity.RTCSfilterActivity;
import com.syriro.common.AppConstant;
import com.syriro.common.dbhelper.RTCSDBHelper;
import com.syriro.dto.FavoritertcsDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

/**
 * Implements filter settings for {@link RTCSfilterActivity}
 * @see AbstractFragment
 */
public class RTCSfilterFragment extends AbstractFragment implements View.OnClickListener{
    /**
     * Shows the favorite name held in fsname. It is refreshed in onResume, on switching to the FAV
     * tab, and after a favorite is saved.
     */
    TextView fs;
    Button applybtn;
    /**
     * Row containers looked up in onCreateView; clicks are attached to the layout_* row views
     * instead.
     */
    LinearLayout complayout,cartypelayout,carlayout,statuslayout,maplocklayout;
    /**
     * layout_fliter and layout_fs are the two mode tabs. The other layout_* views are filter rows,
     * each holding an Objectselect and an Objecttxt label, and each is routed to onClick by its
     * view id.
     */
    public View layout_fliter,layout_fs,layout_comp,layout_status,layout_maplock,layout_cartype,layout_car;
    /**
     * Underline views (buttonline) inside the two tabs. Every mode change sets one VISIBLE and the
     * other INVISIBLE: View1 marks TEMP and View2 marks FAV.
     */
    public View View1,View2;
    /**
     * Favorites stored for the current company number. They are reloaded at view creation, on the
     * FAV tab click and after a save, and the save dialog's duplicate-name check walks this list.
     */
    ArrayList<FavoritertcsDto> favoritertcsDtos = new ArrayList<FavoritertcsDto>();
    TextView filtertxt,favoritetxt;
    /**
     * Right-hand row labels; each shows either select_All followed by ">", a count text, or for
     * map lock a label chosen by code.
     */
    TextView Subcompselect,Statusselect,maplockselect,cartypeselect,Carselect;
    /**
     * Left-hand row titles, set once in onCreateView from string resources.
     */
    TextView Subcomptxt, Statustxt,maplockstxt,Cartxt,cartypetxt;
    /**
     * Full-width layout params, 1 pixel high for lp and 3 pixels high for lp3; onCreateView adds
     * ALIGN_PARENT_BOTTOM to both.
     */
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
    RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 3);
    //filter data
    private SharedPreferences filterdata, favFilterdata,filterSettingData;
    /**
     * Working copy of the filter for the active mode. subcomp, cartype, driver and staus are
     * comma-separated lists whose item counts drive the row labels, and maplock is a single code.
     * All of them are passed to sub-screens, copied into a saved favorite and written to
     * preferences on apply.
     */
    String subcompno,subcomp, cartype, driver, maplock, staus,fsname,Point,zoom;
    /**
     * Opens the save-as-favorite dialog handled in onClick.
     */
    TextView setfavoritetxt;
    /**
     * Tapping it opens RtcsfilterFsFragment. It is GONE in TEMP mode and VISIBLE in FAV mode.
     */
    RelativeLayout relayout14;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to container
        // itself.
        View fragmentView = inflater.inflate(R.layout.rtcsfilter_fragment, container, false);

        lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        //Get favorite fs data
        favoritertcsDtos = new RTCSDBHelper().searchAllrtcsfsData(context,currentLoginInfo.compNo);
        //Find Layout
        layout_fliter = fragmentView.findViewById(R.id.layout_fliter);
        relayout14 = fragmentView.findViewById(R.id.relayout14);
        complayout = fragmentView.findViewById(R.id.complayout);
        cartypelayout = fragmentView.findViewById(R.id.cartypelayout);
        carlayout = fragmentView.findViewById(R.id.carlayout);
        statuslayout = fragmentView.findViewById(R.id.statuslayout);
        maplocklayout = fragmentView.findViewById(R.id.maplocklayout);
        layout_fs = fragmentView.findViewById(R.id.layout_fs);
        layout_comp =  fragmentView.findViewById(R.id.layout_comp);
        // Each filter row sends its clicks to the onClick switch, which tells the rows apart by
        // view id.
        layout_comp.setOnClickListener(this);
        layout_cartype =  fragmentView.findViewById(R.id.layout_cartype);
        layout_cartype.setOnClickListener(this);
        layout_car = fragmentView.findViewById(R.id.layout_car);
        layout_car.setOnClickListener(this);
        layout_status =  fragmentView.findViewById(R.id.layout_status);
        layout_status.setOnClickListener(this);
        layout_maplock =  fragmentView.findViewById(R.id.layout_maplock);
        layout_maplock.setOnClickListener(this);

        // Both tabs include a layout with the same ids, so titletxt and buttonline must be looked
        // up inside each tab view rather than from fragmentView.
        filtertxt = layout_fliter.findViewById(R.id.titletxt);
        filtertxt.setText(context.getResources().getString(R.string.Instant_screening));
        favoritetxt = layout_fs.findViewById(R.id.titletxt);

        //Selected favorite name

        fs = fragmentView.findViewById(R.id.fs);

        //Go to the screening settings for fs selected
        relayout14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded cast: under any other host activity the tap does nothing.
                if (context instanceof RTCSfilterActivity){
                    // This local context shadows the field for the rest of the block and holds the
                    // typed activity.
                    final RTCSfilterActivity context = (RTCSfilterActivity) RTCSfilterFragment.this.context;

                    RtcsfilterFsFragment next = new RtcsfilterFsFragment();

                    final Bundle bundle = new Bundle();

                    next.setArguments(bundle);

                    // The back stack entry lets back return to this filter screen. The Bundle
                    // passed here is empty, so the picker receives no values from this screen.
                    context.getSupportFragmentManager().beginTransaction().replace(R.id.coordinatorLayout, next).addToBackStack(RTCSfilterActivity.RTCSfilterFragment_TAG).commit();

                    // While the favorite picker is shown, the activity's menu button swaps in a
                    // fresh RTCSfilterFragment instead of finishing the activity.
                    context.menuButtonRoot.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Committed without addToBackStack and tagged "RTCSfilterFragment";
                            // the new instance reads its values from the activity again in
                            // onResume.
                            getFragmentManager().beginTransaction().replace(R.id.coordinatorLayout, new RTCSfilterFragment(), "RTCSfilterFragment").commit();
                        }
                    });
                }
            }
        });

        // These underlines are toggled together with the two tab title colours at every mode
        // change below.
        View1 = layout_fliter.findViewById(R.id.buttonline);
        View2 = layout_fs.findViewById(R.id.buttonline);
        layout_fliter.setOnClickListener(this);
        layout_fs.setOnClickListener(this);

        Subcompselect = layout_comp.findViewById(R.id.Objectselect);
        Subcomptxt = layout_comp.findViewById(R.id.Objecttxt);
        // Every row starts at select_All plus ">". onResume later replaces these texts with values
        // derived from the lists.
        Subcompselect.setText(context.getResources().getString(R.string.select_All)+">");
        Subcomptxt.setText(context.getResources().getString(R.string.Branch_Group));
        cartypeselect = layout_cartype.findViewById(R.id.Objectselect);
        cartypetxt = layout_cartype.findViewById(R.id.Objecttxt);
        cartypeselect.setText(context.getResources().getString(R.string.select_All)+">");
        cartypetxt.setText(context.getResources().getString(R.string.cartype));

        Carselect = layout_car.findViewById(R.id.Objectselect);
        Cartxt = layout_car.findViewById(R.id.Objecttxt);
        Carselect.setText(context.getResources().getString(R.string.select_All)+">");
        Cartxt.setText(context.getResources().getString(R.string.vehicle_Driver));
        Statusselect = layout_status.findViewById(R.id.Objectselect);
        Statustxt = layout_status.findViewById(R.id.Objecttxt);
        Statusselect.setText(context.getResources().getString(R.string.select_All)+">");
        Statustxt.setText(context.getResources().getString(R.string.Equipment_Status));

        maplockselect = layout_maplock.findViewById(R.id.Objectselect);
        maplockstxt = layout_maplock.findViewById(R.id.Objecttxt);
        maplockselect.setText(context.getResources().getString(R.string.select_All)+">");
        maplockstxt.setText(context.getResources().getString(R.string.maplock));



        applybtn = fragmentView.findViewById(R.id.applybtn);
        applybtn.setOnClickListener(this);
        setfavoritetxt = fragmentView.findViewById(R.id.setfavoritetxt);
        setfavoritetxt.setOnClickListener(this);
        // Unchecked cast: creating this view requires RTCSfilterActivity as host, unlike the
        // guarded casts in the row handlers.
        final RTCSfilterActivity a =(RTCSfilterActivity)context;

        //Select which data to display to the user
        if (a.filterType.equals("TEMP")){
            // TEMP mode puts the underline and blue title on the first tab, hides the favorite row
            // and reads filterdata. Any missing key defaults to an empty string.
            View1.setVisibility(View.VISIBLE);
            View2.setVisibility(View.INVISIBLE);
            filtertxt.setTextColor(Color.parseColor("#4B73B8"));
            favoritetxt.setTextColor(Color.parseColor("#000000"));
            relayout14.setVisibility(View.GONE);
            subcompno = filterdata.getString("SubCompNo", "");
            subcomp = filterdata.getString("subcomp", "");
            cartype = filterdata.getString("cartype", "");
            driver = filterdata.getString("driver", "");
            maplock = filterdata.getString("maplock", "");
            staus = filterdata.getString("staus", "");
            zoom = filterdata.getString("zoom", "");
            Point = filterdata.getString("Point", "");
            // A temporary filter has no favorite name.
            fsname = "";
        }else {

            // FAV mode mirrors the TEMP branch using favFilterdata, and also reads the stored
            // favorite name.
            View1.setVisibility(View.INVISIBLE);
            View2.setVisibility(View.VISIBLE);
            filtertxt.setTextColor(Color.parseColor("#000000"));
            favoritetxt.setTextColor(Color.parseColor("#4B73B8"));
            relayout14.setVisibility(View.VISIBLE);
            subcompno = favFilterdata.getString("SubCompNo", "");
            subcomp = favFilterdata.getString("subcomp", "");
            cartype = favFilterdata.getString("cartype", "");
            driver = favFilterdata.getString("driver", "");
            maplock = favFilterdata.getString("maplock", "");
            staus = favFilterdata.getString("staus", "");
            zoom = favFilterdata.getString("zoom", "");
            Point = favFilterdata.getString("Point", "");
            fsname = favFilterdata.getString("fsname", "");

        }



        // While this screen is shown the menu button closes the whole activity. The favorite,
        // driver and status handlers rebind it.
        a.menuButtonRoot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                a.finish();
            }
        });

        // Activity flag set to 1 here and in onCreate, and to 0 in onStop.
        a.fragmentselect=1;


        return fragmentView;
    }


    /**
     * Resets the activity's fragmentselect flag once this fragment stops; the cast requires the
     * RTCSfilterActivity host.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((RTCSfilterActivity) context).fragmentselect=0;
    }

    /**
     * Marks this fragment as selected in the {@link RTCSfilterActivity} and loads the filter preferences.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fragment onCreate runs before onCreateView, so the three preference files opened here
        // are ready when onCreateView reads them.
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate");
        ((RTCSfilterActivity) context).fragmentselect=1;
        //Set filter
        filterdata = context.getSharedPreferences("filterdata", Context.MODE_PRIVATE);
        // filterdata holds the applied temporary filter and favFilterdata the applied favorite
        // filter. filterSettingData receives the applied mode under the key filterType when apply
        // is pressed.
        favFilterdata = context.getSharedPreferences("favFilterdata", Context.MODE_PRIVATE);
        filterSettingData = context.getSharedPreferences("filterSettingData", Context.MODE_PRIVATE);
    }

    @Override
    public void onClick(View v) {

        // Handles clicks from the two tabs, the five filter rows, the save-favorite text and the
        // apply button.
        switch (v.getId()){
            // First tab: switches to TEMP only when the current mode is FAV. A click while already
            // in TEMP changes nothing.
            case R.id.layout_fliter:

                final RTCSfilterActivity A = (RTCSfilterActivity) context;
                if (A.filterType.equals("FAV")){
                    A.filterType = "TEMP";
                    // Temp filter


                    View1.setVisibility(View.VISIBLE);
                    View2.setVisibility(View.INVISIBLE);
                    filtertxt.setTextColor(Color.parseColor("#4B73B8"));
                    favoritetxt.setTextColor(Color.parseColor("#000000"));

                    relayout14.setVisibility(View.GONE);
                    // Values come from the activity's TEMP fields, not from filterdata.
                    subcompno = A.subcompNo;
                    subcomp = A.subcomp;
                    cartype = A.cartype;
                    driver = A.driver;
                    maplock = A.maplock;
                    staus = A.staus;
                    Point = A.Point;
                    zoom = A.zoom;
                    fsname="";
                    // The four list rows are first reset to a zero count, and a list that is null
                    // or empty keeps that text. The map lock row is not reset here.
                    Subcompselect.setText("已選取 0");
                    cartypeselect.setText("已選取 0");
                    Carselect.setText("已選取 0");
                    Statusselect.setText("已選取 0");

                    String[] k;
                    if (subcomp!=null)
                        if (!subcomp.equals("")) {
                            // Worked example: subcomp "3,7,9" splits into 3 items. With
                            // subCompTotal 3 the row reads select_All plus ">"; with subCompTotal
                            // 5 it shows the count 3. Java's split drops trailing empty strings,
                            // so "3,7," counts 2.
                            k = subcomp.split(",");
                            if (k.length == A.subCompTotal)
                                Subcompselect.setText(context.getResources().getString(R.string.select_All) + ">");
                            else
                                Subcompselect.setText("已選取 " + k.length);
                        }

                    if (cartype!=null)
                        if (!cartype.equals("")) {
                            k = cartype.split(",");
                            // TEMP mode compares car types against carTypeTotal and drivers
                            // against carTotal.
                            if (k.length == A.carTypeTotal)
                                cartypeselect.setText(context.getResources().getString(R.string.select_All) + ">");
                            else
                                cartypeselect.setText("已選取 " + k.length);
                        }
                    if (driver!=null)
                        if (!driver.equals("")) {
                            k = driver.split(",");
                            if (k.length == A.carTotal)
                                Carselect.setText(context.getResources().getString(R.string.select_All) + ">");
                            else
                                Carselect.setText("已選取 " + k.length);
                        }
                    // maplock codes map to labels: "0" to All_vehicles, "1" to current_mapscreen,
                    // "3" to unlock, and any other non-null value, "" included, to
                    // administrative_area. Null leaves the label unchanged.
                    if (maplock!=null)
                        if (maplock.equals("0"))
                            maplockselect.setText(context.getResources().getString(R.string.All_vehicles));
                        else if (maplock.equals("1"))
                            maplockselect.setText(context.getResources().getString(R.string.current_mapscreen));
                        else if (maplock.equals("3"))
                            maplockselect.setText(context.getResources().getString(R.string.unlock));
                        else
                            maplockselect.setText(context.getResources().getString(R.string.administrative_area));

                    if (staus!=null)
                        if (!staus.equals("")) {
                            k = staus.split(",");
                            // Status compares against statusTotal in both modes.
                            if (k.length == A.statusTotal)
                                Statusselect.setText(context.getResources().getString(R.string.select_All) + ">");
                            else
                                Statusselect.setText("已選取 " + k.length);
                        }

                }
                break;


            // Second tab: re-reads favorites from the database, then switches to FAV only if at
            // least one favorite exists and the mode is TEMP. With no favorites the click does
            // nothing.
            case R.id.layout_fs:

                final RTCSfilterActivity aa = (RTCSfilterActivity) context;

                favoritertcsDtos = new RTCSDBHelper().searchAllrtcsfsData(context,currentLoginInfo.compNo);
                if (favoritertcsDtos.size() > 0){
                    if (aa.filterType.equals("TEMP")){
                        aa.filterType = "FAV";
                        View1.setVisibility(View.INVISIBLE);
                        View2.setVisibility(View.VISIBLE);
                        filtertxt.setTextColor(Color.parseColor("#000000"));
                        favoritetxt.setTextColor(Color.parseColor("#4B73B8"));
                        relayout14.setVisibility(View.VISIBLE);

                        // FAV values come from the activity's fav* fields, which the save dialog
                        // also fills.
                        subcompno = aa.favSubcompNo;
                        subcomp = aa.favSubcomp;
                        cartype = aa.favCartype;
                        driver = aa.favDriver;
                        maplock = aa.favMaplock;
                        staus = aa.favStaus;
                        Point = aa.favPoint;
                        zoom = aa.favZoom;
                        fsname = aa.favFsname;
                        // The favorite name label is refreshed from favFsname on this path.
                        fs.setText(fsname);
                        Subcompselect.setText("已選取 0");
                        cartypeselect.setText("已選取 0");
                        Carselect.setText("已選取 0");
                        Statusselect.setText("已選取 0");

                        String[] t;
                        if (subcomp!=null)
                            if (!subcomp.equals("")) {
                                t = subcomp.split(",");
                                if (t.length == aa.subCompTotal)
                                    Subcompselect.setText(context.getResources().getString(R.string.select_All) + ">");
                                else
                                    Subcompselect.setText("已選取 " + t.length);
                            }
                        if (cartype!=null)
                            if (!cartype.equals("")) {
                                t = cartype.split(",");
                                // In FAV mode car type and driver counts compare against
                                // favCarTypeTotal and favCarTotal. Sub-company still uses
                                // subCompTotal.
                                if (t.length == aa.favCarTypeTotal)
                                    cartypeselect.setText(context.getResources().getString(R.string.select_All) + ">");
                                else
                                    cartypeselect.setText("已選取 " + t.length);
                            }
                        if (driver!=null)
                            if (!driver.equals("")) {
                                t = driver.split(",");
                                if (t.length == aa.favCarTotal)
                                    Carselect.setText(context.getResources().getString(R.string.select_All) + ">");
                                else
                                    Carselect.setText("已選取 " + t.length);
                            }
                        if (maplock!=null)
                            if (maplock.equals("0"))
                                maplockselect.setText(context.getResources().getString(R.string.All_vehicles));
                            else if (maplock.equals("1"))
                                maplockselect.setText(context.getResources().getString(R.string.current_mapscreen));
                            else if (maplock.equals("3"))
                                maplockselect.setText(context.getResources().getString(R.string.unlock));
                            else
                                maplockselect.setText(context.getResources().getString(R.string.administrative_area));

                        if (staus!=null)
                            if (!staus.equals("")) {
                                t = staus.split(",");
                                if (t.length == aa.statusTotal)
                                    Statusselect.setText(context.getResources().getString(R.string.select_All) + ">");
                                else
                                    Statusselect.setText("已選取 " + t.length);
                            }

                    }



                }
                break;
            // Each row opens its sub-fragment in the same container with a back stack entry, so
            // back returns here and onResume recomputes the labels.
            case R.id.layout_comp:

                if (context instanceof RTCSfilterActivity){
                    final RTCSfilterActivity context = (RTCSfilterActivity) this.context;

                    RtcsfilterSubCompFragment next = new RtcsfilterSubCompFragment();

                    final Bundle bundle = new Bundle();

                    next.setArguments(bundle);

                    // The sub-company screen receives subcompno together with cartype and driver.
                    bundle.putString("subcompno", subcompno );
                    bundle.putString("cartype", cartype );
                    bundle.putString("driver", driver );

                    context.getSupportFragmentManager().beginTransaction().replace(R.id.coordinatorLayout, next).addToBackStack(RTCSfilterActivity.RTCSfilterFragment_TAG).commit();
                }
                break;
            case R.id.layout_cartype:
                if (context instanceof RTCSfilterActivity) {
                    final RTCSfilterActivity context = (RTCSfilterActivity) this.context;

                    final RtcsfilterCartypeFragment next = new RtcsfilterCartypeFragment();

                    final Bundle bundle = new Bundle();
                    next.setArguments(bundle);
                    // The car type screen receives cartype and driver.
                    bundle.putString("cartype", cartype);
                    bundle.putString("driver", driver);

                    context.getSupportFragmentManager().beginTransaction().replace(R.id.coordinatorLayout,next).addToBackStack(RTCSfilterActivity.RTCSfilterFragment_TAG).commit();

                    // fromSubComp is cleared on this path after the commit; the sub-company path
                    // does not touch it.
                    context.fromSubComp = false;
                }
                break;
            case R.id.layout_car:
                if (context instanceof RTCSfilterActivity){
                    final RTCSfilterActivity context = (RTCSfilterActivity) this.context;

                    RtcsfilterDriverFragment next = new RtcsfilterDriverFragment();

                    final Bundle bundle = new Bundle();

                    next.setArguments(bundle);

                    // The driver screen receives only the driver list, and the menu button is
                    // rebound to return to a fresh filter screen.
                    bundle.putString("driver", driver );

                    context.getSupportFragmentManager().beginTransaction().replace(R.id.coordinatorLayout, next).addToBackStack(RTCSfilterActivity.RTCSfilterFragment_TAG).commit();

                    context.menuButtonRoot.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            getFragmentManager().beginTransaction().replace(R.id.coordinatorLayout, new RTCSfilterFragment(), "RTCSfilterFragment").commit();
                        }
                    });
                }
                break;

            case R.id.layout_status:

                if (context instanceof RTCSfilterActivity){
                    final RTCSfilterActivity context = (RTCSfilterActivity) this.context;

                    RtcsfilterStausFragment next = new RtcsfilterStausFragment();

                    final Bundle bundle = new Bundle();

                    next.setArguments(bundle);

                    // The status screen receives only staus, and the menu button is rebound as on
                    // the driver path.
                    bundle.putString("staus", staus );

                    context.getSupportFragmentManager().beginTransaction().replace(R.id.coordinatorLayout, next).addToBackStack(RTCSfilterActivity.RTCSfilterFragment_TAG).commit();

                    context.menuButtonRoot.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            getFragmentManager().beginTransaction().replace(R.id.coordinatorLayout, new RTCSfilterFragment(), "RTCSfilterFragment").commit();
                        }
                    });
                }
                break;
            case R.id.layout_maplock:

                if (context instanceof RTCSfilterActivity){
                    final RTCSfilterActivity context = (RTCSfilterActivity) this.context;

                    RtcsfilterMaplockFragment next = new RtcsfilterMaplockFragment();

                    final Bundle bundle = new Bundle();

                    // The map lock screen receives only maplock. The menu button keeps its current
                    // listener on this path, as on the sub-company and car type paths.
                    bundle.putString("maplock", maplock);
                    next.setArguments(bundle);

                    context.getSupportFragmentManager().beginTransaction().replace(R.id.coordinatorLayout, next).addToBackStack(RTCSfilterActivity.RTCSfilterFragment_TAG).commit();
                }
                break;

            // Save-as-favorite: asks for a name in a dialog, then stores the current working
            // values under that name.
            case R.id.setfavoritetxt:
                    AlertDialog.Builder ad = new AlertDialog.Builder(context);
                    ad.setTitle(context.getResources().getString(R.string.Add_to_myfavorites));
                    final EditText editText = new EditText(context);
                    ad.setView(editText);
                    ad.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // k stays true unless a stored favorite's table name equals the typed
                            // text exactly, using case-sensitive String.equals. Any match shows
                            // the no_repeated toast instead of saving, and an empty name is not
                            // rejected.
                            boolean k = true;
                            for (FavoritertcsDto g:favoritertcsDtos) {
                                if (g.getTabelname().equals(editText.getText().toString()))
                                    k = false;
                            }
                            if (k){
                                // The favorite captures every working value plus the current
                                // company number. Its fs field is stored as an empty string.
                                FavoritertcsDto favoritertcsDto = new FavoritertcsDto();
                                favoritertcsDto.setTabelname(editText.getText().toString());
                                favoritertcsDto.setCartype(cartype);
                                favoritertcsDto.setCompNo(currentLoginInfo.compNo);
                                favoritertcsDto.setDriver(driver);
                                favoritertcsDto.setFs("");
                                favoritertcsDto.setMaplock(maplock);
                                favoritertcsDto.setStaus(staus);
                                favoritertcsDto.setSubcomp(subcomp);
                                favoritertcsDto.setSubCompNo(subcompno);
                                favoritertcsDto.setPoint(Point);
                                favoritertcsDto.setZoom(zoom);

                                RTCSDBHelper rtcsfs = new RTCSDBHelper();
                                ArrayList<FavoritertcsDto> list = new ArrayList<FavoritertcsDto>();
                                list.add(favoritertcsDto);

                                // Stores the new favorite through RTCSDBHelper as a one-element
                                // list. It then re-reads the company's favorites so later
                                // duplicate checks and the FAV tab see this name.
                                rtcsfs.updatefsRTCSdata(context, list);

                                favoritertcsDtos = rtcsfs.searchAllrtcsfsData(context,currentLoginInfo.compNo);
                                RTCSfilterActivity A =(RTCSfilterActivity)context;
                                // favFsname is set in both modes, so the favorite label shows the
                                // new name either way.
                                A.favFsname = editText.getText().toString();
                                // Saving from TEMP also switches to FAV and copies the working
                                // values into the activity's fav* fields. In FAV mode only the
                                // name changes.
                                if (A.filterType.equals("TEMP")){
                                    if (favoritertcsDtos.size() > 0){

                                        A.filterType = "FAV";

                                        A.favSubcompNo = subcompno;
                                        A.favSubcomp = subcomp;
                                        A.favCartype= cartype;
                                        A.favDriver = driver;
                                        A.favMaplock = maplock;
                                        A.favStaus = staus;
                                        A.favPoint = Point;
                                        A.favZoom = zoom;
                                        // The TEMP totals become the FAV totals, so the labels
                                        // below and later FAV comparisons use the counts in force
                                        // when the favorite was saved.
                                        A.favCarTypeTotal = A.carTypeTotal;
                                        A.favCarTotal = A.carTotal;

                                        View1.setVisibility(View.INVISIBLE);
                                        View2.setVisibility(View.VISIBLE);
                                        filtertxt.setTextColor(Color.parseColor("#000000"));
                                        favoritetxt.setTextColor(Color.parseColor("#4B73B8"));
                                        relayout14.setVisibility(View.VISIBLE);


                                        Subcompselect.setText("已選取 0");
                                        cartypeselect.setText("已選取 0");
                                        Carselect.setText("已選取 0");
                                        Statusselect.setText("已選取 0");

                                        String[] t;
                                        if (subcomp!=null)
                                            if (!subcomp.equals("")) {
                                                t = subcomp.split(",");
                                                if (t.length == A.subCompTotal)
                                                    Subcompselect.setText(context.getResources().getString(R.string.select_All) + ">");
                                                else
                                                    Subcompselect.setText("已選取 " + t.length);
                                            }
                                        if (cartype!=null)
                                            if (!cartype.equals("")) {
                                                t = cartype.split(",");
                                                if (t.length == A.favCarTypeTotal)
                                                    cartypeselect.setText(context.getResources().getString(R.string.select_All) + ">");
                                                else
                                                    cartypeselect.setText("已選取 " + t.length);
                                            }
                                        if (driver!=null)
                                            if (!driver.equals("")) {
                                                t = driver.split(",");
                                                if (t.length == A.favCarTotal)
                                                    Carselect.setText(context.getResources().getString(R.string.select_All) + ">");
                                                else
                                                    Carselect.setText("已選取 " + t.length);
                                            }
                                        if (maplock!=null)
                                            if (maplock.equals("0"))
                                                maplockselect.setText(context.getResources().getString(R.string.All_vehicles));
                                            else if (maplock.equals("1"))
                                                maplockselect.setText(context.getResources().getString(R.string.current_mapscreen));
                                            else if (maplock.equals("3"))
                                                maplockselect.setText(context.getResources().getString(R.string.unlock));
                                            else
                                                maplockselect.setText(context.getResources().getString(R.string.administrative_area));

                                        if (staus!=null)
                                            if (!staus.equals("")) {
                                                t = staus.split(",");
                                                if (t.length == A.statusTotal)
                                                    Statusselect.setText(context.getResources().getString(R.string.select_All) + ">");
                                                else
                                                    Statusselect.setText("已選取 " + t.length);
                                            }


                                    }
                                }

                                // Shown in both modes once the name passed the duplicate check.
                                fs.setText(A.favFsname);
                            }else
                                Toast.makeText(context, getResources().getString(R.string.no_repeated), Toast.LENGTH_SHORT).show();

                        }
                    });
                    // Cancel runs no code; AlertDialog dismisses itself when any of its buttons is
                    // pressed.
                    ad.setNegativeButton(getResources().getString(R.string.fast_alert_Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    ad.show();
                break;

            // Apply: records the mode, writes the working values to that mode's preference file,
            // then finishes the activity.
            case R.id.applybtn:
                final RTCSfilterActivity filterActivity = (RTCSfilterActivity) this.context;
                // The mode is persisted under filterType before the values themselves.
                filterSettingData.edit().putString("filterType",filterActivity.filterType ).apply();
                if (filterActivity.filterType.equals("TEMP")){
                    // AppConstant.firstApply is a static flag. The first TEMP apply clears it, and
                    // later applies leave it false.
                    if (AppConstant.firstApply){
                        AppConstant.firstApply = false;
                    }
                    // Each key uses its own edit().apply(). apply updates the in-memory
                    // preferences at once and writes to disk asynchronously.
                    filterdata.edit().putString("subcomp", subcomp).apply();
                    filterdata.edit().putString("SubCompNo", subcompno).apply();
                    filterdata.edit().putString("cartype", cartype).apply();
                    filterdata.edit().putString("driver", driver).apply();
                    filterdata.edit().putString("maplock",maplock).apply();
                    filterdata.edit().putString("staus",staus).apply();
                    // A temporary filter is stored with an empty favorite name.
                    filterdata.edit().putString("fsname","").apply();
                    filterdata.edit().putString("zoom", zoom).apply();
                    filterdata.edit().putString("Point", Point).apply();
                    // maplock is dereferenced here, so it must be non-null when apply is pressed.
                    // Code "1" also copies zoom and Point into zoomLock and pointLock.
                    if (maplock.equals("1")){
                        filterdata.edit().putString("zoomLock", zoom).apply();
                        filterdata.edit().putString("pointLock", Point).apply();
                    }
                }else {
                    favFilterdata.edit().putString("subcomp", subcomp).apply();
                    favFilterdata.edit().putString("SubCompNo", subcompno).apply();
                    favFilterdata.edit().putString("cartype", cartype).apply();
                    favFilterdata.edit().putString("driver", driver).apply();
                    favFilterdata.edit().putString("maplock",maplock).apply();
                    favFilterdata.edit().putString("staus",staus).apply();
                    // FAV mode stores the activity's favFsname as the applied name.
                    favFilterdata.edit().putString("fsname", filterActivity.favFsname).apply();
                    favFilterdata.edit().putString("zoom", zoom).apply();
                    favFilterdata.edit().putString("Point", Point).apply();
                    if (maplock.equals("1")){
                        favFilterdata.edit().putString("zoomLock", zoom).apply();
                        favFilterdata.edit().putString("pointLock", Point).apply();
                    }
                }
                // Called after every write has reached the in-memory preferences.
                filterActivity.finishactivity();
                break;

        }
    }

    /**
     * Runs after onCreateView and again on each return from a sub-screen. It therefore replaces
     * the values onCreateView read from preferences with the activity's fields for the current
     * mode, then recomputes every label.
     */
    @Override
    public void onResume() {
        super.onResume();
        final RTCSfilterActivity a =(RTCSfilterActivity)context;
        if (a.filterType.equals("TEMP")){

            subcompno = a.subcompNo;
            subcomp = a.subcomp;
            cartype = a.cartype;
            driver = a.driver;
            maplock = a.maplock;
            staus = a.staus;
            Point = a.Point;
            zoom = a.zoom;
            fsname = a.fsname;

        }else{
            subcompno = a.favSubcompNo;
            subcomp = a.favSubcomp;
            cartype = a.favCartype;
            driver = a.favDriver;
            maplock = a.favMaplock;
            staus = a.favStaus;
            Point = a.favPoint;
            zoom = a.favZoom;
            fsname = a.favFsname;

        }

        fs.setText(fsname);
        // Same label scheme as the tab handlers: each list row is reset to a zero count, then
        // overwritten from its split list.
        Subcompselect.setText("已選取 0");
        cartypeselect.setText("已選取 0");
        Carselect.setText("已選取 0");
        Statusselect.setText("已選取 0");

        String[] k;
        if (subcomp!=null)
            if (!subcomp.equals("")) {
                // Example: subcomp "12" is one item. With subCompTotal 1 the row shows select_All
                // plus ">"; otherwise it shows the count 1.
                k = subcomp.split(",");
                if (k.length == a.subCompTotal)
                    Subcompselect.setText(context.getResources().getString(R.string.select_All) + ">");
                else
                    Subcompselect.setText("已選取 " + k.length);
            }

        if (cartype!=null)
            if (!cartype.equals("")) {
                k = cartype.split(",");
                // Only car type and driver choose their totals by mode: TEMP uses carTypeTotal and
                // carTotal, and FAV uses favCarTypeTotal and favCarTotal.
                if (a.filterType.equals("TEMP")){
                    if (k.length == a.carTypeTotal)
                        cartypeselect.setText(context.getResources().getString(R.string.select_All) + ">");
                    else
                        cartypeselect.setText("已選取 " + k.length);
                }else{
                    if (k.length == a.favCarTypeTotal)
                        cartypeselect.setText(context.getResources().getString(R.string.select_All) + ">");
                    else
                        cartypeselect.setText("已選取 " + k.length);
                }

            }
        if (driver!=null)
            if (!driver.equals("")) {
                k = driver.split(",");
                if (a.filterType.equals("TEMP")){
                    if (k.length == a.carTotal)
                        Carselect.setText(context.getResources().getString(R.string.select_All) + ">");
                    else
                        Carselect.setText("已選取 " + k.length);
                }else {
                    if (k.length == a.favCarTotal)
                        Carselect.setText(context.getResources().getString(R.string.select_All) + ">");
                    else
                        Carselect.setText("已選取 " + k.length);
                }

            }
        // Here an empty maplock leaves the label as it was, while any other non-null code not
        // matched below maps to administrative_area.
        if (maplock!=null)
            if (!maplock.equals(""))
                if (maplock.equals("0"))
                    maplockselect.setText(context.getResources().getString(R.string.All_vehicles));
                else if (maplock.equals("1"))
                    maplockselect.setText(context.getResources().getString(R.string.current_mapscreen));
                else if (maplock.equals("3"))
                    maplockselect.setText(context.getResources().getString(R.string.unlock));
                else
                    maplockselect.setText(context.getResources().getString(R.string.administrative_area));

        if (staus!=null)
            if (!staus.equals("")) {
                k = staus.split(",");
                // statusTotal serves both modes, as subCompTotal does for sub-companies.
                if (k.length == a.statusTotal)
                    Statusselect.setText(context.getResources().getString(R.string.select_All) + ">");
                else
                    Statusselect.setText("已選取 " + k.length);
            }

    }


    /**
     * Nested listener interface that declares no methods.
     */
    public interface OnFragmentInteractionListener {}
}
