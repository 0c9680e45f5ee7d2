/*
 * Pages car video fragments in a ViewPager for one device and date, with a page count set by the
 * caller. Each page builds a CarVideoFragment with a 1-based page number and a container id chosen
 * by position. instantiateItem records the live fragment so that getFragment can return it later.
 */
package com.syriro.common.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.syriro.eLocation.R;
import com.syriro.fragment.CarVideoFragment;

public class CarVideoActivityAdapter extends FragmentPagerAdapter {

    public FragmentManager mFragmentManager;
    private SparseArray<Fragment> fragments;
    private int mPageCount = 1;
    private String mDeviceNO;
    private String mDeiverDate;

    public CarVideoActivityAdapter(FragmentManager fm, int iPageCount, String deviceNO, String deiverDate) {
        super(fm);
        this.mFragmentManager = fm;
        // getCount() still returns the initial 1 here, since mPageCount is set on the next line;
        // the value only sizes the array.
        this.fragments = new SparseArray<Fragment>(getCount());
        this.mPageCount = iPageCount;
        this.mDeviceNO = deviceNO;
        this.mDeiverDate = deiverDate;
    }

    @Override
    public Fragment getItem(int position) {

        int res = 0;

        // Positions 0 to 3 get fragment_1 to fragment_4; any later position gets 0.
        switch (position) {
            case 0:
                res = R.id.fragment_1;
                break;
            case 1:
                res = R.id.fragment_2;
                break;
            case 2:
                res = R.id.fragment_3;
                break;
            case 3:
                res = R.id.fragment_4;
                break;
            default:
                res = 0;
                break;
        }

        // Position 2 is passed as page 3.
        position++;
        return CarVideoFragment.setInstance(position, mDeviceNO, mDeiverDate, res);
    }

    @Override
    public int getCount() {
        return mPageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) { //頁數指示器自定義
        // With four pages, position 2 gives page number 3.
        return "第" + (position % mPageCount + 1) + "頁";
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
