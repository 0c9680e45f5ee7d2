/*
 * Lets the user pick car types for the filter state kept on the host RTCSfilterActivity. onCreate
 * loads car rows for the chosen sub-companies and flags each row whose car type is in the
 * activity's comma-separated car type list. When filterType is TEMP it reads and writes the
 * temporary fields; otherwise it uses the favorite fields. onCreateView passes the rows and flags
 * to the adapter and wires search, select-all and next step. Next step saves the adapter's checked
 * types on the activity and opens RtcsfilterDriverFragment.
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

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.activity.RTCSfilterActivity;
import com.syriro.common.adapter.RtcsfilterCartypeFragmentAdapter;
import com.syriro.common.dbhelper.RTCSDBHelper;
import com.syriro.dto.CarNOsDto;
import com.syriro.eLocation.R;
import com.syriro.util.ConstantListUtil;

import java.util.ArrayList;

public class RtcsfilterCartypeFragment extends  AbstractFragment {

	protected View fragmentView;
	ArrayList<CarNOsDto> carNOsDtos = new ArrayList<CarNOsDto>();
	RtcsfilterCartypeFragmentAdapter rtcsfilterCartypeFragmentAdapter;
	RecyclerView rtcsrecycleview;
	TextView filtertypetxt;
	ImageView filtertypeimg;
	Button nextstepbtn;
	SearchView searchview;
	Switch selectAllchk;
	boolean ischangeall = true;
	/**
	 * One flag per entry of carNOsDtos at the same index; both lists go to the adapter together,
	 * so they must stay the same length.
	 */
	ArrayList<Boolean> cartypechk = new ArrayList<Boolean>();
	public RtcsfilterCartypeFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RTCSDBHelper rtcsdbHelper =  new RTCSDBHelper();
		// The host must be RTCSfilterActivity, because its filter fields are read directly; any
		// other host makes this cast throw ClassCastException.
		final RTCSfilterActivity activity = ((RTCSfilterActivity)context);
		String subcompnos;
		String cartypes[];
		if(activity.filterType.equals("TEMP")) {
			// Joins the numbers with quote-comma-quote, so "01,02" becomes "01','02", the
			// quoted-list form passed to searchfilterData.
			subcompnos = activity.subcompNo.replace(",","','");
			cartypes = activity.cartype.split(",");
		}
		else {
			subcompnos = activity.favSubcompNo.replace(",","','");
			cartypes = activity.favCartype.split(",");
		}
		carNOsDtos = rtcsdbHelper.searchfilterData(context,subcompnos,false);
		// A row is checked if its car type equals any saved type: with saved ["Truck","Van"], rows
		// Truck, Car, Van give true, false, true.
		for(int i = 0;i<carNOsDtos.size();i++) {
			boolean ischeck = false;
			for(int j = 0 ;j<cartypes.length;j++) {
				if(carNOsDtos.get(i).getCartype().equals(cartypes[j])) {
					ischeck = true;
				}
			}
			cartypechk.add(ischeck);
		}
		// Back from this screen goes to the sub-company list when the flow came from there,
		// otherwise to the main filter screen; neither replace is added to the back stack.
		activity.menuButtonRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentTransaction f = getFragmentManager().beginTransaction();
				if(activity.fromSubComp) {
					RtcsfilterSubCompFragment rtcsfilterSubCompFragment = new RtcsfilterSubCompFragment();
					f.replace(R.id.coordinatorLayout, rtcsfilterSubCompFragment, RtcsfilterSubCompFragment.class.getSimpleName()).commit();
				}else {
					RTCSfilterFragment rTCSfilterFragment = new RTCSfilterFragment();
					f.replace(R.id.coordinatorLayout, rTCSfilterFragment, RTCSfilterFragment.class.getSimpleName()).commit();
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same layout serves all three filter screens; each one sets its own icon, title and
		// button text.
		fragmentView = inflater.inflate(R.layout.fragment_rtcsdecoration,container,false);
		// The adapter shares carNOsDtos and cartypechk and gets this fragment, so it can reach
		// selectCheckBox.
		rtcsfilterCartypeFragmentAdapter = new RtcsfilterCartypeFragmentAdapter(context, carNOsDtos, cartypechk, this);
		rtcsrecycleview = (RecyclerView)fragmentView.findViewById(R.id.RtcsList);
		filtertypetxt = (TextView)fragmentView.findViewById(R.id.filtertypetxt);
		filtertypeimg = (ImageView)fragmentView.findViewById(R.id.filtertypeimg);
		filtertypeimg.setImageResource(R.drawable.cartype);
		searchview = (SearchView) fragmentView.findViewById(R.id.searchview);
		searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {

				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// First collects every car type that fuzzySearchKeyword matches at any start
				// index, then keeps each row whose type is in that list. All rows sharing a
				// matched type are shown, and an empty query restores the full list.
				ArrayList<CarNOsDto> newList = new ArrayList<CarNOsDto>();
				ArrayList<String> keywordList = new ArrayList<String>();
				if (!TextUtils.isEmpty(newText)){
					for(CarNOsDto rData : carNOsDtos){
						for (int i = 0; i < rData.getCartype().length(); i++) {
							if(ConstantListUtil.fuzzySearchKeyword(newText, i, rData.getCartype(), keywordList)){
								keywordList.add(rData.getCartype());
							}
						}
					}
					for(CarNOsDto rData : carNOsDtos){
						if(keywordList.indexOf(rData.getCartype()) > -1){
							newList.add(rData);
						}
					}
					rtcsfilterCartypeFragmentAdapter.setCountries(newList);
				} else {
					rtcsfilterCartypeFragmentAdapter.setCountries(carNOsDtos);
				}

				return true;
			}
		});
		searchview.setSubmitButtonEnabled(true);
		searchview.isFocusableInTouchMode();
		searchview.setQueryHint(getResources().getString(R.string.fast_Search));
		filtertypetxt.setText(context.getResources().getString(R.string.cartype));

		rtcsrecycleview.setLayoutManager(new LinearLayoutManager(context));
		rtcsrecycleview.setAdapter(rtcsfilterCartypeFragmentAdapter);
		nextstepbtn = (Button)fragmentView.findViewById(R.id.nextstepbtn);
		selectAllchk = (Switch) fragmentView.findViewById(R.id.selectAllchk);
		selectAllchk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the switch's new state to the adapter's setchk, so it acts on the rows'
				// check flags as a group.
				rtcsfilterCartypeFragmentAdapter.setchk(selectAllchk.isChecked());
			}
		});
		nextstepbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The click does nothing unless the host is RTCSfilterActivity.
				if(context instanceof RTCSfilterActivity){
					RTCSfilterActivity activity = (RTCSfilterActivity)context;
					final RtcsfilterDriverFragment rtcsfilterDriverFragment = new RtcsfilterDriverFragment();
					// The checked types replace the stored list, and the size of the full row list
					// is saved alongside as the total.
					String check = rtcsfilterCartypeFragmentAdapter.getcheckcartype();
					if(activity.filterType.equals("TEMP")) {
						activity.cartype= check;
						activity.carTypeTotal = carNOsDtos.size();
					}else {
						activity.favCartype= check;
						activity.favCarTypeTotal = carNOsDtos.size();
					}
					// This transaction is added to the back stack under this fragment's tag, so
					// Back returns here. The menu button is then rebound to build a fresh car type
					// fragment, whose onCreate rereads the list just saved.
					activity.getSupportFragmentManager().beginTransaction().replace(R.id.coordinatorLayout, rtcsfilterDriverFragment).addToBackStack(RTCSfilterActivity.RtcsfilterCartypeFragment_TAG).commit();
					activity.menuButtonRoot.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							FragmentTransaction f = getFragmentManager().beginTransaction();
							RtcsfilterCartypeFragment rtcsfilterCartypeFragment = new RtcsfilterCartypeFragment();
							f.replace(R.id.coordinatorLayout, rtcsfilterCartypeFragment,RtcsfilterCartypeFragment.class.getSimpleName()).commit();
						}
					});
				}
			}
		});
		// The switch starts on only if every flag is true, which includes an empty list.
		// setChecked does not fire the OnClickListener, so the adapter's flags are left alone.
		boolean ischeckall = true;
		for(boolean boo:cartypechk) {
			if(boo == false) {
				ischeckall = false;
			}
		}
		selectAllchk.setChecked(ischeckall);
		return fragmentView;
	}
	/**
	 * Sets the switch without firing its click listener, so the row flags are not overwritten.
	 */
	public void selectCheckBox(boolean isCheck){
		selectAllchk.setChecked(isCheck);
		ischangeall = false;
	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}

}
