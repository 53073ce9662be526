package com.fennotro.history;

import androidx.viewpager2.adapter.g;

import com.fennotro.ui.HistoryFragment;

public final class HistoryPagerAdapter extends g {
    @Override
    public final int getItemCount() {
        // The pager always has six pages, whatever the data.
        return 6;
    }

    public HistoryPagerAdapter(HistoryFragment fragment) {
        super(fragment);
    }
}
