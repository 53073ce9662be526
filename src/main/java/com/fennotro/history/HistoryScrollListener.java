package com.fennotro.history;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's scroll listener for the history lists (kind 2, target a HistoryPager). A scroll down
 * or a layout (dy 0) that shows the last row, while more pages may come and none is loading, requests the next page
 * from the pager's fragment, picked by the pager's viewType.
 */
public final class HistoryScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object target;

    public HistoryScrollListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        HistoryPager pager = (HistoryPager) target;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (dy < 0 || pager.loading || !pager.canLoadMore
                || layoutManager.findLastVisibleItemPosition() + 1 < layoutManager.getItemCount()) {
            return;
        }
        pager.loading = true;
        pager.pageIndex++;
        switch (pager.viewType) {
            case 0:
                ((BillHistoryFragment) pager.fragment).requestHistory();
                break;
            case 1:
                ((CashbackHistoryFragment) pager.fragment).requestHistory();
                break;
            case 2:
                ((RechargeHistoryFragment) pager.fragment).requestHistory();
                break;
            case 3:
                ((UpiPaymentHistoryFragment) pager.fragment).requestHistory();
                break;
            default:
                ((WalletHistoryFragment) pager.fragment).requestHistory();
        }
    }
}
