/*
 * Click handler for one dashboard tile: it keeps the fragment and the tile's item and opens the
 * service through DashboardFragment.openService.
 */
package com.fennotro.ui.dashboard;

import android.view.View;

import com.fennotro.data.SelectionItem;

public final class ServiceClickListener implements View.OnClickListener {

    public final int index;
    public final DashboardFragment fragment;
    public final SelectionItem service;

    public ServiceClickListener(DashboardFragment fragment, SelectionItem service, int index) {
        this.index = index;
        this.fragment = fragment;
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        // Both index values take the same path, so grid (0) and list (1) tiles behave alike.
        switch (index) {
            case 0:
                DashboardFragment.openService(fragment, service);
                break;
            default:
                DashboardFragment.openService(fragment, service);
                break;
        }
    }
}
