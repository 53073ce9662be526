package com.fennotro.ui.dashboard;

import android.view.View;
import android.widget.LinearLayout;

/**
 * DashboardFragment's views of fragment_dashboard: the carousel, the recharge grid, the bill payment
 * list and the refer-and-earn row, under the root layout.
 */
public final class FragmentDashboardBinding {
    public final LinearLayout root;
    public final View carouselView, glRecharge, llBillPayment, referEarnLayout;

    public FragmentDashboardBinding(LinearLayout root, View carouselView, View glRecharge, View llBillPayment, View referEarnLayout) {
        this.root = root;
        this.carouselView = carouselView;
        this.glRecharge = glRecharge;
        this.llBillPayment = llBillPayment;
        this.referEarnLayout = referEarnLayout;
    }
}
