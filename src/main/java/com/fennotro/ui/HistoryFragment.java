/*
 * Builds the history screen: a ViewPager2 filled by HistoryPagerAdapter, plus a TabLayout. A
 * TabSelectedListener moves the pager to the tapped tab's position. A HistoryPageChangeCallback
 * registered on the pager receives page changes and is given this fragment.
 */
package com.fennotro.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.fennotro.IdRes;
import com.fennotro.LayoutRes;
import com.fennotro.history.HistoryPagerAdapter;

public class HistoryFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_history, container, false);

        tabLayout = view.findViewById(IdRes.tabLayout);
        viewPager = view.findViewById(IdRes.viewPager2);

        HistoryPagerAdapter pagerAdapter = new HistoryPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // The callback gets this fragment, through which it can reach the public tabLayout and
        // viewPager fields.
        viewPager.registerOnPageChangeCallback(new HistoryPageChangeCallback(2, this));

        // This listener handles only tab taps; page swipes reach the callback registered above.
        TabSelectedListener tabSelectedListener = new TabSelectedListener(this);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        return view;
    }
}
