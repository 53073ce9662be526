/*
 * Handles the home screen's bottom navigation and one dialog button. The wallet, history and refer
 * items each open their own activity. The support item stores the activity's actionWhatsapp value
 * in pendingAction and sends a server request to the support URL with an empty parameter map,
 * passing the activity as the context and callback arguments. The dialog click dismisses the
 * dialog and opens a market listing through a VIEW intent.
 */
package com.fennotro;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;

import com.fennotro.data.ApiConstants;
import com.fennotro.data.ServerRequest;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.ui.AddMoneyActivity;
import com.fennotro.ui.HistoryActivity;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import java.util.HashMap;

public final class HomeNavigationListener implements AbstractDialog.OnClickListener, NavigationBarView.OnItemSelectedListener {
    public final HomeActivity activity;

    public HomeNavigationListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        int walletId = IdRes.navigation_wallet;
        HomeActivity homeActivity = this.activity;
        if (itemId == walletId) {
            homeActivity.startActivity(new Intent(homeActivity, AddMoneyActivity.class));
        } else if (menuItem.getItemId() == IdRes.navigation_history) {
            homeActivity.startActivity(new Intent(homeActivity, HistoryActivity.class));
        } else if (menuItem.getItemId() == IdRes.navigation_refer) {
            homeActivity.startActivity(new Intent(homeActivity, ReferAndEarn.class));
        } else if (menuItem.getItemId() == IdRes.navigation_support) {
            homeActivity.pendingAction = homeActivity.actionWhatsapp;
            new ServerRequest(homeActivity, homeActivity, ApiConstants.SUPPORT_URL, new HashMap(), homeActivity, Boolean.TRUE).send();
        }
        // Returning true for every item, unmatched ids included, tells the navigation bar to show
        // the item as selected.
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.app")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
