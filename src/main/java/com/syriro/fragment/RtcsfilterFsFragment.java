/*
 * Lists the saved favorite filters for the logged-in company and lets one be chosen. onCreate
 * loads them and flags the favorite whose table name equals the activity's favFsname; duplicate
 * names would each be flagged. Submit copies every field of the adapter's selected favorite into
 * the activity's fav* fields. These are the fields the car type and driver screens use when
 * filterType is not TEMP. It then shows RTCSfilterFragment.
 */
package com.syriro.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syriro.activity.RTCSfilterActivity;
import com.syriro.common.adapter.RtcsfilterfsFragmentAdapter;
import com.syriro.common.dbhelper.RTCSDBHelper;
import com.syriro.dto.FavoritertcsDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

public class RtcsfilterFsFragment extends AbstractFragment {
	
	 protected View fragmentView;
	 ArrayList<FavoritertcsDto> favoritertcsDtos = new ArrayList<>();
	 RtcsfilterfsFragmentAdapter rtcsfilterfsFragmentAdapter;
	 RecyclerView rtcsrecycleview;
	 RelativeLayout relayout4;
	 TextView filtertypetxt;
	 Button nextstepbtn;
	 /**
	  * One flag per entry of favoritertcsDtos, same index, given to the adapter.
	  */
	 ArrayList<Boolean> favChecks= new ArrayList<>();
	public RtcsfilterFsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RTCSDBHelper rtcsdbHelper =  new RTCSDBHelper();
		
		favoritertcsDtos =  rtcsdbHelper.searchAllrtcsfsData(context, currentLoginInfo.compNo);
		RTCSfilterActivity activity = ((RTCSfilterActivity)context);
		String favFsName = activity.favFsname;
		for(int i = 0;i<favoritertcsDtos.size();i++) {
			boolean ischeck = false;
			// favFsname must not be null here, as equals is called on it.
			if(favFsName.equals(favoritertcsDtos.get(i).getTabelname())) {
				ischeck=true;
			}
			favChecks.add(ischeck);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 fragmentView = inflater.inflate(R.layout.fragment_rtcsdecoration,container,false);
		 // This adapter gets no fragment reference, and the screen has no search or select-all
		 // wiring.
		 rtcsfilterfsFragmentAdapter = new RtcsfilterfsFragmentAdapter(context, favoritertcsDtos, favChecks);
		 rtcsrecycleview = (RecyclerView)fragmentView.findViewById(R.id.RtcsList);
		rtcsrecycleview.setLayoutManager(new LinearLayoutManager(context));
		rtcsrecycleview.setAdapter(rtcsfilterfsFragmentAdapter);
		filtertypetxt = (TextView)fragmentView.findViewById(R.id.filtertypetxt);
		filtertypetxt.setText(context.getResources().getString(R.string.myfavorites));
		nextstepbtn = (Button)fragmentView.findViewById(R.id.nextstepbtn);
		nextstepbtn.setText(getString(R.string.summit));
		relayout4 = (RelativeLayout)fragmentView.findViewById(R.id.complayout);
		// The view with id complayout is hidden on this screen.
		relayout4.setVisibility(View.GONE);
		
		nextstepbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Every favorite field overwrites the activity's current fav* state, so later
				// favorite-mode steps start from this saved filter.
				FavoritertcsDto favoritertcsDto = rtcsfilterfsFragmentAdapter.getselectfs();
				RTCSfilterActivity activit = (RTCSfilterActivity)context;
				activit.favFsname=favoritertcsDto.getTabelname();
				activit.favSubcomp=favoritertcsDto.getSubcomp();
				activit.favSubcompNo=favoritertcsDto.getSubCompNo();
				activit.favCartype=favoritertcsDto.getCartype();
				activit.favDriver=favoritertcsDto.getDriver();
				activit.favMaplock=favoritertcsDto.getMaplock();
				activit.favStaus=favoritertcsDto.getStaus();
				activit.favZoom=favoritertcsDto.getZoom();
				activit.favPoint=favoritertcsDto.getPoint();
				FragmentManager fragmentManager = getFragmentManager();
				RTCSfilterFragment rtcsfilterFragment =  new RTCSfilterFragment();
				// Not added to the back stack, so Back from the main filter screen does not return
				// to this list.
				fragmentManager.beginTransaction().replace(R.id.coordinatorLayout, rtcsfilterFragment, "RtcsfilterSubCompFragment").commit();
			}
		});
		 return fragmentView;
	 }

	  public interface OnFragmentInteractionListener {
	     void onFragmentInteraction(Uri uri);
	  }

}
