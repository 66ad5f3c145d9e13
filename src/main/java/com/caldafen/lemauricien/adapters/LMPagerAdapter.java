/*
 * Supplies a ViewPager with a fixed 100 pages. Each page is a HilitesFragment built from the base
 * URL plus a page query, and each is titled by its zero-based index.
 */
package com.caldafen.lemauricien.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.caldafen.lemauricien.fragments.HilitesFragment;

public class LMPagerAdapter extends FragmentPagerAdapter {

    protected Context mContext;
    protected String baseUrl;

    private final int pageLimit = 100;

    public LMPagerAdapter(Context context, FragmentManager fm, String url) {
        super(fm);
        mContext = context;
        this.baseUrl = url;
    }

    @Override
    public Fragment getItem(int position) {


        // Positions start at 0, so position 3 gives baseUrl + "?page=3" and the first page
        // requests "?page=0".
        return HilitesFragment.newInstance(baseUrl + "?page=" + position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Page " + position;
    }

    @Override
    public int getCount() {
        // The page count is always the fixed limit, whatever the server has.
        return pageLimit;
    }
}
