package com.fennotro.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's page-change callback (kind 2, target a HistoryFragment): a page swiped to selects its
 * tab.
 */
public final class HistoryPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final HistoryFragment fragment;

    public HistoryPageChangeCallback(int kind, HistoryFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        TabLayout tabLayout = fragment.tabLayout;
        tabLayout.selectTab(tabLayout.getTabAt(position));
    }
}
