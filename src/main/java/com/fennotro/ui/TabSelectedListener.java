package com.fennotro.ui;

import com.google.android.material.tabs.TabLayout;

/**
 * Shows the page of the tapped tab in the fragment it was created for.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final HistoryFragment fragment;
    public TabSelectedListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
