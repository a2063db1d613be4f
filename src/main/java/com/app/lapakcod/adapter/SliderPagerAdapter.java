/*
 * Feeds a pager from the caller's list of fragments: getCount gives the page count, and getItem
 * gives the fragment for each position.
 */
package com.app.lapakcod.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the home banner slider, one fragment each.
 */
public class SliderPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public SliderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Only the page on screen is resumed, while the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The position must lie inside the list, and the stored fragment is returned as is.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
