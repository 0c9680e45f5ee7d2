/*
 * Shows a searchable list of SubCompInfoDto records received under "subCompInfoDtos" and labels
 * the header with the Branch string. The user can toggle each row's subcompsheck flag, and every
 * tap changes the row's check image and the item's flag together. The search view's text drives
 * the adapter's filter. Save returns allCarlist under the same key with result code 34, while
 * cancel finishes with no result set.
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

import com.syriro.common.adapter.FavoriteRankSubcompSettingAdapter;
import com.syriro.dto.SubCompInfoDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class FavoriteRankSubCompSettingActivity extends AbstractActivity implements SearchView.OnQueryTextListener {
    public TextView saveTextView;
    public TextView cancelTextView;

    private SearchView mSearchView;
    private ListView mListView;
    private FavoriteRankSubcompSettingAdapter favoriteRankSubcompSettingAdapter;

    ArrayList<SubCompInfoDto> allCarlist;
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


        allCarlist = new ArrayList<SubCompInfoDto>();
        allCarlist =  (ArrayList<SubCompInfoDto>)getIntent().getExtras().getSerializable("subCompInfoDtos");
        txt3_off.setText(context.getResources().getString(R.string.Branch));
        favoriteRankSubcompSettingAdapter = new FavoriteRankSubcompSettingAdapter(FavoriteRankSubCompSettingActivity.this, allCarlist);
        // Kept in a field so onQueryTextChange can forward the query text to this adapter's
        // filter.
        filter = favoriteRankSubcompSettingAdapter.getFilter();
        mListView.setAdapter(favoriteRankSubcompSettingAdapter);
        mListView.setTextFilterEnabled(true);
        setupSearchView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ListView listView = (ListView) parent;
                SubCompInfoDto itemValue = (SubCompInfoDto) listView.getItemAtPosition(position);
                ImageView img = (ImageView) view.findViewById(R.id.checkButton);
                // The image's tag holds the drawable id it currently shows, so it doubles as the
                // row's checked state; the cast needs an Integer tag set by the adapter.
                int imgID = (Integer) img.getTag();
                // The unchecked box switches to the blue selected box and sets subcompsheck true;
                // any other tag switches back and clears the flag.
                if (imgID == R.drawable.enable_box) {
                    img.setImageResource(R.drawable.selected_boxblue);
                    img.setTag(R.drawable.selected_boxblue);
                    itemValue.setSubcompsheck(true);
                } else {
                    img.setImageResource(R.drawable.enable_box);
                    img.setTag(R.drawable.enable_box);
                    itemValue.setSubcompsheck(false);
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
                // The edited list replaces the extra in the launching intent, which is returned
                // with code 34 so the caller reads it back under "subCompInfoDtos".
                getIntent().putExtra("subCompInfoDtos", allCarlist);
                setResult(34, getIntent());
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
        // Forwards each query change to the adapter's filter and reports it handled by returning
        // true.
        filter.filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling.
        return false;
    }
}
