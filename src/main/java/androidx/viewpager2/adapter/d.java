package androidx.viewpager2.adapter;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.fennotro.ui.HistoryFragment;

/**
 * The app's page-change callback (kind 2, target a HistoryFragment): a page swiped to selects its
 * tab.
 */
public final class d extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final HistoryFragment fragment;

    public d(int kind, HistoryFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        TabLayout tabLayout = fragment.tabLayout;
        tabLayout.selectTab(tabLayout.getTabAt(position));
    }
}
