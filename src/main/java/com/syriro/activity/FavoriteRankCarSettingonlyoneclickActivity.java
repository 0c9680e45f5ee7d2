/*
 * Shows a searchable list of DriverInfoDto records from the "driveInfoDtos" extra and returns it,
 * edited, with result code 33 on save. Tapping an unchecked row first scans allCarlist for an item
 * already checked. If one exists, it calls the adapter's setlistallno before checking the tapped
 * item, while tapping a checked row just unchecks it. After every tap the adapter's resetshow is
 * called, so the adapter sees the final flags. The search view feeds its text into the adapter's
 * filter, and cancel finishes without setting a result.
 */
package com.syriro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.syriro.common.adapter.FavoriteRankCarSettingonlyoneclickAdapter;
import com.syriro.dto.DriverInfoDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class FavoriteRankCarSettingonlyoneclickActivity extends AbstractActivity implements SearchView.OnQueryTextListener {
    public TextView saveTextView;
    public TextView cancelTextView;

    private SearchView mSearchView;
    private ListView mListView;
    private FavoriteRankCarSettingonlyoneclickAdapter favoriteRankCarSettingonlyoneclickAdapter;

    ArrayList<DriverInfoDto> allCarlist;
    Filter filter;
    public TextView txt3_off;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_driver_setting);
        mSearchView = (SearchView) findViewById(R.id.searchView);
        mListView = (ListView) findViewById(R.id.listView);
        cancelTextView = (TextView) findViewById(R.id.cancelTextView);
        saveTextView = (TextView) findViewById(R.id.saveTextView);
        txt3_off = (TextView) findViewById(R.id.txt3_off);
        txt3_off.setText(context.getResources().getString(R.string.License_plate_number));

        allCarlist = new ArrayList<DriverInfoDto>();
        allCarlist =  (ArrayList<DriverInfoDto>)getIntent().getExtras().getSerializable("driveInfoDtos");
        favoriteRankCarSettingonlyoneclickAdapter = new FavoriteRankCarSettingonlyoneclickAdapter(FavoriteRankCarSettingonlyoneclickActivity.this, allCarlist);
        filter = favoriteRankCarSettingonlyoneclickAdapter.getFilter();
        mListView.setAdapter(favoriteRankCarSettingonlyoneclickAdapter);
        mListView.setTextFilterEnabled(true);
        setupSearchView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ListView listView = (ListView) parent;
                DriverInfoDto itemValue = (DriverInfoDto) listView.getItemAtPosition(position);
                ImageView img = (ImageView) view.findViewById(R.id.checkButton);
                // The check image carries the drawable id it shows as its tag, so the tag tells
                // the current state; the cast requires an Integer tag set by the adapter.
                int imgID = (Integer) img.getTag();
                if (imgID == R.drawable.enable_box) {
                    // ischeckall stays true only while no item in allCarlist is checked, and a
                    // single checked item turns it false.
                    boolean ischeckall = true ;
                    // The scan walks the whole allCarlist, whatever the filter shows. For example,
                    // with three cars where only the second is checked, the loop sets ischeckall
                    // false, so setlistallno runs before the tapped car's flag is set true.
                    for(DriverInfoDto driverInfoDto:allCarlist){
                        if(driverInfoDto.isDrivercheck()){
                            ischeckall = false ;
                        }
                    }
                    if(ischeckall == false) {
                        favoriteRankCarSettingonlyoneclickAdapter.setlistallno();
                    }
                    img.setImageResource(R.drawable.selected_boxblue);
                    img.setTag(R.drawable.selected_boxblue);
                    itemValue.setDrivercheck(true);
                } else {
                    img.setImageResource(R.drawable.enable_box);
                    img.setTag(R.drawable.enable_box);
                    itemValue.setDrivercheck(false);
                }
                // Called after both branches, once the tapped item's flag and image are final, so
                // the adapter works from the updated state.
                favoriteRankCarSettingonlyoneclickAdapter.resetshow();
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edited list replaces the "driveInfoDtos" extra in the launching intent, and
                // that intent is returned as the result data with code 33.
                getIntent().putExtra("driveInfoDtos", allCarlist);
                setResult(33, getIntent());
                finish();
            }
        });


    }

    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.setQueryHint(getResources().getString(R.string.fast_Search));
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change of query text is passed to the adapter's filter, and returning true marks it
        // handled.
        filter.filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling.
        return false;
    }
}
