/*
 * Shows postpaidLayout when the switch is off and hides it when on, then has
 * MobileRechargeActivity reload its service types.
 */
package com.fennotro.home;

import android.view.View;
import android.widget.CompoundButton;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MobileRechargeActivity activity;

    public VisibilityToggleListener(MobileRechargeActivity activity) {
        this.activity = activity;
    }

    @Override 
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            activity.postpaidLayout.setVisibility(View.GONE);
        } else {
            activity.postpaidLayout.setVisibility(View.VISIBLE);
        }
        // Runs after every toggle, checked or unchecked, once the visibility is already set.
        activity.loadServiceTypes();
    }
}
