/*
 * Shows a sortable, pull-to-refresh list of goods assignment rows read from a local database. The
 * filter comes from static fields of GoodsAssignActivity, and the sort order comes from four
 * column titles: tapping a title orders by that column, and tapping it again flips the direction.
 * getData queries the database, builds an adapter and hands it to a main-thread Handler, which
 * swaps it into the list while keeping the scroll position. The ListView is held in a static field
 * shared across instances.
 */
package com.syriro.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syriro.activity.GoodsAssignActivity;
import com.syriro.common.adapter.GoodsAssignAdapter;
import com.syriro.common.dbhelper.GoodsAssignDBHelper;
import com.syriro.dto.GoodsAsignDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 供應商前端車輛定位 List
 */
public class GoodsAssignFragment extends AbstractFragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 10;
    TextView carNoTitle, timeTitle, deliveryRateTitle, tempRateTitle;
    String ORDER_BY_CARNO = "CarNo";
    String ORDER_BY_TIME = "Time";
    String ORDER_BY_DELIVERYRATE = "DeliveryRate";
    String ORDER_BY_TEMPRATE = "TempRate";
    /**
     * The leading spaces let sort be appended straight after a column name, so "CarNo" + ASC gives
     * "CarNo ASC".
     */
    String ASC = " ASC", DESC = " DESC";
    String orderBy = "", sort;
    TextView focuseTitle;
    /**
     * Maps each title view to the column name it sorts by.
     */
    HashMap<TextView, String> orderMap;
    public static ListView listview;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public GoodsAssignFragment() {
    }

    @SuppressWarnings("unused")
    public static GoodsAssignFragment newInstance(int columnCount) {
        GoodsAssignFragment fragment = new GoodsAssignFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_assign_fragment_item_list, container, false);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, after onCreateView has returned the layout.
        listview = (ListView) getView().findViewById(R.id.goods_assign_detail_list);
        sort = DESC;
        initTitle();
        mSwipeRefreshLayout = getView().findViewById(R.id.goods_assign_refresh_layout);

        // The spinner is turned off by handler when the next adapter is delivered.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((GoodsAssignActivity) getActivity()).InitTimer();

            }
        });


            // Runs after initTitle, so orderBy already holds the default order.
            getData();

    }

    @Override
    public void onDestroyView() {
        // Drops any queued adapter so that none is applied after this view is gone.
        handler.removeCallbacksAndMessages(null);
        // On a tab switch the next tab's view may already have set the shared list; keep it then.
        if (getView() != null && listview == getView().findViewById(R.id.goods_assign_detail_list)) {
            listview = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initTitle(){
        carNoTitle = getView().findViewById(R.id.carNo_title);
        timeTitle = getView().findViewById(R.id.time_title);
        deliveryRateTitle = getView().findViewById(R.id.delivery_rate_title);
        tempRateTitle = getView().findViewById(R.id.temp_rate_title);
        // Time starts as the focused title, with sort DESC set in onActivityCreated.
        focuseTitle = timeTitle;
        carNoTitle.setText(setUnderLine(carNoTitle));
        timeTitle.setText(setUnderLine(timeTitle));
        deliveryRateTitle.setText(setUnderLine(deliveryRateTitle));
        tempRateTitle.setText(setUnderLine(tempRateTitle));


        orderMap = new HashMap<>();
        orderMap.put(carNoTitle,ORDER_BY_CARNO);
        orderMap.put(timeTitle,ORDER_BY_TIME);
        orderMap.put(deliveryRateTitle,ORDER_BY_DELIVERYRATE);
        orderMap.put(tempRateTitle,ORDER_BY_TEMPRATE);

        // The default order is "Time DESC,DeliveryRate DESC". Any title click replaces it with a
        // single column and direction.
        orderBy = ORDER_BY_TIME + DESC + "," + ORDER_BY_DELIVERYRATE + DESC;

        carNoTitle.setOnClickListener(new titleOnClickListener());
        timeTitle.setOnClickListener(new titleOnClickListener());
        deliveryRateTitle.setOnClickListener(new titleOnClickListener());
        tempRateTitle.setOnClickListener(new titleOnClickListener());

    }

    private class titleOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Worked case: with Time focused and DESC, tapping Time gives "Time ASC"; tapping
            // CarNo next turns Time white and gives "CarNo ASC".
            orderBy = orderMap.get(view);
            Log.d(TAG,"orderByClick : "+orderBy);
            TextView textView = (TextView)view;
            if(textView.equals(focuseTitle)){
                if(sort.equals(ASC)){
                    sort = DESC;
                }else{
                    sort = ASC;
                }
            }else{
                sort = ASC;
                focuseTitle.setTextColor(Color.WHITE);
                focuseTitle = textView;
            }

            focuseTitle.setTextColor(Color.YELLOW);
            orderBy += sort;

           getData();
        }
    }

    /**
     * Underlines the whole current text, with the span running from index 0 to its length.
     */
    private SpannableString setUnderLine(TextView textView){
        SpannableString content = new SpannableString(textView.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        return content;
    }



    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 0 is the only what value sent here, and nothing happens once the shared list has
            // been cleared.
            if (msg.what == 0 && listview != null) {
                if(mSwipeRefreshLayout!=null) mSwipeRefreshLayout.setRefreshing(false);

              final GoodsAssignAdapter listAdapter = (GoodsAssignAdapter) msg.obj;

                int count = listAdapter.getCount();
                // Saves the first visible row and its pixel offset so the list stays put after the
                // swap: row 12 scrolled to top -30 comes back as row 12 at -30.
                int index = listview.getFirstVisiblePosition();
                View v = listview.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();
                listview.setAdapter(listAdapter);

                ((GoodsAssignAdapter) msg.obj).notifyDataSetChanged(); //更新資料
                listview.setSelectionFromTop(index,top);
            }
        }
    };

    public void getData() {
        // The query runs on the calling thread and only the finished adapter is posted, so the
        // ListView itself is touched only on the main looper.
        GoodsAssignDBHelper goodsAssignDBHelper = new GoodsAssignDBHelper();
        // Filters by the subcompany and search text held in GoodsAssignActivity's static fields,
        // which must be set before this runs.
        ArrayList<GoodsAsignDto> arrayList = goodsAssignDBHelper.searchGoodsAssign(context, GoodsAssignActivity.selectSubComp.getSubCompValue(),
                GoodsAssignActivity.mSearchView.getQuery().toString(), orderBy);
        GoodsAssignAdapter listAdapter = new GoodsAssignAdapter(context, arrayList);
        Message msg = Message.obtain(handler, 0, listAdapter);
        handler.sendMessage(msg);
    }

}
