/*
 * Shows a searchable, sorted list of markers with show flags and returns the list to the caller.
 * The markers arrive as the selectmarket extra together with a requestCode of 34, 35 or 36, which
 * picks the title; 35 also hides complayout. onCreate splits the list by whether a name starts
 * with a CJK ideograph, sorts each part and binds the merged list to PoiselectAdapter. Every exit
 * path (clear, select-all, selectItem and the menu button) calls setResult and finishes. All of
 * them except the menu button return the marker list with requestCode as the result code.
 */
package com.syriro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.common.adapter.PoiselectAdapter;
import com.syriro.dto.SelectMarkerDto;
import com.syriro.eLocation.R;
import com.syriro.util.ConstantListUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

public class SelectPoiActivity extends AbstractActivity {
    SearchView searchview;
    TextView txtcomplete;
    TextView title;
    Switch selectAllchk;
    ImageButton menuButtonRoot;
    RecyclerView poiList;
    RelativeLayout complayout;
    ArrayList<SelectMarkerDto> selectMarkerDtos;
    PoiselectAdapter poiselectAdapter;
    /**
     * Request code received from the caller; it stays 0 when no extras are passed.
     */
    int result =0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.activity_selectpoi);
        complayout=(RelativeLayout)findViewById(R.id.complayout);
        txtcomplete=(TextView)findViewById(R.id.txtcomplete);
        title=(TextView)findViewById(R.id.txt1);
        txtcomplete.setText("清除結果");
        // Clears the show flag on every marker and returns the whole list, so the caller receives
        // all markers hidden.
        txtcomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                for (SelectMarkerDto selectMarkerDto: selectMarkerDtos
                ) {
                    selectMarkerDto.setShow(false);
                }
                Intent intent = new Intent();
                intent.putExtra("selectmarket",selectMarkerDtos);
                intent.putExtra("requestCode",result);
                setResult(result, intent);
                finish();
            }
        });

        //search
        searchview  =  (SearchView)findViewById(R.id.searchview);
        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange(String newText)
            {

                // The search works in two passes. The first collects names that
                // ConstantListUtil.fuzzySearchKeyword accepts at some start position u, passing in
                // the names found so far. The second keeps every marker whose name is in that
                // list, so markers that share a name are all shown. Markers with a null name never
                // match. An empty query restores the full list.
                ArrayList<SelectMarkerDto> poistrings = new ArrayList<SelectMarkerDto>();

                ArrayList<String> poialarmName = new ArrayList<String>();
                if (!TextUtils.isEmpty(newText)) {
                    for (SelectMarkerDto selectMarkerDto : selectMarkerDtos) {
                        if (selectMarkerDto.getName() == null) continue;
                        for (int u = 0; u < selectMarkerDto.getName().length(); u++) {
                            if (ConstantListUtil.fuzzySearchKeyword(newText,u,selectMarkerDto.getName(),poialarmName)) {
                                poialarmName.add(selectMarkerDto.getName());
                            }
                        }
                    }
                    // 搜尋結果
                    for (SelectMarkerDto selectMarkerDto : selectMarkerDtos) {
                        if (poialarmName.indexOf(selectMarkerDto.getName()) > -1) {
                            poistrings.add(selectMarkerDto);
                        }
                    }
                    poiselectAdapter.setCountries( poistrings);

                } else {
                    poiselectAdapter.setCountries( selectMarkerDtos );
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String newText)
            {
                return false;
            }
        });
        searchview.setSubmitButtonEnabled(true);
        searchview.isFocusableInTouchMode();
        searchview.setQueryHint(getResources().getString(R.string.fast_Search));
        selectAllchk=(Switch)findViewById(R.id.selectAllchk);
        selectAllchk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Calling setChecked with its own state leaves the switch as the click left it.
                // That state goes to the adapter and is also returned as isAll, and then the
                // screen closes at once.
                selectAllchk.setChecked( selectAllchk.isChecked());
                poiselectAdapter.setALLcheck(selectAllchk.isChecked());

                Intent intent=new Intent();
                intent.putExtra("isAll",selectAllchk.isChecked());
                intent.putExtra("selectmarket",selectMarkerDtos);
                intent.putExtra("requestCode",result);
                setResult(result,intent);
                finish();
            }
        });


        menuButtonRoot = (ImageButton) findViewById(R.id.menuButtonRoot);
        menuButtonRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button returns a code derived from result rather than result itself: 34
                // gives 91, 35 gives 92, 36 gives 93, and anything else gives 0. No marker list is
                // attached.
                Intent intent = new Intent();
                int requestCode = 0;
                if(SelectPoiActivity.this.result == 34){ //待命車
                    requestCode = 91;
                }else   if(SelectPoiActivity.this.result == 35){ //圍欄
                    requestCode = 92;
                }else   if(SelectPoiActivity.this.result == 36){ //電子地圖
                    requestCode = 93;
                }
                intent.putExtra("requestCode",requestCode);
                setResult(requestCode,intent);
                finish();

            }
        });
        //========================取得參數=============================================//
        Intent getIt =super.getIntent();
        // The extras are read after the listeners are set; the listeners read selectMarkerDtos and
        // result only when clicked, so they see these values.
        if(getIt.getExtras()!=null){
            selectMarkerDtos=(ArrayList<SelectMarkerDto>) getIntent().getSerializableExtra("selectmarket");
            this.result=getIntent().getExtras().getInt("requestCode");
        }
        if (this.result!=0){
            if(result==34) {
                title.setText(context.getResources().getString(R.string.chosen_car));
            }else if(result==35){
                title.setText(context.getResources().getString(R.string.chosen_poi));
                complayout.setVisibility(View.GONE);
            }else if(result==36){
                title.setText(context.getResources().getString(R.string.chosen_electronic));
            }
        }

        //==========================================================================//
        //==================================設定POI清單=============================//
        //==========================================================================//
        ArrayList<SelectMarkerDto> showMarkerlist = new ArrayList<>();
        ArrayList<SelectMarkerDto> noShowMarkerlist = new ArrayList<>();

        // Names whose first character falls in U+4E00 to U+9FA5 go to showMarkerlist; null, empty
        // and all other names go to noShowMarkerlist.
        for(SelectMarkerDto selectMarkerDto : selectMarkerDtos){
            if(selectMarkerDto.getName()!=null && !selectMarkerDto.getName().isEmpty()){
                String name =selectMarkerDto.getName();
                if( String.valueOf(name.charAt(0)).matches("[\\u4E00-\\u9FA5]+")){
                    showMarkerlist.add(selectMarkerDto);
                }else{
                    noShowMarkerlist.add(selectMarkerDto);
                }
            }else{
                noShowMarkerlist.add(selectMarkerDto);
            }

        }

        Comparator<SelectMarkerDto> comparator = new Comparator<SelectMarkerDto>() {
            @Override
            public int compare(SelectMarkerDto o1, SelectMarkerDto o2) {
                //ascending order
                java.text.Collator instance = java.text.Collator.getInstance(Locale.TRADITIONAL_CHINESE);
                // Null names compare as empty strings, so they sort ahead of any non-empty name.
                String name1 = o1.getName() == null ? "" : o1.getName();
                String name2 = o2.getName() == null ? "" : o2.getName();
                return instance.compare(name1, name2);
            }
        };

        // List.sort needs API 24, so on older devices both parts keep their incoming order.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            showMarkerlist.sort(comparator);
            noShowMarkerlist.sort(comparator);
        }

        // Names without a leading CJK character come first, then the CJK names; for example, 台北,
        // abc and a null name end up as null, abc, 台北. The merged list replaces selectMarkerDtos,
        // so the adapter and every returned extra use this order.
        noShowMarkerlist.addAll(showMarkerlist);
        selectMarkerDtos = noShowMarkerlist;


        poiList=(RecyclerView)findViewById(R.id.poiList);
        poiselectAdapter = new PoiselectAdapter(context,selectMarkerDtos,this);
        poiList.setLayoutManager(new LinearLayoutManager(context));
        poiList.setAdapter(poiselectAdapter);
        // The clear text is enabled only when at least one marker is shown, and the switch is
        // checked only when all markers are shown. An empty list leaves clear disabled but the
        // switch checked.
        boolean checkAny = false;
        boolean checkAll = true;
        for (SelectMarkerDto selectMarkerDto: selectMarkerDtos) {
            if(selectMarkerDto.isShow()){
                checkAny = true;
            }else{
                checkAll = false;
            }
        }
        if(checkAny){
            txtcomplete.setEnabled(true);
            txtcomplete.setTextColor(Color.BLUE);
        }else{
            txtcomplete.setEnabled(false);
            txtcomplete.setTextColor(Color.GRAY);
        }

        if(checkAll  ){
            selectAllchk.setChecked(true);
        }else{
            selectAllchk.setChecked(false);
        }

    }
  
    /**
     * Unchecks the select-all switch, returns the current marker list with result as the result
     * code, then finishes.
     */
    public void selectItem(){
        selectAllchk.setChecked(false);
        Intent intent=new Intent();
        intent.putExtra("selectmarket",selectMarkerDtos);
        intent.putExtra("requestCode",result);
        setResult(result,intent);
        finish();
    }
}
