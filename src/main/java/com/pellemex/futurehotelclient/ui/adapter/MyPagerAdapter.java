/*
 * Serves a fixed list of fragments to a ViewPager, with tab titles read from a parallel array by
 * the same position.
 */
package com.pellemex.futurehotelclient.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private CharSequence[] pageTitles;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, CharSequence[] pageTitles) {
        super(fm);
        this.fragments = fragments;
        this.pageTitles = pageTitles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // pageTitles needs at least getCount() entries. A shorter array throws
        // ArrayIndexOutOfBoundsException for the missing positions.
        return pageTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
