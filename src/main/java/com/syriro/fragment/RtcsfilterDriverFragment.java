/*
 * Lets the user pick vehicles, shown by driver name and car number, as the last filter step after
 * car type. onCreate queries rows limited by both the saved sub-companies and the saved car types.
 * It flags each row whose car number is in the saved driver list, using the TEMP or favorite
 * fields of RTCSfilterActivity. The search matches on either driver name or car number. Submit
 * saves the checked list and the row count, then returns to RTCSfilterFragment.
 */
package com.syriro.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.activity.RTCSfilterActivity;
import com.syriro.common.adapter.RtcsfilterDriverFragmentAdapter;
import com.syriro.common.dbhelper.RTCSDBHelper;
import com.syriro.dto.CarNOsDto;
import com.syriro.eLocation.R;
import com.syriro.util.ConstantListUtil;

import java.util.ArrayList;

public class RtcsfilterDriverFragment extends AbstractFragment {

	protected View fragmentView;
	ArrayList<CarNOsDto> carNOsDtos = new ArrayList<CarNOsDto>();
	RtcsfilterDriverFragmentAdapter rtcsfilterDriverFragmentAdapter;
	RecyclerView rtcsrecycleview;
	TextView filtertypetxt;
	ImageView filtertypeimg;
	Button nextstepbtn;

	Switch selectAllchk;
	SearchView searchview;
	boolean ischangeall = true;
	/**
	 * One flag per entry of carNOsDtos at the same index, shared with the adapter.
	 */
	ArrayList<Boolean> driverchk = new ArrayList<Boolean>();
	public RtcsfilterDriverFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RTCSDBHelper rtcsdbHelper =  new RTCSDBHelper();
		RTCSfilterActivity activity = ((RTCSfilterActivity)context);
		String subcompnos;
		String cartypes;
		String drivers[];
		if(activity.filterType.equals("TEMP")) {
			subcompnos = activity.subcompNo.replace(",","','");
			// The car types get the same quoted-list joining as the sub-company numbers, so
			// "Truck,Van" becomes "Truck','Van".
			cartypes = activity.cartype.replace(",","','");
			drivers = activity.driver.split(",");
		}else {
			subcompnos = activity.favSubcompNo.replace(",","','");
			cartypes = activity.favCartype.replace(",","','");
			drivers = activity.favDriver.split(",");
		}
		carNOsDtos = rtcsdbHelper.searchfilterDatadriver(context, subcompnos,cartypes,false);
		for(int i = 0;i<carNOsDtos.size();i++) {
			boolean ischeck = false;
			for(int j = 0 ;j<drivers.length;j++) {
				// Rows are matched by car number, not driver name. The saved driver list therefore
				// holds car numbers: saved "A1,B2" checks only the rows whose getCarNO is A1 or
				// B2.
				if(carNOsDtos.get(i).getCarNO().equals(drivers[j])) {
					ischeck = true;
				}
			}
			driverchk.add(ischeck);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_rtcsdecoration,container,false);
		rtcsfilterDriverFragmentAdapter = new RtcsfilterDriverFragmentAdapter(context, carNOsDtos, driverchk, this);
		nextstepbtn = (Button)fragmentView.findViewById(R.id.nextstepbtn);
		nextstepbtn.setText(context.getResources().getString(R.string.fast_alert_Submit));
		filtertypetxt = (TextView)fragmentView.findViewById(R.id.filtertypetxt);
		filtertypetxt.setText(context.getResources().getString(R.string.vehicle_Driver));
		rtcsrecycleview = (RecyclerView)fragmentView.findViewById(R.id.RtcsList);
		rtcsrecycleview.setLayoutManager(new LinearLayoutManager(context));
		rtcsrecycleview.setAdapter(rtcsfilterDriverFragmentAdapter);
		selectAllchk = (Switch)fragmentView.findViewById(R.id.selectAllchk);
		filtertypeimg = (ImageView)fragmentView.findViewById(R.id.filtertypeimg);
		filtertypeimg.setImageResource(R.drawable.carno_driver);
		searchview = (SearchView) fragmentView.findViewById(R.id.searchview);
		searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {

				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				ArrayList<CarNOsDto> newList = new ArrayList<CarNOsDto>();
				ArrayList<String> keywordList = new ArrayList<String>();
				if (!TextUtils.isEmpty(newText)){
					boolean deepSearch = true;
					for(CarNOsDto rData : carNOsDtos){
						// Each index runs up to the longer of the two strings. The name is tried
						// only while the index is within its length.
						for (int i = 0; i < Math.max(rData.getDriverName().length(), rData.getCarNO().length()); i++) {
							// Reset at every index, so the car number is tried at an index only
							// when the name did not match there.
							deepSearch = true;
							if(i < rData.getDriverName().length() && ConstantListUtil.fuzzySearchKeyword(newText, i, rData.getDriverName(), keywordList)){
								keywordList.add(rData.getDriverName());
								deepSearch = false;
							}
							// fall back to the car number when the driver name did not match
							if (deepSearch)
								if(ConstantListUtil.fuzzySearchKeyword(newText, i, rData.getCarNO(), keywordList))
									keywordList.add(rData.getCarNO());
						}
					}
					for(CarNOsDto rData : carNOsDtos){
						// A row is kept if either its driver name or its car number was collected.
						if(keywordList.indexOf(rData.getDriverName()) > -1 || keywordList.indexOf(rData.getCarNO()) > -1){
							newList.add(rData);
						}
					}
					rtcsfilterDriverFragmentAdapter.setCountries(newList);
				} else
					rtcsfilterDriverFragmentAdapter.setCountries(carNOsDtos);
				return true;
			}
		});
		searchview.setSubmitButtonEnabled(true);
		searchview.isFocusableInTouchMode();
		searchview.setQueryHint(getResources().getString(R.string.fast_Search));
		selectAllchk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rtcsfilterDriverFragmentAdapter.setchk(selectAllchk.isChecked());
			}
		});
		nextstepbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(context instanceof RTCSfilterActivity){
					FragmentManager fragmentManager = getFragmentManager();
					String check = rtcsfilterDriverFragmentAdapter.getcheckdriver();
					RTCSfilterActivity activity = (RTCSfilterActivity)context;
					if(activity.filterType.equals("TEMP")) {
						activity.driver= check;
						// The total is the size of the whole query result, not the number checked.
						activity.carTotal = carNOsDtos.size();
					}else {
						activity.favDriver= check;
						activity.favCarTotal = carNOsDtos.size();
					}
					RTCSfilterFragment rTCSfilterFragment = new RTCSfilterFragment();
					// Not added to the back stack, so Back from the main filter screen does not
					// return to this list.
					fragmentManager.beginTransaction().replace(R.id.coordinatorLayout,rTCSfilterFragment,RtcsfilterSubCompFragment.class.getSimpleName()).commit();
				}
			}
		});
		// The switch starts on only if every row is flagged, or there are no rows; setChecked does
		// not trigger the click listener.
		boolean ischeckall = true;
		for(boolean boo:driverchk) {
			if(boo == false) {
				ischeckall = false;
			}
		}
		selectAllchk.setChecked(ischeckall);
		return fragmentView;
	}
	/**
	 * Updates the select-all switch only; it does not fire the listener that calls setchk.
	 */
	public void selectCheckBox(boolean isCheck){
		selectAllchk.setChecked(isCheck);
	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}

}
