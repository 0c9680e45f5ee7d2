/*
 * Shows a searchable list of DriverInfoDto records passed in under "driveInfoDtos" and lets the
 * user toggle a check flag on each row. On save, the list goes back to the caller as the activity
 * result. The search view's text is fed to the adapter's filter, and save always returns
 * allCarlist. Tapping a row changes both the row's check image and the item's drivercheck flag.
 * Cancel finishes with no result set, and the "Rank" extra is handed to the adapter and picks the
 * result code.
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

import com.syriro.common.adapter.FavoriteRankCarSettingAdapter;
import com.syriro.dto.DriverInfoDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class FavoriteRankCarSettingActivity extends AbstractActivity implements SearchView.OnQueryTextListener {
    public TextView saveTextView;
    public TextView cancelTextView;

    private SearchView mSearchView;
    private ListView mListView;
    private FavoriteRankCarSettingAdapter favoriteRankCarSettingAdapter;

    ArrayList<DriverInfoDto> allCarlist;
    Filter filter;
    public TextView txt3_off;
    /**
     * Starts empty, but onCreate overwrites it from the "Rank" extra before save compares it with
     * "1".
     */
    String Rank="";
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
        Rank = (String)getIntent().getExtras().getSerializable("Rank");
        favoriteRankCarSettingAdapter = new FavoriteRankCarSettingAdapter(FavoriteRankCarSettingActivity.this, allCarlist,Rank);
        // Kept in a field so onQueryTextChange can forward each query change to this adapter's
        // filter.
        filter = favoriteRankCarSettingAdapter.getFilter();
        mListView.setAdapter(favoriteRankCarSettingAdapter);
        mListView.setTextFilterEnabled(true);
        setupSearchView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ListView listView = (ListView) parent;
                DriverInfoDto itemValue = (DriverInfoDto) listView.getItemAtPosition(position);
                ImageView img = (ImageView) view.findViewById(R.id.checkButton);
                // The check image stores the drawable id it shows as its tag, so the tag is read
                // back as the row's current state. The cast needs the adapter to have set an
                // Integer tag on every row's checkButton.
                int imgID = (Integer) img.getTag();
                // The unchecked box becomes the blue selected box with drivercheck true, and any
                // other tag unchecks it. The image, tag and flag are always changed together.
                if (imgID == R.drawable.enable_box) {
                    img.setImageResource(R.drawable.selected_boxblue);
                    img.setTag(R.drawable.selected_boxblue);
                    itemValue.setDrivercheck(true);
                } else {
                    img.setImageResource(R.drawable.enable_box);
                    img.setTag(R.drawable.enable_box);
                    itemValue.setDrivercheck(false);
                }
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
                // The list is written back into the launching intent, which is then returned as
                // the result data, so the caller reads it under the same "driveInfoDtos" key it
                // sent.
                getIntent().putExtra("driveInfoDtos", allCarlist);
                // A rank of "1" returns result code 33, and every other rank value returns 35.
                if(Rank.equals("1")){
                    setResult(33, getIntent());
                }else {
                    setResult(35, getIntent());
                }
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
        // Each text change is handed to the adapter's filter, and returning true marks the change
        // as handled here.
        filter.filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }
}
