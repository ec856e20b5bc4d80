/*
 * Serves entries of a fixed Fragment array by position to FragmentStatePagerAdapter, which saves a
 * page's state when the page leaves and calls getItem again when it returns.
 */
package com.synerex.kids.certificate.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages of fragments with a tab title each. Screens build a new adapter with new fragments when
 * their tabs change, so pages that leave the pager are removed rather than kept for reuse: the
 * next adapter's fragments are the ones shown.
 */
public class FragmentAdapter extends FragmentStatePagerAdapter {

    private final Fragment[] fragments;
    private final String[] titles;

    /**
     * The context is not needed; titles may be null for pages without tabs.
     */
    public FragmentAdapter(FragmentManager fm, Context context, Fragment[] fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same array instance every time the pager asks for this position.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles shorter than the fragment array leave the extra tabs without text; for example,
        // three fragments and two titles give position 2 a null title.
        if (titles == null || position >= titles.length) {
            return null;
        }
        return titles[position];
    }
}
