/*
 * Starts a screen or finishes an app update from HomeActivity, chosen by mode: 0 opens
 * BrandVoucher, 1 completes the update through the activity's appUpdateManager, and any other
 * value opens Profile.
 */
package com.fennotro;

import android.content.Intent;
import android.view.View;

public final class HomeButtonListener implements View.OnClickListener {
    public final int mode;
    public final HomeActivity activity;

    public HomeButtonListener(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 -> activity.startActivity(new Intent(activity, BrandVoucher.class));

            // Complete the downloaded app update
            case 1 -> {
                activity.appUpdateManager.completeUpdate();
            }

            default -> activity.startActivity(new Intent(activity, Profile.class));
        }
    }
}
