package com.fennotro.history;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import mva2.adapter.ItemBinder;
import mva2.adapter.ItemSection;
import mva2.adapter.util.InfiniteLoadingHelper;
import mva2.adapter.util.LoadingItemBinder;

// com.fennotro.history.HistoryPager
public final class HistoryPager implements InfiniteLoadingHelper {
    public final Fragment fragment;
    public ItemSection adapter;
    public final int threshold;
    public int pageIndex;
    public boolean loading, refreshing;
    public final LoadingItemBinder pageCache;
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
        pageCache = new LoadingItemBinder(LayoutRes);
        threshold = Integer.MAX_VALUE;

        recyclerView.addOnScrollListener(new HistoryScrollListener(2, this));
    }

    @Override
    public final ItemBinder getLoadingItemBinder() {
        return pageCache;
    }

    /**
     * The footer shows from here on, and more pages may be loaded.
     */
    @Override
    public final void setFooterSection(ItemSection footer) {
        adapter = footer;
        refreshing = true;
    }

    /**
     * Always clears refreshing and hides the loading footer, once.
     */
    public final void loadMore() {
        refreshing = false;
        adapter.hideSection();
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
