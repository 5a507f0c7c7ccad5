/*
 * Builds a ViewPager in code whose pages come from the menu cached by LoadedData, one page per
 * category in list order. The adapter reads the categories list captured when the view is created,
 * so the page count and titles stay fixed until the view is rebuilt. Pages are made on demand. A
 * FragmentStatePagerAdapter destroys pages that scroll away and keeps only their saved state.
 */
package com.jalrafen.coffee_automatization.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrafen.coffee_automatization.cache.LoadedData;
import com.jalrafen.coffee_automatization.model.Category;

import java.util.Collections;
import java.util.List;

/**
 * Pages through the cached menu, one MenuPageFragment a category.
 */
public class MenuSlidePagerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<Category> categories = LoadedData.getMenu(getActivity()).getMenu();
        ViewPager pager = new ViewPager(inflater.getContext());
        // A pager made in code has no id, and the child fragment manager needs a container id to
        // attach page fragments to, so one is generated.
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets a one-element list: for position 1 of Hot, Cold, Tea it holds
                // only Cold.
                return MenuPageFragment.newInstance(Collections.singletonList(categories.get(position)));
            }

            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.get(position).getTitle();
            }
        });
        return pager;
    }
}
