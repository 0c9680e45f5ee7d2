/*
 * Lets the user filter and tick point-of-interest classes from a list passed in through the
 * "poiClass2Dtos" extra, then returns that same list to the caller. onCreate reads the list and
 * the request code, wires up the search box, the select-all switch and the two header buttons, and
 * binds the list to PoiselectClassAdapter. The adapter is given this activity, so it can reach
 * selectAll and setupSelectAllchk. The shared layers field tracks a one- or two-level view: at
 * level 2, the complete button, the menu button and the hardware back key all return to level 1
 * instead of leaving.
 */
package com.syriro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.common.adapter.PoiselectClassAdapter;
import com.syriro.dto.PoiClass2Dto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class SelectPoiClassActivity extends AbstractActivity {

    RelativeLayout complayout;
    SearchView searchview;
    ImageButton menuButtonRoot;
    RecyclerView poiList;
    Switch selectAllchk;
    ArrayList<PoiClass2Dto> poiClass2Dtos;
    PoiselectClassAdapter poiselectClassAdapter;
    TextView txtcomplete, title;
    /**
     * result is the request code read from the extras and sent back unchanged; layers starts at 1,
     * and in this class only selectAll and the level-2 handlers below assign it.
     */
    int result = 0, layers = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_selectpoi);
        // Without extras, poiClass2Dtos stays null and result stays 0, and the adapter is built
        // from that null list.
        if (super.getIntent().getExtras() != null) {
            poiClass2Dtos = (ArrayList<PoiClass2Dto>) getIntent().getSerializableExtra("poiClass2Dtos");
            result = getIntent().getExtras().getInt("requestCode");
        }
        txtcomplete = (TextView)findViewById(R.id.txtcomplete);
        title = (TextView)findViewById(R.id.txt1);
        txtcomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At level 2, the button steps back to level 1 and passes an empty string to the
                // adapter. At level 1, it returns the list and closes.
                if(layers == 2){
                    layers = 1;
                    poiselectClassAdapter.setlayers(layers, "");
                    selectAll(false, layers);
                }else{
                    Intent i = new Intent();
                    i.putExtra("poiClass2Dtos", poiClass2Dtos);
                    i.putExtra("requestCode",result);
                    // The request code doubles as the result code, so the caller gets the same
                    // number in resultCode and in the "requestCode" extra.
                    setResult(result, i);
                    finish();
                }
            }
        });
        complayout = (RelativeLayout)findViewById(R.id.complayout);
        searchview = (SearchView)findViewById(R.id.searchview);
        searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit action to SearchView's default handling;
                // filtering happens only as the text changes.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {

               // A window the length of the query slides along each name. For the name "Gas
               // Station" and the query "Sta", the windows "Gas", "as ", "s S", " St" and so on
               // are compared, and i=4 matches. The match uses equals, so it is case-sensitive.
               ArrayList<PoiClass2Dto> newpoilist = new ArrayList<PoiClass2Dto>();
               if (!TextUtils.isEmpty(newText)) {
                    for (PoiClass2Dto dto : poiClass2Dtos) {
                        String str = "";
                        for(int i = 0; i<dto.getName().length(); i++){
                            // This bound keeps substring inside the name: with a 5-character name
                            // and a 3-character query, only i = 0, 1 and 2 produce windows.
                            if(newText.length()+i <= dto.getName().length()){
                                str = dto.getName().substring(i, newText.length()+i);

                                if(str.equals(newText)){
                                    // A query that occurs twice in a name would match twice, so
                                    // the contains check keeps that entry from being listed twice.
                                    if (!newpoilist.contains(dto))
                                        newpoilist.add(dto);
                                }
                            }

                        }
                    }
                   poiselectClassAdapter.setCountries(newpoilist);
                } else {
                   // An empty query restores the full list in the adapter.
                   poiselectClassAdapter.setCountries(poiClass2Dtos);
                }
                return true;
            }
        });
        searchview.setSubmitButtonEnabled(true);
        searchview.setFocusableInTouchMode(true);
        searchview.setQueryHint(this.getResources().getString(R.string.fast_Search));

        selectAllchk = (Switch) findViewById(R.id.selectAllchk);
        selectAllchk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selall = selectAllchk.isChecked();
                // The switch's new state is passed to the adapter, which applies it to the rows.
                poiselectClassAdapter.setALLcheck(selall);
            }
        });

        menuButtonRoot = (ImageButton)findViewById(R.id.menuButtonRoot);
        menuButtonRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(layers == 2){
                    layers = 1;
                    poiselectClassAdapter.setlayers(layers,"");
                    selectAll(false, layers);
                }else{
                    finish();
                }
            }
        });

        poiList = (RecyclerView)findViewById(R.id.poiList);
        poiselectClassAdapter = new PoiselectClassAdapter(context,poiClass2Dtos, layers, this);
        poiList.setLayoutManager(new LinearLayoutManager(context));
        poiList.setAdapter(poiselectClassAdapter);
        // This call only stores the starting level, which is 1, in the layers field.
        selectAll(false, layers);
    }



    public void selectAll(boolean selectAll, int layers){
        this.layers = layers;
    }

    /**
     * setChecked does not fire the switch's OnClickListener, so this updates the switch without
     * pushing the state back into the adapter.
     */
    public void setupSelectAllchk(boolean selectAll){
        selectAllchk.setChecked(selectAll);
    }








    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        context.toString();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // when user press the back button
                if(layers == 2){
                    layers = 1;
                    poiselectClassAdapter.setlayers(layers,"");
                    selectAll(false, layers);
                    return false;
                }
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
