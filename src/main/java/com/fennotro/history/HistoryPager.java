package com.fennotro.history;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l;

// com.fennotro.history.HistoryPager
public final class HistoryPager {
    public final Fragment fragment;
    public mva2.adapter.b adapter;
    public final int threshold;
    public int pageIndex;
    public boolean loading, refreshing;
    public final mva2.adapter.util.a_2 pageCache;
    public final int viewType;

    /**
     * Registers a scroll listener on the list. Every pager starts on page index 0 with neither
     * flag set.
     */
    public HistoryPager(Fragment fragment, RecyclerView recyclerView, int LayoutRes, int viewType) {
        this.viewType = viewType;
        this.fragment = fragment;
        pageIndex = 0;
        loading = false;
        refreshing = false;
        pageCache = new mva2.adapter.util.a_2(LayoutRes);
        threshold = Integer.MAX_VALUE;

        recyclerView.j(new l(2, this));
    }

    /**
     * Always clears refreshing. After the flag below is set, further calls notify nothing until
     * that flag is cleared.
     */
    public final void loadMore() {
        refreshing = false;
        // Flag the section once and notify its current items
        if (!adapter.c) {
            int itemCount = adapter.d();
            adapter.c = true;
            adapter.j(0, itemCount);
        }
    }

    /**
     * Clears loading and, unless a refresh is running, hands off to loadMore.
     */
    public final void resetLoading() {
        loading = false;
        if (!refreshing) {
            loadMore();
        }
    }
}
