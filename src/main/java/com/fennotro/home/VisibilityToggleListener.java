package com.fennotro.home;

import android.view.View;
import android.widget.CompoundButton;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MobileRechargeActivity activity;

    public VisibilityToggleListener(MobileRechargeActivity mobileRechargeActivity) {
        this.activity = mobileRechargeActivity;
    }

    @Override 
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MobileRechargeActivity mobileRechargeActivity = this.activity;
        // Checked hides the postpaid section and unchecked shows it. Service types reload on every
        // change either way.
        if (isChecked) {
            mobileRechargeActivity.postpaidLayout.setVisibility(View.GONE);
        } else {
            mobileRechargeActivity.postpaidLayout.setVisibility(View.VISIBLE);
        }
        mobileRechargeActivity.loadServiceTypes();
    }
}
