package androidx.work.impl.model;

import android.view.View;
import android.widget.LinearLayout;

/**
 * DashboardFragment's views of fragment_dashboard: the carousel (a_5), the recharge grid (b), the
 * bill payment list (c) and the refer-and-earn row (d), under the root layout.
 */
public final class i {
    public final LinearLayout root;
    public final View a_5, b, c, d;

    public i(LinearLayout root, View carouselView, View glRecharge, View llBillPayment, View referEarnLayout) {
        this.root = root;
        this.a_5 = carouselView;
        this.b = glRecharge;
        this.c = llBillPayment;
        this.d = referEarnLayout;
    }
}
