/*
 * Supplies the six pages of a ViewPager2 hosted by HistoryFragment, and FragmentStateAdapter asks
 * createFragment for a new fragment each time it needs the page at a position.
 */
package com.fennotro.history;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fennotro.ui.HistoryFragment;

public final class HistoryPagerAdapter extends FragmentStateAdapter {
    @Override
    public final int getItemCount() {
        // Must stay in step with createFragment's cases: positions 0 to 4 each have a case and
        // position 5 takes the default.
        return 6;
    }

    /**
     * Pages in the order of fragment_history's tabs.
     */
    @Override
    public final Fragment createFragment(int position) {
        // Any position of 5 or more falls to the default and gets a shopping history page.
        switch (position) {
            case 0:
                return new RechargeHistoryFragment();
            case 1:
                return new BillHistoryFragment();
            case 2:
                return new CashbackHistoryFragment();
            case 3:
                return new UpiPaymentHistoryFragment();
            case 4:
                return new WalletHistoryFragment();
            default:
                return new ShoppingHistoryFragment();
        }
    }

    public HistoryPagerAdapter(HistoryFragment fragment) {
        super(fragment);
    }
}
