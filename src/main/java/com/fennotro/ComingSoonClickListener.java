/*
 * Shows the same "coming soon" toast, read from the activity's string resources, when any view it
 * is attached to is clicked. The switch on position has cases 0 to 4 and a default, and each one
 * runs the same toast call, so the position value never changes what the user sees.
 */
package com.fennotro;

import android.view.View;

import com.fennotro.data.AppUtils;

public final class ComingSoonClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and only read by the switch in onClick; any int is accepted, including
     * negatives.
     */
    public final int position;
    /**
     * The toast context and the source of the string resource; it must be alive when the click
     * arrives.
     */
    public final BrandVoucher activity;
    public ComingSoonClickListener(BrandVoucher activity, int position) {
        this.position = position;
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        switch (position) {
            case 0: {
                AppUtils.showToast(activity, activity.getResources().getString(R.string.comming_soon));
                break;
            }
            case 1: {
                AppUtils.showToast(activity, activity.getResources().getString(R.string.comming_soon));
                break;
            }
            case 2: {
                AppUtils.showToast(activity, activity.getResources().getString(R.string.comming_soon));
                break;
            }
            case 3: {
                AppUtils.showToast(activity, activity.getResources().getString(R.string.comming_soon));
                break;
            }
            case 4: {
                AppUtils.showToast(activity, activity.getResources().getString(R.string.comming_soon));
                break;
            }
            default:
                AppUtils.showToast(activity, activity.getResources().getString(R.string.comming_soon));
                break;
        }
    }
}
