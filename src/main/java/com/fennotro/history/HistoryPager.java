/*
 * Keeps paging state for the multi-view adapter's infinite loading. It supplies a loading-footer
 * binder built from the given layout and stores the footer section the adapter hands over. It then
 * switches canLoadMore and loading as pages finish. Fragments call markCurrentPageLoaded after
 * appending a page and markAllPagesLoaded once every row is in.
 */
package com.fennotro.history;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import mva2.adapter.ItemBinder;
import mva2.adapter.ItemSection;
import mva2.adapter.util.InfiniteLoadingHelper;
import mva2.adapter.util.LoadingItemBinder;

public final class HistoryPager implements InfiniteLoadingHelper {
    public final Fragment fragment;
    public ItemSection footerSection;
    public final int totalPageCount;
    /**
     * pageIndex starts at 0, and totalPageCount is fixed at Integer.MAX_VALUE, so neither limits
     * paging here.
     */
    public int pageIndex;
    public boolean loading, canLoadMore;
    public final LoadingItemBinder loadingItemBinder;
    public final int viewType;

    public HistoryPager(Fragment fragment, RecyclerView recyclerView, int layoutId, int viewType) {
        this.viewType = viewType;
        this.fragment = fragment;
        pageIndex = 0;
        loading = false;
        // canLoadMore stays false until setFooterSection runs. Until then, markCurrentPageLoaded
        // falls through to markAllPagesLoaded.
        canLoadMore = false;
        loadingItemBinder = new LoadingItemBinder(layoutId);
        totalPageCount = Integer.MAX_VALUE;

        // Adds a new scroll listener to the given RecyclerView each time a pager is constructed.
        recyclerView.addOnScrollListener(new HistoryScrollListener(2, this));
    }

    @Override
    public final ItemBinder getLoadingItemBinder() {
        return loadingItemBinder;
    }

    /**
     * The footer shows from here on, and more pages may be loaded.
     */
    @Override
    public final void setFooterSection(ItemSection footer) {
        footerSection = footer;
        canLoadMore = true;
    }

    /**
     * Always clears canLoadMore and hides the loading footer, once.
     */
    public final void markAllPagesLoaded() {
        canLoadMore = false;
        footerSection.hideSection();
    }

    /**
     * Clears loading and, unless more pages may come, hands off to markAllPagesLoaded.
     */
    public final void markCurrentPageLoaded() {
        loading = false;
        if (!canLoadMore) {
            markAllPagesLoaded();
        }
    }
}
